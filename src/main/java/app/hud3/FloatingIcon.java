/*
 * Draws one content frame with horizontal camera parallax and runs it through a five-stage timed
 * cycle. update2 calls begin once hasElapsed reports that the current stage's wait has passed, and
 * stage 4 returns to stage 0 through setStage. update draws only in stages 2 to 4. Stage 2 takes
 * its alpha from getProgress over yTarget, stage 3 draws without an alpha argument, and stage 4
 * takes its alpha from getRemaining over yTarget. The waits are rolled again at stage 0 and after
 * stage 3, so each pass gets new timings.
 */
package app.hud3;

import app.animation2.AnimationState;
import app.animation2.SeededRandom;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.stage.core.Stage;

public final class FloatingIcon extends AnimationState implements Updatable {
    /**
     * Stage 1 wait; this field and the next two are set only by randomizeTargets.
     */
    public float xTarget;
    /**
     * Serves as the wait for both stage 2 and stage 4, and as the span for their alpha values.
     */
    public float yTarget;
    /**
     * Stage 3 wait, after which the targets are rolled again.
     */
    public float zTarget;
    public final Stage parent;
    public final int[] frameIds;
    public final int frameIndex;
    public final float xOffset;
    public final float yPos;
    /**
     * Parallax factor applied to the camera offset from 740 before 740 is added back.
     */
    public final float scale;
    /**
     * phase, amplitude and spin shift the upper bounds of the xTarget, yTarget and zTarget ranges
     * respectively; none of them enters drawing.
     */
    public final float phase;
    public final float amplitude;
    public final float spin;
    public final SeededRandom rng = new SeededRandom();

    public FloatingIcon(Stage parent, int[] frameIds, int frameIndex, float xOffset, float yPos, float scale, float phase, float amplitude, float spin) {
        this.parent = parent;
        this.frameIds = frameIds;
        this.frameIndex = frameIndex;
        this.xOffset = xOffset;
        this.yPos = yPos;
        this.scale = scale;
        this.phase = phase;
        this.amplitude = amplitude;
        this.spin = spin;
        this.begin(true);
    }

    @Override
    public final void update(float gameTime) {
        // x is offset by the camera track scaled by this icon's parallax factor
        switch (this.stage) {
            case 2:
                // Example: scale 0.37, xOffset 125 and camera x 840 give (840 - 740) * 0.37 + 740
                // + 125 = 902.
                Engine.renderer.drawSpriteAlpha(
                        this.frameIds[this.frameIndex],
                        (this.parent.game.stage4.camera.interpolateX(gameTime) - 740.0F) * this.scale + 740.0F + this.xOffset,
                        this.yPos,
                        0.6666667F,
                        this.getProgress(this.yTarget, gameTime),
                        false
                );
                break;

            case 3:
                // Same x as stages 2 and 4, with the terms in a different order.
                Engine.renderer.drawSpriteFlipped(
                        this.frameIds[this.frameIndex],
                        this.xOffset + ((this.parent.game.stage4.camera.interpolateX(gameTime) - 740.0F) * this.scale + 740.0F),
                        this.yPos,
                        0.6666667F,
                        false
                );
                break;

            case 4:
                Engine.renderer.drawSpriteAlpha(
                        this.frameIds[this.frameIndex],
                        (this.parent.game.stage4.camera.interpolateX(gameTime) - 740.0F) * this.scale + 740.0F + this.xOffset,
                        this.yPos,
                        0.6666667F,
                        this.getRemaining(this.yTarget, gameTime),
                        false
                );
        }

    }

    @Override
    public final void update2(float elapsedTime) {
        super.update2(elapsedTime);

        switch (this.stage) {
            case 0:
                // Fresh waits are rolled before the cycle restarts.
                this.randomizeTargets();
                this.begin(true);
                break;

            case 1:
                if (this.hasElapsed(this.xTarget)) {
                    this.begin(true);
                }
                break;

            case 2:
                if (this.hasElapsed(this.yTarget)) {
                    this.begin(true);
                }
                break;

            case 3:
                if (this.hasElapsed(this.zTarget)) {
                    this.randomizeTargets();
                    this.begin(true);
                }
                break;

            case 4:
                if (this.hasElapsed(this.yTarget)) {
                    // Returns to stage 0 through setStage instead of begin, so the next update2
                    // rolls new waits.
                    this.setStage(0, true);
                }
        }

    }

    public final void randomizeTargets() {
        // Each wait is low + r * (high - low); for phase -50 and r = 0.5, xTarget = 200 + 0.5 *
        // 450 = 425.
        this.xTarget = 200.0F + this.rng.nextFloat() * (700.0F + this.phase - 200.0F);
        this.yTarget = 100.0F + this.rng.nextFloat() * (300.0F + this.amplitude - 100.0F);
        this.zTarget = 250.0F + this.rng.nextFloat() * (600.0F + this.spin - 250.0F);
    }
}
