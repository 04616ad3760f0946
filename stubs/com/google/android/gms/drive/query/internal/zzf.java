package com.google.android.gms.drive.query.internal;

import android.os.Parcelable;

import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class zzf (library code): keeps the fields that DriveParcelCreator
 * (type 21) reads from its parcel.
 */
public class zzf {
    public static final Parcelable.Creator<zzf> CREATOR = new DriveParcelCreator(21);

    public final String string;
    public final boolean flag;

    public zzf(String string, boolean flag) {
        this.string = string;
        this.flag = flag;
    }
}
