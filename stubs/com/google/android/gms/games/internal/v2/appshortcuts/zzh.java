package com.google.android.gms.games.internal.v2.appshortcuts;

import android.os.Parcelable;
import java.util.ArrayList;

import app.receiver.MultiTypeParcelCreator;

/**
 * Stand-in for the Play services class zzh (library code): keeps the fields that
 * MultiTypeParcelCreator (type 10) reads from its parcel.
 */
public class zzh {
    public static final Parcelable.Creator<zzh> CREATOR = new MultiTypeParcelCreator(10);

    public final ArrayList b;
    public final ArrayList c;
    public final ArrayList d;
    public final ArrayList e;

    public zzh(ArrayList b, ArrayList c, ArrayList d, ArrayList e) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
