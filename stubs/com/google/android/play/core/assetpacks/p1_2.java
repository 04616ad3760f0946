package com.google.android.play.core.assetpacks;

import inject.SingletonProvider;

/**
 * Stand-in for Play Core's installed-pack reporter (under the name the code uses): the pack
 * storage, the service provider and the executor provider.
 */
public class p1_2 {
    public final r a;
    public final SingletonProvider c;
    public final SingletonProvider d;

    public p1_2(r a, SingletonProvider c, SingletonProvider d) {
        this.a = a;
        this.c = c;
        this.d = d;
    }
}
