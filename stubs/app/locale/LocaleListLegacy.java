package app.locale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for androidx's LocaleListCompatWrapper: a locale list without the platform class, with
 * duplicates dropped and the order kept.
 */
public final class LocaleListLegacy implements LocaleListInterface {
    private final List<Locale> locales;

    public LocaleListLegacy(Locale[] locales) {
        // A null entry is kept here, whereas androidx's LocaleListCompatWrapper throws a
        // NullPointerException for it.
        this.locales = new ArrayList<>(new LinkedHashSet<>(Arrays.asList(locales)));
    }

    @Override
    public Object getPlatformList() {
        return null;
    }

    @Override
    public Locale get() {
        return locales.isEmpty() ? null : locales.get(0);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LocaleListLegacy && locales.equals(((LocaleListLegacy) obj).locales);
    }

    @Override
    public int hashCode() {
        return locales.hashCode();
    }

    @Override
    public String toString() {
        return locales.toString();
    }
}
