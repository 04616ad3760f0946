package app.math;

import app.buffer.BinaryBuffer;

import java.util.ArrayList;

/**
 * Collects the frames of one animation cell, in order, and builds the cell.
 */
public class FormationBuilder {
    /** The frames. */
    public final ArrayList snapshots = new ArrayList();
    /** Does the built cell loop? */
    public boolean closed;
    /** The frame a looping cell returns to. */
    public int loopStart;
    /** The length the cell's data gives it, in milliseconds. */
    public float duration;
    /** The grid the cell is made for, if known yet. */
    public CellGrid grid;
    /** The shape sets of the body the cell moves; each frame's groupIndex picks one. */
    public BinaryBuffer stream;

    public final void addBody(BodySnapshot frame) {
        // Frames play in the order they are added.
        this.snapshots.add(frame);
    }

    public final Cell build() {
        return createCell();
    }

    /**
     * build always goes through this, so a subclass that overrides it can return its own kind of
     * Cell.
     */
    public Cell createCell() {
        return new Cell(this);
    }
}
