package app.stream;

/**
 * Write side of the serialization protocol.
 *
 * Every method returns a writer, so calls can be chained.
 */
public interface DataWriter extends Cursor {

    /** Write a nested {@link Codec}. */
    DataWriter writeCodec(Codec data);

    /** Write an array of floats. */
    DataWriter writeFloats(float[] data);

    /** Write a boolean. */
    DataWriter writeBoolean(boolean data);

    /** Write a 16-bit short. */
    DataWriter writeShort(short data);

    /** Write an array of Codecs. */
    DataWriter writeCodecs(Codec[] data);

    /** Write a 64-bit long. */
    DataWriter writeLong2(long data);

    /** Write a double. */
    DataWriter writeDouble(double data);

    /** Write a string. */
    DataWriter writeString(String data);

    /** Write a single signed byte. */
    DataWriter writeByte(byte data);

    /** Write a 32-bit float. */
    DataWriter writeFloat(float data);

    /** Write a 32-bit signed int. */
    DataWriter write(int data);

    /** Write a raw byte array. */
    DataWriter write(byte[] data);
}
