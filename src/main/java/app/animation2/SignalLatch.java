/*
 * A one-shot gate: state 1 keeps shared acquirers waiting, the first release drops it to 0 and
 * frees them, and reset closes it again.
 */
package app.animation2;

import java.util.concurrent.locks.AbstractQueuedSynchronizer;

public final class SignalLatch extends AbstractQueuedSynchronizer {

    public SignalLatch() { setState(1); }

    public void reset() { setState(1); }

    @Override
    public int tryAcquireShared(int arg) {
        return getState() == 0 ? 1 : -1;
    }

    @Override
    public boolean tryReleaseShared(int arg) {
        if (getState() == 1) {
            compareAndSetState(1, 0);
            return true;
        }
        return false;
    }

}
