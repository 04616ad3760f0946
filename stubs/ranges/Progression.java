package ranges;

/**
 * Stand-in for Kotlin's IntProgression: last is the final value that the step actually reaches
 * from the start.
 */
public class Progression {
    public final int last;

    public Progression(int start, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step > 0) {
            this.last = start >= endInclusive ? endInclusive : endInclusive - Math.floorMod(endInclusive - start, step);
        } else {
            // A step of Integer.MIN_VALUE is taken here, unlike Kotlin, which rejects it because
            // its negation overflows.
            this.last = start <= endInclusive ? endInclusive : endInclusive + Math.floorMod(start - endInclusive, -step);
        }
    }
}
