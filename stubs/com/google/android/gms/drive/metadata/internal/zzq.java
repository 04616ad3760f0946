package com.google.android.gms.drive.metadata.internal;

import android.os.Parcelable;

import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class zzq (library code): keeps the fields that DriveParcelCreator
 * (type 16) reads from its parcel.
 */
public class zzq {
    public static final Parcelable.Creator<zzq> CREATOR = new DriveParcelCreator(16);

    public final int intValue;
    public final long longValue;
    public final String string;

    public zzq(int intValue, long longValue, String string) {
        this.intValue = intValue;
        this.longValue = longValue;
        this.string = string;
    }
}
