package games;

/**
 * Stand-in for GamesApiClient (library code).
 */
public class GamesApiClient {
}
