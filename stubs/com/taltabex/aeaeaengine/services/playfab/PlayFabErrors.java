package com.taltabex.aeaeaengine.services.playfab;

/**
 * Stand-in for the PlayFab SDK's PlayFabErrors: the error codes the game tests, the error of a
 * failed call and the result holder every call returns.
 */
public class PlayFabErrors {

    /** The codes the game tests and the ones the stand-in server answers with. */
    public enum PlayFabErrorCode {
        Unknown(1),
        ConnectionError(2),
        InvalidRequest(1000),
        NotAuthenticated(1074),
        ServiceUnavailable(1123),
        DownstreamServiceUnavailable(1127),
        APIClientRequestRateLimitExceeded(1199),
        APIConcurrentRequestLimitExceeded(1342),
        OperationCanceled(2003),
        MatchmakingTicketMembershipLimitExceeded(2055),
        MatchmakingRateLimitExceeded(2057),
        MatchmakingTicketNotFound(2058),
        MatchmakingMatchNotFound(2059);

        public final int id;

        PlayFabErrorCode(int id) {
            this.id = id;
        }

        /** The code named in a response; names this stand-in doesn't list read as Unknown. */
        public static PlayFabErrorCode byName(String name) {
            for (PlayFabErrorCode code : values()) {
                if (code.name().equals(name)) {
                    return code;
                }
            }
            return Unknown;
        }
    }

    public static class PlayFabError {
        public PlayFabErrorCode pfErrorCode;
        public String errorMessage;
        public Integer retryAfterSeconds;
    }

    public static class PlayFabResult<T> {
        public T Result;
        public PlayFabError Error;
    }
}
