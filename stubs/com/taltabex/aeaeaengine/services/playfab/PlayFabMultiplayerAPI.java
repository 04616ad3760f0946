package com.taltabex.aeaeaengine.services.playfab;

/**
 * Stand-in for the PlayFab SDK's PlayFabMultiplayerAPI: matchmaking tickets and matches, each
 * call sent with the entity token of the last login.
 */
public class PlayFabMultiplayerAPI {

    /**
     * The PlayFab SDK refuses these calls while no entity token is held; here a null token only
     * leaves the X-EntityToken header off.
     */
    public static PlayFabErrors.PlayFabResult<PlayFabMultiplayerModels.CreateMatchmakingTicketResult> CreateMatchmakingTicket(PlayFabMultiplayerModels.CreateMatchmakingTicketRequest request) {
        return PlayFabHttp.post("/Match/CreateMatchmakingTicket", request, "X-EntityToken", PlayFabSettings.EntityToken, PlayFabMultiplayerModels.CreateMatchmakingTicketResult.class);
    }

    public static PlayFabErrors.PlayFabResult<PlayFabMultiplayerModels.GetMatchmakingTicketResult> GetMatchmakingTicket(PlayFabMultiplayerModels.GetMatchmakingTicketRequest request) {
        return PlayFabHttp.post("/Match/GetMatchmakingTicket", request, "X-EntityToken", PlayFabSettings.EntityToken, PlayFabMultiplayerModels.GetMatchmakingTicketResult.class);
    }

    public static PlayFabErrors.PlayFabResult<PlayFabMultiplayerModels.GetMatchResult> GetMatch(PlayFabMultiplayerModels.GetMatchRequest request) {
        return PlayFabHttp.post("/Match/GetMatch", request, "X-EntityToken", PlayFabSettings.EntityToken, PlayFabMultiplayerModels.GetMatchResult.class);
    }

    public static PlayFabErrors.PlayFabResult<PlayFabMultiplayerModels.CancelAllMatchmakingTicketsForPlayerResult> CancelAllMatchmakingTicketsForPlayer(PlayFabMultiplayerModels.CancelAllMatchmakingTicketsForPlayerRequest request) {
        return PlayFabHttp.post("/Match/CancelAllMatchmakingTicketsForPlayer", request, "X-EntityToken", PlayFabSettings.EntityToken, PlayFabMultiplayerModels.CancelAllMatchmakingTicketsForPlayerResult.class);
    }
}
