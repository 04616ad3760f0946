package com.google.android.gms.common.server.response;

import android.os.Parcelable;
import java.util.ArrayList;

import parcel.creators.ParcelCreator;

/**
 * Stand-in for the Play services class zan (library code): keeps the fields that ParcelCreator
 * (type 16) reads from its parcel.
 */
public class zan {
    public static final Parcelable.Creator<zan> CREATOR = new ParcelCreator(16);

    public final int versionCode;
    public final String responseFieldJson;
    public final ArrayList<zal> entries;

    public zan(int versionCode, String responseFieldJson, ArrayList<zal> entries) {
        this.versionCode = versionCode;
        this.responseFieldJson = responseFieldJson;
        this.entries = entries;
    }
}
