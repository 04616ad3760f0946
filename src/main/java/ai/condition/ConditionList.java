/*
 * Combines many conditions into one by OR-ing their answers. Each match method walks the list in
 * order, skips null entries and returns true if any member matches. With shortCircuit at 0 the
 * walk stops at the first match. At any other value every member is still asked, so each one sees
 * the call even after a match has been found.
 */
package ai.condition;

import java.util.ArrayList;

public final class ConditionList extends ArrayList<Condition> implements Condition {

    /**
     * The no-argument constructor sets this to 1, so every member is evaluated; only the exact
     * value 0 makes the checks return on the first match.
     */
    public byte shortCircuit;

    public ConditionList() {
        shortCircuit = 1;
    }

    // Leaves shortCircuit at 0, so every check stops at the first match.
    public ConditionList(int unused) {
    }

    // ============================================================
    // UPDATE
    // ============================================================
    @Override
    public final void update(float delta) {
    }

    // ============================================================
    // RANGE CHECK
    // ============================================================
    @Override
    public final boolean matchesRange(
            int type, float ax, float ay, float az, float bx, float by) {

        // Starts false, so an empty list, or one holding only nulls, answers false.
        boolean result = false;

        for (int i = 0; i < size(); i++) {
            Condition c = get(i);
            if (c == null) continue;

            // Once true the result stays true, so later members can't undo a match: members
            // answering false, true, false give true, and with shortCircuit at 1 all three are
            // called.
            result |= c.matchesRange(type, ax, ay, az, bx, by);

            if (result && shortCircuit == 0) {
                return true;
            }
        }

        return result;
    }

    // ============================================================
    // INDEX CHECK
    // ============================================================
    @Override
    public final boolean matchesIndices(int a, int b) {

        boolean result = false;

        for (int i = 0; i < size(); i++) {
            Condition c = get(i);
            if (c == null) continue;

            result |= c.matchesIndices(a, b);

            // With shortCircuit at 0 this exits on the first match and leaves later members
            // uncalled.
            if (result && shortCircuit == 0) {
                return true;
            }
        }

        return result;
    }

    // ============================================================
    // SLOT CHECK
    // ============================================================
    @Override
    public final boolean matchesSlots(int a, int b) {

        boolean result = false;

        for (int i = 0; i < size(); i++) {
            Condition c = get(i);
            if (c == null) continue;

            result |= c.matchesSlots(a, b);

            if (result && shortCircuit == 0) {
                return true;
            }
        }

        return result;
    }

    // ============================================================
    // AREA CHECK
    // ============================================================
    @Override
    public final boolean matchesArea(
            int type,
            float ax, float ay, float az,
            float bx, float by) {

        boolean result = false;

        for (int i = 0; i < size(); i++) {
            Condition c = get(i);
            if (c == null) continue;

            result |= c.matchesArea(type, ax, ay, az, bx, by);

            if (result && shortCircuit == 0) {
                return true;
            }
        }

        return result;
    }

    // ============================================================
    // POINT CHECK
    // ============================================================
    @Override
    public final boolean matchesPoint(int type, float x, float y) {

        boolean result = false;

        for (int i = 0; i < size(); i++) {
            Condition c = get(i);
            if (c == null) continue;

            // Point checks pass only the type and x, y through; members get no z or size values.
            result |= c.matchesPoint(type, x, y);

            if (result && shortCircuit == 0) {
                return true;
            }
        }

        return result;
    }

}
