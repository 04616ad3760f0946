package games;

/**
 * Stand-in for TaskForwarder (library code).
 */
public class TaskForwarder {
}
