package app.stage;

/**
 * Builds a track that shows one picture of the scene's content on its lane, shaken around its
 * offset: the shake starts at amplitude and calms to nothing over the duration. Without an
 * amplitude the picture is only shown, as a flash.
 */
public final class ShakeAnimation extends TimelineBuilder {
    /** 0 makes a music track, any other mode a picture. */
    public int mode;
    public int lane;
    public boolean looping;
    public float amplitude;
    public float duration;

    public final void begin() {
        reset();
    }

    public final void setOffsetX(float x) {
        this.penX = x;
    }

    public final void setOffsetY(float y) {
        this.penY = y;
    }

    public final void setDuration(float duration) {
        this.duration = duration;
    }

    public final AnimationWrapper build() {
        // The lane and the looping flag are copied only at build time, so they may be set in any
        // order after begin.
        this.layer = this.lane;
        this.loops = this.looping;
        // The position comes from the pen that setOffsetX and setOffsetY set.
        moveTo(this.penX, this.penY);
        // An amplitude of zero or less adds no shake; the picture is only shown.
        if (this.amplitude > 0.0f) {
            addGlowBox(this.amplitude, 0.0f, this.duration);
        }
        return this.mode == 0 ? new AnimationNode(this) : new AnimationWrapper(this);
    }
}
