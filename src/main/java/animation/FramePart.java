package animation;

/**
 * One glyph of a bitmap font: the sprite slot of its image in the font's content set, its advance
 * and its spacing. The renderer indexes a font's parts by character code minus 32.
 */
public final class FramePart {
    /** Slot of the glyph image in the font's content-set ids. */
    public int index;
    /** Advance in unscaled font units (the glyph sprite's width). */
    public float weight;
    /** Space before the glyph, in tracking units. */
    public float offsetX;
    /** Space after the glyph, in tracking units. */
    public float offsetY;
    /** Vertical offset of the glyph from the pen line. */
    public float baseline;
    /** Width of the glyph sprite. */
    public short kind;
}
