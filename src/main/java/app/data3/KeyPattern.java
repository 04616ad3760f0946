package app.data3;

import java.util.HashMap;

/**
 * A key code to control icon map of KeyBindings, one per device type and pad layout.
 */
public final class KeyPattern extends HashMap<Integer, Integer> {
}
