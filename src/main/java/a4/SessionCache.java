package a4;

import java.util.HashMap;

/**
 * Values kept for the run of one stack of screens (a ladder, a versus match, a training session).
 * The main menu empties it each time it builds a new stack, so nothing carries over from an
 * earlier mode.
 */
public final class SessionCache {
    /**
     * Static and untyped, so callers agree among themselves on the keys and the value types.
     */
    public static final HashMap entries = new HashMap();
}
