package com.google.android.gms.games;

import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/**
 * Stand-in for the Play services class PlayerLevel (library code): keeps the fields that
 * TypedParcelCreator (type 1) reads from its parcel.
 */
public class PlayerLevel {
    /**
     * Not Parcelable here, unlike the library class.
     */
    public static final Parcelable.Creator<PlayerLevel> CREATOR = new TypedParcelCreator(1);

    public final long field2;
    public final long field3;
    public final int field1;

    public PlayerLevel(long field2, long field3, int field1) {
        this.field2 = field2;
        this.field3 = field3;
        this.field1 = field1;
    }
}
