package com.google.android.gms.games;

/**
 * Stand-in for the Play Games Player: the signed-in player's id ({@link #m()}, getPlayerId in the
 * public API) and display name.
 */
public final class Player {
    private final String playerId;
    private final String displayName;

    public Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    /**
     * Player is an interface in the library. Here it is a final class whose values come only from
     * its constructor.
     */
    public String m() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
