package androidx.core.widget;

/**
 * Stand-in for androidx's AutoScrollHelper.ClampedScroller (under the name the code uses): the
 * ramp of the scroll speed. e is the start time, g the stop time (-1 while running), f the time of
 * the last delta, h the value at stop, c and i the ramp-up and ramp-down times, d the speed.
 */
public class a_2 {
    public long e = Long.MIN_VALUE;
    public long f;
    public long g = -1L;
    public float h;
    public int c;
    public int i;
    public float d;

    /** The ramp value at the given time, 0 to 1. */
    public float a(long currentTime) {
        if (currentTime < e) {
            return 0.0f;
        }
        if (g < 0 || currentTime < g) {
            // A ramp time of 0 or less counts as a full ramp, where the library divides by it.
            float elapsed = c <= 0 ? 1.0f : (currentTime - e) / (float) c;
            return 0.5f * Math.max(0.0f, Math.min(1.0f, elapsed));
        }
        float sinceStop = i <= 0 ? 1.0f : (currentTime - g) / (float) i;
        return (1.0f - h) + h * Math.max(0.0f, Math.min(1.0f, sinceStop));
    }
}
