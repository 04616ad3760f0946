package app.savedstate;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for androidx's SavedStateRegistry: providers by key, one per key, and whether the owner
 * is started.
 */
public class StateRegistry {
    private final Map<String, StateProvider> providers = new LinkedHashMap<>();
    public boolean started;

    public void registerProvider(String key, StateProvider provider) {
        if (providers.containsKey(key)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
        providers.put(key, provider);
    }
}
