package client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.internal.ConnectionCallbacks;
import api.internal.ConnectionFailedListener;

import app.profile.TaskDispatcher;

import callback.ResultCallback;
import callback.ScopedCallback;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.play.core.assetpacks.ClientSettings;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for Play services' GmsClient: a client of a remote Play services service. There are no
 * Play services here, so connecting always fails with SERVICE_MISSING (code 1), reported to the
 * failure listener on the client's looper, and the client never holds a service.
 */
public abstract class ServiceClient implements api.internal.ServiceClient {
    /** ConnectionResult.SERVICE_MISSING. */
    public static final int SERVICE_MISSING = 1;

    public final Context context;
    public final Looper looper;
    public final int serviceId;
    public final ClientSettings clientSettings;
    public final ConnectionCallbacks connectionCallbacks;
    public final ConnectionFailedListener connectionFailedListener;
    public String tag;
    private IInterface service;

    public ServiceClient(Context context, Looper looper, int serviceId, ClientSettings clientSettings,
            ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.looper = looper;
        this.serviceId = serviceId;
        this.clientSettings = clientSettings;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }

    public abstract IInterface createInterface(IBinder binder);

    public abstract String getDescriptor();

    public abstract String getStartAction();

    public int getMinVersion() {
        return 0;
    }

    public Feature[] getFeatures() {
        return new Feature[0];
    }

    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }

    public Bundle getExtras() {
        return new Bundle();
    }

    public boolean isEnabled() {
        return false;
    }

    /** The connected service's interface. */
    public final IInterface getService() {
        if (service == null) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        return service;
    }

    @Override
    public Set getScopes() {
        return clientSettings == null ? Collections.emptySet() : clientSettings.scopes;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public void connectWith(TaskDispatcher dispatcher) {
        connect();
    }

    @Override
    public void disconnect() {
        service = null;
    }

    @Override
    public int getMinApkVersion() {
        return getMinVersion();
    }

    @Override
    public boolean requiresGooglePlayServices() {
        return true;
    }

    @Override
    public Feature[] getAvailableFeatures() {
        return new Feature[0];
    }

    @Override
    public void connect() {
        // GmsClient would bind to the service and report onConnected; here nothing is reported at
        // all when no failure listener was given. The service field is never set, so getService,
        // getRemoteService and getServiceAccess always throw IllegalStateException.
        ConnectionResult result = new ConnectionResult(1, SERVICE_MISSING, null, "Play services are not available");
        if (connectionFailedListener != null) {
            new Handler(looper).post(() -> connectionFailedListener.onConnectionFailed(result));
        }
    }

    @Override
    public String getEndpointPackageName() {
        // Returned even when not connected, whereas GmsClient throws a RuntimeException until it
        // knows a service endpoint.
        return "com.google.android.gms";
    }

    @Override
    public boolean isConnected() {
        return service != null;
    }

    @Override
    public void getRemoteService(ResultCallback callback) {
        getService();
    }

    @Override
    public void getServiceAccess(ScopedCallback callback, Set scopes) {
        getService();
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }
}
