package gamesdk;

/**
 * Stand-in for the Play Games SDK's request kinds that a GamesClient serves besides an auth code.
 */
public final class Requests {
    /** The signed-in player. */
    public static final Object PLAYER = new Object();

    private Requests() {
    }
}
