package androidx.emoji2.text;

import android.graphics.Paint;

/**
 * Stand-in for emoji2's DefaultGlyphChecker (under the name the code uses): the paint glyphs are
 * measured with, and a per-thread string builder b.
 */
public class e_2 implements i_2 {
    public static final ThreadLocal<StringBuilder> b = new ThreadLocal<>();

    public final Paint a = new Paint();

    public e_2() {
        a.setTextSize(10.0f);
    }
}
