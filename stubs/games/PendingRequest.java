package games;

/**
 * Stand-in for a Play Games call waiting for sign-in: the holder of the factory that makes it.
 */
public class PendingRequest {
    /** Holds the factory of a waiting call. */
    public static final class Holder {
        public final Object factory;

        public Holder(Object factory) {
            this.factory = factory;
        }
    }

    public final Holder holder;

    public PendingRequest(Holder holder) {
        this.holder = holder;
    }
}
