package games;

/**
 * Stand-in for Play Games' API client that requests are made through.
 */
public class GamesApiClient {
}
