/*
 * Holds fourteen accumulated outcome values for one simulated candidate, along with the horizontal
 * gap between the fighter and its partner at the start and at the end. A worker resets it,
 * captures the start gap, lets simulation add to the values, then updates the distance terms and
 * copies the result into the candidate. encode and encodeCursor write and read the same layout:
 * the values, then distance, then elapsed.
 */
package ai.forecast;

import app.actor2.CharacterActor;
import app.buffer.BinaryBuffer;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

import java.nio.ByteBuffer;

public final class SimulationMetrics implements Codec
{
    public float[] values;
    public CharacterActor fighter;
    /**
     * Gap at the start, set by captureDistance.
     */
    public float distance;
    /**
     * Gap at the end, set by updateDistance.
     */
    public float elapsed;

    public SimulationMetrics() {
        this.values = new float[14];
    }

    // Leaves values unallocated; the caller assigns them.
    public SimulationMetrics(final int unused) {
    }

    @Override
    public final Cursor encodeCursor(final Cursor decoder) {
        final BinaryBuffer buffer = (BinaryBuffer)decoder;
        final float[] values = this.values;
        final int length = values.length * 4;
        // Reads values.length floats, four bytes each, from the cursor position without copying
        // the array; values must already be allocated, and ByteBuffer's default big-endian order
        // applies.
        ByteBuffer.wrap((byte[])buffer.data, buffer.cursor, length).asFloatBuffer().get(values);
        // The float view doesn't move the cursor, so it is advanced by hand before distance and
        // elapsed are read.
        buffer.cursor += length;
        this.distance = buffer.readFloat();
        this.elapsed = buffer.readFloat();
        return decoder;
    }

    public final void updateDistance() {
        this.elapsed = Math.abs(this.fighter.body.x - this.fighter.partner.body.x);
        // Closing in adds the shrink to index 6, and anything else adds the growth to index 10. A
        // gap going from 300 to 200 adds 100 to index 6, from 200 to 250 adds 50 to index 10, and
        // no change adds 0 to index 10.
        if (this.distance > this.elapsed) {
            this.addValue(6, this.distance - this.elapsed);
        }
        else {
            this.addValue(10, this.elapsed - this.distance);
        }
    }

    public final void copyFrom(final SimulationMetrics other) {
        this.distance = other.distance;
        this.elapsed = other.elapsed;
        // Copies this.values.length entries, so other must hold at least that many; fighter is not
        // copied.
        System.arraycopy(other.values, 0, this.values, 0, this.values.length);
    }

    public final void captureDistance() {
        this.distance = Math.abs(this.fighter.body.x - this.fighter.partner.body.x);
    }

    public final void addValue(final int index, final float amount) {
        final float[] values = this.values;
        values[index] += amount;
    }

    @Override
    public final DataWriter encode(final DataWriter w) {
        return w.writeFloats(this.values).writeFloat(this.distance).writeFloat(this.elapsed);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("sD:");
        final float distance = this.distance;
        sb.append((int)distance);
        sb.append(" eD:");
        final float elapsed = this.elapsed;
        sb.append((int)elapsed);
        sb.append(" dmgDealt:");
        sb.append(this.values[0]);
        sb.append(" hitCnt:");
        sb.append(this.values[1]);
        sb.append(" counter:");
        sb.append(this.values[2]);
        sb.append(" cancel:");
        sb.append(this.values[3]);
        sb.append(" charge:");
        sb.append(this.values[4]);
        sb.append(" juggle:");
        sb.append(this.values[5]);
        sb.append(" engage:");
        sb.append(this.values[6]);
        sb.append(" opVul:");
        sb.append(this.values[7]);
        sb.append(" dmgRecv:");
        sb.append(this.values[8]);
        sb.append(" health:");
        sb.append(this.values[9]);
        sb.append(" avoid:");
        sb.append(this.values[10]);
        sb.append(" selfVul:");
        sb.append(this.values[11]);
        sb.append(" opDef:");
        sb.append(this.values[12]);
        sb.append(" selfDef:");
        sb.append(this.values[13]);
        return sb.toString();
    }
}
