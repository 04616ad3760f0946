/*
 * A labelled numeric value with a start, a total and a divisor, printed by toString together with
 * its ratio to total.
 */
package app.stats;

import app.profile.TaskDispatcher;

public final class Stat {
    public boolean flagged;
    public TaskDispatcher header;
    public final String label;
    public float value;
    public final float start;
    public final float total;
    public final float divisor;
    public final int index;

    /**
     * The width argument is stored as divisor and step as total. Value, flagged and header keep
     * their defaults.
     */
    public Stat(float startX, float width, float step, int index, String label) {
        this.index = index;
        this.label = label;
        this.start = startX;
        this.divisor = width;
        this.total = step;
    }

    @Override
    public final String toString() {
        // A total of 0 makes the ratio Infinity or NaN.
        return this.label + " [" + this.index + "] " + this.value + " | " + (this.value / this.total) + " (" + this.total + "/" + this.divisor + ")";
    }
}
