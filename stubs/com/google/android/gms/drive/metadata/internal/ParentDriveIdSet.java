package com.google.android.gms.drive.metadata.internal;

import java.util.ArrayList;

/**
 * Stand-in for the Play services class ParentDriveIdSet (library code): keeps the fields that
 * DriveParcelCreator (type 15) reads from its parcel.
 */
public class ParentDriveIdSet {
    /**
     * Not Parcelable and no CREATOR, unlike the library class.
     */
    public final ArrayList ids;

    public ParentDriveIdSet(ArrayList ids) {
        this.ids = ids;
    }
}
