/*
 * Declares callbacks for a connection becoming established or being suspended with an int code.
 */
package api.internal;

public interface ConnectionCallbacks {
    void onConnectionSuspended(int i);

    void onConnected();
}
