package games;

import tasks.PendingResult;

/**
 * Stand-in for Play Games' factory of a call made once a client is signed in.
 */
public interface GamesClientFactory {
    PendingResult create(GamesClient client);
}
