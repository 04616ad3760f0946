package com.google.android.gms.drive.query.internal;

import android.os.Parcelable;
import java.util.ArrayList;

import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class zzr (library code): keeps the fields that DriveParcelCreator
 * (type 24) reads from its parcel.
 */
public class zzr {
    public static final Parcelable.Creator<zzr> CREATOR = new DriveParcelCreator(24);

    public final com.google.android.gms.drive.query.internal.zzx item;
    public final ArrayList holders;

    public zzr(com.google.android.gms.drive.query.internal.zzx item, ArrayList holders) {
        this.item = item;
        this.holders = holders;
    }
}
