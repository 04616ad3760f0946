/*
 * Checks that a ContentLoader given a character's AI file and a property map ends up with a unit
 * object in its data field whose class depends on the character id and the stub flag, and with no
 * data for an unknown id or for no properties.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.engine.PropertyMap;
import app.loot.NullSettingsLoader;
import game.unit.CyclingUnit;
import game.unit.PhasedUnit;

import org.junit.Test;

public class CpuLoaderTest {

    /**
     * Builds the properties the loader reads: the given characterID and stub flag, with index 1
     * and difficulty 3 fixed for every case.
     */
    private static PropertyMap cpu(int character, boolean stub) {
        PropertyMap properties = new PropertyMap();
        properties.putInt(character, "characterID");
        properties.putInt(1, "characterIndex");
        properties.putInt(3, "difficulty");
        properties.putBoolean("stub", stub);
        return properties;
    }

    @Test
    public void cpuLoaderBuildsTheUnitOfTheCharacter() {
        ContentLoader phased = new ContentLoader("Game/Character/Yuraku/Yuraku_AI.cbin", cpu(0, false), 1);
        assertTrue(phased.data instanceof PhasedUnit);
        assertEquals(7, ((PhasedUnit) phased.data).variant);
        assertTrue(new ContentLoader("Game/Character/Isamu/Isamu_AI.cbin", cpu(2, false), 1).data instanceof CyclingUnit);
        assertTrue(new ContentLoader("Game/Character/Isamu/Isamu_AI.cbin", cpu(2, true), 1).data instanceof NullSettingsLoader);
        assertNull(new ContentLoader("Game/Character/Isamu/Isamu_AI.cbin", cpu(12, false), 1).data);
        assertNull(new ContentLoader("Game/Isamu.cbin", null, 0).data);
    }
}
