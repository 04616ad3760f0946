package flatdata;

import java.nio.ByteBuffer;

/**
 * Stand-in for a FlatBuffers table: a position in a buffer, with its vtable of field offsets.
 */
public class FlatTable {
    public ByteBuffer buffer;
    public int position;

    public FlatTable(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /** The offset of the field whose vtable entry is at vtableOffset, or 0 when it is absent. */
    public int offset(int vtableOffset) {
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
