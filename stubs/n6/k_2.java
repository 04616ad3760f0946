package n6;

import app.profile.ActionRunnable;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' failure listener registration (under the name the code uses): when
 * the task fails, the callback e is run on the executor, under the lock d.
 */
public final class k_2 implements o_2.Listener {
    public final Object d = new Object();
    public Object e;
    public final Executor executor;

    public k_2(Executor executor, c callback) {
        this.executor = executor;
        this.e = callback;
    }

    @Override
    public void onComplete(o_2 task) {
        if (!task.isSuccessful()) {
            executor.execute(new ActionRunnable(this, 14));
        }
    }
}
