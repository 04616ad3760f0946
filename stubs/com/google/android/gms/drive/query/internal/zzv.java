package com.google.android.gms.drive.query.internal;

import android.os.Parcelable;

import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class zzv (library code): keeps the fields that DriveParcelCreator
 * (type 26) reads from its parcel.
 */
public class zzv {
    public static final Parcelable.Creator<zzv> CREATOR = new DriveParcelCreator(26);

    public final FilterHolder holder;

    public zzv(FilterHolder holder) {
        this.holder = holder;
    }
}
