package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the Play services class zzb (library code): the empty object that
 * MultiTypeParcelCreator (type 27) returns without reading its parcel.
 */
public class zzb {
    public zzb() {
    }
}
