package com.google.android.gms.games.internal.experience;

import android.net.Uri;

import com.google.android.gms.games.GameEntity;

/**
 * Stand-in for the Play services class ExperienceEventEntity (library code): keeps the fields that
 * TypedParcelCreator (type 14) reads from its parcel.
 */
public class ExperienceEventEntity {
    public final String field1;
    public final GameEntity game;
    public final String field3;
    public final String field4;
    public final String field5;
    public final Uri field6;
    public final long field7;
    public final long field8;
    public final long field9;
    public final int field10;
    public final int field11;

    public ExperienceEventEntity(String field1, GameEntity game, String field3, String field4, String field5, Uri field6, long field7, long field8, long field9, int field10, int field11) {
        this.field1 = field1;
        this.game = game;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.field6 = field6;
        this.field7 = field7;
        this.field8 = field8;
        this.field9 = field9;
        this.field10 = field10;
        this.field11 = field11;
    }
}
