package app.math;

import app.buffer.BinaryBuffer;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

/**
 * One animation of a CellGrid: a run of frames, each shown for its categoryBits in 60 Hz frames.
 * A frame's maskBits picks the grid's sprite, x and y give its size, position its offset from the
 * body, and groupIndex the shape set the body uses meanwhile. The cell starts over from loopStart
 * when it loops, and is done after its last frame when it does not.
 */
public class Cell implements Codec {
    /**
     * Speed factors of the grid and of each cell multiply into every frame length, so one change
     * retimes every frame together.
     */
    public CellGrid grid;
    public BodySnapshot[] parts;
    public boolean looping;
    public int loopStart;
    public float duration;
    public BinaryBuffer stream;
    /** The frame shown. */
    public int index;
    /** Milliseconds since the cell started. */
    public float time;
    /** The cell's own speed factor. */
    public float scale = 1.0f;
    public boolean done;

    public Cell(FormationBuilder template) {
        // The frames are copied into an array here, so frames added to the builder afterwards
        // never reach this cell.
        this.parts = (BodySnapshot[]) template.snapshots.toArray(new BodySnapshot[0]);
        this.looping = template.closed;
        this.loopStart = template.loopStart;
        this.duration = template.duration;
        this.grid = template.grid;
        this.stream = template.stream;
    }

    /** How long frame i shows, in milliseconds. */
    public final float frameLength(int i) {
        // categoryBits counts 60 Hz frames, so a value of 3 with both scales at 1 shows for 3 *
        // 16.67 = 50 ms.
        float length = this.parts[i].categoryBits * 16.666666f * this.scale;
        return this.grid != null ? length * this.grid.scale : length;
    }

    /** Starts the cell over. */
    public void reset() {
        this.index = 0;
        this.time = 0.0f;
        this.done = false;
        if (this.parts.length > 0) {
            // An empty cell has no frame to show, and update would read parts[0] out of range.
            update();
        }
    }

    /** A frame has begun: its shape set becomes the body's. */
    public void update() {
        // The stream's cursor is set at the start of every frame, so the body switches shape sets
        // in step with the sprite.
        if (this.stream != null) {
            this.stream.cursor = this.parts[this.index].groupIndex;
        }
    }

    /** The last frame of a cell that does not loop has run out. */
    public void finish() {
    }

    public final void advance(float delta) {
        if (this.done || this.parts.length == 0) {
            return;
        }
        this.time += delta;
        float end = 0.0f;
        // The end of the frame shown is rebuilt from the start on every call: with lengths 50, 50,
        // 50 at index 1, end is 100.
        for (int i = 0; i <= this.index; i++) {
            end += frameLength(i);
        }
        // A long delta can pass several frames in one call, and each frame passed gets its own
        // update.
        while (this.time >= end) {
            if (this.index + 1 < this.parts.length) {
                this.index++;
                end += frameLength(this.index);
            } else if (this.looping) {
                float start = 0.0f;
                for (int i = 0; i < this.loopStart; i++) {
                    start += frameLength(i);
                }
                // A loop of no length would never end the pass.
                if (end - start <= 0.0f) {
                    return;
                }
                // The time drops by one loop's length, so the overshoot carries into the loop.
                // With frames 50, 50, 50, loopStart 1 and time 160: end 150, start 50, time 60,
                // index 1, new end 100.
                this.time -= end - start;
                this.index = this.loopStart;
                end = start + frameLength(this.index);
            } else {
                this.done = true;
                finish();
                return;
            }
            update();
        }
    }

    /** The frame shown after another delta milliseconds. */
    public final BodySnapshot sample(float delta) {
        if (this.done || delta <= 0.0f) {
            return this.parts[this.index];
        }
        float end = 0.0f;
        for (int i = 0; i <= this.index; i++) {
            end += frameLength(i);
        }
        // This looks at most one frame ahead and never wraps a loop, so the last frame of a
        // looping cell samples as itself.
        return this.time + delta >= end && this.index + 1 < this.parts.length ? this.parts[this.index + 1] : this.parts[this.index];
    }

    @Override
    public DataWriter encode(DataWriter writer) {
        // encodeCursor reads index, time and done in this same order, so a change must be made in
        // both.
        return writer.write(this.index).writeFloat(this.time).writeBoolean(this.done);
    }

    @Override
    public Cursor encodeCursor(Cursor cursor) {
        BinaryBuffer buffer = (BinaryBuffer) cursor;
        this.index = buffer.readInt();
        this.time = buffer.readFloat();
        this.done = buffer.readBoolean();
        return buffer;
    }
}
