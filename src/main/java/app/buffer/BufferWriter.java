/*
 * Writes values into a fixed-size byte array in the little-endian layout BinaryBuffer reads,
 * moving the shared cursor after each value, so a BinaryBuffer over the same array can read them
 * back in order. The array never grows, so writing past n bytes throws an
 * IndexOutOfBoundsException. Every DataWriter method here returns this for chaining.
 */
package app.buffer;

import app.stream.Codec;
import app.stream.DataWriter;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class BufferWriter extends BinaryBuffer implements DataWriter {
    public BufferWriter(int n) {
        // super(byte[]) makes this kind 0 with cursor 0, so seek and the read methods also work on
        // what was written.
        super(new byte[n]);
    }

    @Override // app.stream.DataWriter
    public DataWriter write(int val) {
        writeInt(val);
        return this;
    }

    @Override // app.stream.DataWriter
    public DataWriter writeBoolean(boolean val) {
        byte[] raw = (byte[]) this.data;
        int pos = this.cursor;
        this.cursor = pos + 1;
        // Stored as 1 or 0; readBoolean takes any nonzero byte as true.
        raw[pos] = val ? (byte) 1 : (byte) 0;
        return this;
    }

    @Override // app.stream.DataWriter
    public DataWriter writeLong2(long value) {
        writeLong(value);
        return this;
    }

    @Override // app.stream.DataWriter
    public DataWriter writeShort(short val) {
        byte[] raw = (byte[]) this.data;
        int pos = this.cursor;
        this.cursor = pos + 1;
        // Low byte first, then the high byte; e.g. 0x1234 is stored as 34 12.
        raw[pos] = (byte) val;
        raw[this.cursor++] = (byte) (val >> 8);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BufferWriter)) {
            // Other types fall to Object identity, which is false here because the same-object
            // case was handled above.
            return super.equals(obj);
        }

        final BufferWriter bufferWriter = (BufferWriter) obj;
        // Only the backing arrays are compared, byte by byte, and not the cursor, so two
        // equal-sized writers with identical contents are equal at any position.
        if (((byte[]) this.data).length != ((byte[]) bufferWriter.data).length) {
            return false;
        }
        int length = ((byte[]) this.data).length;
        for (int index = 0; index < length; index++) {
            if (((byte[]) this.data)[index] != ((byte[]) bufferWriter.data)[index]) {
                return false;
            }
        }
        return true;
    }

    @Override // app.stream.DataWriter
    public DataWriter writeByte(byte b) {
        byte[] raw = (byte[]) this.data;
        int pos = this.cursor;
        this.cursor = pos + 1;
        raw[pos] = b;
        return this;
    }

    public void writeInt(int value) {
        byte[] raw = (byte[]) this.data;
        int pos = this.cursor;
        this.cursor = pos + 1;
        // Four bytes, least significant first, matching readInt; each (byte) cast keeps only the
        // low 8 bits of its shift.
        raw[pos] = (byte) value;
        raw[this.cursor++] = (byte) (value >> 8);
        raw[this.cursor++] = (byte) (value >> 16);
        raw[this.cursor++] = (byte) (value >> 24);
    }

    public void writeLong(long value) {
        byte[] raw = (byte[]) this.data;
        int pos = this.cursor;
        this.cursor = pos + 1;
        raw[pos] = (byte) value;
        raw[this.cursor++] = (byte) (value >> 8);
        raw[this.cursor++] = (byte) (value >> 16);
        raw[this.cursor++] = (byte) (value >> 24);
        raw[this.cursor++] = (byte) (value >> 32);
        raw[this.cursor++] = (byte) (value >> 40);
        raw[this.cursor++] = (byte) (value >> 48);
        raw[this.cursor++] = (byte) (value >> 56);
    }

    @Override // app.stream.DataWriter
    public DataWriter writeFloat(float val) {
        // Raw bits keep NaN payloads exactly instead of collapsing them to one canonical NaN.
        writeInt(Float.floatToRawIntBits(val));
        return this;
    }

    @Override // app.stream.DataWriter
    public DataWriter writeDouble(double val) {
        writeLong(Double.doubleToRawLongBits(val));
        return this;
    }

    @Override // app.stream.DataWriter
    public DataWriter write(byte[] data) {
        int length = data.length;
        // If the array does not fit, arraycopy throws before the cursor moves.
        System.arraycopy(data, 0, (byte[]) this.data, this.cursor, length);
        this.cursor += length;
        return this;
    }

    @Override // app.stream.DataWriter
    public DataWriter writeCodec(Codec codec) {
        // Uses encode, while BinaryBuffer.writeAll calls encodeCursor.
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
        // ByteBuffer is big-endian by default, so these floats are stored most significant byte
        // first, unlike writeFloat; wrap also throws when fewer than requiredLength bytes remain,
        // before the cursor moves.
        ByteBuffer wrap = ByteBuffer.wrap((byte[]) this.data, this.cursor, requiredLength);
        wrap.asFloatBuffer().put(data);
        this.cursor += requiredLength;
        return this;
    }

    @Override // app.stream.DataWriter
    public DataWriter writeString(String s) {
        final byte[] utf8 = s.getBytes(StandardCharsets.UTF_8);
        // The prefix counts UTF-8 bytes, not chars: "é" is written as 02 00 C3 A9.
        final short length = (short) utf8.length;
        final byte[] raw = (byte[]) this.data;
        int pos = this.cursor;
        this.cursor = pos + 1;
        raw[pos] = (byte) length;
        raw[this.cursor++] = (byte) (length >> 8);
        System.arraycopy(utf8, 0, raw, this.cursor, utf8.length);
        this.cursor += utf8.length;
        return this;
    }
}
