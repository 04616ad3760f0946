/*
 * Axis-aligned rectangle stored as four float edges. It reads itself from a BinaryBuffer in
 * encodeCursor and writes itself in encode, both in the order left, bottom, right, top.
 */
package app.particles;

import app.buffer.BinaryBuffer;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

public final class FloatRect implements Codec {
    public float left, bottom, right, top;

    public FloatRect(float l, float b, float r, float t) {
        set(l, b, r, t);
    }

    @Override
    public Cursor encodeCursor(Cursor cursor) {
        // The cursor must be a BinaryBuffer, otherwise the cast throws ClassCastException.
        BinaryBuffer buffer = (BinaryBuffer) cursor;
        left = buffer.readFloat();
        bottom = buffer.readFloat();
        right = buffer.readFloat();
        top = buffer.readFloat();
        return buffer;
    }

    public boolean contains(float x, float y) {
        // Half-open test that rejects empty or inverted rectangles; for (0, 0, 10, 5), x = 0 is
        // inside but x = 10 is not.
        return left < right && bottom < top
                && x >= left && x < right && y >= bottom && y < top;
    }

    public void set(float left, float bottom, float right, float top) {
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
    }

    public float width() {
        return right - left;
    }

    @Override
    public DataWriter encode(DataWriter writer) {
        return writer.writeFloat(left)
                .writeFloat(bottom)
                .writeFloat(right)
                .writeFloat(top);
    }

    public FloatRect() {}
}
