/*
 * Draws a glow strip on a fixed line under an actor, 1.25 times as wide as the current frame's
 * region. It fades as the actor rises and is skipped when the actor's status is flipped.
 */
package app.effect;

import app.actor2.CharacterActor;
import app.emoji.Engine;
import app.geometry.Body;
import app.geometry.PhysicsWorld;
import app.math.CellGrid;

public final class GlowEffect extends BaseEffect {

    /**
     * Glow is drawn on a fixed line 9 units below the floor.
     */
    public static final float baseY = PhysicsWorld.floorY - 9f;

    @Override
    public final void update(float f) {
        final CharacterActor actor = this.entity;
        final CellGrid h1 = actor.visuals;
        float f1 = Engine.renderer.getRegionFullWidth(h1.ids[h1.current().sample(0.0f).maskBits]) * 1.25f;
        // Frames whose scaled width is 2 or less draw nothing.
        if (f1 > 2.0f) {
            if (!actor.status.flipped) {
                float f2 = GlowEffect.baseY;
                final Body b = actor.body;
                final float f4 = b.originY;
                // fades out as the actor rises above the base line
                if (f4 >= f2 && f4 < f2 + 170f) {
                    // Example: originY at baseY + 85 gives 1 - 85 / 170 = 0.5, which is drawn at
                    // alpha 0.15.
                    f2 = 1f - (f4 - f2) / 170f;
                } else f2 = 0.0f;
                // The anchor moves by half the absolute frame x offset, toward the side given by
                // the body's flip.
                Engine.renderer.drawRegionScaledFlip(this.owner.contentIds[7], b.interpolateX(f)
                        - (-Math.abs(h1.current().sample(0.0f).position.x) / 2.0f) * (b.flipped ? -1 : 1),
                        baseY, false, f1, 20f, f2 * 0.3f);
            }
        }
    }

    @Override
    public final void update2(float f) {}

    public GlowEffect(GameplayEffects effects, CharacterActor entity) {
        super(effects, entity);
    }
}
