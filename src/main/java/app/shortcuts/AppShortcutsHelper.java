/*
 * Subclass of Engine that declares no members of its own.
 */
package app.shortcuts;

import app.emoji.Engine;

public final class AppShortcutsHelper extends Engine {
}
