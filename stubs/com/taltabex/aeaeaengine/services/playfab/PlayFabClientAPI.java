package com.taltabex.aeaeaengine.services.playfab;

/**
 * Stand-in for the PlayFab SDK's PlayFabClientAPI: the Play Games login. A successful login keeps
 * its entity token for the multiplayer calls.
 */
public class PlayFabClientAPI {

    public static PlayFabErrors.PlayFabResult<PlayFabClientModels.LoginResult> LoginWithGooglePlayGamesServices(PlayFabClientModels.LoginWithGooglePlayGamesServicesRequest request) {
        PlayFabErrors.PlayFabResult<PlayFabClientModels.LoginResult> result = PlayFabHttp.post("/Client/LoginWithGooglePlayGamesServices", request, null, null, PlayFabClientModels.LoginResult.class);
        if (result.Result != null && result.Result.EntityToken != null) {
            PlayFabSettings.EntityToken = result.Result.EntityToken.EntityToken;
        }
        return result;
    }
}
