package com.google.android.gms.signin.internal;

import android.content.Intent;
import android.os.Parcelable;

import parcel.creators.ParcelCreator;

/**
 * Stand-in for the Play services class zaa (library code): keeps the fields that ParcelCreator
 * (type 21) reads from its parcel.
 */
public class zaa {
    public static final Parcelable.Creator<zaa> CREATOR = new ParcelCreator(21);

    public final int versionCode;
    public final int resultCode;
    public final Intent data;

    public zaa(int versionCode, int resultCode, Intent data) {
        this.versionCode = versionCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
