/*
 * Keeps input and display preferences in static fields and moves them to and from Engine.settings.
 * save writes the pad and keyboard binding tables, the touch mapping version and the toggles, then
 * calls onUnload. load reads them back, falls back to the KeyBindings defaults for a table with no
 * saved keys, and ends by applying the bindings. keyBindings holds one value per entry of
 * PRESET_LABELS, each taken from the matching KEY_PRESETS row; applyKeyBindings writes them and
 * cycleBinding changes one. load must run before applyKeyBindings or cycleBinding, because only
 * load allocates keyBindings.
 */
package app.data3;

import app.emoji.Engine;
import app.engine.PropertyMap;
import app.gfx.ColorUtil;

public abstract class InputSettings {
    /**
     * One row per entry of PRESET_LABELS, in the same order. load falls back to a row's first
     * value, and cycleBinding picks the value at a given column.
     */
    public static final int[][] KEY_PRESETS = {
            {-915917821, 234417260, -1642284107, 65203232, -128637493, -1536633409, 1571930371, -854083735, 533463582},
            {-1193067084, -391699202, 1588943645, 1373343951, -1180126099, -926896319, 1835848504, 1800216221, -1973187048},
            {-763533978, 2010003295, 912868391, -464540085, 1493046805, 252559463, -1991287619, -1216115357, 1365936663},
    };
    /**
     * Used as the settings keys for keyBindings, index by index, so this array's length fixes the
     * number of binding slots.
     */
    public static final String[] PRESET_LABELS = {"83", "80", "72"};
    /**
     * The KEY_PRESETS row, and the keyBindings slot, that cycleBinding changes.
     */
    public static int presetIndex = 0;
    public static int[] keyBindings;
    public static boolean hideTechPopups;
    public static boolean hideComboPopups;
    public static boolean attractMode;
    public static boolean confirmedDefaults;

    /**
     * Writes each keyBindings value under the PRESET_LABELS key with the same index. keyBindings
     * must already be allocated by load and must be no longer than PRESET_LABELS.
     */
    public static void applyKeyBindings()
    {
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
                    // Key example: row 1 with the action name "Jump Up" becomes
                    // controllerInput_1_JUMP_UP. This is the same form bindingKey builds, so load
                    // finds what is written here. Every column j needs an entry in actionNames.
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
        Engine.settings.putBoolean("fullscreen", ColorUtil.colorOn);
        Engine.settings.onUnload();
    }

    /**
     * Reads back, from the loaded Engine.settings, what save, applyKeyBindings and
     * ColorUtil.apply wrote: the touch layout, the toggles, each slot's story progress (the first
     * token of its row when none is saved), the volume levels, and the pad and keyboard bindings
     * (their defaults when none are saved), then rebuilds the engine's key map. Engine.input must
     * exist.
     */
    public static void load() {
        PropertyMap settings = Engine.settings;
        KeyBindings.mappingVersion = settings.getInt("touchMode", KeyBindings.mappingVersion);
        hideTechPopups = settings.getBoolean("hideTechPopups", hideTechPopups);
        hideComboPopups = settings.getBoolean("hideComboPopups", hideComboPopups);
        attractMode = settings.getBoolean("attractMode", attractMode);
        confirmedDefaults = settings.getBoolean("confirmedDefaultInputMappings", confirmedDefaults);
        ColorUtil.colorOn = settings.getBoolean("fullscreen", ColorUtil.colorOn);
        // Sized by PRESET_LABELS, so KEY_PRESETS needs at least as many rows. An unsaved slot
        // takes its row's first preset.
        keyBindings = new int[PRESET_LABELS.length];
        for (int i = 0; i < keyBindings.length; ++i) {
            keyBindings[i] = settings.getInt(PRESET_LABELS[i], KEY_PRESETS[i][0]);
        }
        // getFloat gives 1, the full level, for a volume that was never saved.
        ColorUtil.volumeMaster = settings.getFloat("volumeMaster");
        ColorUtil.masterVolume = settings.getFloat("volume0");
        ColorUtil.musicVolume = settings.getFloat("volume1");
        ColorUtil.sfxVolume = settings.getFloat("volume2");
        ColorUtil.ambientVolume = settings.getFloat("volume3");
        // save writes every key of a table at once, so the first key tells whether one was saved.
        if (settings.entries.containsKey(bindingKey("controllerInput_", 0, 0))) {
            KeyBindings.primaryKeys = loadBindings("controllerInput_");
        } else {
            KeyBindings.loadPrimaryBindings();
        }
        if (settings.entries.containsKey(bindingKey("keyboardInput_", 0, 0))) {
            KeyBindings.secondaryKeys = loadBindings("keyboardInput_");
        } else {
            KeyBindings.loadSecondaryBindings();
        }
        KeyBindings.applyBindings();
    }

    /** The settings key of one binding, as save writes it. */
    public static String bindingKey(String prefix, int row, int column) {
        return prefix + row + "_" + KeyBindings.actionNames[column].replace(' ', '_').toUpperCase();
    }

    /** Row 0 (main) and row 1 (alternate) of a binding table; -1 where no key is saved. */
    public static int[][] loadBindings(String prefix) {
        // Always two rows, whatever row count save wrote. Each column matches one actionNames
        // entry.
        int[][] keys = new int[2][KeyBindings.actionNames.length];
        for (int i = 0; i < keys.length; ++i) {
            for (int j = 0; j < keys[i].length; ++j) {
                keys[i][j] = Engine.settings.getInt(bindingKey(prefix, i, j), -1);
            }
        }
        return keys;
    }

    /**
     * Finds the column k that holds the slot's current value, then switches to column offset only
     * when offset > k, so a binding only moves forward along its row. Example: a current value at
     * column 2 gives k = 2; offset 5 applies column 5, while offset 1 or 2 does nothing. A value
     * that is not in the row leaves k = -1, so any offset from 0 up applies. offset must stay
     * below the row length of 9.
     */
    public static void cycleBinding(int offset) {
        int index = presetIndex;
        int k = -1;

        for (int j = 0; j < KEY_PRESETS[index].length; ++j) {
            if (keyBindings[index] == KEY_PRESETS[index][j]) {
                k = j;
                break;
            }
        }

        if (offset > k) {
            keyBindings[presetIndex] = KEY_PRESETS[presetIndex][offset];
            applyKeyBindings();
            Engine.settings.onUnload();
        }

    }

    public static final boolean[] TECH_POPUP_FLAGS = new boolean[]{false, false, true, false, false, false, true, false, false, false, true};
    public static final boolean[] COMBO_FLAGS = new boolean[]{true, false, false, false, false, false, false, true, false, true};
}
