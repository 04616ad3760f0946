package com.google.android.gms.games;

import android.os.Parcelable;

import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class zza (library code): keeps the fields that DriveParcelCreator
 * (type 28) reads from its parcel.
 */
public class zza {
    public static final Parcelable.Creator<zza> CREATOR = new DriveParcelCreator(28);

    public final int intValue;

    public zza(int intValue) {
        this.intValue = intValue;
    }
}
