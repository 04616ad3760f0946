/*
 * Moves a scaled texture from a random side toward an edge margin, growing as it goes. Through the
 * inherited stages it fades in, holds, and fades out. Stage -1 sets position, velocity, scale and
 * growth, and stages 0 to 4 each wait a fixed time before advancing. update draws only in stages 1
 * to 3.
 */
package app.particles;

import app.animation2.AnimationState;
import app.animation2.SeededRandom;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.math.Vec2;

public final class Projectile extends AnimationState implements Updatable {

    public final float edgeMargin;
    public final float spanX;
    public final float baseScale;
    public float speed;
    public final int textureId;
    public final float width;
    public final float height;
    public float duration;
    public final Vec2 position;
    public final Vec2 velocity;
    public boolean reversed;
    public boolean flipped;
    public final SeededRandom random;
    public float scale;

    @Override
    public final void update2(float f) {
        super.update2(f);
        // Motion and growth run only while active and in stages 1 to 3, the visible stages.
        if (active && stage >= 1 && stage <= 3) {
            this.position.translate(this.velocity.x * f,
                    this.velocity.y * f);
            this.scale += speed * f;
        }
        switch (stage) {

            case -1:
                this.position.x = 427f;
                this.position.y = 0.0f;
                final SeededRandom sd = this.random;
                this.reversed = sd.nextBoolean();
                if (!this.reversed) {
                    // Not reversed: the texture starts between 0.5 and 1 times spanX and moves
                    // left, reaching edgeMargin after 9000 units.
                    this.position.x = (0.5f + sd.nextFloat() * 0.5f) * this.spanX;
                    this.position.y = 0.0f;
                    this.velocity.x = -(this.position.x - this.edgeMargin) / 9000f;
                    this.velocity.y = 0.0f;
                } else {
                    // Reversed mirrors this from the right, heading for virtualWidth minus
                    // edgeMargin.
                    this.position.x = Engine.renderer.virtualWidth - (0.5f + sd.nextFloat() * 0.5f) * this.spanX;
                    this.position.y = 0.0f;
                    this.velocity.x = (Engine.renderer.virtualWidth - this.edgeMargin - this.position.x) / 9000f;
                    this.velocity.y = 0.0f;
                }
                // range is 0.02, or 0.07 when reversed, so the start scale is 0.88 to 0.9 (or 0.88
                // to 0.95) times baseScale.
                final float range = (this.reversed ? 0.05f : 0.0f) + 0.9f - 0.88f;
                this.scale = ((this.reversed ? 0.05f : 0.0f) + 0.9f - sd.nextFloat() * range) * this.baseScale;
                // Growth closes the gap to the top scale at 0.8 to 1 times the full rate. Stages 1
                // to 3 last 2500 + 4000 + 2500 = 9000 units, which matches the divisor.
                speed = Math.max(sd.nextFloat(), 0.8f) * (((this.reversed ? 0.05f : 0.0f) + 0.9f) * this.baseScale - this.scale) / 9000f;
                break;

            case 0:
                if (!hasElapsed(2000f)) return;
                break;

            case 1:
                if (!hasElapsed(2500f)) return;
                break;

            case 2:
                if (!hasElapsed(4000f)) return;
                // The fade-out length for stage 3 is set here, before that stage begins.
                this.duration = 2500f;
                break;

            case 3:
                if (!hasElapsed(duration)) return;
                break;

            case 4:
                if (!hasElapsed(2000f)) return;
                break;

            default:
                return;
        }
        // Every handled stage advances once its wait is over, and stage -1 advances right after
        // seeding.
        begin(true);
    }

    @Override
    public final void update(float f) {
        final float f1 = this.height;
        final float f3 = this.width;
        final boolean flip = this.flipped;
        final Vec2 r7 = this.position;

        switch (this.stage) {

            case 3:
                Engine.renderer.drawRegionScaledFlip(this.textureId, r7.x, r7.y,
                        this.reversed ^ flip, f3 * this.scale, f1 * this.scale,
                        0.8f * getRemaining(this.duration, f));
                break;

            case 2:
                Engine.renderer.drawRegionScaledFlip(this.textureId, r7.x, r7.y,
                        flip ^ this.reversed, f3 * this.scale, f1 * this.scale,
                        0.8f);
                break;

            case 1:
                Engine.renderer.drawRegionScaledFlip(this.textureId, r7.x, r7.y,
                        this.reversed ^ flip, f3 * this.scale, f1 * this.scale,
                        0.8f * getProgress(this.duration, f));
                break;
        }
    }

    public Projectile(int textureId, float baseScale, float spanX, float edgeMargin, boolean flipped) {
        super();
        this.position = new Vec2();
        this.velocity = new Vec2();
        this.scale = 1.0f;
        this.flipped = false;
        this.reversed = false;
        this.random = new SeededRandom();
        this.duration = 2500f;
        this.textureId = textureId;
        this.flipped = flipped;
        this.edgeMargin = edgeMargin;
        this.spanX = spanX;
        this.baseScale = baseScale;

        // The drawn size is two thirds of the texture's region size.
        this.width = 2.0f / 3f * Engine.renderer.getRegionFullWidth(textureId);
        this.height = 2.0f / 3f * Engine.renderer.getRegionHeight(textureId);
    }
}
