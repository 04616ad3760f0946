/*
 * Static helper that forwards a raw list of shortcuts unchanged to
 * ShortcutManager.addDynamicShortcuts.
 */
package app.shortcuts;

import android.content.pm.ShortcutManager;

import java.util.List;

public abstract class ShortcutsUtil {
    public static void addShortcuts(ShortcutManager shortcutManager, List androidShortcuts) {
        shortcutManager.addDynamicShortcuts(androidShortcuts);
    }
}
