/*
 * A family's typeface is made from its first font only, where TypefaceCompat chooses among all of
 * its fonts by weight and italic. A failure calls a() on the callback at once on the calling
 * thread, rather than posting it to a handler the way success is posted.
 */
package graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.a0_2;

import cache.FontCache;

import callback.CallbackRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import res.FontFamilyNode;

/**
 * Stand-in for androidx's TypefaceCompat: typefaces of font resources, cached by resource and
 * style. A font file is copied out of the resources and loaded from the copy.
 */
public final class TypefaceLoader {
    public static final FontCache cache = new FontCache(16);
    public static final TypefaceLoader impl = new TypefaceLoader();

    public static String createKey(Resources resources, int resourceId, String path, int cookie, int style) {
        return resources.getResourcePackageName(resourceId) + '-' + path + '-' + cookie + '-' + resourceId + '-' + style;
    }

    /** The typeface of a family's first font, told to the callback on the main looper. */
    public static Typeface createFromFamily(Context context, FontFamilyNode family, Resources resources, int resourceId,
            String path, int cookie, int style, a0_2 callback) {
        Typeface typeface = family.fonts.isEmpty() ? null : impl.createFromFile(context, resources, family.fonts.get(0), path, style);
        if (typeface != null) {
            cache.put(createKey(resources, resourceId, path, cookie, style), typeface);
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(callback, typeface, 1));
        } else {
            callback.a();
        }
        return typeface;
    }

    public Typeface createFromFile(Context context, Resources resources, int resourceId, String path, int style) {
        File copy = new File(context.getCacheDir(), "font-" + resourceId + "-" + style);
        try (InputStream in = resources.openRawResource(resourceId); OutputStream out = new FileOutputStream(copy)) {
            in.transferTo(out);
        } catch (IOException | Resources.NotFoundException e) {
            return null;
        }
        try {
            return Typeface.create(Typeface.createFromFile(copy), style);
        } catch (RuntimeException e) {
            return null;
        } finally {
            copy.delete();
        }
    }
}
