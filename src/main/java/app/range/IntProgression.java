/*
 * Holds an arithmetic int progression from first to last by step, and rejects a step of zero or
 * Integer.MIN_VALUE, whose negation overflows. For a non-empty range, the constructor pulls the
 * end back toward the start so that last is itself one of the terms. iterator() passes the three
 * stored fields to KeyTable.
 */
package app.range;

import java.util.Iterator;

public abstract class IntProgression implements Iterable {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int start, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        } else if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        } else {

            this.first = start;
            int adjustment;
            if (step > 0) {
                // align the end so that it is reachable from the start
                if (start < endInclusive) {
                    int endRemainder = endInclusive % step;
                    int remainder = start % step;
                    // Both remainders are first shifted into 0..step-1, because Java's % keeps the
                    // sign of the dividend. Their difference, wrapped again, is how far the end
                    // overshoots the last term. Example: 1..10 step 4 gives 2 - 1 = 1, so last
                    // becomes 9 (1, 5, 9).
                    remainder = (endRemainder < 0 ? endRemainder + step : endRemainder)
                            - (remainder < 0 ? remainder + step : remainder);
                    adjustment = remainder < 0 ? remainder + step : remainder;

                    endInclusive -= adjustment;
                }
            } else {
                if (step >= 0) {
                    throw new IllegalArgumentException("Step is zero.");
                }

                if (start > endInclusive) {
                    // This mirrors the ascending case using the magnitude of the step, and start
                    // is reused as scratch because first was already saved. Example: 10 down to 1
                    // step -4 gives 2 - 1 = 1, so last becomes 2 (10, 6, 2).
                    int negatedStep = -step;
                    int startRemainder = start % negatedStep;
                    start = endInclusive % negatedStep;
                    start = (startRemainder < 0 ? startRemainder + negatedStep : startRemainder)
                            - (start < 0 ? start + negatedStep : start);
                    adjustment = start < 0 ? start + negatedStep : start;

                    endInclusive += adjustment;
                }
            }

            this.last = endInclusive;
            this.step = step;
        }
    }

    @Override
    public final Iterator iterator() {
        return new KeyTable(this.first, this.last, this.step);
    }
}
