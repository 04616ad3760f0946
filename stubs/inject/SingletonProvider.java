package inject;

/**
 * Stand-in for dagger's DoubleCheck provider: hands out the one value it was made with.
 */
public final class SingletonProvider {
    private final Object value;

    private SingletonProvider(Object value) {
        this.value = value;
    }

    public static SingletonProvider of(Object value) {
        if (value == null) {
            throw new NullPointerException("provider");
        }
        // Keeps the value itself; dagger's DoubleCheck instead wraps a provider and calls it once,
        // on first use.
        return value instanceof SingletonProvider ? (SingletonProvider) value : new SingletonProvider(value);
    }

    public Object a() {
        return value;
    }
}
