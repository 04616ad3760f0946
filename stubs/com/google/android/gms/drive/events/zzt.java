package com.google.android.gms.drive.events;

/**
 * Stand-in for the Play services class zzt (library code): keeps the fields that DriveParcelCreator
 * (type 8) reads from its parcel.
 */
public class zzt {
    public final int intValue;

    public zzt(int intValue) {
        this.intValue = intValue;
    }
}
