package com.google.android.gms.common;

/**
 * Stand-in for the Play services class zzq (library code): keeps the fields that TypedParcelCreator
 * (type 12) reads from its parcel.
 */
public class zzq {
    public final String field2;
    public final int field3;
    public final int field4;
    public final boolean field1;

    public zzq(String field2, int field3, int field4, boolean field1) {
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field1 = field1;
    }
}
