/*
 * Immutable pair holding a frame index and that frame's duration.
 */
package app.math;

public final class AnimFrame {
    
    // ---- Instance fields ----
    public final int index;
    public final float duration;

    public AnimFrame(int index, float duration) {
        this.index = index;
        this.duration = duration;
    }
}
