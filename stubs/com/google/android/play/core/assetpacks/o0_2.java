package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play Core's table of fixed asset-pack components (under the name the code uses).
 */
public final class o0_2 {
    public static final o0_2 b = new o0_2(1);
    public static final o0_2 c = new o0_2(2);
    public static final o0_2 d = new o0_2(3);
    public static final o0_2 e = new o0_2(4);

    public final int kind;

    private o0_2(int kind) {
        this.kind = kind;
    }
}
