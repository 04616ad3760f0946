package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the Play services class zzb (library code): keeps the fields that
 * MultiTypeParcelCreator (type 27) reads from its parcel.
 */
public class zzb {
    public zzb() {
    }
}
