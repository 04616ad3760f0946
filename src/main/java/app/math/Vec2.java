/*
 * Mutable two-component float vector that encodes as x then y and reads them back in that same
 * order.
 */
package app.math;

import app.buffer.BinaryBuffer;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

/**
 * 2D vector with two float components (x, y).
 */
public final class Vec2 implements Codec {
    // ---- Instance fields ----
    public float x;

    public float y;

    // ---- Constructors ----
    public Vec2() {
    }

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final DataWriter encode(DataWriter dataWriter) {
        return dataWriter.writeFloat(this.x).writeFloat(this.y);
    }

    // Reads x and y back from the buffer.
    @Override
    public final Cursor encodeCursor(Cursor cursor) {
        // The cursor must be a BinaryBuffer or the cast throws ClassCastException; x is read
        // before y to match encode.
        BinaryBuffer inputStream = (BinaryBuffer) cursor;
        this.x = inputStream.readFloat();
        this.y = inputStream.readFloat();
        return inputStream;
    }

    public final void translate(float dx, float dy) {
        this.x += dx;
        this.y += dy;
    }

    /**
     * Copies the components rather than the reference, so later changes to other leave this vector
     * alone.
     */
    public final void copyFrom(Vec2 other) {
        this.x = other.x;
        this.y = other.y;
    }
}
