package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play Core's AssetPackLocation (under the name the code uses): a pack's path and its
 * assets path.
 */
public class v_2 {
    public final String path;
    public final String assetsPath;

    public v_2(String path, String assetsPath) {
        this.path = path;
        this.assetsPath = assetsPath;
    }
}
