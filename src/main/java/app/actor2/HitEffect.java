package app.actor2;

import app.animation2.AnimationState;
import app.buffer.BinaryBuffer;
import app.stream.Cursor;
import app.stream.DataWriter;

/**
 * The shake of a fighter that has just been hit: plays for a short while after each hit, and is
 * stopped once the round is decided so the poses that close it stay still.
 */
public final class HitEffect extends AnimationState {
    /** How long one shake lasts, in ms. */
    public static final float LENGTH = 200.0f;

    public boolean playing;
    public boolean stopped;

    public void play() {
        // Once stopped, further hits start no shake; the poses that close the round stay still.
        if (!this.stopped) {
            this.playing = true;
            setStage(0, true);
        }
    }

    @Override
    public void update2(float delta) {
        if (this.playing) {
            super.update2(delta);
            if (hasElapsed(LENGTH)) {
                this.playing = false;
                setStage(-1, true);
            }
        }
    }

    /** The sideways offset of the fighter this frame: alternating sides every 33 ms. */
    public float offset(float amount) {
        if (!this.playing) {
            return 0.0f;
        }
        // The sign flips every 33.3 ms step: at 50 ms elapsed the step is 1, which is odd, so the
        // offset is -amount.
        return ((int) (this.elapsed / 33.333332f) % 2 == 0 ? amount : -amount) * getRemaining(LENGTH, 0.0f);
    }

    @Override
    public Cursor encodeCursor(Cursor cursor) {
        super.encodeCursor(cursor);
        BinaryBuffer buffer = (BinaryBuffer) cursor;
        // Reads the flags after the base state's fields, in the order encode writes them; the two
        // orders must stay in step.
        this.playing = buffer.readBoolean();
        this.stopped = buffer.readBoolean();
        return buffer;
    }

    @Override
    public DataWriter encode(DataWriter writer) {
        return super.encode(writer).writeBoolean(this.playing).writeBoolean(this.stopped);
    }
}
