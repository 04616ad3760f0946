package androidx.lifecycle;

/**
 * Stand-in for Kotlin's Function0 as a lazy value's initializer: gives the value when first asked.
 */
public interface LazyInitializer {
    Object invoke();
}
