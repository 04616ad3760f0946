package com.google.android.gms.common.internal;

/**
 * Stand-in for the Play services class zzak (library code): keeps the fields that
 * MultiTypeParcelCreator (type 20) reads from its parcel.
 */
public class zzak {
    public final int number1;

    public zzak(int number1) {
        this.number1 = number1;
    }
}
