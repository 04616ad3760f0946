/*
 * Shows a banner sprite that blinks for two seconds, stays solid until 5000 ms, then fades out
 * over 1000 ms and returns to stage 0. update draws according to the stage, and update2 advances
 * the stages and the sound voice. frameIds and effect must be assigned before use, because update2
 * calls effect on every tick.
 */
package app.hud;

import app.anim.SoundVoice;

import app.animation2.AnimationState;

import app.core.listen.Updatable;

import app.emoji.Engine;

public final class StatusBanner extends AnimationState implements Updatable {
    // content
    public int[] frameIds;

    // sound
    public SoundVoice effect;

    @Override
    public final void update(final float elapsedTime) {
        switch (stage) {
            case 0:
                // do nothing
                break;

            case 1:
                // The sprite shows for 0-500 ms, hides for 500-1000, shows for 1000-1500, hides
                // for 1500-2000, then stays on.
                if ((elapsed >= 0.0 && elapsed < 500.0) || (elapsed >= 1000.0 && elapsed < 1500.0) || (elapsed >= 2000.0)) {
                    // draw
                    Engine.renderer.drawSpriteAlpha(frameIds[44], 810.0f, 80.0f, 0.3f, 1.0f, false);
                }
                break;

            case 2:
                // draw with fade-out
                Engine.renderer.drawSpriteAlpha(frameIds[44], 810.0f, 80.0f, 0.3f, getRemaining(1000.0f, 0.0f), false);
                break;
        }
    }

    // functional
    @Override
    public final void update2(final float elapsedTime) {
        super.update2(elapsedTime);
        effect.update2(elapsedTime);

        switch (stage) {
            case 1:
                // start fade-out after a set duration
                if (hasElapsed(5000.0f)) {
                    begin(true);
                }
                break;

            case 2:
                // reset after fade-out completes
                if (hasElapsed(1000.0f)) {
                    setStage(0, true);
                }
                break;
        }
    }
}
