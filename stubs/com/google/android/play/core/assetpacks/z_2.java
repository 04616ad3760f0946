package com.google.android.play.core.assetpacks;

/**
 * Stand-in for a Play Core asset-pack component factory (under the name the code uses): keeps the
 * providers it is built from.
 */
public class z_2 {
    /** The provider bound later, once. */
    public Object c;

    public final Object[] dependencies;

    public z_2(Object... dependencies) {
        this.dependencies = dependencies;
    }
}
