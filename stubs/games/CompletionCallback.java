package games;

/**
 * Stand-in for CompletionCallback (library code).
 */
public class CompletionCallback {
}
