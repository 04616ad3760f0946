package game.unit;

import app.loot.CombatAi;

/**
 * Unit variant without extra behavior.
 */
public final class PlainUnit extends CombatAi {

    /**
     * All behaviour comes from CombatAi.
     */
    public PlainUnit(int entityTypeId, int archetypeIndex) {
        super(entityTypeId, archetypeIndex);
    }
}
