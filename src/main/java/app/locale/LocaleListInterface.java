/*
 * Abstracts a locale list as its underlying platform object plus a single Locale.
 */
package app.locale;

import java.util.Locale;

public interface LocaleListInterface {

    Object getPlatformList();

    Locale get();
}
