package game.unit;

import app.loot.CombatAi;
import vehicle.physics.Car;

/**
 * Unit variant whose behavior is chosen by {@link #phase}.
 */
public final class PhasedUnit extends CombatAi {

    // ---- Fields ----
    // Phase variant (0, 1, anything else).
    public final int phase;
    // Phase-specific timers.
    public float timerA, timerB, timerC;

    public PhasedUnit(int entityTypeId, int archetypeIndex, int phase) {
        super(entityTypeId, archetypeIndex);
        this.phase = phase;
    }

    // ---- Variant updateAi() dispatch ----
    @Override
    public void updateAi() {
        // Phase 2 and up add no random transition here.
        switch (phase) {
        case 0:
            if (stateIndex == 1 && random.nextFloat() < 0.1f) {
                setAction((byte) 5);
                timerA = 0.0f;
            }
            break;
        case 1:
            if (stateIndex == 2 && random.nextFloat() < 0.1f) {
                setAction((byte) 1);
                timerA = 0.0f;
            }
            break;
        }
        super.updateAi();
    }

    // ---- Variant update2() dispatch ----
    @Override
    public final void update2(float dt) {
        switch (phase) {
        case 0: // checks every 1000, leaves state 9 after 5000
            super.update2(dt);
            if (stateIndex != 6 && heightZone == 2) {
                setAction((byte) 6);
            } else if (stateIndex == 1) {
                timerB += dt;
                if (timerB > 1000.0f) {
                    // A random 0.1 check is added on top of the health comparison, so entry to
                    // state 9 is rare even when the health condition holds.
                    if (timerC - tileMap.hitRecovery.getRatio() < 0.1f && random.nextFloat() < 0.1f) {
                        setAction((byte) 9);
                        timerA = 0.0f;
                        timerB = 0.0f;
                    }
                    // The remainder keeps the overshoot past 1000 so the next check stays on
                    // schedule.
                    timerB %= 1000.0f;
                    timerC = tileMap.hitRecovery.getRatio();
                }
            } else if (stateIndex == 9) {
                timerA += dt;
                if (timerA >= 5000.0f) {
                    setAction((byte) 1);
                }
            }
            break;
        case 1: // checks every 1000, leaves state 1 after 5000
            super.update2(dt);
            // The health check runs in both state 1 and state 2, and the state 1 timer below still
            // runs in the same frame.
            if (stateIndex == 2 || stateIndex == 1) {
                timerB += dt;
                if (timerB > 1000.0f) {
                    // Positive only when the health fraction fell by more than 0.1 since the last
                    // sample.
                    if (timerC - tileMap.hitRecovery.getRatio() > 0.1f) {
                        setAction((byte) 7);
                        timerB = 0.0f;
                    }
                    timerB %= 1000.0f;
                    timerC = tileMap.hitRecovery.getRatio();
                }
            }
            if (stateIndex == 1) {
                timerA += dt;
                if (timerA > 5000.0f) {
                    timerA = 0.0f;
                    setAction((byte) 2);
                }
            }
            break;
        default: // checks every 1000, leaves state 8 after 5000
            super.update2(dt);
            if (stateIndex != 2 && heightZone == 2) {
                setAction((byte) 2);
            } else if (stateIndex == 7) {
                timerA += dt;
                if (timerA > 1000.0f) {
                    // In this branch timerB holds the last health sample, not a timer.
                    if (timerB - tileMap.hitRecovery.getRatio() > 0.1f) {
                        setAction((byte) 8);
                        timerA = 0.0f;
                    }
                    timerA %= 1000.0f;
                    timerB = tileMap.hitRecovery.getRatio();
                }
            } else if (stateIndex == 8) {
                timerC += dt;
                if (timerC > 5000.0f) {
                    timerC = 0.0f;
                    setAction((byte) 7);
                }
            }
            break;
        }
    }

    // ---- Collision response ----
    // Only phase 1 changes state on collision.
    @Override
    public void setHandler(Car col) {
        switch (phase) {
        case 1: // leaves state 7 for state 2
            if (stateIndex == 7) {
                setAction((byte) 2);
                // Health is sampled on leaving, so the next comparison starts from this moment.
                timerC = tileMap.hitRecovery.getRatio();
            }
            super.setHandler(col);
            break;
        default:
            super.setHandler(col);
            break;
        }
    }

    @Override
    public void remapTileBytes() {
        // Only phase 2 runs the extra scan after the base remap.
        switch (phase) {
        case 2:
            super.remapTileBytes();
            // Scans the moves for "Vapor Vanish"; the result is not used.
            for (int animIndex = 0; animIndex < moves.length; animIndex++) {
                if (moves[animIndex].name.equals("Vapor Vanish"))
                    break;
            }
            break;
        default:
            super.remapTileBytes();
            break;
        }
    }
}
