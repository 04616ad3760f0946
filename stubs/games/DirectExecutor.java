package games;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' direct executor: runs each task on the calling thread.
 */
public enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
