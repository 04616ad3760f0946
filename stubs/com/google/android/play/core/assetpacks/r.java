package com.google.android.play.core.assetpacks;

import androidx.emoji2.text.s_2;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for Play Core's asset-pack storage (under the name the code uses): pack directories
 * under a root, each holding numbered version directories.
 */
public class r {
    public static final s_2 c = new s_2("AssetPackStorage");

    /** The version of the app the packs belong to. */
    public static final class Version {
        private final int value;

        public Version(int value) {
            this.value = value;
        }

        public int a() {
            return value;
        }
    }

    public final File root;
    public final Version b;

    public r(File root, Version b) {
        this.root = root;
        this.b = b;
    }

    /** The directory a session downloads a pack version's slices into. */
    public File c(int sessionId, long version, String packName) {
        return new File(new File(new File(new File(root, "_tmp"), packName), String.valueOf(version)), String.valueOf(sessionId));
    }

    /** The directory a session merges a pack version's slices in. */
    public File h(int sessionId, long version, String packName) {
        return new File(c(sessionId, version, packName), "_merge");
    }

    /** The root of all packs. */
    public File d() {
        return root;
    }

    /** The pack directories. */
    public ArrayList<File> e() {
        ArrayList<File> packs = new ArrayList<>();
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    packs.add(file);
                }
            }
        }
        return packs;
    }

    /** The path of a pack's newest version, or null when it has none. */
    public String k(String packName) {
        File pack = new File(root, packName);
        long version = b(pack);
        return version < 0 ? null : new File(pack, String.valueOf(version)).getPath();
    }

    /** The highest number among a directory's numbered subdirectories, or -1 when there are none. */
    public static long b(File directory) {
        long highest = -1;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    highest = Math.max(highest, Long.parseLong(file.getName()));
                } catch (NumberFormatException e) {
                    c.c("Unexpected entry in pack directory: %s", file);
                }
            }
        }
        return highest;
    }

    /** Deletes a file or a directory with everything in it. */
    public static boolean f(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                f(child);
            }
        }
        return file.delete();
    }
}
