package com.google.android.gms.drive.query;

import android.os.Parcelable;
import java.util.ArrayList;

import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class SortOrder (library code): keeps the fields that
 * DriveParcelCreator (type 18) reads from its parcel.
 */
public class SortOrder {
    /**
     * Not Parcelable here, unlike the library class.
     */
    public static final Parcelable.Creator<SortOrder> CREATOR = new DriveParcelCreator(18);

    public final ArrayList list;
    public final boolean flag;

    public SortOrder(ArrayList list, boolean flag) {
        this.list = list;
        this.flag = flag;
    }
}
