package com.google.android.gms.games;

import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/**
 * Stand-in for the Play services class zzu (library code): keeps the fields that TypedParcelCreator
 * (type 3) reads from its parcel.
 */
public class zzu {
    public static final Parcelable.Creator<zzu> CREATOR = new TypedParcelCreator(3);

    public final int b;
    public final String c;
    public final String d;
    public final String e;

    public zzu(int b, String c, String d, String e) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
