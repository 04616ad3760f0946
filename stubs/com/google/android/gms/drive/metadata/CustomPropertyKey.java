package com.google.android.gms.drive.metadata;

import android.os.Parcelable;

import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class CustomPropertyKey (library code): keeps the fields that
 * DriveParcelCreator (type 11) reads from its parcel.
 */
public class CustomPropertyKey {
    /**
     * Not Parcelable here, unlike the library class.
     */
    public static final Parcelable.Creator<CustomPropertyKey> CREATOR = new DriveParcelCreator(11);

    public final String string;
    public final int intValue;

    public CustomPropertyKey(String string, int intValue) {
        this.string = string;
        this.intValue = intValue;
    }
}
