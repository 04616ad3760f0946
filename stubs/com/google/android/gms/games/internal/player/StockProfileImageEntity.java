package com.google.android.gms.games.internal.player;

import android.net.Uri;
import android.os.Parcelable;

import app.receiver.MultiTypeParcelCreator;

/**
 * Stand-in for the Play services class StockProfileImageEntity (library code): keeps the fields
 * that MultiTypeParcelCreator (type 5) reads from its parcel.
 */
public class StockProfileImageEntity {
    public static final Parcelable.Creator<StockProfileImageEntity> CREATOR = new MultiTypeParcelCreator(5);

    public final String text1;
    public final Uri uri2;

    public StockProfileImageEntity(String text1, Uri uri2) {
        this.text1 = text1;
        this.uri2 = uri2;
    }
}
