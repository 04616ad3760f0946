package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play Core's asset-pack state (under the name the code uses): the pack's name a, its
 * version b and its status d.
 */
public class p0_2 {
    public final String a;
    public final long b;
    public int d;

    public p0_2(String a, long b, int d) {
        this.a = a;
        this.b = b;
        this.d = d;
    }
}
