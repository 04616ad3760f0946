package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the Play services class RoomEntity (library code): the empty entity that
 * MultiTypeParcelCreator (type 28) returns after skipping every field of its parcel.
 */
public class RoomEntity {
    /**
     * Holds no fields, unlike the Play services class, which keeps the room's details.
     */
    public RoomEntity() {
    }
}
