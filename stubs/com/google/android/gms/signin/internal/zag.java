package com.google.android.gms.signin.internal;

import android.os.Parcelable;
import java.util.ArrayList;

import parcel.creators.ParcelCreator;

/**
 * Stand-in for the Play services class zag (library code): keeps the fields that ParcelCreator
 * (type 22) reads from its parcel.
 */
public class zag {
    public static final Parcelable.Creator<zag> CREATOR = new ParcelCreator(22);

    public final ArrayList<String> value;
    public final String url;

    public zag(ArrayList<String> value, String url) {
        this.value = value;
        this.url = url;
    }
}
