package animation;

import java.util.ArrayList;

/**
 * A font as font.cxml describes it while it is being parsed: its metrics and the Char entries in
 * file order. getProduct turns it into the AnimationData that the renderer draws with.
 */
public final class FontData {
    public float scale, trackingX, trackingY, lineSpacing, charHeight, baseline, specialSpacing;
    /** The parsed Char entries; FontParser stores the sprite width in kind and charOffsetY in weight. */
    public ArrayList chars;

    /**
     * Places each Char at its index (character code minus 32), with the sprite width as its
     * advance and charOffsetY as its baseline. Indices that no Char names get a glyph of no width
     * that shows slot 0 (the space).
     */
    public AnimationData getProduct() {
        int count = 0;
        for (Object entry : chars) {
            // The length is the highest index plus one: Chars at 0 and 94 give 95 slots. No Chars
            // at all give an empty array.
            count = Math.max(count, ((FramePart) entry).index + 1);
        }
        FramePart[] parts = new FramePart[count];
        for (Object entry : chars) {
            FramePart source = (FramePart) entry;
            FramePart part = new FramePart();
            part.index = source.index;
            part.kind = source.kind;
            // kind holds the sprite width, which becomes the advance.
            part.weight = source.kind;
            part.offsetX = source.offsetX;
            part.offsetY = source.offsetY;
            // The source's weight holds charOffsetY, which becomes the baseline.
            part.baseline = source.weight;
            // If two Chars share an index, the later one in file order wins. A negative index
            // throws.
            parts[source.index] = part;
        }
        for (int i = 0; i < count; i++) {
            if (parts[i] == null) {
                // A default FramePart: slot 0, with zero advance, spacing and baseline.
                parts[i] = new FramePart();
            }
        }
        AnimationData data = new AnimationData();
        data.parts = parts;
        data.velocityY = scale;
        data.originX = charHeight;
        data.duration = lineSpacing;
        // The field names do not match: vertical tracking goes into velocityX and horizontal
        // tracking into originY, as AnimationData documents.
        data.velocityX = trackingY;
        data.originY = trackingX;
        return data;
    }
}
