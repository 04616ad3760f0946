package com.google.android.gms.drive;

import android.os.Parcelable;

import parcel.creators.ParcelCreator;

/**
 * Stand-in for the Play services class DriveId (library code): keeps the fields that ParcelCreator
 * (type 28) reads from its parcel.
 */
public class DriveId {
    /**
     * Not Parcelable here, unlike the library class.
     */
    public static final Parcelable.Creator<DriveId> CREATOR = new ParcelCreator(28);

    public final long elapsedTimeMillis;
    public final String resourceId;
    public final int totalBytes;
    public final long bytesUsed;

    public DriveId(long elapsedTimeMillis, String resourceId, int totalBytes, long bytesUsed) {
        this.elapsedTimeMillis = elapsedTimeMillis;
        this.resourceId = resourceId;
        this.totalBytes = totalBytes;
        this.bytesUsed = bytesUsed;
    }
}
