/*
 * A HashMap from String keys to any Object values, adding no members of its own.
 */
package app.data3;

import java.util.HashMap;

public final class SettingsMap extends HashMap<String, Object> {
}
