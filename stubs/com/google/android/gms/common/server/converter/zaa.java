package com.google.android.gms.common.server.converter;

/**
 * Stand-in for the Play services class zaa (library code): keeps the fields that ParcelCreator
 * (type 12) reads from its parcel.
 */
public class zaa {
    public final int versionCode;
    public final StringToIntConverter converter;

    public zaa(int versionCode, StringToIntConverter converter) {
        this.versionCode = versionCode;
        this.converter = converter;
    }
}
