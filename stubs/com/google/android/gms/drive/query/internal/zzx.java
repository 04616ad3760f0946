package com.google.android.gms.drive.query.internal;

import android.os.Parcelable;

import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class zzx (library code): keeps the fields that DriveParcelCreator
 * (type 27) reads from its parcel.
 */
public class zzx {
    public static final Parcelable.Creator<zzx> CREATOR = new DriveParcelCreator(27);

    public final String string;

    public zzx(String string) {
        this.string = string;
    }
}
