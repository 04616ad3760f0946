/*
 * Wraps one LocaleListInterface implementation and forwards equality, hashing and text to it, so
 * two wrappers compare by their underlying lists.
 */
package app.locale;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {

    public final LocaleListInterface impl;
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
        Locale[] locales = new Locale[0];
        // builds an empty list; the result is not kept
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList emptyList = (LocaleList) KeyTable.createLocaleList(locales);
        } else {
            new LocaleListLegacy(locales);
        }
    }

    public LocaleListCompat(LocaleListInterface localeListInterface) {
        this.impl = localeListInterface;
    }

    @Override
    public final boolean equals(Object obj) {
        // Null or any other type gives false; otherwise the two impls decide.
        if (obj instanceof LocaleListCompat) {
            return this.impl.equals(((LocaleListCompat) obj).impl);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }

    @Override
    public final String toString() {
        return this.impl.toString();
    }
}
