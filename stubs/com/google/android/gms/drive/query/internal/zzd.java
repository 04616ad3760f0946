package com.google.android.gms.drive.query.internal;

import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class zzd (library code): keeps the fields that DriveParcelCreator
 * (type 20) reads from its parcel.
 */
public class zzd {
    public static final Parcelable.Creator<zzd> CREATOR = new DriveParcelCreator(20);

    public final MetadataBundle metadata;

    public zzd(MetadataBundle metadata) {
        this.metadata = metadata;
    }
}
