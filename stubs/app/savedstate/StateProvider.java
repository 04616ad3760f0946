package app.savedstate;

/**
 * Stand-in for androidx's SavedStateRegistry.SavedStateProvider: something registered under a key.
 */
public interface StateProvider {
}
