package com.google.android.gms.drive.events;

import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the Play services class zzo (library code): keeps the fields that DriveParcelCreator
 * (type 6) reads from its parcel.
 */
public class zzo {
    public final DataHolder holder;
    public final boolean flag;
    public final int intValue;

    public zzo(DataHolder holder, boolean flag, int intValue) {
        this.holder = holder;
        this.flag = flag;
        this.intValue = intValue;
    }
}
