package com.google.android.gms.common;

import android.os.IBinder;

/**
 * Stand-in for the Play services class zzo (library code): keeps the fields that TypedParcelCreator
 * (type 11) reads from its parcel.
 */
public class zzo {
    public final String field1;
    public final boolean field2;
    public final boolean field3;
    public final IBinder binder;
    public final boolean field5;
    public final boolean field6;

    public zzo(String field1, boolean field2, boolean field3, IBinder binder, boolean field5, boolean field6) {
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.binder = binder;
        this.field5 = field5;
        this.field6 = field6;
    }
}
