package com.google.android.gms.drive;

import android.os.Parcelable;

import parcel.creators.ParcelCreator;

/**
 * Stand-in for the Play services class DriveSpace (library code): keeps the fields that
 * ParcelCreator (type 29) reads from its parcel.
 */
public class DriveSpace {
    /**
     * Not Parcelable here, unlike the library class.
     */
    public static final Parcelable.Creator<DriveSpace> CREATOR = new ParcelCreator(29);

    public final String spaceId;

    public DriveSpace(String spaceId) {
        this.spaceId = spaceId;
    }
}
