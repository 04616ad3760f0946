package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for the Play services class ParticipantEntity (library code): the empty entity that
 * MultiTypeParcelCreator (type 25) returns after skipping every field of its parcel.
 */
public class ParticipantEntity {
    /**
     * Holds no fields, unlike the Play services class, which keeps the participant's details.
     */
    public ParticipantEntity() {
    }
}
