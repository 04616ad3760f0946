package app.math;

import app.loader.AssetEntry;

/**
 * Atlas entry linking a source {@link AssetEntry} with runtime atlas state.
 */
public final class AtlasEntry {

    // ---- Core fields ----

    /**
     * Reference to the source {@link AssetEntry} metadata.
     */
    public final AssetEntry source;

    /**
     * Atlas width in pixels.
     */
    public final int width;

    /**
     * Atlas height in pixels.
     */
    public final int height;

    /**
     * Atlas name.
     */
    public final String name;

    /**
     * Not set by the constructor, so it starts at 0.
     */
    public int refCount;

    /**
     * Timestamp copied from the source entry.
     */
    public long timestamp;

    // ---- Runtime metadata ----

    /**
     * Value copied from the source entry's flags.
     */
    public short frameCount;

    /**
     * Value copied from the source entry's compressed flag.
     */
    public boolean loaded;

    // ---- Constructor ----

    /**
     * Creates an atlas entry from a source texture asset.
     *
     * @param sourceEntry the source {@link AssetEntry} to wrap
     */
    public AtlasEntry(AssetEntry sourceEntry) {
        // These defaults are overwritten below from the source entry.
        this.frameCount = 0;
        this.loaded = false;

        this.source = sourceEntry;

        // Mirror dimensions from the source entry
        this.width = sourceEntry.sizeX;
        this.height = sourceEntry.sizeY;
        // The cast throws if the source name is not a String.
        this.name = (String) sourceEntry.name;
        this.frameCount = sourceEntry.flags;
        this.loaded = sourceEntry.compressed;
        this.timestamp = sourceEntry.lastAccess;
    }
}
