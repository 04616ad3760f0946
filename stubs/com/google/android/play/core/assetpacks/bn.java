package com.google.android.play.core.assetpacks;

/**
 * Stand-in for a Play Core marker type (under the name the code uses).
 */
public final class bn {
}
