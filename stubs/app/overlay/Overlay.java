package app.overlay;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Stand-in for androidx's LocaleListPlatformWrapper helper: the first locale of a platform list.
 */
public final class Overlay {
    private Overlay() {
    }

    public static Locale getFirstLocale(LocaleList localeList) {
        return localeList.get(0);
    }
}
