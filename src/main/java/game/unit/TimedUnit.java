package game.unit;

import app.loot.CombatAi;

/**
 * Unit variant that switches states on timers and on its fighter's boost state.
 */
public final class TimedUnit extends CombatAi {
    public float sleepTimer;

    // ---- Fields ----
    public float cycleTimer2;

    // Health fraction sampled at the last check.
    public float lastCheck;

    // State to restore once the boost is active again.
    public byte savedState;

    // ---- update2() override ----
    @Override
    public final void update2(float dt) {
        // The base update runs first, so state checks below see the state it leaves.
        super.update2(dt);
        if (stateIndex == 4) {
            cycleTimer2 += dt;
            if (cycleTimer2 > 1000.0f) {
                // This is the previous reading minus the current one, so it is positive only if
                // the health fraction went down since the last check.
                float elapsed = lastCheck - tileMap.hitRecovery.getRatio();
                if (elapsed > 0.1f) {
                    setAction((byte) 9);
                    cycleTimer2 = 0.0f;
                }
                // The remainder keeps the overshoot, e.g. 1016 becomes 16, so checks stay close to
                // every 1000.
                cycleTimer2 %= 1000.0f;
                lastCheck = tileMap.hitRecovery.getRatio();
            }
        } else if (stateIndex == 9) {
            sleepTimer += dt;
            if (sleepTimer > 4000.0f) {
                sleepTimer = 0.0f;
                setAction((byte) 4);
                lastCheck = tileMap.hitRecovery.getRatio();
            }
        }
        // Go to state 5 while the boost is inactive, then restore.
        if (stateIndex != 5 && !tileMap.boost.flag) {
            // The state is saved only on entering state 5, so the value restored later is the last
            // state before it.
            savedState = stateIndex;
            setAction((byte) 5);
        } else if (stateIndex == 5 && tileMap.boost.flag) {
            setAction(savedState);
        }
    }

    public TimedUnit(int entityTypeId, int archetypeIndex) {
        super(entityTypeId, archetypeIndex);
    }
}
