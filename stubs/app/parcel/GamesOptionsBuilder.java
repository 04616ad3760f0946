package app.parcel;

import app.core2.FeatureFlags;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for Play Games' API options builder.
 */
public final class GamesOptionsBuilder {
    public int variant;
    public GoogleSignInAccount account;
    public String gameRunToken;
    public FeatureFlags features = FeatureFlags.DEFAULT;

    public GamesOptions build() {
        return new GamesOptions(variant, account, gameRunToken, features);
    }
}
