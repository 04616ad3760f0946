package com.google.android.gms.games.internal.player;

import android.os.Parcelable;

import app.receiver.MultiTypeParcelCreator;

/**
 * Stand-in for the Play services class zzh (library code): keeps the fields that
 * MultiTypeParcelCreator (type 4) reads from its parcel.
 */
public class zzh {
    public static final Parcelable.Creator<zzh> CREATOR = new MultiTypeParcelCreator(4);

    public final String text1;

    public zzh(String text1) {
        this.text1 = text1;
    }
}
