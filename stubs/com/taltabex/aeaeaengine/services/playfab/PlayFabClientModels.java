package com.taltabex.aeaeaengine.services.playfab;

import java.util.Date;

/**
 * Stand-in for the PlayFab SDK's client models that the game uses: the Play Games login and the
 * entity token it returns.
 */
public class PlayFabClientModels {

    public static class EntityKey {
        public String Id;
        public String Type;
    }

    public static class EntityTokenResponse {
        public EntityKey Entity;
        public String EntityToken;
        public Date TokenExpiration;
    }

    public static class LoginWithGooglePlayGamesServicesRequest {
        public Boolean CreateAccount;
        public String ServerAuthCode;
    }

    public static class LoginResult {
        public EntityTokenResponse EntityToken;
    }
}
