package graphics;

import app.util.Pair;

/**
 * Stand-in for androidx's PaintCompat helpers: a per-thread pair of rects reused for measuring.
 */
public final class MeasureCache {
    public static final ThreadLocal<Pair> rects = new ThreadLocal<>();

    private MeasureCache() {
    }
}
