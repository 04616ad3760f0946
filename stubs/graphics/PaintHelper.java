package graphics;

import android.graphics.Paint;

/**
 * Stand-in for androidx's PaintCompat.Api23Impl: whether a paint's font has a glyph for the text.
 */
public final class PaintHelper {
    private PaintHelper() {
    }

    public static boolean hasGlyph(Paint paint, String text) {
        return paint.hasGlyph(text);
    }
}
