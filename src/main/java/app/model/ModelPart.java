/*
 * Holds one model step as fixed arrays, normally filled by ModelBuilder.build. Serialization
 * covers only the parts array: encode passes it to writeCodecs, and encodeCursor passes it to
 * writeAll on a BinaryBuffer.
 */
package app.model;

import app.buffer.BinaryBuffer;
import app.math.BodyDefinition;
import app.math.BodySnapshot;
import app.math.Vec2;
import app.stream.Cursor;
import app.stream.DataWriter;
import vehicle.physics.Car;

/** One part of a model, used by ModelInstance. */
public final class ModelPart extends BodySnapshot {
    public Car[] parts;
    public int[] partIndices;
    public byte spriteIndex;
    public int[] attachIndices;
    public byte[] colorIndices;
    public Vec2 origin;
    public int depth;

    @Override
    public Cursor encodeCursor(Cursor cursor) {
        // Throws ClassCastException unless the cursor is a BinaryBuffer.
        BinaryBuffer p = (BinaryBuffer) cursor;
        p.writeAll(parts);
        return p;
    }

    @Override
    public DataWriter encode(DataWriter writer) {
        return writer.writeCodecs(parts);
    }

    public ModelPart(BodyDefinition definition) {
        super(definition);
    }

    /**
     * Leaves every array and the origin null until they are assigned.
     */
    public ModelPart() {
    }
}
