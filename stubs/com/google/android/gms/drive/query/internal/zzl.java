package com.google.android.gms.drive.query.internal;

import android.os.Parcelable;

import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class zzl (library code): keeps the fields that DriveParcelCreator
 * (type 23) reads from its parcel.
 */
public class zzl {
    public static final Parcelable.Creator<zzl> CREATOR = new DriveParcelCreator(23);

    public final String string;

    public zzl(String string) {
        this.string = string;
    }
}
