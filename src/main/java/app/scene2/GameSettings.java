package app.scene2;

import app.actor2.CharacterActor;
import app.animation2.SeededRandom;
import app.core.listen.ScreenState;
import app.engine.PropertyMap;

import java.util.Arrays;

/**
 * Builds the initial ScreenState for game scenes.
 */
public abstract class GameSettings {

    /**
     * One generator shared by every config built here. Each match draws its seed from it.
     */
    public static final SeededRandom random = new SeededRandom();

    /**
     * Creates a match configuration with a random seed.
     * @param stageIndex the stage to fight on
     * @param difficulty difficulty for the second slot
     * @param opponent character name for the second slot
     * @return configured ScreenState
     */
    public static ScreenState createConfig(int stageIndex, int difficulty, String opponent){
        var config = new ScreenState();
        // Level 3 selects the match scene. createSequence uses 8.
        config.level = 3;

        var state = config.state = new PropertyMap();
        state.putInt(1, "GAMEOVER");
        state.putByte("LOADER_MODE", (byte) 2);

        // Characters
        int p2 = Arrays.asList(CharacterActor.CHARACTER_NAMES).indexOf("Isamu");
        // indexOf returns -1 when the name is not in CHARACTER_NAMES, and that -1 is stored
        // unchanged.
        int p1 = Arrays.asList(CharacterActor.CHARACTER_NAMES).indexOf(opponent);
        // Slot 0 is always "Isamu" with control mode 0 and difficulty 0. The caller's opponent and
        // difficulty go to slot 1.
        state.putInt(p2, "CHARACTER_0");
        state.putInt(p1, "CHARACTER_1");

        // Controls
        state.putByte("CONTROLMODE_0", (byte) 0);
        state.putByte("CONTROLMODE_1", (byte) 1);
        state.putInt(0, "DIFFICULTY_0");
        state.putInt(difficulty, "DIFFICULTY_1");

        // Match settings
        state.putInt(90, "ROUND_TIME");
        state.putInt(2, "ROUND_COUNT");
        state.putInt(stageIndex, "STAGE");
        // A fresh seed per config, so two configs with the same arguments still differ.
        state.putSeed(random.nextLong());
        state.putInt(0, "DISPLAY_MODE");

        return config;
    }

    /**
     * Creates a cutscene / sequence state.
     */
    public static ScreenState createSequence(int seqId){
        var state = new ScreenState();
        state.level = 8;
        // The sequence id is the only property this state sets.
        state.state.putInt(seqId, "SEQUENCEID");
        return state;
    }
}
