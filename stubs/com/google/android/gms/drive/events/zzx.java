package com.google.android.gms.drive.events;

import java.util.ArrayList;

/**
 * Stand-in for the Play services class zzx (library code): keeps the fields that DriveParcelCreator
 * (type 10) reads from its parcel.
 */
public class zzx {
    public final ArrayList spaces;

    public zzx(ArrayList spaces) {
        this.spaces = spaces;
    }
}
