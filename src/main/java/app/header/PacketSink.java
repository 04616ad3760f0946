/*
 * Receives a finished packet through a single method. AddressedSender dispatches it locally,
 * QueuedSender queues it for encryption, and the compress and decompress workers deliver their
 * output through it.
 */
package app.header;

import app.buffer.PacketReader;

public interface PacketSink {
    void accept(PacketReader packet);
}
