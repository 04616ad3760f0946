package games;

import android.app.PendingIntent;

/**
 * Stand-in for Play Games' result of an authentication: a status (with a resolution when the
 * player must act) and the game run token.
 */
public class AuthResult {
    /** The status of an authentication. */
    public static final class Status {
        public final int code;
        public final PendingIntent resolution;

        public Status(int code, PendingIntent resolution) {
            this.code = code;
            this.resolution = resolution;
        }
    }

    public final Status status;
    public final String token;

    public AuthResult(Status status, String token) {
        this.status = status;
        this.token = token;
    }

    @Override
    public String toString() {
        return "AuthResult{status=" + status.code + "}";
    }
}
