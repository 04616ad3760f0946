package androidx.fragment.app;

import app.profile.TaskDispatcher;
import app.stats.Stat;

import java.util.ArrayList;

/**
 * Builds the CPU fighter's meter groups: the stats gathered in the list stats become one
 * TaskDispatcher whose payload is the Stat array, in the order they were added.
 */
public final class MeterGroupBuilder {

    public ArrayList stats;

    /** Hands the gathered stats on as one group, tags each with it, and empties the list. */
    public TaskDispatcher build() {
        // Copied to an array first, so the clear below does not empty the group's stats.
        Stat[] stats = (Stat[]) this.stats.toArray(new Stat[0]);
        TaskDispatcher group = new TaskDispatcher(stats, 26);
        for (Stat stat : stats) {
            stat.header = group;
        }
        // Cleared after the tagging, ready for the next group. An empty list gives a group with no
        // stats.
        this.stats.clear();
        return group;
    }
}
