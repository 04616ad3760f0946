package app.profile;

/**
 * Stand-in for Play services' RemoteCall: runs a call with the client and the completion source.
 */
public interface PairCallback {
    void accept(Object client, Object source);
}
