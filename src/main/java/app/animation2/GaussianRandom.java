package app.animation2;

import app.buffer.BinaryBuffer;
import app.stream.Cursor;
import app.stream.DataWriter;

/**
 * A SeededRandom extension that produces normally distributed (Gaussian) random numbers
 * using the Box-Muller transform. Thread-safe via synchronized.
 */
public final class GaussianRandom extends SeededRandom {

    public boolean haveNextNextGaussian;
    public double nextNextGaussian;

    @Override
    public void setSeed(long seed) {
        synchronized (this) {
            super.setSeed(seed);
            // Clearing the cached pair member makes the next Gaussian draw come from the new seed
            // rather than a value left over from the old sequence.
            haveNextNextGaussian = false;
        }
    }

    /**
     * Returns the next normally distributed pseudorandom number with mean 0.0
     * and standard deviation 1.0. Uses the Box-Muller transform, producing
     * values in pairs.
     */
    public double nextGaussian() {
        synchronized (this) {
            // Each transform yields two values, so every second call returns the cached one
            // without drawing from the generator.
            if (haveNextNextGaussian) {
                haveNextNextGaussian = false;
                return nextNextGaussian;
            }

            double v1, v2, s;
            do {
                v1 = 2 * nextDouble() - 1; // between -1.0 and 1.0
                v2 = 2 * nextDouble() - 1;
                s = v1 * v1 + v2 * v2;
            } while (s >= 1 || s == 0);

            // StrictMath gives the same result on every platform, so seeded sequences replay
            // identically.
            double multiplier = StrictMath.sqrt(-2 * StrictMath.log(s) / s);
            nextNextGaussian = v2 * multiplier;
            haveNextNextGaussian = true;
            return v1 * multiplier;
        }
    }

    @Override
    public DataWriter encode(DataWriter buffer) {
        // Write SeededRandom header, then GaussianRandom extra state
        return super.encode(buffer)
            .writeDouble(nextNextGaussian)
            .writeBoolean(haveNextNextGaussian);
    }

    @Override
    public Cursor encodeCursor(Cursor buffer) {
        // Read SeededRandom header
        super.encodeCursor(buffer);
        // Read GaussianRandom extra state
        BinaryBuffer buf = (BinaryBuffer) buffer;
        // Field order must match encode: the base seed first, then this double, then the flag.
        nextNextGaussian = Double.longBitsToDouble(buf.readLong());
        haveNextNextGaussian = buf.readBoolean();
        return buf;
    }

}
