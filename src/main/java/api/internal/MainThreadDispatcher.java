/*
 * Wraps an ObjectPool as its dispatcher and offers one shared instance, MAIN, built eagerly at
 * class load from ObjectPool(1) and the main looper.
 */
package api.internal;

import android.os.Looper;

import pool.ObjectPool;

public final class MainThreadDispatcher {
    public static final MainThreadDispatcher MAIN;
    public final ObjectPool dispatcher;

    static {
        ObjectPool pool = new ObjectPool(1);
        // Looper.getMainLooper needs no prepared looper, so this class can initialize from any
        // thread.
        Looper mainLooper = Looper.getMainLooper();
        MAIN = new MainThreadDispatcher(pool, mainLooper);
    }

    // The looper is accepted but not kept.
    public MainThreadDispatcher(ObjectPool dispatcher, Looper looper) {
        this.dispatcher = dispatcher;
    }
}
