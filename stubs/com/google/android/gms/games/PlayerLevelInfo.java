package com.google.android.gms.games;

import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/**
 * Stand-in for the Play services class PlayerLevelInfo (library code): keeps the fields that
 * TypedParcelCreator (type 2) reads from its parcel.
 */
public class PlayerLevelInfo {
    /**
     * Unlike the library class, this stub is not Parcelable.
     */
    public static final Parcelable.Creator<PlayerLevelInfo> CREATOR = new TypedParcelCreator(2);

    public final long field1;
    public final long field2;
    public final PlayerLevel playerLevel;
    public final PlayerLevel secondPlayerLevel;

    public PlayerLevelInfo(long field1, long field2, PlayerLevel playerLevel, PlayerLevel secondPlayerLevel) {
        this.field1 = field1;
        this.field2 = field2;
        this.playerLevel = playerLevel;
        this.secondPlayerLevel = secondPlayerLevel;
    }
}
