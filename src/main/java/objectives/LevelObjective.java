/*
 * Counts each change of fighter 0's state that happens while its current action is scored, and is
 * done at the goal.
 */
package objectives;

import app.actor2.CharacterActor;

public final class LevelObjective extends Objective {
    public int lastLevel;

    public LevelObjective(String t, int levelCount, int[] actions) {
        super(t, levelCount, actions);
    }

    @Override
    public final void update() {

        if (!done) {
            CharacterActor local = listener.state.fighters[0];
            int state = local.state;
            if (local.getCurrentAction().scored) {
                // Comparing with the state from the last update makes a state that holds across
                // updates count once.
                if (state != lastLevel) {
                    ++count;
                    if (count >= goal) {
                        done = true;
                    }
                }
            }
            // Tracked only while not done.
            lastLevel = state;
        }

    }
}
