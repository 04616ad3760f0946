package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' DowngradeableSafeParcel: the class loader and client version that
 * unparcelling is done for, when a caller has set them.
 */
public abstract class DowngradeableSafeParcel {
    private static final Object lock = new Object();
    private static ClassLoader unparcelClassLoader;
    private static Integer unparcelClientVersion;

    public static ClassLoader A0() {
        synchronized (lock) {
            return unparcelClassLoader;
        }
    }

    public static Integer z0() {
        synchronized (lock) {
            return unparcelClientVersion;
        }
    }
}
