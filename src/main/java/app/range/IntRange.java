/*
 * An IntProgression with value equality in which every empty range counts as equal, and whose hash
 * and text form are built from first and last.
 */
package app.range;

public final class IntRange extends IntProgression {
    static {
        new IntRange(1, 0, 1);
    }

    public IntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof IntRange) {
            // Any two empty ranges are equal whatever their bounds and steps.
            if (!this.isEmpty() || !((IntRange) object).isEmpty()) {
                IntRange intRange = (IntRange) object;
                if (this.first != intRange.first || this.last != intRange.last
                        || this.step != intRange.step) return false;
            }

            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Empty ranges share -1 so the hash agrees with equals; step is left out of the hash,
        // which equal ranges still have in common.
        return isEmpty() ? -1 : (31 * this.first + this.last);
    }

    public final boolean isEmpty() {
        // A range is empty when the aligned end lies behind first in the step's direction, as in
        // 1..0 step 1, where first 1 > last 0.
        return this.step > 0 ? this.first > this.last : this.first < this.last;
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }
}
