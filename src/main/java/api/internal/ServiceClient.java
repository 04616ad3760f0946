/*
 * Contract for a remote-service client covering connection lifecycle and state, the requirements
 * it declares before use, its available features and scopes, and delivery of the remote service or
 * scoped access through callbacks.
 */
package api.internal;

import app.profile.TaskDispatcher;

import callback.ResultCallback;
import callback.ScopedCallback;

import com.google.android.gms.common.Feature;

import java.util.Set;

public interface ServiceClient {
    Set getScopes();

    void setTag(String tag);

    boolean isConnecting();

    void connectWith(TaskDispatcher dispatcher);

    void disconnect();

    int getMinApkVersion();

    boolean requiresGooglePlayServices();

    Feature[] getAvailableFeatures();

    void connect();

    String getEndpointPackageName();

    boolean isConnected();

    void getRemoteService(ResultCallback callback);

    void getServiceAccess(ScopedCallback callback, Set scopes);

    boolean requiresSignIn();
}
