/*
 * Keeps the request state shared by a session: ids from an atomic counter, frames awaiting
 * acknowledgement, buffered responses waiting for in-order delivery, and the queue of ids this
 * side must acknowledge.
 */
package app.header;

import app.buffer.PacketWriter;
import app.emoji.Engine;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestTracker {
    public final ConcurrentHashMap pendingRequests = new ConcurrentHashMap();
    public final ConcurrentHashMap responses = new ConcurrentHashMap();
    public final ConcurrentLinkedQueue ackQueue = new ConcurrentLinkedQueue();
    public int nextExpectedId = Integer.MIN_VALUE;
    public final AtomicInteger idCounter = new AtomicInteger(Integer.MIN_VALUE);

    public final void flushAcks() {
        if (this.ackQueue.isEmpty()) {
            return;
        }
        // 253 bytes holds a count byte plus 63 four-byte ids; the count is written as 63 in
        // advance, so a full batch is sent as it stands.
        PacketWriter packetWriter = new PacketWriter((byte)-3, 253);
        packetWriter.writeByte2((byte)63);
        int n = 0;
        while (true) {
            Integer n2;
            if ((n2 = (Integer)this.ackQueue.poll()) != null) {
                packetWriter.writeInt2(n2);
                // Seventy queued ids give one packet of 63 and a second of 7.
                if (++n < 63) continue;
                Engine.network.sendToServer(packetWriter, false, true);
                PacketWriter packetWriter2 = new PacketWriter((byte)-3, 253);
                packetWriter2.writeByte2((byte)63);
                packetWriter = packetWriter2;
            } else {
                break;
            }
            n = 0;
        }
        // The final partial batch gets its length fixed and its leading count byte rewritten with
        // the real number.
        if (n <= 0) return;
        packetWriter.fixHeaderLength();
        packetWriter.seek(0);
        packetWriter.writeByte2((byte)n);
        Engine.network.sendToServer(packetWriter, false, true);
    }

    /**
     * Also true for an id that was never registered.
     */
    public final boolean isRequestFree(int n) {
        return !this.pendingRequests.containsKey(n);
    }
}
