package z4;

import android.util.Log;

/**
 * Stand-in for Play services' client connection (under the name the code uses): disconnects with a
 * reason.
 */
public class c {
    public boolean connected;

    public void b(String reason) {
        connected = false;
        Log.i("GoogleApiClient", reason);
    }
}
