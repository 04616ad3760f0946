/*
 * Sink that registers a deferred request under its pre-assigned id and sends its -4 frame when the
 * queued packet is finally processed.
 */
package app.header;

import app.buffer.PacketReader;

import app.emoji.Engine;

import java.net.InetSocketAddress;

public final class RequestSender
implements PacketSink {
    public final RequestTracker requests;
    public final InetSocketAddress address;
    public final int requestId;
    public final boolean reliable;

    public RequestSender(RequestTracker requestTracker, InetSocketAddress inetSocketAddress, int n) {
        this.requests = requestTracker;
        this.address = inetSocketAddress;
        this.requestId = n;
        this.reliable = false;
    }

    @Override
    public final void accept(PacketReader packetReader) {
        // The entry is stored before sending so that an acknowledgement can find it; reliable is
        // always false here, so the frame joins the tail of the queue.
        PendingRequest pendingRequest = new PendingRequest(this.address, packetReader, this.requestId);
        this.requests.pendingRequests.put(this.requestId, pendingRequest);
        Engine.network.sendTo(this.address, pendingRequest.frame, false, this.reliable);
    }
}
