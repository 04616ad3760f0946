/*
 * Computes a value on first request and caches it, using double-checked locking on this object.
 * The UNINITIALIZED sentinel marks the empty state. After a successful first call the initializer
 * is dropped.
 */
package app.util;

import androidx.lifecycle.LazyInitializer;
import app.check.Checks;

import java.io.Serializable;

public final class Lazy implements Serializable {
    public volatile Object cachedValue;
    public LazyInitializer initializer;
    public final Object lock;

    public Lazy(LazyInitializer initializer) {
        this.initializer = initializer;
        this.cachedValue = Uninitialized.UNINITIALIZED;
        this.lock = this;
    }

    public final Object getValue() {
        Object object1;
        Object object = this.cachedValue;
        Uninitialized uninitialized = Uninitialized.UNINITIALIZED;
        // Fast path: once a value is stored, the volatile read returns it without locking.
        if (object != uninitialized) {
            return object;
        } else {
            Object object2 = this.lock;
            synchronized (object2) {
                object1 = this.cachedValue;
                // Rechecked under the lock so concurrent first callers run the initializer only
                // once; if invoke throws, the state stays uninitialized and the initializer is
                // kept.
                if (object1 == uninitialized) {
                    LazyInitializer init = this.initializer;
                    Checks.checkNotNull(init);
                    object1 = init.invoke();
                    this.cachedValue = object1;
                    this.initializer = null;
                }
            }
            return object1;
        }
    }

    @Override
    public final String toString() {
        // Prints the placeholder text rather than forcing initialization.
        if (this.cachedValue != Uninitialized.UNINITIALIZED) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
