/*
 * Keeps a charge level held between 0 and capacity that can be raised, lowered, read as a ratio
 * and serialized as one float. While active, tickTimer counts down a hold timer and then grows the
 * level every tick; subclasses set that timer and may redefine reset, which the constructor calls.
 */
package lighting;

import app.buffer.BinaryBuffer;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

public abstract class LightBase implements Codec {

    public float level;
    public final LightHost host;
    public final float capacity;
    public boolean active;
    public float timer = 0;
    public final float duration, multiplier;

    public LightBase(LightHost t, float chargeLimit, float delay, float drainRate) {
        this.host = t;
        this.capacity = chargeLimit;
        this.active = false;
        this.duration = delay;
        this.multiplier = drainRate;
        // reset runs inside the base constructor, so an override runs before the subclass
        // constructor body; capacity is already assigned by then.
        reset();
    }

    @Override
    public final Cursor encodeCursor(Cursor b) {
        BinaryBuffer bb = (BinaryBuffer) b;
        this.level = bb.readFloat();
        return bb;
    }

    public final void advance(float chargeAmount) {
        this.level += chargeAmount;
        // Keep the level within [0, capacity]
        if (this.level < 0) this.level = 0;
        else if (this.level > capacity) this.level = capacity;
    }

    public final boolean isFull() {
        // Exact equality works because advance and retreat clamp the level to exactly capacity.
        return level == capacity;
    }

    public final float getRatio() {
        // A capacity of 0 makes this float division give NaN or infinity.
        return level / capacity;
    }

    public void reset() {
        this.level = 0;
    }

    public final void retreat(float lossAmount) {
        this.level -= lossAmount;
        // Keep the level within [0, capacity]
        if (this.level < 0) this.level = 0;
        else if (this.level > capacity) this.level = capacity;
    }

    /**
     * Counts the hold timer down; once it has run out, the level grows by delta times the multiplier.
     */
    public final void tickTimer(float delta) {
        // The timer falls only while active, then stays pinned at 0 and each tick adds delta times
        // multiplier; from a timer of 50 with delta 16 it reads 34, 18 and 2, and the fourth tick
        // adds growth.
        if (this.active && (this.timer -= delta) <= 0) {
            this.timer = 0;
            advance(delta * multiplier);
        }
    }

    @Override
    public final DataWriter encode(DataWriter out) {
        return out.writeFloat(level);
    }
}
