package com.taltabex.aeaeaengine.services.playfab;

import java.util.List;

/**
 * Stand-in for the PlayFab SDK's multiplayer models that the game uses: matchmaking tickets and
 * matches.
 */
public class PlayFabMultiplayerModels {

    public static class EntityKey {
        public String Id;
        public String Type;
    }

    public static class MatchmakingPlayerAttributes {
        public Object DataObject;
    }

    public static class MatchmakingPlayer {
        public EntityKey Entity;
        public MatchmakingPlayerAttributes Attributes;
    }

    public static class MatchmakingPlayerWithTeamAssignment {
        public EntityKey Entity;
        public MatchmakingPlayerAttributes Attributes;
    }

    public static class CreateMatchmakingTicketRequest {
        public MatchmakingPlayer Creator;
        public Integer GiveUpAfterSeconds;
        public String QueueName;
    }

    public static class CreateMatchmakingTicketResult {
        public String TicketId;
    }

    public static class GetMatchmakingTicketRequest {
        public String QueueName;
        public String TicketId;
    }

    public static class GetMatchmakingTicketResult {
        public String Status;
        public String MatchId;
    }

    public static class GetMatchRequest {
        public String MatchId;
        public String QueueName;
        public Boolean ReturnMemberAttributes;
    }

    /**
     * The SDK's GetMatchResult also has MatchId and ServerDetails, and each member has a TeamId;
     * Gson drops reply fields that have no field here.
     */
    public static class GetMatchResult {
        public List<MatchmakingPlayerWithTeamAssignment> Members;
    }

    public static class CancelAllMatchmakingTicketsForPlayerRequest {
        public EntityKey Entity;
        public String QueueName;
    }

    public static class CancelAllMatchmakingTicketsForPlayerResult {
    }
}
