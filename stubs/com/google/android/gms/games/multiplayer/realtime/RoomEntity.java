package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the Play services class RoomEntity (library code): keeps the fields that
 * MultiTypeParcelCreator (type 28) reads from its parcel.
 */
public class RoomEntity {
    public RoomEntity() {
    }
}
