package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play Core's asset-pack session (under the name the code uses): its id b and its pack
 * state c.
 */
public class q0_2 {
    public final int b;
    public final p0_2 c;

    public q0_2(int b, p0_2 c) {
        this.b = b;
        this.c = c;
    }
}
