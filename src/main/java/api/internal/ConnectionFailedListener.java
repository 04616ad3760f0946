/*
 * Receives the ConnectionResult for a connection attempt that failed.
 */
package api.internal;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailedListener {
    void onConnectionFailed(ConnectionResult connectionResult);
}
