/*
 * Counts laps through a sequence of fighter 0 states: entering keys[0] starts a lap, each later
 * key entered in order while fighter 1 has a fresh start moves one step on, and after the final
 * key a rise in fighter 0's shield counts the lap.
 */
package objectives;

public final class LapObjective extends Objective {
    public int lapIndex;
    public float lapStart;

    public LapObjective(String t, int targetCount, int[] targetIdKey) {
        super(t, targetCount, targetIdKey);
    }

    @Override
    public final void update() {

        int[] targetIDs = keys;
        if (!done) {
            if (listener.state.fighters[0].state != lastState) {
                // A lap also starts over when fighter 1's animation finishes while not just
                // started.
                if (listener.state.fighters[0].state == targetIDs[0] || (lapIndex != 1 && listener.state.fighters[1].isAnimationDone())) {
                    lapIndex = 1;
                    // The shield must end up above this value, that is more than 1 above its level
                    // at the start.
                    lapStart = listener.state.fighters[0].shield.level + 1;
                } else if (lapIndex < targetIDs.length && listener.state.fighters[0].state == targetIDs[lapIndex] && listener.state.fighters[1].isFreshStart) {
                    lapIndex++;
                }
            }
        }
        // With keys of length 3 and a start shield of 4, the lap counts once the shield passes 5
        // after the third key.
        if (lapIndex == targetIDs.length && listener.state.fighters[0].shield.level > lapStart) {
            // Moves past the end so one finished sequence counts only once.
            lapIndex++;
            if (++count >= goal)
                done = true;
        }
        lastState = listener.state.fighters[0].state;
    }
}
