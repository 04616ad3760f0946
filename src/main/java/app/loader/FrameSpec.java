/*
 * Describes one frame of a set: a source rectangle, a draw offset, scale, rotation and alpha,
 * fixed at construction under the given index with an empty name.
 */
package app.loader;

import androidx.emoji2.text.SetEntry;

public final class FrameSpec extends SetEntry {

    public final int sourceX;
    public final int sourceY;
    public final int sourceWidth;
    public final int sourceHeight;
    public final int offsetX;
    public final int offsetY;
    public final float scaleX;
    public final float scaleY;
    public final float rotation;
    public final float alpha;

    public FrameSpec(final SetLoader set, final int index, final int sourceX, final int sourceY, final int sourceWidth, final int sourceHeight, final int offsetX, final int offsetY, final float scaleX, final float scaleY, final float rotation, final float alpha) {
        super(set, "", index);
        this.sourceX = sourceX;
        this.sourceY = sourceY;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.alpha = alpha;
    }
}
