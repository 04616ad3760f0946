package netcode;

import android.os.SystemClock;

import app.emoji.Engine;

import com.taltabex.aeaeaengine.platform.net.netty.NettyLocalNet;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

/**
 * Once the future completes, clears the local net state so the session can start again from zero.
 */
public final class SessionResetListener implements GenericFutureListener {
    public final NettyLocalNet localNet;

    public SessionResetListener(NettyLocalNet localNet) {
        this.localNet = localNet;
    }

    @Override
    public final void operationComplete(Future future) {
        NettyLocalNet net = this.localNet;
        // The group is dropped before the tasks are cleared, so a reset leaves no stale loop
        // behind.
        net.eventLoopGroup = null;
        net.tasks.clear();
        // Null check on the shared engine
        Engine.clock.getClass();
        net.stateChangeTime = SystemClock.uptimeMillis();
        net.state = 0;
    }
}
