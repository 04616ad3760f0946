/*
 * Copies a body definition's position, velocity and collision filter values into new objects, so
 * later edits to the definition's vectors do not reach the snapshot. Both codec methods return
 * their argument without writing or reading anything.
 */
package app.math;

import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

/**
 * Copy of the values held by a {@link BodyDefinition}.
 */
public class BodySnapshot implements Codec {

    public float x;
    public float y;

    public Vec2 position;

    public Vec2 velocity;

    public int categoryBits;

    public int maskBits;

    public int groupIndex;

    public BodySnapshot() {
    }

    // ---- Snapshot from body definition ----
    public BodySnapshot(BodyDefinition template) {
        // Every template value is read into locals first, so a null position or velocity throws
        // before any field of this snapshot is set.
        float savedX = template.x;
        float savedY = template.y;
        Vec2 savedPos = template.position;
        float posX = savedPos.x;
        float posY = savedPos.y;

        Vec2 savedVel = template.velocity;
        float velX = savedVel.x;
        float velY = savedVel.y;

        int catBits = template.categoryBits;
        int mskBits = template.maskBits;
        int grpIdx = template.groupIndex;

        this.x = savedX;
        this.y = savedY;
        this.position = new Vec2(posX, posY);
        this.velocity = new Vec2(velX, velY);
        this.categoryBits = catBits;
        this.maskBits = mskBits;
        this.groupIndex = grpIdx;
    }

    @Override
    public DataWriter encode(DataWriter writer) {
        return writer;
    }

    @Override
    public Cursor encodeCursor(Cursor cursor) {
        return cursor;
    }
}
