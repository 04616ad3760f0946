package app.data3;

import app.emoji.Engine;

public abstract class InputSettings {
    /**
     * Each row lists the allowed values for one preset slot; cycleBinding steps through a row.
     */
    public static final int[][] KEY_PRESETS = {
            {-915917821, 234417260, -1642284107, 65203232, -128637493, -1536633409, 1571930371, -854083735, 533463582},
            {-1193067084, -391699202, 1588943645, 1373343951, -1180126099, -926896319, 1835848504, 1800216221, -1973187048},
            {-763533978, 2010003295, 912868391, -464540085, 1493046805, 252559463, -1991287619, -1216115357, 1365936663},
    };
    public static final String[] PRESET_LABELS = {"83", "80", "72"};
    public static int presetIndex = 0;
    public static int[] keyBindings;
    public static boolean hideTechPopups;
    public static boolean hideComboPopups;
    public static boolean attractMode;
    public static boolean confirmedDefaults;

    public static void applyKeyBindings()
    {
        // Indexes PRESET_LABELS by i, so keyBindings may hold at most three entries.
        for (int i = 0; i < keyBindings.length; i++)
        {
            Engine.settings.putInt(keyBindings[i], PRESET_LABELS[i]);
        }
    }

    public static void save() {
        Engine.settings.putInt(KeyBindings.mappingVersion, "touchMode");

        if (KeyBindings.primaryKeys != null) {
            for (int i = 0; i < KeyBindings.primaryKeys.length; ++i) {
                for (int j = 0; j < KeyBindings.primaryKeys[i].length; ++j) {
                    // Action names become key parts in upper case with '_' for spaces, so "a b" is
                    // stored as "controllerInput_0_A_B".
                    Engine.settings.putInt(KeyBindings.primaryKeys[i][j], "controllerInput_" + i + "_" + KeyBindings.actionNames[j].replace(' ', '_').toUpperCase());
                }
            }
        }

        if (KeyBindings.secondaryKeys != null) {
            for (int i = 0; i < KeyBindings.secondaryKeys.length; ++i) {
                for (int j = 0; j < KeyBindings.secondaryKeys[i].length; ++j) {
                    Engine.settings.putInt(KeyBindings.secondaryKeys[i][j], "keyboardInput_" + i + "_" + KeyBindings.actionNames[j].replace(' ', '_').toUpperCase());
                }
            }
        }

        Engine.settings.putBoolean("hideTechPopups", hideTechPopups);
        Engine.settings.putBoolean("hideComboPopups", hideComboPopups);
        Engine.settings.putBoolean("attractMode", attractMode);
        Engine.settings.putBoolean("confirmedDefaultInputMappings", confirmedDefaults);
        // Saves all the values written above in one step.
        Engine.settings.onUnload();
    }

    public static void cycleBinding(int offset) {
        int index = presetIndex;
        int k = -1;

        // k is the current binding's position in its preset row, or -1 if it is not there.
        for (int j = 0; j < KEY_PRESETS[index].length; ++j) {
            if (keyBindings[index] == KEY_PRESETS[index][j]) {
                k = j;
                break;
            }
        }

        // Only moves forward: offset must exceed the current position and be below the row length
        // of 9.
        if (offset > k) {
            keyBindings[presetIndex] = KEY_PRESETS[presetIndex][offset];
            applyKeyBindings();
            Engine.settings.onUnload();
        }

    }

    public static final boolean[] TECH_POPUP_FLAGS = new boolean[]{false, false, true, false, false, false, true, false, false, false, true};
    public static final boolean[] COMBO_FLAGS = new boolean[]{true, false, false, false, false, false, false, true, false, true};
}
