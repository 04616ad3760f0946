package com.google.android.play.core.assetpacks;

/**
 * Stand-in for a Play Core asset-pack component factory (under the name the code uses): keeps the
 * providers it is built from.
 */
public class m_2 {
    public final Object[] dependencies;

    public m_2(Object... dependencies) {
        this.dependencies = dependencies;
    }
}
