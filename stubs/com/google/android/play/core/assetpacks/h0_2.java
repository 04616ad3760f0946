package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play Core's asset-pack exception (under the name the code uses): a failure of a
 * session.
 */
public class h0_2 extends RuntimeException {
    public final int sessionId;

    public h0_2(String message, int sessionId) {
        super(message);
        this.sessionId = sessionId;
    }
}
