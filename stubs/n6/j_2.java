package n6;


/**
 * Stand-in for Play services' continuation listener (under the name the code uses): once the
 * source task completes, the continuation's value completes the target task.
 */
public final class j_2 implements o_2.Listener {
    public final app.profile.j_2 continuation;
    public final o_2 target;

    public j_2(app.profile.j_2 continuation, o_2 target) {
        this.continuation = continuation;
        this.target = target;
    }

    @Override
    public void onComplete(o_2 task) {
        try {
            target.setResult(continuation.a(task));
        } catch (RuntimeException e) {
            target.setException(e);
        }
    }
}
