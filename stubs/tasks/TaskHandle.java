package tasks;

/**
 * Stand-in for the Play Games SDK's handle on the sign-in that a connection started: the task
 * that completes with the sign-in's outcome.
 */
public final class TaskHandle {
    public final PendingResult task;

    public TaskHandle(PendingResult task) {
        this.task = task;
    }
}
