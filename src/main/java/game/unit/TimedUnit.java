package game.unit;

import app.loot.CombatAi;

/**
 * Unit variant that switches states on timers and on the player's vehicle state.
 */
public final class TimedUnit extends CombatAi {
    public float sleepTimer;

    // ---- Fields ----
    public float cycleTimer2;

    // Value sampled from the clock at the last check.
    public float lastCheck;

    // State to restore once the vehicle is active again.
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
                // the clock value went down since the last check.
                float elapsed = lastCheck - GameState.clock.getValue();
                if (elapsed > 0.1f) {
                    setActionIfReady((byte) 9);
                    cycleTimer2 = 0.0f;
                }
                // The remainder keeps the overshoot, e.g. 1016 becomes 16, so checks stay close to
                // every 1000.
                cycleTimer2 %= 1000.0f;
                lastCheck = GameState.clock.getValue();
            }
        } else if (stateIndex == 9) {
            sleepTimer += dt;
            if (sleepTimer > 4000.0f) {
                sleepTimer = 0.0f;
                setActionIfReady((byte) 4);
                lastCheck = GameState.clock.getValue();
            }
        }
        // Go to state 5 while the vehicle is inactive, then restore.
        if (stateIndex != 5 && !GameState.player.vehicle.active) {
            // The state is saved only on entering state 5, so the value restored later is the last
            // state before it.
            savedState = stateIndex;
            setActionIfReady((byte) 5);
        } else if (stateIndex == 5 && GameState.player.vehicle.active) {
            setActionIfReady(savedState);
        }
    }

    public TimedUnit(int entityTypeId, int archetypeIndex) {
        super(entityTypeId, archetypeIndex);
    }
}
