package app.math;

import app.anim.SoundEngine;
import app.animation2.AnimationState;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import com.taltabex.aeaeaengine.graphics.GLRenderer;

/**
 * Screen fade animation effect.
 * <p>
 * This class implements screen fade in/out by drawing a tinted overlay quad
 * with animated alpha. It hooks into the {@link AnimationState} system for
 * stage tracking and progress queries, and into {@link Updatable} for
 * per-frame rendering.
 */
public final class FadeEffect extends AnimationState implements Updatable {

    // ---- Instance fields ----

    /** Whether the effect is currently visible / active. */
    public boolean visible = true;

    /**
     * Tint color used for the fade overlay.
     * Defaults to black.
     */
    public int fadeColor = ColorUtil.rgb(0, 0, 0);

    /**
     * Auto-fade flag. Controls whether sound-volume fading is synchronized
     * with the visual fade in {@code update2()}.
     */
    public boolean autoFade = true;

    /**
     * Fade duration.
     */
    public float fadeDuration;

    /**
     * Music value captured when a stage change starts; scaled by the
     * progress when the sound fade is applied.
     */
    public float musicPosition = 1.0f;

    // ---- Constructors ----

    public FadeEffect() {
        // Starting at stage 0 makes getDefaultProgress return 0, so the overlay is drawn fully
        // opaque until a fade begins.
        setStage(0, true);
    }

    // ---- AnimationState overrides ----

    /**
     * Returns the interpolated progress value for the current fade stage.
     * <p>
     * Stage 0 (idle) returns 0.0, stage 1 (fading in) returns interpolated
     * progress, stage 2 (holding) returns 1.0, and stage 3 (fading out)
     * returns the remaining interpolation.
     *
     * @param dt delta time for interpolation
     * @return progress value
     */
    @Override
    public final float getDefaultProgress(float dt) {
        // Stages outside 1 to 3 fall to the default and count as 0 progress, matching the idle
        // case.
        switch (stage) {
            case 1:
                return getProgress(fadeDuration, dt);
            case 2:
                return 1.0f;
            case 3:
                return getRemaining(fadeDuration, dt);
            default:
                return 0.0f;
        }
    }

    // ---- Updatable interface ----

    /**
     * Renders the fade overlay: a full-screen quad whose alpha falls as
     * the current progress rises. At progress 0 the quad is opaque; at
     * progress 1 it is transparent. Nothing is drawn while holding.
     *
     * @param dt delta time
     */
    @Override
    public final void update(float dt) {
        // The hold stage has progress 1.0, which would give alpha 0, so skipping it saves a draw
        // that shows nothing.
        if (!visible || stage == 2)
            return;

        GLRenderer renderer = Engine.renderer;
        float screenW = renderer.virtualWidth;
        float screenH = renderer.virtualHeight;

        // Zero is passed for dt so the drawn alpha matches the progress reached by update2 without
        // stepping it again.
        float progress = getDefaultProgress(0.0f);
        // Progress 0.25 gives alpha 255 - 63 = 192; the cast truncates rather than rounds.
        int alpha = 255 - (int) (progress * 255.0f);

        int r = ColorUtil.red(fadeColor);
        int g = ColorUtil.green(fadeColor);
        // Masking the low byte reads blue directly, the same channel a blue accessor would give
        // for an RGB int.
        int b = fadeColor & 0xFF;
        int tintColor = ColorUtil.argb(alpha, r, g, b);

        // The same tint is passed twice, so both colour arguments of the quad get the computed
        // alpha.
        renderer.drawQuadTinted(tintColor, 0.0f, 0.0f, screenW, screenH, true, tintColor);
    }

    /**
     * Per-frame update hook. Advances the fade progress and
     * transitions between stages when the fade duration has elapsed.
     * Also synchronizes sound volume with the visual fade when
     * {@link #autoFade} is enabled.
     *
     * @param dt delta time
     */
    @Override
    public final void update2(float dt) {
        // The base update runs first so elapsed is current before it is compared with
        // fadeDuration.
        super.update2(dt);

        if (stage == 1 || stage == 3) {
            if (elapsed >= fadeDuration) {
                // begin is called only once the duration has elapsed, and the stage is read again
                // right after it.
                begin(false);
                // A stage past 3 wraps back to idle, so a fade-out that finishes returns the
                // effect to stage 0.
                if (stage > 3) {
                    setStage(0, true);
                }
            }

            if (autoFade) {
                // Synchronize sound fade with visual fade
                float volume = musicPosition * getDefaultProgress(0.0f);
                Engine.sound.getClass();
                SoundEngine.setTrackVolume(volume);
            }
        }
    }

    // ---- Stage queries ----

    /** @return true if the effect is idle (not started). */
    public final boolean isIdle() {
        return stage == 0;
    }

    /** @return true if the progress is currently held at 1.0. */
    public final boolean isHolding() {
        return stage == 2;
    }

    /** @return true if the progress is increasing (fading in). */
    public final boolean isFadingIn() {
        return stage == 1;
    }

    /** @return true if the progress is decreasing (fading out). */
    public final boolean isFadingOut() {
        return stage == 3;
    }

    // ---- Stage control methods ----

    /**
     * Switches to decreasing progress (stage 3). Only takes effect if the
     * current stage is fading-in (1) or holding (2).
     */
    public final void finishHold() {
        if (stage == 1 || stage == 2) {
            Engine.sound.getClass();
            // The music value is captured before the stage changes, so the volume ramp scales from
            // where the music was.
            musicPosition = SoundEngine.musicTrack.volume;
            // The second argument is true only when leaving the hold stage; an interrupted fade-in
            // passes false.
            setStage(3, stage == 2);
        }
    }

    /**
     * Switches to increasing progress (stage 1) with the current duration.
     * Only takes effect if the current stage is idle (0) or fading-out (3).
     */
    public final void startFadeOut() {
        if (stage == 3 || stage == 0) {
            Engine.sound.getClass();
            musicPosition = SoundEngine.musicTrack.volume;
            // The second argument is true only from idle; a reversed fade-out passes false.
            setStage(1, stage == 0);
        }
    }

    /**
     * Starts the fade from 0.0 to 1.0. A zero duration falls back to
     * {@link #startFadeOut()}.
     *
     * @param duration the fade duration
     */
    public final void startFade(float duration) {
        // An exact zero duration keeps the previous fadeDuration instead of storing a zero length.
        if (duration == 0.0f) {
            startFadeOut();
        } else if (stage == 3 || stage == 0) {
            fadeDuration = duration;
            Engine.sound.getClass();
            musicPosition = SoundEngine.musicTrack.volume;
            setStage(1, true);
        }
    }

    /**
     * Starts decreasing the progress over the given duration. A zero
     * duration calls {@link #finishHold()} first.
     *
     * @param duration the fade duration
     */
    public final void updateFade(float duration) {
        // finishHold may already move the stage to 3, and the check below then fails, so
        // fadeDuration stays unchanged for zero.
        if (duration == 0.0f) {
            finishHold();
        }
        if (stage == 1 || stage == 2) {
            fadeDuration = duration;
            Engine.sound.getClass();
            musicPosition = SoundEngine.musicTrack.volume;
            setStage(3, true);
        }
    }
}
