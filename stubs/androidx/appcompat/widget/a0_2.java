package androidx.appcompat.widget;

import android.graphics.Typeface;

/**
 * Stand-in for androidx's ResourcesCompat.FontCallback (under the name the code uses): told of the
 * loaded typeface, or a() when loading failed.
 */
public abstract class a0_2 {
    public abstract void b(Typeface typeface);

    public abstract void a();
}
