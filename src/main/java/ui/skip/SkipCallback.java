package ui.skip;

/**
 * Told by SkipButton once the skip button has been held for its full time.
 */
public interface SkipCallback {
    /**
     * A press released before the full time does not count.
     */
    void onHoldComplete();
}
