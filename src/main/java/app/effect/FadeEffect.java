/*
 * Fades a sprite under an actor in while the actor is in state 27 and out otherwise, keeping alpha
 * between 0 and 0.4. The alpha is saved and restored after the base animation state.
 */
package app.effect;

import app.actor2.CharacterActor;
import app.buffer.BinaryBuffer;
import app.emoji.Engine;
import app.stream.Cursor;
import app.stream.DataWriter;

public final class FadeEffect
        extends BaseEffect {

    public float alpha;

    @Override
    public final Cursor encodeCursor(Cursor cursor) {
        // The read order must match encode: base state first, then alpha.
        super.encodeCursor(cursor);
        final BinaryBuffer buffer = (BinaryBuffer) cursor;
        this.alpha = buffer.readFloat();
        return buffer;
    }

    @Override
    public final void update(float tpf) {
        // A fully faded effect draws nothing.
        if (this.alpha > 0.0f) {
            Engine.renderer.drawSpriteScaledFlip(this.owner.contentIds[6], this.entity.body.x,
                    18.0f, false, this.alpha);
        }
    }

    @Override
    public final DataWriter encode(DataWriter writer) {
        return super.encode(writer).writeFloat(this.alpha);
    }

    @Override
    public final void update2(float f) {
        float f1 = this.alpha;
        if (f1 <= 0.4f && this.entity.state == 27) {
            // The rate scales with frame time divided by the renderer's scratchFactor. Any
            // overshoot past 0.4 is clamped just below.
            this.alpha = f1 + f / Engine.renderer.scratchFactor * 0.00055f;

            if (this.alpha <= 0.4f) return;
            this.alpha = 0.4f;
        } else
        if (f1 > 0.0f) {
            this.alpha = f1 - f / Engine.renderer.scratchFactor * 0.00055f;

            if (this.alpha >= 0.0f) return;
            this.alpha = 0.0f;
        }
    }

    public FadeEffect(GameplayEffects effects, CharacterActor entity) {
        super(effects, entity);
    }
}
