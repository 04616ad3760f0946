package common;

/**
 * Stand-in for the Play Games SDK's request for a server auth code for an OAuth client id.
 */
public final class AuthCodeRequest {
    public final String clientId;

    public AuthCodeRequest(String clientId) {
        this.clientId = clientId;
    }
}
