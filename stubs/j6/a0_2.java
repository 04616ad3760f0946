package j6;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' direct executor (under the name the code uses): runs each task on
 * the calling thread.
 */
public enum a0_2 implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
