/*
 * Draws a sprite that steps through a list of content frames, using the same camera-following X
 * offset as StageObject. It shows either one frame at a time or a cross-fade into the next frame.
 * The inherited stage index picks the current frame and update draws it. update2 checks the frame
 * timer, moves on with start(), and lets onEnd() restart from frame 0 when looping. A frame entry
 * of -1 means nothing is drawn for that step.
 */
package app.stage.core;

import app.emoji.Engine;
import com.taltabex.aeaeaengine.graphics.GLRenderer;

/**
 * Generic animated playfield prop that cycles through a frame list while drawing via the stage camera transform.
 */
public abstract class AnimatedSprite extends StageObject {
    public int[] frames;
    public int mode = 0;
    public float scale3 = 1f;
    public float frameTime;
    public boolean looping = true;

    public AnimatedSprite(Stage stage, float x, float y, float width) {
        // The width argument only reaches StageObject's scale formula, because scaleHint is -1: a
        // width of 854 gives |1480 - 854| / 626 = 1, while the stored width becomes the last
        // argument, 0.6666667.
        super(stage, -1, x, y, width, -1f, 0.6666667f);
    }

    @Override
    public final void update(float gameTime) {
        // Draws only when the stage index lies inside frames and that entry isn't -1; a mode other
        // than 0 or 1 draws nothing.
        if (this.stage >= 0 && this.stage <= this.frames.length - 1 && this.frames[this.stage] != -1) {
            switch (this.mode) {
                case 0: {
                    // Mode 0 draws the current frame alone at x + (cameraX - x) * scale, so a
                    // scale of 0 pins it at x and a scale of 1 keeps it at the camera's X.
                    Engine.renderer.drawSpriteFlipped(this.stage3.content[this.frames[this.stage]],
                            this.x + ((this.stage3.game.stage4.camera.interpolateX(
                                    gameTime) - this.x) * this.scale), this.y, this.width,
                                    false);
                    break;
                }

                case 1: {
                    GLRenderer renderer = Engine.renderer;
                    int regionId = this.stage3.content[this.frames[this.stage]];
                    float baseX = this.x;
                    // Mode 1 cross-fades: the current frame is drawn with alpha scale3 times the
                    // remaining share of frameTime, and the following frame gets scale3 times the
                    // elapsed share.
                    renderer.drawSpriteAlpha(regionId,
                            baseX + ((this.stage3.game.stage4.camera.interpolateX(
                                    gameTime) - baseX) * this.scale), this.y, this.width,
                            this.scale3 * this.getRemaining(this.frameTime, 0f),
                            false);
                    // The fade target is the next frame when one exists and isn't -1; on the last
                    // frame a looping sprite fades toward frames[0] instead, and a non-looping one
                    // just fades out.
                    if (this.stage < this.frames.length - 1 && this.frames[this.stage + 1] != -1) {
                        renderer = Engine.renderer;
                        regionId = this.stage3.content[this.frames[this.stage + 1]];
                        baseX = this.x;
                        renderer.drawSpriteAlpha(regionId,
                                baseX + ((this.stage3.game.stage4.camera.interpolateX(
                                        gameTime) - baseX) * this.scale), this.y, this.width,
                                this.scale3 * this.getProgress(this.frameTime, 0f),
                                false);
                    } else if (this.looping && this.frames[0] != -1) {
                        renderer = Engine.renderer;
                        regionId = this.stage3.content[this.frames[0]];
                        baseX = this.x;
                        renderer.drawSpriteAlpha(regionId,
                                baseX + ((this.stage3.game.stage4.camera.interpolateX(
                                        gameTime) - baseX) * this.scale), this.y, this.width,
                                this.scale3 * this.getProgress(this.frameTime, 0f),
                                false);
                    }  break;
                }
            }
        }
    }

    @Override
    public void update2(float dt) {
        // Advance the frame cycle.
        super.update2(dt);

        // Once frameTime has elapsed for a valid frame, start() is called; if that leaves the
        // index one past the end, onEnd() decides what comes next.
        if (this.stage >= 0 && this.stage <= this.frames.length - 1
                && this.hasElapsed(this.frameTime)) {
            this.start();
            if (this.stage == this.frames.length) {
                this.onEnd();
            }
        }
    }

    public void onEnd() {
        // Without looping the index stays past the end, so both update and update2 skip this
        // sprite from then on.
        if (this.looping) {
            this.startAt(0);
        }
    }
}
