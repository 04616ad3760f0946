package pool;

import app.fields.KeyedCleaner;

/**
 * Stand-in for several small library classes that the shrinker merged under one name (the Play
 * services API client key, Drive's metadata cleaner, the emoji2 and font helpers' shared
 * instance): a kind, told at construction, and, as a cleaner, the key it is registered under.
 */
public class ObjectPool implements KeyedCleaner {
    /** The shared instance that the first font table makes. */
    public static ObjectPool instance;

    public final int kind;

    public ObjectPool(int kind) {
        this.kind = kind;
    }

    @Override
    public String getKey() {
        return "cleaner" + kind;
    }
}
