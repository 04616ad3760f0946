package com.google.android.gms.common.server.converter;

import android.os.Parcelable;

import parcel.creators.ParcelCreator;

/**
 * Stand-in for the Play services class zac (library code): keeps the fields that ParcelCreator
 * (type 14) reads from its parcel.
 */
public class zac {
    public static final Parcelable.Creator<zac> CREATOR = new ParcelCreator(14);

    public final int versionCode;
    public final int intValue;
    public final String stringValue;

    public zac(int versionCode, int intValue, String stringValue) {
        this.versionCode = versionCode;
        this.intValue = intValue;
        this.stringValue = stringValue;
    }
}
