/*
 * Reads and writes a Configuration's locale list through the platform LocaleList type.
 */
package app.locale;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class ConfigurationCompatApi24 {
    public static LocaleList getLocales(Configuration configuration) {
        return configuration.getLocales();
    }

    public static void setLocales(Configuration configuration, LocaleListCompat localeListCompat) {
        // The cast throws unless getPlatformList returns a platform LocaleList.
        configuration.setLocales((LocaleList) localeListCompat.impl.getPlatformList());
    }
}
