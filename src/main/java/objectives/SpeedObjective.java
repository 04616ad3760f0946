/*
 * Counts by one of three rules chosen by mode, with lastSpeed carrying a value from the previous
 * update. Mode 0 counts drops in fighter 1's hit recovery after fighter 0 enters a key state, mode
 * 1 finishes when fighter 0's hit counter reaches capacity, and other modes count charges that
 * leave fighter 1's shield between 0 and 5.
 */
package objectives;

import lighting.LightBase;

public final class SpeedObjective extends Objective {
    public final int mode;
    public float lastSpeed;

    public SpeedObjective(String t, int targetCount, int[] targetIdKey, int disp) {
        super(t, targetCount, targetIdKey);
        this.mode = disp;
    }

    @Override
    public final void update() {

        switch (mode) {
            case 0: {

                if (!done && listener.state.fighters[0].state != lastState) {
                    for (int i = 0; i < keys.length; i++) {
                        if (listener.state.fighters[0].state == keys[i])
                            pending = listener.state.fighters[0].previousState;
                    }
                }
                if (pending > -1) {
                    // Compares with the level saved on the previous update, so only a drop counts.
                    if (listener.state.fighters[1].hitRecovery.level < lastSpeed) {
                        ++count;
                        pending = -1;
                    }
                    if (listener.state.fighters[0].previousState != pending)
                        pending = -1;
                }
                if (count == goal) done = true;
                lastState = listener.state.fighters[0].state;
                // Saved after the checks so the next update compares against this update's level.
                lastSpeed = listener.state.fighters[1].hitRecovery.level;
            }
            break;

            case 1: {
                if (!done) {
                    LightBase t = listener.state.fighters[0].hitCounter;
                    // When lastSpeed is -1, nothing counts until the counter is below capacity;
                    // the field starts at 0, not -1.
                    if (lastSpeed == -1) {
                        if (t.level < t.capacity) lastSpeed = t.level;
                    } else {
                        // Finishes on the first reach of capacity whatever the goal, with count
                        // raised to 1.
                        if (lastSpeed >= t.capacity) {
                            ++count;
                            done = true;
                        }
                        lastSpeed = t.level;
                    }
                }
            }
            break;

            default: {
                if (!done) {
                    if (listener.state.fighters[0].isCharging) {
                        // Records fighter 1's shield level while fighter 0 charges.
                        lastSpeed = listener.state.fighters[1].shield.level;
                    } else {
                        // When charging stops, a recorded level above 0 and at most 5 counts: 3
                        // counts, and 6 is cleared without counting.
                        if (lastSpeed > 0 && lastSpeed <= 5 && ++count >= goal)
                            done = true;
                        if (lastSpeed > 0)
                            lastSpeed = 0;
                    }
                }
            }
            break;
        }

    }
}
