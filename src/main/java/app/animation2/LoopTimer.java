package app.animation2;

import app.buffer.BinaryBuffer;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

/**
 * A loop-based countdown timer with cycle counting.
 * Supports both single-shot and looping modes, and provides a sine wave value
 * based on the elapsed time fraction for smooth animations.
 */
public final class LoopTimer implements Codec {
    public boolean running = false;
    public float period, elapsed = 0;
    public int cycles = 0, maxCycles;
    public boolean looping, finished = false;

    /**
     * reset() runs after the fields are set; running stays false until start() is called.
     */
    public LoopTimer(float period, int maxCycles, boolean looping) {
        this.period = period;
        this.maxCycles = maxCycles;
        this.looping = looping;
        reset();
    }

    /**
     * Returns a smooth sine wave value based on elapsed time
     * within the current period.
     */
    public float getWave() {
        // Over one period this is a half sine, rising from 0 to 1 at the midpoint and back to 0;
        // for example, elapsed 0.5 with period 2 gives sin(pi/4), about 0.707.
        return (float) Math.sin(Math.PI * elapsed / period);
    }

    public void reset() {
        finished = false;
        elapsed = 0;
        cycles = 0;
    }

    public void start() {
        reset();
        running = true;
    }

    /**
     * Advances the timer by the given delta time. Completes cycles when
     * elapsed exceeds the period, and stops after maxCycles if not looping.
     */
    public void update(float dt) {
        if (running && !finished) {
            elapsed += dt;
            // A loop rather than an if, so a large dt can complete several periods in one call; a
            // period of zero or less never lets this loop end.
            while (elapsed > period) {
                elapsed -= period;
                // Cycles count from 0, so maxCycles + 1 periods pass before wrapping or finishing;
                // for example, with maxCycles 2 the third overflow triggers.
                if (++cycles > maxCycles) {
                    if (looping) {
                        cycles = 0;
                    } else {
                        // It is clamped so a finished timer reports exactly maxCycles.
                        cycles = maxCycles;
                        finished = true;
                    }
                }
            }
        }
    }

    @Override
    public DataWriter encode(DataWriter writer) {
        // maxCycles and looping are not written; they are kept from construction when the state is
        // read back.
        return writer
                .writeBoolean(running)
                .writeFloat(period)
                .writeFloat(elapsed)
                .write(cycles)
                .writeBoolean(finished);
    }

    @Override
    public Cursor encodeCursor(Cursor cursor) {
        BinaryBuffer buf = (BinaryBuffer) cursor;
        running = buf.readBoolean();
        period  = buf.readFloat();
        elapsed = buf.readFloat();
        cycles  = buf.readInt();
        finished = buf.readBoolean();
        return buf;
    }

}
