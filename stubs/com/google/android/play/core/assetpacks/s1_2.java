package com.google.android.play.core.assetpacks;

import java.util.HashMap;

import n6.o_2;

/**
 * Stand-in for Play Core's asset-pack service (under the name the code uses). There is no Play
 * Store here, so a report of installed packs fails with a task that says so.
 */
public class s1_2 {
    public o_2 g(HashMap installedPacks) {
        o_2 task = new o_2();
        task.setException(new IllegalStateException("Play Store asset-pack service is not available"));
        return task;
    }
}
