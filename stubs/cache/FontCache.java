package cache;

import android.graphics.Typeface;
import android.util.LruCache;

/**
 * Stand-in for androidx's typeface cache: the most recently used typefaces by key.
 */
public class FontCache extends LruCache<String, Typeface> {
    public FontCache(int maxSize) {
        super(maxSize);
    }
}
