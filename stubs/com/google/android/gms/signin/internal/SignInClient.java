package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.internal.ConnectionCallbacks;
import api.internal.ConnectionFailedListener;

import client.ServiceClient;

import com.google.android.play.core.assetpacks.ClientSettings;

/**
 * Stand-in for Play services' SignInClientImpl (under the name the code uses): the client of the
 * sign-in service, built with the options derived from the client settings.
 */
public class SignInClient extends ServiceClient {
    public final Bundle signInOptions;

    public SignInClient(Context context, Looper looper, ClientSettings clientSettings, Bundle signInOptions,
            ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 44, clientSettings, connectionCallbacks, connectionFailedListener);
        this.signInOptions = signInOptions;
    }

    /** The sign-in options of a client: the account name the settings name, if any. */
    public static Bundle buildOptions(ClientSettings clientSettings) {
        Bundle options = new Bundle();
        if (clientSettings != null && clientSettings.account != null) {
            options.putParcelable("com.google.android.gms.signin.internal.clientRequestedAccount", clientSettings.account);
        }
        return options;
    }

    @Override
    public IInterface createInterface(IBinder binder) {
        return binder == null ? null : new app.signin.SignInClient(binder, getDescriptor(), 0);
    }

    @Override
    public String getDescriptor() {
        return "com.google.android.gms.signin.internal.ISignInService";
    }

    @Override
    public String getStartAction() {
        return "com.google.android.gms.signin.service.START";
    }
}
