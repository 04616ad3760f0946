package com.google.android.gms.drive;

/**
 * Stand-in for the Play services class zzh (library code): keeps the fields that ParcelCreator
 * (type 27) reads from its parcel.
 */
public class zzh {
    public final long startTime;
    public final long finishTime;

    public zzh(long startTime, long finishTime) {
        this.startTime = startTime;
        this.finishTime = finishTime;
    }
}
