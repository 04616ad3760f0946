package games;

/**
 * Stand-in for the Play Games client library version that calls report.
 */
public final class ClientVersion {
    public static final int value = 1;

    private ClientVersion() {
    }
}
