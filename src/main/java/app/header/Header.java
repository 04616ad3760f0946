/*
 * Builds a fixed header byte block at class load and checks whether an instance's data carries the
 * four MAGIC bytes at offsets 4 to 7.
 */
package app.header;

import java.nio.charset.StandardCharsets;

public final class Header {
    public static final byte[] MAGIC = {33, 18, -92, 66};
    public static final byte[] HEADER;

    static {
        // Two flag bytes, the big-endian name length, then the name padded to a multiple of four bytes.
        byte[] bytes = "AEAEA ENGINE".getBytes(StandardCharsets.UTF_8);
        // The 12-byte name needs (4 - 0) % 4 = 0 padding bytes, so the array is 4 + 12 = 16 bytes
        // long.
        byte[] data = new byte[(4 - bytes.length % 4) % 4 + 4 + bytes.length];
        data[0] = (byte) (data[0] | 128);
        data[1] = (byte) (data[1] | 34);
        data[2] = (byte) (bytes.length >> 8);
        data[3] = (byte) bytes.length;
        System.arraycopy(bytes, 0, data, 4, bytes.length);
        HEADER = data;
    }

    public byte[] data;

    /**
     * Requires data to hold at least 8 bytes, otherwise the indexing throws.
     */
    public final boolean hasMagic() {
        byte[] buf = this.data;
        byte b = buf[4];
        byte[] magic = MAGIC;
        return b == magic[0] && buf[5] == magic[1] && buf[6] == magic[2] && buf[7] == magic[3];
    }
}
