package com.google.android.gms.drive.metadata.internal;

import android.os.Parcelable;

import com.google.android.gms.drive.metadata.CustomPropertyKey;
import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class zzc (library code): keeps the fields that DriveParcelCreator
 * (type 13) reads from its parcel.
 */
public class zzc {
    public static final Parcelable.Creator<zzc> CREATOR = new DriveParcelCreator(13);

    public final CustomPropertyKey key;
    public final String string;

    public zzc(CustomPropertyKey key, String string) {
        this.key = key;
        this.string = string;
    }
}
