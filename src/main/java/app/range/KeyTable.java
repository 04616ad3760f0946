/*
 * Yields the ints from first to last by step, boxed as Objects; last must be first plus a whole
 * number of steps, or next() never finds it and runs on.
 */
package app.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over an IntProgression: walks from first to the aligned last by step.
 */
public final class KeyTable implements Iterator {
    private final int step;
    private final int finalElement;
    private boolean hasNext;
    private int next;

    public KeyTable(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        // An empty range parks next on last, so next() hits the final-element check and throws:
        // first 5, last 3, step 1 gives next 3.
        this.hasNext = step > 0 ? first <= last : first >= last;
        this.next = this.hasNext ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public Object next() {
        int value = this.next;
        // The final value clears hasNext instead of stepping, so next never moves past last and
        // cannot overflow.
        if (value == this.finalElement) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next += this.step;
        }
        return value;
    }
}
