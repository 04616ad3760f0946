package games;

import tasks.ResultHolder;

/**
 * Stand-in for Play Games' forwarding of one task's outcome to another completion source.
 */
public class TaskForwarder {
    public final ResultHolder completion;

    public TaskForwarder(ResultHolder completion) {
        this.completion = completion;
    }
}
