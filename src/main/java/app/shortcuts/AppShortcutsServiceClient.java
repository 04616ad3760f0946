/*
 * Service client for the app shortcuts binder interface. It supplies the interface descriptor, the
 * start action and the required feature, and turns a raw IBinder into an AppShortcutsServiceProxy.
 * The descriptor string in createInterface must stay identical to the one getDescriptor returns.
 */
package app.shortcuts;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.internal.ConnectionCallbacks;
import api.internal.ConnectionFailedListener;

import app.parcel.FeatureConstants;

import client.ServiceClient;

import com.google.android.gms.common.Feature;
import com.google.android.play.core.assetpacks.ClientSettings;

public final class AppShortcutsServiceClient extends ServiceClient {
    @Override
    public final IInterface createInterface(IBinder binder) {
        // A null binder gives null rather than a proxy.
        if (binder == null) {
            return null;
        }
        IInterface queryInterface = binder.queryLocalInterface(
                "com.google.android.gms.games.internal.v2.appshortcuts.IAppShortcutsService");
        // An object registered locally under the descriptor is reused if it is already a proxy;
        // otherwise the binder is wrapped in a new proxy with the int 2.
        return queryInterface instanceof AppShortcutsServiceProxy ? (AppShortcutsServiceProxy) queryInterface
                : new AppShortcutsServiceProxy(binder, "com.google.android.gms.games.internal.v2.appshortcuts.IAppShortcutsService", 2);
    }

    @Override
    public final String getDescriptor() {
        return "com.google.android.gms.games.internal.v2.appshortcuts.IAppShortcutsService";
    }

    @Override
    public final String getStartAction() {
        return "com.google.android.gms.games.internal.appshortcuts.service.START";
    }

    @Override
    public final Feature[] getRequiredFeatures() {
        // Exactly one feature, APP_SHORTCUTS, is required.
        return new Feature[]{FeatureConstants.APP_SHORTCUTS};
    }

    public AppShortcutsServiceClient(Context context, Looper looper, int i,
                                     ClientSettings clientSettings, ConnectionCallbacks callback, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, i, clientSettings, callback, connectionFailedListener);
    }
}
