/*
 * Base for polled goal counters: subclasses count progress in update and set done once count
 * reaches goal. listener must be assigned before update runs.
 */
package objectives;

import app.emoji.Engine;
import app.stage.HudScreen;

public abstract class Objective {

    public final String name;
    public final int goal;
    public final float threshold;
    public final int[] keys;
    public HudScreen listener;
    /**
     * pending uses -1 for nothing recorded.
     */
    public int count, pending = -1, lastState;
    public boolean done = false;

    public Objective(String t, int targetCount, int... targetIdKey) {
        this.name = t;
        this.goal = targetCount;
        // Half the width of the goal's digits drawn at scale 0.4, or 0 for a goal of 0; the
        // renderer must exist at construction.
        this.threshold = targetCount == 0 ? 0 : Engine.renderer.measureMaxLineWidth("" + targetCount, 0.4f) / 2;
        this.keys = targetIdKey;
    }

    public void reset() {
    }

    public abstract void update();
}
