package app.racer;

import app.animation.AnimatedActor;
import app.behavior2.GameContext;
import app.battle2.BattleScene;

/** Actor that drifts sideways and spins until it leaves the horizontal bounds. */
public final class Racer extends AnimatedActor {

    public final int variant;

    public Racer(GameContext context, int[] spriteGroup, int variant) {
        // Variant 0 starts at 2200 and every other variant at 2650; only 0 and 1 are distinguished
        // anywhere.
        super(context, spriteGroup, 100.0F, 100.0F, variant == 0 ? 2200.0F : 2650.0F,
              0.0F, false, BattleScene.frameTextureF, true, false, false, false, false, true, false);
        this.variant = variant;
        createBuilder();
        addActionLayer(variant == 0 ? 85 : 86);
        buildSkin();
    }

    @Override
    public int getTypeId() { return variant == 0 ? 2 : 3; }

    @Override
    public void update(float elapsed) {
        // Skipping layout when inactive or skinless keeps the last drawn pose.
        if (!active2 || skin == null) return;
        skin.render(body.interpolateX(elapsed), body.interpolateY(elapsed),
                    body.flipped, body.angle, elapsed);
    }

    // Pushes velX against the facing, raises or lowers velY depending on the drift direction,
    // spins the body and deactivates it once it is out of range.
    @Override
    public void update2(float dt) {
        if (!active2) return;
        super.update2(dt);
        // Acceleration always opposes the facing: with flipped false velX loses 8.5 per second
        // (9.5 for variant 1), with flipped true it gains the same.
        body.velX += (variant == 1 ? -9.5F : -8.5F) * dt * (body.flipped ? -1.0F : 1.0F);
        // drive is 1 only while velX still points along the facing (positive unflipped, negative
        // flipped); otherwise velY falls at -2.6 times the rate.
        float drive = (body.flipped || !(body.velX > 0.0F)) && (!body.flipped || !(body.velX < 0.0F))
                ? -2.6F : 1.0F;
        body.velY += (variant == 1 ? 2.8F : 2.4F) * dt * drive;
        body.angle += -4.0F * dt;
        // Bounds are symmetric at ±2500 on x only; y never deactivates the racer.
        if (body.x < -2500.0F || body.x > 2500.0F) deactivate();
    }
}
