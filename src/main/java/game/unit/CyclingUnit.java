/*
 * Moves a combat unit between numbered states, with the transition table chosen once by variant.
 * Each AI tick may randomly enter a timed state and restart the timer. Each update2 runs the base
 * update first, then either forces a fallback state when heightZone is 2 or counts time and leaves
 * the timed state at its threshold. Only variant 1 changes state on collision.
 */
package game.unit;

import app.loot.CombatAi;
import vehicle.physics.Car;

/**
 * Unit variant that cycles between states; the behavior is chosen by
 * {@link #variant}.
 */
public final class CyclingUnit extends CombatAi {

    // ---- Fields ----
    // Time spent in the current timed state.
    public float timer;

    /** Behavior variant (0, 1, anything else). */
    public final int variant;

    public CyclingUnit(int entityTypeId, int archetypeIndex, int variant) {
        super(entityTypeId, archetypeIndex);
        this.variant = variant;
    }

    // ---- Variant updateAi() dispatch ----
    @Override
    public final void updateAi() {
        switch (variant) {
        case 0:
            // There is about a 15% chance per call while in state 1; resetting the timer makes the
            // 6000 countdown in update2 start from entry.
            if (stateIndex == 1 && random.nextFloat() < 0.15f) {
                setAction((byte) 3);
                timer = 0.0f;
            }
            break;
        case 1:
            if (stateIndex == 0 && random.nextFloat() < 0.1f) {
                setAction((byte) 5);
                timer = 0.0f;
            }
            break;
        default:
            if (stateIndex == 6 && random.nextFloat() < 0.15f) {
                setAction((byte) 3);
                timer = 0.0f;
            }
            break;
        }
        super.updateAi();
    }

    // ---- Variant update2() dispatch ----
    @Override
    public final void update2(float dt) {
        switch (variant) {
        case 0: // threshold 6000
            super.update2(dt);
            // The heightZone check comes first, so in zone 2 the unit leaves state 3 for state 2
            // whatever the timer shows.
            if (stateIndex != 2 && heightZone == 2) {
                setAction((byte) 2);
            } else if (stateIndex == 3) {
                timer += dt;
                // For example, with dt of 16 per frame, state 3 lasts 375 frames (375 × 16 = 6000)
                // before the unit returns to state 1.
                if (timer >= 6000.0f) {
                    setAction((byte) 1);
                }
            }
            break;
        case 1: // threshold 5000
            super.update2(dt);
            if (stateIndex != 6 && heightZone == 2) {
                setAction((byte) 6);
            } else if (stateIndex == 5) {
                timer += dt;
                if (timer >= 5000.0f) {
                    setAction((byte) 0);
                }
            }
            break;
        default: // threshold 6000
            super.update2(dt);
            if (stateIndex != 0 && heightZone == 2) {
                setAction((byte) 0);
            } else if (stateIndex == 3) {
                timer += dt;
                if (timer >= 6000.0f) {
                    setAction((byte) 6);
                }
            }
            break;
        }
    }

    @Override
    public void setHandler(Car col) {

        switch (variant) {
        case 1: // leaves state 5 for state 0
            // A hit cuts the timed state 5 short before the base collision handling runs.
            if (stateIndex == 5) {
                setAction((byte) 0);
            }
            super.setHandler(col);
            break;
        default:
            super.setHandler(col);
            break;
        }
    }
}
