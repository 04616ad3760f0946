package app.loader;

import androidx.emoji2.text.SetEntry;

/**
 * Entry that is registered with the sound engine while its set loads.
 */
public final class ImageRequest extends SetEntry {

    public final int width;
    public final int height;
    public final float scale;

    /**
     * n, n2 and n3 are stored as scale, width and height.
     */
    public ImageRequest(final SetLoader c, final String b, final int a, final float n, final int n2, final int n3) {
        super(c, b, a);
        this.scale = n;
        this.width = n2;
        this.height = n3;
    }
}
