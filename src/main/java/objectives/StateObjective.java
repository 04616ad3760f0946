package objectives;

import app.actor2.CharacterActor;
import app.gameplay.RunningState;

/**
 * Counts by one of four rules chosen by mode, with wasActive as an edge detector or a one-update
 * lock so a lasting condition counts once. Mode 0 counts fighter 0 going active while its running
 * action is not, mode 1 counts crouching hits on fighter 1, mode 2 counts the switch from state 47
 * to 59 or 65, and other modes count rising edges of wantsReturn.
 */
public final class StateObjective extends Objective {

    public final int mode;
    public boolean wasActive;

    public StateObjective(String t, int amount, int[] conditions, int mode) {
        super(t, amount, conditions);
        this.mode = mode;
    }

    @Override
    public final void update() {
        switch (mode) {
            case 0: {
                if (!done) {
                    CharacterActor during2ndLoop = listener.state.fighters[0];
                    // The current action must be a RunningState, or the cast throws.
                    if (during2ndLoop.isActive() && !((RunningState) during2ndLoop.getCurrentAction()).active && !wasActive) {
                        if (++count == goal) done = true;
                    }
                }
                // Stored even when done, so the edge is measured against the last update.
                wasActive = listener.state.fighters[0].isActive() && !((RunningState) listener.state.fighters[0].getCurrentAction()).active;
            } break;

            case 1: {
                if (!done) {
                    // After a count, exactly the next update is skipped.
                    if (wasActive) wasActive = false;
                    else if (listener.state.fighters[0].isCrouching() && listener.state.fighters[1].getCurrentAction().collided) {
                        if (keys.length > 0) {
                            for (int state : keys) {
                                // lastState still holds fighter 1's state from the previous
                                // update, since it is refreshed only after this check.
                                if (lastState == state) {
                                    wasActive = true;
                                    if (++count >= goal) done = true;
                                    break;
                                }
                            }
                        } else {
                            // With no keys, every crouching hit counts.
                            wasActive = true;
                            if (++count >= goal) done = true;
                        }
                    }
                    lastState = listener.state.fighters[1].state;
                }
            } break;

            case 2: {
                if (!done) {
                    CharacterActor barColorUpdateTimer = listener.state.fighters[0];
                    // Counts only when the previous update was in state 47 and the action is
                    // ready.
                    if (barColorUpdateTimer.getCurrentAction().ready && lastState == 47) {
                        if (barColorUpdateTimer.state == 59 || barColorUpdateTimer.state == 65) {
                            if (!wasActive) {
                                wasActive = true;
                                if (++count >= goal) done = true;
                            }
                        } else wasActive = false;
                    } else wasActive = false;
                    // After a switch, lastState is no longer 47 on the next update, so each switch
                    // counts once.
                    lastState = barColorUpdateTimer.state;
                }
            } break;

            default: {
                if (!done) {
                    boolean actively = listener.state.fighters[0].wantsReturn;
                    // Counts only the update on which wantsReturn turns true.
                    if (actively && !wasActive) if (++count >= goal) done = true;
                    wasActive = actively;
                }
            } break;
        }
    }
}
