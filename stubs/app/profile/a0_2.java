package app.profile;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' connection failure path (under the name the code uses): h is told
 * of a failed connection.
 */
public class a0_2 {
    /** Told of a failed connection. */
    public interface Reporter {
        void b(ConnectionResult result);
    }

    public final Reporter h;

    public a0_2(Reporter h) {
        this.h = h;
    }
}
