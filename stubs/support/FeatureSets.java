package support;

import com.google.android.gms.common.Feature;

/**
 * Stand-in for Play services' table of the features a client API needs.
 */
public final class FeatureSets {
    public static final Feature[] telemetry = {new Feature("CLIENT_TELEMETRY", 1, -1L)};

    private FeatureSets() {
    }
}
