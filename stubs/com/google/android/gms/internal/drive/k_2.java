package com.google.android.gms.internal.drive;

import app.fields.KeyedCleaner;

import pool.ObjectPool;

/**
 * Stand-in for Drive's custom-properties cleaner holder (library code).
 */
public final class k_2 {
    public static final KeyedCleaner e = new ObjectPool(22);

    private k_2() {
    }
}
