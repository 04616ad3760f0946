/*
 * Wraps a Netty NIO datagram session on Android and tears it down. It holds the event loop group,
 * the datagram channel and a Wi-Fi multicast lock, and gets the WifiManager from the engine's
 * application context when it is built. On disconnect it closes the channel, then shuts the event
 * loop group down and hands the result to a SessionResetListener. Releasing the multicast lock
 * first queues a ConnectionTask on the inherited task queue.
 */
package com.taltabex.aeaeaengine.platform.net.netty;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;

import app.emoji.Engine;

import app.header.ConnectionTask;
import app.header.NetSession;

import netcode.SessionResetListener;

public class NettyLocalNet extends NetSession {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    public WifiManager wifiManager = null;
    public NettyLocalNet()
    {
        wifiManager = (WifiManager) Engine.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
    public NioEventLoopGroup eventLoopGroup;
    public WifiManager.MulticastLock multicastLock;
    public NioDatagramChannel datagramChannel;

    @Override
    public final void onDisconnected() {
        if (eventLoopGroup == null)
            return;

        Engine.clock.getClass();
        SystemClock.uptimeMillis();

        if (datagramChannel != null) {
            datagramChannel.close();
            datagramChannel = null;
        }

        eventLoopGroup.shutdownGracefully().addListener(new SessionResetListener(this));
    }
    public final void releaseMulticastLock() {

        this.tasks.offer(new ConnectionTask(this, 0));
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
            multicastLock = null;
        }
    }

}
