package app.loader;

import androidx.emoji2.text.SetEntry;

import java.util.ArrayList;

import loader.LoadCallback;

/**
 * A texture entry for one slot of a set; it is decoded on the decode pool and uploaded in state 4.
 */
public final class AssetEntry extends SetEntry implements LoadCallback {

    public final ArrayList dependencies = new ArrayList();
    public final int sizeX;
    public final int sizeY;
    public final short flags;
    public final boolean compressed;
    public long lastAccess;

    public AssetEntry(final SetLoader set, final String name, final int index, final int sizeX, final int sizeY, final short flags, final boolean compressed) {
        super(set, name, index);
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.flags = flags;
        this.compressed = compressed;
    }

    /**
     * Called once the texture is uploaded. The argument is ignored. The entry only removes itself
     * from its owning set's pending list.
     */
    @Override
    public final void onLoaded(final int n) {
        ((SetLoader) owner).pending.remove(this);
    }
}
