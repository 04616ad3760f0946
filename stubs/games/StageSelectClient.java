package games;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.internal.ConnectionCallbacks;
import api.internal.ConnectionFailedListener;

import client.ServiceClient;

import com.google.android.play.core.assetpacks.ClientSettings;

import support.BaseProxy;

/**
 * Stand-in for the Play Games service client (under the name the code uses), built with its API
 * options.
 */
public final class StageSelectClient extends ServiceClient {
    public final StageSelect options;

    public StageSelectClient(Context context, Looper looper, ClientSettings clientSettings, StageSelect options,
            ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 1, clientSettings, connectionCallbacks, connectionFailedListener);
        this.options = options;
    }

    @Override
    public IInterface createInterface(IBinder binder) {
        return binder == null ? null : new BaseProxy(binder, getDescriptor(), 0);
    }

    @Override
    public String getDescriptor() {
        return "com.google.android.gms.games.internal.IGamesService";
    }

    @Override
    public String getStartAction() {
        return "com.google.android.gms.games.service.START";
    }
}
