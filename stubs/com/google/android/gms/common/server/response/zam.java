package com.google.android.gms.common.server.response;

import android.os.Parcelable;

import parcel.creators.ParcelCreator;

/**
 * Stand-in for the Play services class zam (library code): keeps the fields that ParcelCreator
 * (type 15) reads from its parcel.
 */
public class zam {
    public static final Parcelable.Creator<zam> CREATOR = new ParcelCreator(15);

    public final int versionCode;
    public final String outputFieldAlias;
    public final FastJsonResponse.Field field;

    public zam(int versionCode, String outputFieldAlias, FastJsonResponse.Field field) {
        this.versionCode = versionCode;
        this.outputFieldAlias = outputFieldAlias;
        this.field = field;
    }
}
