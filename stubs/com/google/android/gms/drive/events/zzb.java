package com.google.android.gms.drive.events;

/**
 * Stand-in for the Play services class zzb (library code): keeps the fields that DriveParcelCreator
 * (type 3) reads from its parcel.
 */
public class zzb {
    public final zze item;

    public zzb(zze item) {
        this.item = item;
    }
}
