package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for the Play services class ParticipantEntity (library code): keeps the fields that
 * MultiTypeParcelCreator (type 25) reads from its parcel.
 */
public class ParticipantEntity {
    public ParticipantEntity() {
    }
}
