package com.google.android.gms.common;

import android.os.IBinder;

/**
 * Stand-in for the Play services class zzs (library code): keeps the fields that TypedParcelCreator
 * (type 13) reads from its parcel.
 */
public class zzs {
    public final String field1;
    public final IBinder binder;
    public final boolean field3;
    public final boolean field4;

    public zzs(String field1, IBinder binder, boolean field3, boolean field4) {
        this.field1 = field1;
        this.binder = binder;
        this.field3 = field3;
        this.field4 = field4;
    }
}
