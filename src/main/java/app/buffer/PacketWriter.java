/*
 * Builds a packet in place: the constructor sizes the array to the payload plus the 3-byte header
 * and fills the header, and each write puts a little-endian value at the cursor, which starts at
 * 3, just after the header. Writes never grow the array, so going past the declared size throws,
 * and fixHeaderLength can rewrite the length to what was actually written. Because seek and
 * position come from PacketReader, seek(0) goes back to the first payload byte.
 */
package app.buffer;

import app.stream.Codec;
import app.stream.DataWriter;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class PacketWriter extends PacketReader implements DataWriter {
    public PacketWriter(byte opcode, int payloadLength) {
        super(new byte[payloadLength + 3]);

        byte[] raw = (byte[]) this.data;
        raw[0] = opcode;
        // Only the low 16 bits of payloadLength fit in the header; e.g. 300 is stored as 2C 01.
        raw[1] = (byte) payloadLength;
        raw[2] = (byte) (payloadLength >> 8);
    }

    @Override // app.stream.DataWriter
    public DataWriter writeBoolean(boolean val) {
        writeByte2(val ? (byte) 1 : (byte) 0);
        return this;
    }

    @Override // app.stream.DataWriter
    public DataWriter write(int value) {
        writeInt2(value);
        return this;
    }

    @Override // app.stream.DataWriter
    public DataWriter writeLong2(long value) {
        writeLong3(value);
        return this;
    }

    @Override // app.stream.DataWriter
    public DataWriter writeShort(short val) {
        writeShort2(val);
        return this;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof PacketWriter)) {
            return false;
        }

        final PacketWriter pw = (PacketWriter) o;

        // Opcode and declared length are compared first, so packets of different lengths never
        // reach the byte loop.
        if (((byte[]) data)[0] != ((byte[]) pw.data)[0] || payloadLength() != pw.payloadLength()) {
            return false;
        }
        // payloadLength is signed, and masking recovers lengths above 32767, e.g. a stored -25536
        // becomes 40000. Bytes beyond the declared length are not compared.
        int length = (payloadLength() & 0xFFFF) + 3;
        // The loop runs from index 0 over the 3-byte header plus payloadLength bytes, so it covers
        // the header and the whole payload.
        for (int index = 0; index < length; index++) {
            if (((byte[]) data)[index] != ((byte[]) pw.data)[index]) {
                return false;
            }
        }
        return true;
    }

    @Override // app.stream.DataWriter
    public DataWriter writeByte(byte val) {
        writeByte2(val);
        return this;
    }

    public void writeShort2(short value) {
        byte[] raw = (byte[]) this.data;
        // Low byte first, the same layout as BufferWriter.writeShort and readShort.
        raw[this.cursor++] = (byte) value;
        raw[this.cursor++] = (byte) (value >> 8);
    }

    public final void writeLong3(long value) {
        byte[] raw = (byte[]) this.data;
        raw[this.cursor++] = (byte) value;
        raw[this.cursor++] = (byte) (value >> 8);
        raw[this.cursor++] = (byte) (value >> 16);
        raw[this.cursor++] = (byte) (value >> 24);
        raw[this.cursor++] = (byte) (value >> 32);
        raw[this.cursor++] = (byte) (value >> 40);
        raw[this.cursor++] = (byte) (value >> 48);
        raw[this.cursor++] = (byte) (value >> 56);
    }

    public void writeInt2(int value) {
        byte[] raw = (byte[]) this.data;
        raw[this.cursor++] = (byte) value;
        raw[this.cursor++] = (byte) (value >> 8);
        raw[this.cursor++] = (byte) (value >> 16);
        raw[this.cursor++] = (byte) (value >> 24);
    }

    /**
     * Returns the PacketWriter type rather than DataWriter, so calls can chain on the concrete
     * type.
     */
    public PacketWriter writeByte2(byte value) {
        byte[] raw = (byte[]) this.data;
        int pos = this.cursor;
        this.cursor = pos + 1;
        raw[pos] = value;
        return this;
    }

    // Writes the number of bytes written after the 3-byte header into the header
    public void fixHeaderLength() {
        // Example: after writing an int and a short the cursor is 9, so 6 is stored as 06 00. Call
        // it after the last write, since later writes are not counted.
        int payloadLength = this.cursor - 3;
        byte[] raw = (byte[]) this.data;
        raw[1] = (byte) payloadLength;
        raw[2] = (byte) (payloadLength >> 8);
    }

    public void writeRawBytes(byte[] bytes) {
        // arraycopy checks the room left before the cursor moves, so a failed copy leaves the
        // cursor unchanged.
        System.arraycopy(bytes, 0, (byte[]) this.data, this.cursor, bytes.length);
        this.cursor += bytes.length;
    }

    @Override // app.stream.DataWriter
    public DataWriter writeFloat(float val) {
        writeInt2(Float.floatToRawIntBits(val));
        return this;
    }

    @Override // app.stream.DataWriter
    public DataWriter writeDouble(double val) {
        writeLong3(Double.doubleToRawLongBits(val));
        return this;
    }

    @Override // app.stream.DataWriter
    public DataWriter write(byte[] data) {
        writeRawBytes(data);
        return this;
    }

    @Override // app.stream.DataWriter
    public DataWriter writeCodec(Codec codec) {
        codec.encode(this);
        return this;
    }

    @Override // app.stream.DataWriter
    public DataWriter writeCodecs(Codec[] codecs) {
        for (final Codec codec : codecs) {
            codec.encode(this);
        }

        return this;
    }

    @Override // app.stream.DataWriter
    public DataWriter writeFloats(float[] data) {
        int requiredLength = 4 * data.length;
        // As in BufferWriter, ByteBuffer's default big-endian order applies here, unlike
        // writeFloat.
        ByteBuffer wrap = ByteBuffer.wrap((byte[]) this.data, this.cursor, requiredLength);
        wrap.asFloatBuffer().put(data);
        this.cursor += requiredLength;
        return this;
    }

    @Override // app.stream.DataWriter
    public DataWriter writeString(String s) {
        final byte[] utf8 = s.getBytes(StandardCharsets.UTF_8);
        // Same layout as BufferWriter.writeString, so readString reads either.
        writeShort2((short) utf8.length);
        writeRawBytes(utf8);
        return this;
    }

    public PacketWriter(byte[] raw) {
        // Keeps the caller's array and its header as they are; the cursor starts at 3 from
        // PacketReader.
        super(raw);
    }
}
