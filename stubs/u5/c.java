package u5;

import com.google.android.gms.common.Feature;

/**
 * Stand-in for Play Games' table of service features (under the name the code uses).
 */
public final class c {
    public static final Feature a = new Feature("games_v2_app_shortcuts", 1, -1L);

    private c() {
    }
}
