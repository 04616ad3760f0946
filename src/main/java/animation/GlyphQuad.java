package animation;

/**
 * A laid-out glyph waiting to be drawn: its region, centre, half size, scale and angle. A
 * regionIndex of -1 marks a slot with nothing to draw.
 */
public final class GlyphQuad {
    public int regionIndex;
    public float x, y;
    public float halfWidth, halfHeight;
    public float scaleX, scaleY;
    public float angle;

    public void reset() {
        // Only regionIndex is cleared; the other fields keep their last values.
        regionIndex = -1;
    }
}
