package com.google.android.gms.drive.query.internal;

import android.os.Parcelable;

import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class zzz (library code): keeps the fields that DriveParcelCreator
 * (type 19) reads from its parcel.
 */
public class zzz {
    public static final Parcelable.Creator<zzz> CREATOR = new DriveParcelCreator(19);

    public zzz() {
    }
}
