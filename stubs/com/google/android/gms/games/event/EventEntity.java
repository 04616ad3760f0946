package com.google.android.gms.games.event;

import android.net.Uri;

import com.google.android.gms.games.PlayerEntity;

/**
 * Stand-in for the Play services class EventEntity (library code): keeps the fields that
 * TypedParcelCreator (type 8) reads from its parcel.
 */
public class EventEntity {
    /**
     * Not Parcelable and no CREATOR, unlike the library class.
     */
    public final String field1;
    public final String field2;
    public final String field3;
    public final Uri field4;
    public final String field5;
    public final PlayerEntity player;
    public final long field7;
    public final String field8;
    public final boolean field9;

    public EventEntity(String field1, String field2, String field3, Uri field4, String field5, PlayerEntity player, long field7, String field8, boolean field9) {
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.player = player;
        this.field7 = field7;
        this.field8 = field8;
        this.field9 = field9;
    }
}
