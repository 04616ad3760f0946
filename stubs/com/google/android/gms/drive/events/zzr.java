package com.google.android.gms.drive.events;

import com.google.android.gms.internal.drive.zzh;

/**
 * Stand-in for the Play services class zzr (library code): keeps the fields that DriveParcelCreator
 * (type 7) reads from its parcel.
 */
public class zzr {
    public final zzh item;

    public zzr(zzh item) {
        this.item = item;
    }
}
