/*
 * Builds service clients, choosing the kind from clientType, which is fixed at construction.
 * createClient handles types 3 and 4, createBoundClient handles 0, 1 and 2, and any other value in
 * either method goes to the ClientBuilder default. AppShortcutsApi uses type 0, so its bound
 * client is an AppShortcutsServiceClient while its createClient falls through to the superclass.
 */
package app.shortcuts;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.widget.WidgetHelper;

import api.internal.ClientBuilder;
import api.internal.ConnectionCallbacks;
import api.internal.ConnectionFailedListener;
import api.internal.Options;
import api.internal.ServiceClient;

import app.auth.NullAuthOptions;
import com.google.android.gms.signin.internal.SignInClient;
import app.telemetry.TelemetryClient;

import client.ClientOptions;

import com.google.android.play.core.assetpacks.ClientSettings;

import games.StageSelect;
import games.StageSelectClient;

public final class ClientFactory extends ClientBuilder {
    public final int clientType;

    public ClientFactory(int clientType) {
        // The superclass always receives 0, whatever clientType is.
        super(0);
        this.clientType = clientType;
    }

    @Override
    public final ServiceClient createClient(
            Context context,
            Looper looper,
            ClientSettings clientSettings,
            Object options,
            ConnectionCallbacks connectionCallbacks,
            ConnectionFailedListener connectionFailedListener) {
        switch (clientType) {
            case 3:
                // The cast throws ClassCastException for non-null options of another type; the
                // result is not used further, and the sign-in options come from clientSettings.
                NullAuthOptions authOptions = (NullAuthOptions) options;
                return new SignInClient(
                        context, looper, clientSettings, SignInClient.buildOptions(clientSettings),
                        connectionCallbacks, connectionFailedListener);

            case 4:
                WidgetHelper.check(options);
                // Type 4 never returns a client: after the check, throw null raises
                // NullPointerException.
                throw null;

            default:
                return super.createClient(context, looper, clientSettings, options, connectionCallbacks, connectionFailedListener);
        }
    }

    @Override
    public final ServiceClient createBoundClient(
            Context context,
            Looper looper,
            ClientSettings clientSettings,
            Object options,
            ConnectionCallbacks connectionCallbacks,
            ConnectionFailedListener connectionFailedListener) {
        switch (clientType) {
            case 0:
                // Same cast check as above; the options are not passed on, and the client gets the
                // int 1.
                Options gamesOptions = (Options) options;
                return new AppShortcutsServiceClient(
                        context, looper, 1, clientSettings,
                        connectionCallbacks, connectionFailedListener);

            case 1:
                ClientOptions telemetryOptions = (ClientOptions) options;
                return new TelemetryClient(context, looper, clientSettings, telemetryOptions, connectionCallbacks, connectionFailedListener);

            case 2:
                StageSelect stageSelect = (StageSelect) options;
                return new StageSelectClient(context, looper, clientSettings, stageSelect, connectionCallbacks, connectionFailedListener);

            default:
                // Types 3 and 4 also land here, since this switch covers only 0 to 2.
                return super.createBoundClient(context, looper, clientSettings, options, connectionCallbacks, connectionFailedListener);
        }
    }
}
