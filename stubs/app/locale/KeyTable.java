package app.locale;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Stand-in for androidx's LocaleListCompat.Api24Impl: makes a platform LocaleList.
 */
public final class KeyTable {
    private KeyTable() {
    }

    public static LocaleList createLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }
}
