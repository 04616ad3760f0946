/*
 * Unchecked exception that carries the Feature that was unavailable and names it in its message.
 */
package api.internal;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature feature;

    public MissingFeatureException(Feature feature) {
        this.feature = feature;
    }

    @Override
    public final String getMessage() {
        // Built on each call from the feature's string form; a null feature gives "Missing null".
        return "Missing " + feature;
    }
}
