package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play Core's small task interface (under the name the code uses): runs and gives a
 * result.
 */
public interface s0_2 {
    Object a();
}
