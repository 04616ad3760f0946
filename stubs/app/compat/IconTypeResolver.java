package app.compat;

import android.graphics.drawable.Icon;

/**
 * Stand-in for androidx's IconCompat.Api28Impl: the type of a platform Icon.
 */
public final class IconTypeResolver {
    private IconTypeResolver() {
    }

    public static int resolveType(Object icon) {
        return ((Icon) icon).getType();
    }
}
