package com.google.android.gms.drive.events;

import com.google.android.gms.drive.DriveId;

/**
 * Stand-in for the Play services class ChangeEvent (library code): keeps the fields that
 * DriveParcelCreator (type 2) reads from its parcel.
 */
public class ChangeEvent {
    /**
     * Not Parcelable, unlike the library class.
     */
    public final DriveId driveId;
    public final int intValue;

    public ChangeEvent(DriveId driveId, int intValue) {
        this.driveId = driveId;
        this.intValue = intValue;
    }
}
