/*
 * Runs one of the session's background jobs, chosen by mode. The encrypt, decrypt, compress and
 * decompress modes are long-lived workers that block on the session's deques and feed each other.
 * The compress worker hands its output to a PendingPacket's sink, for example a QueuedSender that
 * fills sendQueue for the encrypt worker. The decrypt worker passes -7 packets through
 * deferredQueue to the decompress worker. Modes 0 to 3 are one-shot actions, and mode 8 is a timer
 * meant for repeated scheduling. Each worker clears its own queue when it stops.
 */
package app.header;

import android.os.SystemClock;

import app.buffer.PacketReader;
import app.buffer.PacketWriter;
import app.emoji.Engine;
import app.matchmaking.MatchmakingService;
import app.playgames.ResultCallback;

import com.taltabex.aeaeaengine.platform.net.netty.NettyLocalNet;

import io.netty.channel.AbstractChannel;
import io.netty.channel.DefaultAddressedEnvelope;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.Future;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * One runnable per mode: 0 resets relay, 1 disconnects, 2 flushes, 3 shuts down, 4 encrypts sends,
 * 5 decrypts receives, 6 compresses, 8 re-sends unacknowledged requests, others decompress.
 */
public final class ConnectionTask implements Runnable {
   public final NetSession connection;
    public final int mode;
    public ConnectionTask(NetSession connection, int mode) {
        this.mode = mode;
        this.connection = connection;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:
                connection.resetRelay();
            break;
            case 1:
                connection.disconnect();
            break;
            case 2: {
                // This mode assumes the session is a NettyLocalNet; a null channel means there is
                // nothing to flush.
                AbstractChannel dgChannel = ((NettyLocalNet) connection).datagramChannel;
                if (dgChannel != null) {
                    dgChannel.flush();
                }
            break;
            }
            case 3: {
                NetSession conn = connection;
                // Only sessions in state 1 or higher are shut down; sessions in lower states are
                // left as they are.
                if (conn.state >= 1) {
                    conn.shuttingDown = true;
                    Engine.clock.getClass();
                    // Uptime is used, so changes to the wall clock do not move the recorded
                    // shutdown time.
                    conn.stateChangeTime = SystemClock.uptimeMillis();
                    Engine.renderer.getClass();
                    // Cancels any pending matchmaking ticket with interruption, then clears the
                    // shared field so it is not cancelled again.
                    Future ticket = MatchmakingService.ticketFuture;
                    if (ticket != null) {
                        ticket.cancel(true);
                        MatchmakingService.ticketFuture = null;
                    }

                    conn.resetRelay();
                    conn.disconnect();
                    // State 5 survives the shutdown; every other state becomes -1.
                    if (conn.state != 5) {
                        conn.state = -1;
                    }
                }
            break;
            }
            case 4: {
                // encrypt queued packets and write them to the channel
                NetSession conn2 = connection;
                conn2.getClass();

                Cipher cipher;
                try {
                    // If the provider has no AES/GCM, the worker ends and asks the session to
                    // disconnect, and nothing from sendQueue is sent.
                    cipher = Cipher.getInstance("AES/GCM/NoPadding");
                } catch (Exception e) {
                    conn2.requestDisconnect();
                    break;
                }

                // One IV buffer is reused: it is filled with fresh random bytes for each packet
                // and zeroed after each attempt, because GCM must not repeat an IV under the same
                // key.
                byte[] ivData = new byte[12];

                // The loop ends on the SENTINEL, on an interrupt, or when both isActive() and
                // isClosed() are false at the next check.
                while(conn2.isActive() || conn2.isClosed()) {
                    try {
                        QueuedPacket sendPkt = (QueuedPacket)conn2.sendQueue.takeFirst();
                        if (sendPkt == QueuedPacket.SENTINEL) {
                            break;
                        }

                        // Packets taken before the session reaches state 2 are discarded, except
                        // in state -1.
                        if (conn2.state < 2 && conn2.state != -1) {
                            continue;
                        }

                        if (conn2.sessionKey == null) {
                            continue;
                        }

                        try {
                            conn2.random.nextBytes(ivData);
                            // Mode 1 is Cipher.ENCRYPT_MODE, and the 128-bit tag adds 16 bytes to
                            // the output.
                            cipher.init(1, conn2.sessionKey, new GCMParameterSpec(128, ivData));
                            short payloadLen = sendPkt.packet.payloadLength();
                            // The whole original packet is encrypted: its 3-byte header plus the
                            // payload.
                            short ciphertextLen = (short) (payloadLen + 3);
                            // Header -9 marks an urgent packet and -8 an ordinary one; the decrypt
                            // worker checks for -8.
                            byte header = sendPkt.urgent ? (byte) -9 : (byte) -8;
                            // The extra 28 bytes are the 12-byte IV plus the 16-byte tag. Example:
                            // a 100-byte payload gives 103 bytes to encrypt, doFinal returns 119,
                            // and the cursor advances by 131, which is 103 + 28.
                            PacketWriter encryptedWriter = new PacketWriter(header, ciphertextLen + 28);
                            byte[] buf = (byte[])encryptedWriter.data;
                            // 12-byte IV goes right after the 3-byte header
                            System.arraycopy(ivData, 0, buf, 3, 12);
                            int outLen = cipher.doFinal((byte[])sendPkt.packet.data, 0, ciphertextLen, buf, 15);
                            encryptedWriter.cursor += 12 + outLen;
                            encryptedWriter.fixHeaderLength();
                            InetSocketAddress addr = sendPkt.address;
                            NettyLocalNet net = (NettyLocalNet)conn2;
                            net.datagramChannel.write(new DefaultAddressedEnvelope(encryptedWriter, addr));
                        } catch (Exception encryptError) {
                            // packets that fail to encrypt are dropped
                        } finally {
                            Arrays.fill(ivData, (byte)0);
                        }
                    } catch (InterruptedException e) {
                        break;
                    } catch (Exception e) {
                    }
                }

                // After the loop, pending channel writes are flushed and whatever is still in
                // sendQueue is discarded.
                NettyLocalNet netChan = (NettyLocalNet) conn2;
                AbstractChannel dgChannel = netChan.datagramChannel;
                if (dgChannel != null) {
                    dgChannel.flush();
                }

                conn2.sendQueue.clear();
            break;
            }
            case 5: {
                // decrypt incoming packets and dispatch or queue them for decompression
                NetSession conn3 = connection;
                conn3.getClass();

                Cipher cipher;
                try {
                    cipher = Cipher.getInstance("AES/GCM/NoPadding");
                } catch (Exception e) {
                    conn3.requestDisconnect();
                    break;
                }

                while(conn3.isActive() || conn3.isClosed()) {
                    try {
                        QueuedPacket qPkt = (QueuedPacket)conn3.incomingQueue.takeFirst();
                        if (qPkt == QueuedPacket.SENTINEL) {
                            break;
                        }

                        byte[] rawData = (byte[])qPkt.packet.data;
                        byte pktType = rawData[0];
                        boolean urgent = qPkt.urgent;
                        // Packets flagged urgent or carrying header -8 are decrypted, or dropped
                        // if there is no session key yet; all others pass through unchanged.
                        if (urgent || pktType == -8) {
                            if (conn3.sessionKey == null) {
                                continue;
                            }
                            // Mode 2 is DECRYPT_MODE. The IV is read from bytes 3 to 14, and the
                            // ciphertext plus tag starts at byte 15, the same layout the encrypt
                            // worker writes. A failed tag check throws, and the outer catch drops
                            // the packet.
                            cipher.init(2, conn3.sessionKey, new GCMParameterSpec(128, rawData, 3, 12));
                            byte[] plaintext = cipher.doFinal(rawData, 15, rawData.length - 15);
                            qPkt.packet = new PacketReader(plaintext);
                            // The plaintext is the original packet, so its own header is read
                            // again to check whether it was compressed.
                            pktType = ((byte[])qPkt.packet.data)[0];
                        }
                        // Type -7 is a compressed packet. It goes to the decompress worker with a
                        // ResultCallback as its sink, and urgent packets jump to the head of
                        // deferredQueue.
                        if(pktType==-7){
                            PacketReader compressed = qPkt.packet;
                            ResultCallback callback = new ResultCallback((NettyLocalNet)conn3,2);
                            PendingPacket pPkt = new PendingPacket(compressed, callback);
                            if (qPkt.urgent) {
                                conn3.deferredQueue.offerFirst(pPkt);
                            } else {
                                conn3.deferredQueue.offerLast(pPkt);
                            }
                        } else {
                            conn3.dispatchPacket(qPkt.packet, qPkt.address);
                        }
                    } catch (InterruptedException e) {
                        break;
                    } catch (Exception e) {
                    }
                }

                conn3.incomingQueue.clear();
            break;
            }
            case 6: {
                // compress packets; the original is passed on if it does not fit
                NetSession conn4 = connection;
                conn4.getClass();
            
                // Uses level-1 deflate; a single Deflater serves every packet through reset.
                Deflater retryDeflater = new Deflater(1);
            
                // This loop has no sentinel: it stops only on an interrupt or when isActive() is
                // false at the next check.
                while(conn4.isActive()) {
                    try {
                        PendingPacket retryPkt = (PendingPacket)conn4.retryQueue.takeFirst();
                        PacketReader original = retryPkt.packet;
                        short payloadLen = original.payloadLength();
                        // Leaves room for the 2-byte original length plus up to payloadLen + 6
                        // deflated bytes after offset 5. Example: a 1000-byte payload allows at
                        // most 1006 bytes of compressed output.
                        int wrapLen = payloadLen + 8;
                        PacketWriter retryWriter = new PacketWriter((byte)-7, wrapLen);

                        retryWriter.writeShort2(payloadLen);
                        retryDeflater.reset();
                        // The whole original packet, header included, is compressed, so inflating
                        // restores it byte for byte.
                        retryDeflater.setInput((byte[])original.data, 0, payloadLen + 3);
                        retryDeflater.finish();

                        int deflatedLen = retryDeflater.deflate((byte[])retryWriter.data, 5, payloadLen + 6);
                        // finished() is true only if all the output fitted in the given room;
                        // otherwise the uncompressed original goes to the sink instead.
                        boolean wrapped = retryDeflater.finished();

                        PacketSink sink = retryPkt.sink;
                        // A sink that throws loses only this packet; the worker keeps running.
                        try {
                            if (wrapped) {
                                retryWriter.cursor += deflatedLen;
                                retryWriter.fixHeaderLength();
                                sink.accept(retryWriter);
                            } else {
                                sink.accept(original);
                            }
                        } catch (Exception sinkError) {
                        }
                    } catch (InterruptedException e) {
                        break;
                    } catch (Exception e) {
                    }
                }

                conn4.retryQueue.clear();
            break;
            }
            case 8: {
                // re-send the reliable requests that the peer has not acknowledged within about two
                // round trips
                NetSession conn6 = connection;
                float rttSum = 0;
                int rttCount = 0;
                for (ConnectionStats sample : conn6.rttSamples) {
                    if (sample.value > 0) {
                        rttSum += sample.value;
                        rttCount++;
                    }
                }
                // Example: samples of 40 and 60 ms average 50, so requests older than 100 ms are
                // re-sent. A 10 ms average is raised to the 50 ms floor, and with no positive
                // sample the wait is 250 ms.
                long wait = rttCount > 0 ? Math.max(50L, (long) (2 * rttSum / rttCount)) : 250L;
                long now = SystemClock.uptimeMillis();
                for (Object value : conn6.requests.pendingRequests.values()) {
                    PendingRequest request = (PendingRequest) value;
                    if (now - request.sentAt > wait) {
                        // Resetting sentAt makes a re-sent request wait another full interval
                        // before it can be re-sent again.
                        request.sentAt = now;
                        request.retransmit = true;
                        conn6.sendTo(request.address, request.frame, false, false);
                    }
                }
            break;
            }
            default: {
                // decompress packets and hand them to their sink
                NetSession conn5 = connection;
                conn5.getClass();

                Inflater inflater = new Inflater();

                while(conn5.isActive()) {
                    try {
                        PendingPacket pending = (PendingPacket)conn5.deferredQueue.takeFirst();
                        // The compress worker writes the original payload length right after the
                        // -7 header; adding 3 sizes the buffer for the original packet with its
                        // header.
                        short compressedLen = pending.packet.readShort();
                        int bufSize = compressedLen + 3;
                        PacketWriter outputBuffer = new PacketWriter(new byte[bufSize]);
                        inflater.reset();
                        // The deflated data starts at offset 5, after the 3-byte header and the
                        // 2-byte length.
                        inflater.setInput((byte[])pending.packet.data, 5, ((byte[])pending.packet.data).length - 5);
                        // A single inflate call fills the buffer; the packet goes to its sink
                        // without a check that inflation finished.
                        inflater.inflate((byte[])outputBuffer.data);
                        pending.sink.accept(outputBuffer);
                    } catch (InterruptedException e) {
                        break;
                    } catch (Exception e) {
                    }
                }

                // Discards whatever was still waiting once the worker stops.
                conn5.deferredQueue.clear();
            }
        }
    }

}
