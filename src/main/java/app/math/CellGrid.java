package app.math;

import app.animation2.SeededRandom;
import app.buffer.BinaryBuffer;
import app.emoji.Engine;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

/**
 * The skin of an actor: its animation cells over one set of sprites, the cell playing, and the
 * drawing of that cell's frame at a body's place.
 */
public class CellGrid implements Codec {
    public Cell[] cells;
    /** The cell playing, -1 for none. */
    public int cellIndex = -1;
    /** The sprites that the frames' maskBits pick from. */
    public int[] ids;
    public SeededRandom random;
    /** The speed factor of every cell. */
    public float scale = 1.0f;
    public float opacity = 1.0f;
    public Object owner;

    public final Cell current() {
        // Every caller handles the null that -1 gives, so nothing is drawn or advanced when no
        // cell plays.
        return this.cellIndex > -1 ? this.cells[this.cellIndex] : null;
    }

    /** Starts a cell from its first frame; -1 shows none. */
    public final void setCell(int index) {
        this.cellIndex = index;
        if (index > -1) {
            // Only the cell switched to is rewound. The others keep their index and time until
            // they are set again.
            this.cells[index].reset();
        }
    }

    /** Shows a cell's frame again after its frames changed. */
    public final void refreshCell(int index) {
        // A cell that is not playing leaves the stream cursor alone, so changing its frames does
        // not alter the shape set shown.
        if (index == this.cellIndex) {
            this.cells[index].update();
        }
    }

    public final void advance(float delta) {
        Cell cell = current();
        if (cell != null) {
            cell.advance(delta);
        }
    }

    /** Draws the frame shown after delta ms at its size times scaleX and scaleY. */
    public final void drawCellFull(float x, float y, float scaleY, boolean flip, float angle, float scaleX, float alpha, float delta) {
        Cell cell = current();
        if (cell == null) {
            return;
        }
        BodySnapshot frame = cell.sample(delta);
        // Flipping mirrors both the offset and the width, so the sprite mirrors about the body's x
        // rather than its own edge.
        float offsetX = flip ? -frame.position.x : frame.position.x;
        // The grid's opacity multiplies every caller's alpha, so 0.5 with alpha 0.5 draws at 0.25.
        Engine.renderer.drawRegionAlpha(this.ids[frame.maskBits], x + offsetX * scaleX, y + frame.position.y * scaleY,
                (flip ? -frame.x : frame.x) * scaleX, frame.y * scaleY, angle, alpha * this.opacity);
    }

    public final void drawCellSized(float x, float y, float width, float height, boolean flip, float delta) {
        Cell cell = current();
        if (cell != null) {
            BodySnapshot frame = cell.sample(delta);
            // The scales make the drawn size exactly width by height: a 32x64 frame drawn at 64x64
            // gives scaleX 2 and scaleY 1. A frame with a zero size gives an infinite scale.
            drawCellFull(x, y, height / frame.y, flip, 0.0f, width / frame.x, 1.0f, delta);
        }
    }

    public final void draw(float x, float y, boolean flip, float delta) {
        drawCellFull(x, y, 1.0f, flip, 0.0f, 1.0f, 1.0f, delta);
    }

    public final void draw(float x, float y, float scale, boolean flip) {
        // A delta of 0 makes sample return the frame shown now, with no look-ahead.
        drawCellFull(x, y, scale, flip, 0.0f, scale, 1.0f, 0.0f);
    }

    public final void draw(float x, float y, boolean flip, float angle, float scale, float delta) {
        drawCellFull(x, y, scale, flip, angle, scale, 1.0f, delta);
    }

    public final void render(float x, float y, boolean flip, float angle, float delta) {
        drawCellFull(x, y, 1.0f, flip, angle, 1.0f, 1.0f, delta);
    }

    /** Draws the frame in a colour whose alpha is the frame's. */
    public final void renderTinted(int color, float x, float y, float delta, boolean flip) {
        Cell cell = current();
        if (cell == null) {
            return;
        }
        BodySnapshot frame = cell.sample(delta);
        // Tinted drawing ignores any scale and uses the grid's opacity, at the frame's own size.
        Engine.renderer.drawSpriteTinted(this.ids[frame.maskBits], x + (flip ? -frame.position.x : frame.position.x), y + frame.position.y,
                1.0f, this.opacity, flip, color);
    }

    @Override
    public final DataWriter encode(DataWriter writer) {
        // The cell's state follows only when one plays, so -1 writes nothing after it.
        // encodeCursor relies on the same shape.
        writer.write(this.cellIndex);
        Cell cell = current();
        return cell != null ? writer.writeCodec(cell) : writer;
    }

    @Override
    public final Cursor encodeCursor(Cursor cursor) {
        BinaryBuffer buffer = (BinaryBuffer) cursor;
        this.cellIndex = buffer.readInt();
        Cell cell = current();
        if (cell != null) {
            cell.encodeCursor(buffer);
        }
        return buffer;
    }
}
