package app.keys;

import app.data3.KeyBindings;

/**
 * One row of the key mapping summary: the action's short name and its description from the
 * KeyBindings tables, with the action id that looks up its current key.
 */
public final class ActionEntry {
    public final int actionId;
    public final String name;
    public final String hint;

    public ActionEntry(int actionId) {
        this.actionId = actionId;
        // actionId must index both tables; an id outside either throws here.
        this.name = KeyBindings.actionShortNames[actionId];
        this.hint = KeyBindings.actionDescriptions[actionId];
    }
}
