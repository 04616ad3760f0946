package app.parcel;

import api.internal.Options;

import app.core2.FeatureFlags;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for Play Games' API options: the signed-in account, the game run token and the feature
 * flags.
 */
public final class GamesOptions implements Options {
    public final int variant;
    public final GoogleSignInAccount account;
    public final String gameRunToken;
    public final FeatureFlags features;

    public GamesOptions(int variant, GoogleSignInAccount account, String gameRunToken, FeatureFlags features) {
        this.variant = variant;
        this.account = account;
        this.gameRunToken = gameRunToken;
        this.features = features;
    }
}
