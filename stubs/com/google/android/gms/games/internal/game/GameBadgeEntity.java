package com.google.android.gms.games.internal.game;

import android.net.Uri;

/**
 * Stand-in for the Play services class GameBadgeEntity (library code): keeps the fields that
 * TypedParcelCreator (type 17) reads from its parcel.
 */
public class GameBadgeEntity {
    public final int field1;
    public final String field2;
    public final String field3;
    public final Uri field4;

    public GameBadgeEntity(int field1, String field2, String field3, Uri field4) {
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
    }
}
