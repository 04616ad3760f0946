package com.google.android.gms.games.internal.player;

import android.net.Uri;
import android.os.Parcelable;

import app.receiver.MultiTypeParcelCreator;

/**
 * Stand-in for the Play services class MostRecentGameInfoEntity (library code): keeps the fields
 * that MultiTypeParcelCreator (type 1) reads from its parcel.
 */
public class MostRecentGameInfoEntity {
    public static final Parcelable.Creator<MostRecentGameInfoEntity> CREATOR = new MultiTypeParcelCreator(1);

    public final String b;
    public final String c_2;
    public final long d;
    public final Uri e;
    public final Uri f;
    public final Uri g;

    public MostRecentGameInfoEntity(String b, String c_2, long d, Uri e, Uri f, Uri g) {
        this.b = b;
        this.c_2 = c_2;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
