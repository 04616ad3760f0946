package com.google.android.gms.drive.query;

import java.util.ArrayList;

import com.google.android.gms.drive.DriveSpace;

/**
 * Stand-in for the Play services class Query (library code): keeps the fields that
 * DriveParcelCreator (type 17) reads from its parcel.
 */
public class Query {
    /**
     * Unlike the library class, this stub is not Parcelable and has no CREATOR.
     */
    public final com.google.android.gms.drive.query.internal.zzr item;
    public final String string;
    public final SortOrder order;
    public final ArrayList<String> list;
    public final boolean flagAt6;
    public final ArrayList<DriveSpace> spaces;
    public final boolean flagAt8;

    public Query(com.google.android.gms.drive.query.internal.zzr item, String string, SortOrder order, ArrayList<String> list, boolean flagAt6, ArrayList<DriveSpace> spaces, boolean flagAt8) {
        this.item = item;
        this.string = string;
        this.order = order;
        this.list = list;
        this.flagAt6 = flagAt6;
        this.spaces = spaces;
        this.flagAt8 = flagAt8;
    }
}
