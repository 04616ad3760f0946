package app.parcel;

import com.google.android.gms.common.Feature;

/**
 * Stand-in for Play Games' table of service features.
 */
public final class FeatureConstants {
    public static final Feature APP_SHORTCUTS = new Feature("games_v2_app_shortcuts", 1, -1L);

    private FeatureConstants() {
    }
}
