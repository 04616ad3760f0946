/*
 * Registers itself with a StateRegistry under a fixed key when constructed, and keeps an
 * insertion-ordered set of names with no duplicates.
 */
package app.savedstate;

import java.util.LinkedHashSet;

public final class SavedStateRestarter implements StateProvider {
    public final LinkedHashSet<String> restorers = new LinkedHashSet<>();

    public SavedStateRestarter(StateRegistry registry) {
            registry.registerProvider("androidx.savedstate.Restarter", this);
    }
}
