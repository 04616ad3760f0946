package com.google.android.gms.drive;

import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import parcel.creators.ParcelCreator;

/**
 * Stand-in for the Play services class Contents (library code): keeps the fields that ParcelCreator
 * (type 26) reads from its parcel.
 */
public class Contents {
    /**
     * Unlike the library class, this stub is not Parcelable.
     */
    public static final Parcelable.Creator<Contents> CREATOR = new ParcelCreator(26);

    public final ParcelFileDescriptor fileDescriptor;
    public final int requestId;
    public final int sessionId;
    public final DriveId id;
    public final boolean reportChanges;
    public final String mimeType;

    public Contents(ParcelFileDescriptor fileDescriptor, int requestId, int sessionId, DriveId id, boolean reportChanges, String mimeType) {
        this.fileDescriptor = fileDescriptor;
        this.requestId = requestId;
        this.sessionId = sessionId;
        this.id = id;
        this.reportChanges = reportChanges;
        this.mimeType = mimeType;
    }
}
