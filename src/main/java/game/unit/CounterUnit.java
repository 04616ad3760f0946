package game.unit;

import app.loot.CombatAi;
import vehicle.physics.Car;

/**
 * Unit variant that switches states based on a hit counter.
 */
public final class CounterUnit extends CombatAi {
    // Collision hit counter.
    public int hitCount;
    // Counter state timer.
    public float timer;

    public CounterUnit(int entityTypeId, int archetypeIndex) {
        super(entityTypeId, archetypeIndex);
    }

    // ---- onEnter() override ----
    @Override
    public final void onEnter() {
        // The counter is decremented on enter, so repeated entries drive it negative toward the -3
        // threshold.
        hitCount--;
        super.onEnter();
    }

    // ---- update2() override ----
    @Override
    public final void update2(float dt) {
        super.update2(dt);
        if (stateIndex != 4 && heightZone == 2) {
            setAction((byte) 4);
        } else if (stateIndex == 0) {
            // Switch to state 9 once the counter drops below -3
            if (hitCount < -3) {
                setAction((byte) 9);
                hitCount = 0;
                timer = 0.0f;
            }
        } else if (stateIndex == 9) {
            // Return to state 0 after 5000
            timer += dt;
            if (timer >= 5000.0f) {
                setAction((byte) 0);
                hitCount = 0;
            }
        }
    }

    // ---- Collision response ----
    @Override
    public final void setHandler(Car col) {
        // A collision counts as a hit before the check, so in state 9 the second hit since the
        // counter was cleared makes it leave.
        hitCount++;
        if (stateIndex == 9 && hitCount > 1) {
            setAction((byte) 0);
            hitCount = 0;
        }
        super.setHandler(col);
    }
}
