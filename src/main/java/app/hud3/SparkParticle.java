/*
 * A single drifting particle sprite; reset rolls its random parameters, and its motion depends
 * only on age over lifetime. GameScreen ages it in update2 and resets it once finished. update
 * draws it at age plus the passed time, clamped to lifetime, so t = elapsed / lifetime runs from 0
 * to 1 and drives position, both size factors, rotation and a sine-based term. GameScreen.onLoaded
 * fills the static scaleTable and alphaTable, one entry per frame.
 */
package app.hud3;

import androidx.appcompat.widget.BuildSteps;

import app.animation2.SeededRandom;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.geometry.PhysicsWorld;
import app.stage.core.Stage;

public final class SparkParticle implements Updatable {
    public Stage parent;
    public int[] frameIds;
    public float startX;
    public float startY;
    public float age;
    public float spin;
    public float drift;
    public float lifetime;
    public boolean finished;
    public int frame;
    public float fadeRate;
    public float spread;
    public SeededRandom rng;
    /**
     * Indexed by frame, so both tables must hold three entries matching frameIds.
     */
    public static final float[] scaleTable = new float[3];
    public static final float[] alphaTable = new float[3];

    public final void reset() {
        // frame indexes frameIds and both static tables.
        this.frame = this.rng.nextInt(3);
        this.startX = BuildSteps.randomInRange(this.rng, 200.0F, 640.0F);
        this.startY = BuildSteps.randomInRange(this.rng, 35.0F, 145.0F);
        this.fadeRate = BuildSteps.randomInRange(this.rng, 0.20000002F, 0.1F);
        this.spread = BuildSteps.randomInRange(this.rng, 60.0F, 140.0F);
        this.spin = BuildSteps.randomInRange(this.rng, 0.3F, 0.3F);
        this.lifetime = BuildSteps.randomInRange(this.rng, 4000.0F, 4000.0F);
        float jitter = (this.rng.nextFloat() - 0.5F) / 0.5F * -0.005F;
        // Drift depends on the start's distance from 740. startX 440 gives (300 / 120) * -0.005 =
        // -0.0125 per unit of age, plus a jitter within ±0.005 when nextFloat is between 0 and 1.
        this.drift = (740.0F - this.startX) / 120.0F * -0.005F + jitter;
        this.age = 0.0F;
        this.finished = false;
    }

    public final float elapsed(float elapsedTime) {
        // Clamped so the draw never goes past lifetime.
        return Math.min(this.age + elapsedTime, this.lifetime);
    }

    @Override
    public final void update(float elapsedTime) {
        if (!this.finished) {
            Engine.renderer.drawRegionAlpha(
                    this.frameIds[this.frame],
                    this.startX + this.elapsed(elapsedTime) * this.drift + 0.25F * (this.parent.game.stage4.camera.interpolateX(elapsedTime) - 740.0F),
                    this.startY + this.elapsed(elapsedTime) / this.lifetime * this.spread,
                    scaleTable[this.frame] * (0.7F + this.elapsed(elapsedTime) / this.lifetime * this.fadeRate),
                    alphaTable[this.frame] * (0.7F + this.elapsed(elapsedTime) / this.lifetime * this.fadeRate),
                    this.elapsed(elapsedTime) / this.lifetime * this.drift * -4000.0F,
                    PhysicsWorld.sinTable[(int)(this.elapsed(elapsedTime) / this.lifetime * 180.0F)] * this.spin
            );
        }

    }
}
