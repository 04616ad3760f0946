package com.google.android.gms.drive.query.internal;

import android.os.Parcelable;

import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class zzt (library code): keeps the fields that DriveParcelCreator
 * (type 25) reads from its parcel.
 */
public class zzt {
    public static final Parcelable.Creator<zzt> CREATOR = new DriveParcelCreator(25);

    public zzt() {
    }
}
