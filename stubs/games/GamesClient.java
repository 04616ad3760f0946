package games;

/**
 * Stand-in for GamesClient (library code).
 */
public class GamesClient {
}
