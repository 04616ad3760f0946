package com.google.android.gms.common.server.response;

import android.os.Parcelable;
import java.util.ArrayList;

import parcel.creators.ParcelCreator;

/**
 * Stand-in for the Play services class zal (library code): keeps the fields that ParcelCreator
 * (type 17) reads from its parcel.
 */
public class zal {
    public static final Parcelable.Creator<zal> CREATOR = new ParcelCreator(17);

    public final int versionCode;
    public final String className;
    public final ArrayList<zam> entries;

    public zal(int versionCode, String className, ArrayList<zam> entries) {
        this.versionCode = versionCode;
        this.className = className;
        this.entries = entries;
    }
}
