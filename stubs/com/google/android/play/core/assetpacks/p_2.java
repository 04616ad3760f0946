package com.google.android.play.core.assetpacks;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Play Core's registry of asset-pack state listeners (under the name the code uses).
 */
public class p_2 {
    public final Set<Object> d = new HashSet<>();
}
