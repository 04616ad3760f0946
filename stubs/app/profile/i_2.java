package app.profile;

import com.google.android.gms.common.Feature;

/**
 * Stand-in for Play services' TaskApiCall.Builder (under the name the code uses): the method key,
 * the features, whether the call may auto-resolve, and the call itself.
 */
public final class i_2 {
    public int d;
    public Feature[] b;
    public boolean c = true;
    public Object e;

    public static i_2 c() {
        return new i_2();
    }

    /** The built call. */
    public i_2 b() {
        if (e == null) {
            throw new IllegalArgumentException("execute parameter required");
        }
        return this;
    }
}
