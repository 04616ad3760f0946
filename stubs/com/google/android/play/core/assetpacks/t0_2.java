package com.google.android.play.core.assetpacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play Core's asset-pack sessions (under the name the code uses): the sessions by id
 * and the pack storage a.
 */
public class t0_2 {
    public final r a;
    private final Map<Integer, q0_2> sessions = new HashMap<>();

    public t0_2(r a) {
        this.a = a;
    }

    public synchronized void put(q0_2 session) {
        sessions.put(session.b, session);
    }

    public synchronized q0_2 a(int sessionId) {
        q0_2 session = sessions.get(sessionId);
        if (session == null) {
            throw new h0_2(String.format("Could not find session %d while trying to get it", sessionId), sessionId);
        }
        return session;
    }
}
