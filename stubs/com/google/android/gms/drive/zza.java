package com.google.android.gms.drive;

/**
 * Stand-in for the Play services class zza (library code): keeps the fields that ParcelCreator
 * (type 25) reads from its parcel.
 */
public class zza {
    public final long startTime;
    public final long finishTime;
    public final long duration;

    public zza(long startTime, long finishTime, long duration) {
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.duration = duration;
    }
}
