package com.google.android.gms.drive.metadata.internal;

import java.util.ArrayList;

/**
 * Stand-in for the Play services class AppVisibleCustomProperties (library code): keeps the fields
 * that DriveParcelCreator (type 12) reads from its parcel.
 */
public class AppVisibleCustomProperties {
    /**
     * Not Parcelable and no CREATOR, unlike the library class.
     */
    public final ArrayList properties;

    public AppVisibleCustomProperties(ArrayList properties) {
        this.properties = properties;
    }
}
