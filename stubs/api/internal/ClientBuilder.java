package api.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.play.core.assetpacks.ClientSettings;

/**
 * Stand-in for Play services' Api.AbstractClientBuilder: builds an API's client. A builder
 * overrides one of the two; the first hands on to the second.
 */
public abstract class ClientBuilder {
    public ClientBuilder(int priority) {
    }

    public ServiceClient createClient(Context context, Looper looper, ClientSettings clientSettings, Object options,
            ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        return createBoundClient(context, looper, clientSettings, options, connectionCallbacks, connectionFailedListener);
    }

    public ServiceClient createBoundClient(Context context, Looper looper, ClientSettings clientSettings, Object options,
            ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        throw new UnsupportedOperationException("buildClient must be implemented");
    }
}
