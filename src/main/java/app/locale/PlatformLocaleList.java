/*
 * Adapts an android.os.LocaleList to LocaleListInterface, delegating equality, hashing and text to
 * the platform list.
 */
package app.locale;

import android.os.LocaleList;

import app.overlay.Overlay;

import java.util.Locale;

public final class PlatformLocaleList implements LocaleListInterface {
    public final LocaleList localeList;

    public PlatformLocaleList(Object obj) {
        // Takes Object and casts, so anything other than a LocaleList fails here.
        this.localeList = (LocaleList) obj;
    }

    @Override
    public final Object getPlatformList() {
        return this.localeList;
    }

    @Override
    public final boolean equals(Object obj) {
        // The argument is cast, so null or a non-LocaleListInterface throws instead of returning
        // false.
        return this.localeList.equals(((LocaleListInterface) obj).getPlatformList());
    }

    @Override
    public final Locale get() {
        return Overlay.getFirstLocale(this.localeList);
    }

    @Override
    public final int hashCode() {
        return this.localeList.hashCode();
    }

    @Override
    public final String toString() {
        return this.localeList.toString();
    }
}
