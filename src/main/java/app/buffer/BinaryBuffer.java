/*
 * Reads little-endian primitives and length-prefixed UTF-8 strings from a byte array, moving a
 * shared cursor past each value; subclasses add writing and a packet header. The constructor sets
 * kind and decides what data and cursor hold: a byte array and read position, a store and session
 * id, a typed 32-element array, or an Entry array and a length. In the session form, a() looks up
 * the session, checks its status and passes existing files to r.f.
 */
package app.buffer;

import com.google.android.play.core.assetpacks.h0_2;
import com.google.android.play.core.assetpacks.p0_2;
import com.google.android.play.core.assetpacks.q0_2;
import com.google.android.play.core.assetpacks.r;
import com.google.android.play.core.assetpacks.s0_2;
import com.google.android.play.core.assetpacks.t0_2;

import app.stream.Codec;
import app.stream.Cursor;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;

import model.Entry;

public class BinaryBuffer implements Cursor, s0_2 {
    public final int kind;
    /**
     * Read offset into data for byte arrays; the session id or the length for the other forms.
     */
    public int cursor;
    public Object data;

    // Sessions
    public BinaryBuffer(t0_2 store, int sessionId) {
        this.kind = 2;

        this.data = store;
        this.cursor = sessionId;
    }

    public BinaryBuffer(Class type) {
        this.kind = 3;

        this.cursor = 0;
        this.data = Array.newInstance(type, 32);
    }

    // Reader
    public BinaryBuffer(byte[] rawPacket) {
        this.kind = 0;
        // The array is kept as given, not copied, so changes made to it elsewhere show up in later
        // reads.
        if (rawPacket == null) {
            throw new IllegalArgumentException("ReadOnlyBinObject constructor: raw_packet can't be null!");
        }
        this.data = rawPacket;
    }

    public BinaryBuffer(int length, Entry[] nonNull) {
        this.kind = 4;
        this.cursor = length;
        this.data = nonNull;
    }

    public BinaryBuffer() {
        this.kind = 1;
    }

    // Sessions
    @Override // com.google.android.play.core.assetpacks.s0_2
    public Object a() {
        switch (kind) {
            case 2:
            default:
                final t0_2 store = (t0_2) this.data;
                int sessionId = this.cursor;
                q0_2 session = store.a(sessionId);
                p0_2 state = session.c;
                int status = state.d;
                // Statuses 4, 5 and 6 go on; any other status throws h0_2 carrying the session id.
                if (status == 5 || status == 6 || status == 4) {
                    r storage = store.a;
                    String name = state.a;
                    int index = session.b;
                    long revision = state.b;
                    {
                        // The storage.c file is passed to r.f for all three statuses, the
                        // storage.h file only for 5 and 6, and each only if it exists.
                        if (storage.c(index, revision, name).exists()) {
                            r.f(storage.c(index, revision, name));
                        }
                        int currentStatus = state.d;
                        if ((currentStatus == 5 || currentStatus == 6) && storage.h(index, revision, name).exists()) {
                            r.f(storage.h(index, revision, name));
                            return null;
                        }
                    }
                    return null;
                }
                String format = String.format("Could not safely delete session %d because it is not in a terminal state.", Integer.valueOf(sessionId));
                throw new h0_2(format, sessionId);
        }
    }

    @Override // app.stream.Cursor
    public void seek(int position) {
        switch (kind) {
            default:
                byte[] raw = (byte[]) this.data;
                // raw.length itself is allowed and leaves nothing to read; out-of-range positions
                // throw without moving the cursor.
                if (position >= 0 && position <= raw.length) {
                    this.cursor = position;
                    return;
                }
                throw new IndexOutOfBoundsException();
        }
    }

    public void writeAll(Codec[] codecs) {
        for (final Codec codec : codecs) {
            codec.encodeCursor(this);
        }
    }

    public boolean readBoolean() {
        boolean value;
        byte[] raw = (byte[]) this.data;
        int pos = this.cursor;
        this.cursor = pos + 1;
        // Any nonzero byte reads as true.
        value = raw[pos] != 0;
        return value;
    }

    public byte readByte() {
        byte[] raw = (byte[]) this.data;
        int pos = this.cursor;
        this.cursor = pos + 1;
        return raw[pos];
    }

    public byte[] readBytes(int length) {
        // Zero or negative length gives an empty array and leaves the cursor unchanged.
        if (length <= 0) {
            return new byte[0];
        }
        byte[] raw = (byte[]) this.data;
        final byte[] bytes = new byte[length];
        System.arraycopy(raw, this.cursor, bytes, 0, length);
        this.cursor += length;
        return bytes;
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    // Little-endian
    public int readInt() {
        byte[] raw = (byte[]) this.data;
        // Masking with 255 stops sign extension, which would set every higher bit for 0xFF; bytes
        // 01 02 00 00 give 513.
        int value = raw[this.cursor++] & 255;
        value |= (raw[this.cursor++] & 255) << 8;
        value |= (raw[this.cursor++] & 255) << 16;
        value |= (raw[this.cursor++] & 255) << 24;
        return value;
    }

    // Little-endian
    public long readLong() {
        byte[] raw = (byte[]) this.data;
        // Widening to long before shifting matters: an int shift by 32 or more wraps the count and
        // drops the byte into the low bits.
        long value = raw[this.cursor++] & 255;
        value |= (long) (raw[this.cursor++] & 255) << 8;
        value |= (long) (raw[this.cursor++] & 255) << 16;
        value |= (long) (raw[this.cursor++] & 255) << 24;
        value |= (long) (raw[this.cursor++] & 255) << 32;
        value |= (long) (raw[this.cursor++] & 255) << 40;
        value |= (long) (raw[this.cursor++] & 255) << 48;
        value |= (long) (raw[this.cursor++] & 255) << 56;
        return value;
    }

    public short readShort() {
        byte[] raw = (byte[]) this.data;
        // The result is signed: bytes 00 80 give -32768, and FF 7F give 32767.
        final int maskA = (raw[this.cursor++] & 255);
        int maskB = (raw[this.cursor++] & 255) << 8;
        return (short) (maskA | maskB);
    }

    @Override
    public int position() {
        return this.cursor;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default:
                return super.toString();
            case 0:
                // For a PacketReader, position() drops the 3-byte header, so the two values differ
                // by 3.
                return "Size: " + ((byte[]) this.data).length + ", Pos: " + this.cursor + " (" + position() + ")";
        }
    }

    public String readString() {
        // The prefix counts UTF-8 bytes; a prefix read as negative gives an empty string.
        return new String(readBytes(readShort()), StandardCharsets.UTF_8);
    }
}
