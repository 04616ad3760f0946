package animation;

/**
 * Metrics of one bitmap font as the renderer uses them: the glyphs indexed by character code
 * minus 32, plus the base scale, character height, line spacing and the two tracking factors.
 */
public final class AnimationData {
    /**
     * Indexed by character code minus 32: 'A' (65) is parts[33]. A code at or past the length has
     * no glyph.
     */
    public FramePart[] parts;
    /** Base scale that every requested text scale is multiplied by. */
    public float velocityY;
    /** Character height. */
    public float originX;
    /** Line spacing, a factor of the character height. */
    public float duration;
    /** Vertical tracking, a further factor of the line height. */
    public float velocityX;
    /** Horizontal tracking: the scale of each glyph's lead and trail. */
    public float originY;
}
