/*
 * Holds a two-stage timed animation that is serialized as an enabled flag and, only when enabled,
 * the superclass state followed by two intervals and a repeat count. Each update first advances
 * the superclass. Stage 1 waits out firstInterval and then starts the next stage through
 * begin(true). Stage 2 waits out interval and then disables itself and returns to stage 0.
 * Meanwhile both stages toggle flipped, and timer is shared between them, either as a tick counter
 * or as the last eased step.
 */
package app.animation3;

import app.animation2.AnimationState;

import app.buffer.BinaryBuffer;

import app.stream.Cursor;

import app.stream.DataWriter;

public final class ToggleAnimation extends AnimationState {
    public short firstInterval;
    public short interval;
    public byte repeats;
    public boolean looping;
    public double timer;
    public boolean flipped;
    public boolean active5;

    /**
     * Reads the fields from the cursor, which must be a BinaryBuffer or the cast throws. When the
     * flag is false nothing more is consumed, so the order must match encode exactly.
     */
    @Override public final Cursor encodeCursor(Cursor cursor) {
        BinaryBuffer buffer = (BinaryBuffer) cursor;
        this.active5 = buffer.readBoolean();
        if (this.active5) {
            super.encodeCursor(buffer);
            this.firstInterval = buffer.readShort();
            this.interval = buffer.readShort();
            this.repeats = buffer.readByte();
        }
        return buffer;
    }

    /**
     * Writes the fields in the same order that encodeCursor reads them.
     */
    @Override public final DataWriter encode(DataWriter writer) {
        writer.writeBoolean(this.active5);
        if (this.active5) super.encode(writer).writeShort(this.firstInterval).writeShort(this.interval).writeByte(this.repeats);
        return writer;
    }

    @Override
    public final void update2(float dt) {
        super.update2(dt);
        if (this.active5) {
            switch (this.stage) {
                case 1: {
                    if (hasElapsed(this.firstInterval)) {
                        begin(true);
                        return;
                    }
                    // Blinks every fourth tick unless looping.
                    if (!this.looping && (this.timer += 1) % 4 == 0) {
                        this.flipped = !this.flipped;
                        return;
                    } else return;
                }
                case 2: {
                    if (hasElapsed(this.interval)) {
                        this.active5 = false;
                        setStage(0, true);
                        return;
                    }
                    if (this.looping) {
                        if (this.flipped) this.flipped = false;
                        // Flags a change each time the eased progress crosses a 1/30 step.
                        double lowerRound = Math.round(30 * Math.pow(getProgress(this.interval, 0), 3)) / 30.0;
                        // Example: progress 0.5 cubed is 0.125, times 30 is 3.75, which rounds to
                        // 4 and gives 4/30.
                        if (lowerRound != this.timer) {
                            this.flipped = true;
                            this.timer = lowerRound;
                        }
                        return;
                    } else if ((++this.timer) % 2 == 0) this.flipped = !this.flipped;
                    return;
                }
                // Any other stage simply switches the animation off.
                default: {
                    this.active5 = false;
                }
            }
        }
    }
}
