package com.google.android.gms.drive.events;

import android.os.Parcelable;
import java.util.ArrayList;

import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class zze (library code): keeps the fields that DriveParcelCreator
 * (type 4) reads from its parcel.
 */
public class zze {
    public static final Parcelable.Creator<zze> CREATOR = new DriveParcelCreator(4);

    public final int intValue;
    public final boolean flag;
    public final ArrayList spaces;

    public zze(int intValue, boolean flag, ArrayList spaces) {
        this.intValue = intValue;
        this.flag = flag;
        this.spaces = spaces;
    }
}
