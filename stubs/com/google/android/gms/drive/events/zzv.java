package com.google.android.gms.drive.events;

import java.util.ArrayList;

/**
 * Stand-in for the Play services class zzv (library code): keeps the fields that DriveParcelCreator
 * (type 9) reads from its parcel.
 */
public class zzv {
    public final ArrayList items;

    public zzv(ArrayList items) {
        this.items = items;
    }
}
