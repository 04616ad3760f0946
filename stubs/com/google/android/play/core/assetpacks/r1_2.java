package com.google.android.play.core.assetpacks;

import androidx.emoji2.text.o_2;

/**
 * Stand-in for Play Core's asset-pack component container (under the name the code uses): the
 * source it is built on.
 */
public class r1_2 {
    public final o_2 source;

    public r1_2(o_2 source) {
        this.source = source;
    }
}
