package app.animation2;

import app.buffer.BinaryBuffer;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A thread-safe, deterministic pseudo-random number generator based on an AtomicLong.
 * Implements the java.util.Random LCG algorithm: seed * 0x5DEECE66DL + 0xBL, masked to 48 bits.
 * Supports serialization of its internal state for save/restore.
 */
public class SeededRandom implements Codec {

    public static final Random seedUniquifier = new Random();
    public final AtomicLong seed;

    /**
     * Creates a new SeededRandom with a seed drawn from a shared
     * java.util.Random instance.
     */
    public SeededRandom() {
        // The shared generator gives each default-constructed instance a different seed.
        this(seedUniquifier.nextLong());
    }

    /**
     * Creates a new SeededRandom with the specified seed.
     */
    public SeededRandom(long seed) {
        // Only an exact SeededRandom scrambles inline; a subclass goes through setSeed so that its
        // override can also reset its own state.
        if (getClass() == SeededRandom.class) {
            this.seed = new AtomicLong(initialScramble(seed));
        } else {
            // Defer initialization to setSeed when subclass has overridden it
            this.seed = new AtomicLong();
            setSeed(seed);
        }
    }

    private static long initialScramble(long seed) {
        // XOR with the multiplier, then mask to the 48 bits the LCG uses.
        return (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1);
    }

    // ---- Serialization ----

    @Override
    public DataWriter encode(DataWriter buffer) {
        return buffer.writeLong2(seed.get());
    }

    @Override
    public Cursor encodeCursor(Cursor buffer) {
        // The stored value is the already scrambled state, so it is set directly and not passed
        // through setSeed.
        seed.set(((BinaryBuffer) buffer).readLong());
        return buffer;
    }

    // ---- Core ----

    public synchronized void setSeed(long seed) {
        this.seed.set(initialScramble(seed));
    }

    /** The seed that setSeed turns into the current state, so setSeed(peek()) changes nothing. */
    public final long peek() {
        return seed.get() ^ 0x5DEECE66DL;
    }

    /** Puts back a state read from the seed field, as it was. */
    public final void restoreSeed(long state) {
        seed.set(state);
    }

    /** Advances the internal state and returns the top {@code bits} bits of the new seed. */
    public final int next(int bits) {
        final AtomicLong seed = this.seed;
        long oldSeed, nextSeed;
        do {
            oldSeed = seed.get();
            // The compare-and-set retry lets threads that race here each take a distinct step
            // without a lock.
            nextSeed = (oldSeed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
        } while (!seed.compareAndSet(oldSeed, nextSeed));
        return (int) (nextSeed >>> (48 - bits));
    }

    // ---- Public API (matches java.util.Random) ----

    public final boolean nextBoolean() { return next(1) != 0; }

    public final double nextDouble() {
        // 26 + 27 bits form a 53-bit integer, which divided by 2^53 gives a double in [0, 1).
        return (((long) next(26) << 27) + next(27)) / (double) (1L << 53);
    }

    public final float nextFloat() {
        return next(24) / ((float) (1 << 24));
    }

    public final int nextInt(int n) {
        if (n <= 0) throw new IllegalArgumentException("n must be positive");

        // For a power of two, the high bits are used directly, because the low bits of an LCG are
        // less random.
        if ((n & -n) == n) // power of two
            return (int) ((n * (long) next(31)) >> 31);

        int bits, val;
        do {
            bits = next(31);
            val = bits % n;
        } while (bits - val + (n - 1) < 0);
        return val;
    }

    public final long nextLong() {
        return ((long) next(32) << 32) + next(32);
    }

}
