/*
 * Counts state changes by one of several rules chosen by mode, each reading fighter state from the
 * listener once per update. Modes 0, 1 and 3 count entries into certain states, mode 2 never
 * counts, and every other mode counts key states whose action has its sound on.
 */
package objectives;

import app.actor2.CharacterActor;

public final class SequenceObjective extends Objective {

    public final int mode;

    public SequenceObjective(String text, int amount, int[] actions, int tableYUpdateRunnableTs) {
        super(text, amount, actions);
        mode = tableYUpdateRunnableTs;
    }

    private final void idle() {
    }

    @Override
    public final void update() {
        switch (mode) {
            case 0: {
                if (!done) {
                    CharacterActor target = listener.state.fighters[1];
                    if (target.state != lastState) {
                        // Counts fighter 1's state changes that land in a confirmed action.
                        if (target.getCurrentAction().confirmed) {
                            ++count;
                        }
                    }
                }
                // Checked even when done; with a goal of 0 this mode finishes on the first update.
                if (count == goal) done = true;
                lastState = listener.state.fighters[1].state;
            } break;

            case 1: {
                if (!done) {
                    if (listener.state.fighters[0].state != lastState) {
                        // The break means a state listed twice in keys still counts once.
                        for (int state : keys) {
                            if (listener.state.fighters[0].state == state) {
                                ++count;
                                if (count == goal) done = true;
                                break;
                            }
                        }
                    }
                }
                lastState = listener.state.fighters[0].state;
            } break;

            case 2:
                break;

            case 3: {
                if (!done) {
                    var homingTargetLocalY = listener.state.fighters[0].state;
                    // Counts each entry into state 10, once per entry.
                    if (homingTargetLocalY == 10) {
                        if (homingTargetLocalY != lastState) {
                            ++count;
                            if (count >= goal) {
                                done = true;
                            }
                        }
                    }
                    lastState = homingTargetLocalY;
                }
            } break;

            default: {
                if (!done && listener.state.fighters[0].state != lastState) {
                    // This loop has no break, so a state listed twice in keys adds two.
                    for (int i = 0; i < keys.length; i++) {
                        CharacterActor source = listener.state.fighters[0];
                        if (source.state == keys[i] && source.getCurrentAction().soundOn) {
                            // Records the state fighter 0 came from.
                            pending = listener.state.fighters[0].previousState;
                            ++count;
                        }
                    }
                }
                // The record is dropped once fighter 0's previous state no longer matches it.
                if (pending > -1) {
                    if (listener.state.fighters[0].previousState != pending)
                        pending = -1;
                }
                if (count == goal) done = true;
                lastState = listener.state.fighters[0].state;
            } break;
        }

    }
}
