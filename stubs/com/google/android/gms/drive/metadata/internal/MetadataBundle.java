package com.google.android.gms.drive.metadata.internal;

import android.os.Bundle;
import android.os.Parcelable;

import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class MetadataBundle (library code): keeps the fields that
 * DriveParcelCreator (type 14) reads from its parcel.
 */
public class MetadataBundle {
    /**
     * Not Parcelable here, unlike the library class.
     */
    public static final Parcelable.Creator<MetadataBundle> CREATOR = new DriveParcelCreator(14);

    public final Bundle bundle;

    public MetadataBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
