package com.google.android.gms.internal.games_v2;

/**
 * Stand-in for zzy (library code).
 */
public class zzy {
}
