/*
 * Plays a sequence of ModelPart steps on a shared Body. Each update takes parts[index]. It either
 * moves the body and sets its velocity from the part, or, when running, copies offset into
 * velocity once. It then clears a flag on the part's cars, updates effects and emitters, and may
 * fire an overlay shot before the Cell update runs. ModelTemplate.instantiate creates instances.
 * getSection measures time against segment boundaries. encode and encodeCursor must keep the same
 * field order.
 */
package app.model;

import app.actor2.CharacterActor;
import app.animation.CyclicEmitter;
import app.buffer.BinaryBuffer;
import app.geometry.Body;
import app.math.BodySnapshot;
import app.math.Cell;
import app.math.FormationBuilder;
import app.math.Vec2;
import app.stream.Cursor;
import app.stream.DataWriter;
import vehicle.physics.Car;
import vehicle.physics.ActionTarget;

/** Runtime model that steps through its parts, moving the owner's body and triggering each part's effects. */
public final class ModelInstance extends Cell {
    public Body state;
    public ActionTarget pose;
    public Vec2 offset;
    public boolean started;
    public boolean running;
    public boolean looped;
    public int margin;
    public int segment;
    public int lastSegment;
    public boolean finished;
    public CharacterActor world;

    /**
     * Applies the current part's movement to the body, then triggers the part's
     * effects, emitters and overlay shot.
     */
    @Override
    public void update() {
        // index is not range-checked here, and each element of parts must be a ModelPart.
        ModelPart current = (ModelPart) parts[index];
        // pose must be non-null, or pose.id() throws.
        world.partner.addInput(pose.id(), (byte) 0);
        // When running, velocity comes from offset only on the first update at index 0; started
        // blocks a repeat until reset. Later running updates skip movement entirely.
        if (index == 0 && !started && running) {
            state.velX = offset.x;
            state.velY = offset.y;
            started = true;
        } else if (!running) {
            // Horizontal motion is mirrored when flipped: velocity.x 3 on a flipped body moves x
            // and originX by -3. Vertical motion is never mirrored.
            float dir = 1.0F;
            if (state.flipped) dir = -1.0F;
            state.x += parts[index].velocity.x * dir;
            dir = 1.0F;
            if (state.flipped) dir = -1.0F;
            state.originX += parts[index].velocity.x * dir;
            state.y += parts[index].velocity.y;
            state.originY += parts[index].velocity.y;
            // Dynamic bodies replace velocity, keeping the old velX only when locked. Other bodies
            // add to both components. Example: dynamic, unlocked, flipped, origin (2, 5) gives
            // velX -2 and velY 5.
            if (state.dynamic) {
                if (grid != null) {
                    dir = 0.0F;
                    if (state.locked) dir = state.velX;
                    dir += (state.flipped ? -1.0F : 1.0F) * current.origin.x;
                    state.velX = dir;
                    state.velY = current.origin.y;
                } else {
                    dir = 0.0F;
                    if (state.locked) dir = state.velX;
                    dir += (state.flipped ? -1.0F : 1.0F) * current.origin.x;
                    state.velX = dir;
                    state.velY = current.origin.y;
                }
            } else {
                if (grid != null) {
                    dir = state.velX;
                    dir += (state.flipped ? -1.0F : 1.0F) * current.origin.x;
                    state.velX = dir;
                    state.velY += current.origin.y;
                } else {
                    dir = state.velX;
                    dir += (state.flipped ? -1.0F : 1.0F) * current.origin.x;
                    state.velX = dir;
                    state.velY += current.origin.y;
                }
            }
        }

        // Clears the slipping flag on every car of the current part each frame.
        for (Car pw : current.parts) {
            pw.slipping = false;
        }

        for (int ei : current.attachIndices) {
            world.effectSet.updateComponent(ei, world.getPreviousAction().frames);
        }

        for (byte ci : current.colorIndices) {
            // Each byte in colorIndices selects a component of the special meter's context. Each
            // emitter fires at the world body's position and facing.
            CyclicEmitter ce = world.game.specialMeter.context.components[ci];
            ce.emitNext(world.body.interpolateX(0.0F), world.body.interpolateY(0.0F), 0.0F,
                    world.body.flipped);
        }

        // Requires the overlay flag, an overlay object and a sprite index above -1.
        if (world.hasOverlay && world.overlay != null && current.spriteIndex > -1) {
            world.overlay.filterShot(current.spriteIndex, -1, true);
        }

        // The Cell update runs only after the current part has been applied.
        super.update();
    }

    /** Marks this instance finished. */
    @Override
    public void finish() {
        // Only sets the flag; the Cell's own finish is not called.
        finished = true;
    }

    @Override
    public void reset() {
        // Clearing started lets the running path copy offset into velocity again on the next
        // index-0 update.
        finished = false;
        started = false;
        super.reset();
    }

    /**
     * Writes val to lapTimer on every car of every part; the next two methods do the same for
     * airborne and drifting.
     */
    public void setPartsLayer(int val) {
        for (BodySnapshot o : parts) {
            for (Car pw : ((ModelPart) o).parts) {
                pw.lapTimer = val;
            }
        }
    }

    public void setPartsVisible(boolean flag) {
        for (BodySnapshot o : parts) {
            for (Car pw : ((ModelPart) o).parts) {
                pw.airborne = flag;
            }
        }
    }

    public void setPartsEnabled(boolean flag) {
        for (BodySnapshot o : parts) {
            for (Car pw : ((ModelPart) o).parts) {
                pw.drifting = flag;
            }
        }
    }

    /** Assigns the pose to every car of every part, if a pose is set. */
    public void applyPose() {
        for (int i = 0; i < parts.length; i++) {
            ModelPart o = (ModelPart) parts[i];
            if (o.parts.length > 0) {
                for (int j = 0; j < o.parts.length; j++) {
                    if (pose != null) o.parts[j].engine = pose;
                }
            }
        }
    }

    /** Sets the segment and raises the margin to the largest margin of that segment's effects. */
    public void setSegment(int val) {
        segment = val;
        // segment is stored even when out of range, but the margin changes only for a valid index.
        // margin only grows here: margins 3 and 7 with a current margin of 5 give 7.
        if (val > -1 && val < parts.length) {
            for (int i : ((ModelPart) parts[val]).attachIndices) {
                margin = Math.max(margin, world.effectSet.getMargin(i));
            }
        }
    }

    /**
     * Compares the elapsed frames with the start of the segment and of the last segment (plus margin):
     * 0 before the segment, 1 before the last segment, 2 otherwise.
     */
    public int getSection() {
        // e adds each part's categoryBits times a fixed constant and scale, up to and including
        // the current part. With a grid it is also multiplied by grid.scale. step is the remainder
        // after time, divided by the constant and truncated. Example: categoryBits 2 and 3, index
        // 1, scale 1, no grid, and time equal to two units give step 3. With segment 1 and margin
        // 0 the base is 2, so the first test fails. lastSegment -1 gives base 0, so the result is
        // 2.
        float e = 0.0F;
        for (int i = 0; i <= index; i++) {
            if (grid != null) {
                e += parts[i].categoryBits * 16.666666F * scale * grid.scale;
            } else {
                e += parts[i].categoryBits * 16.666666F * scale;
            }
        }
        int step = (int) ((e - time) / 16.666666F);
        int segmentBase = 0;
        if (segment != -1) {
            for (int i = 0; i < segment; i++) {
                segmentBase += parts[i].categoryBits;
            }
        }
        if (step < segmentBase + margin) return 0;
        segmentBase = 0;
        if (lastSegment != -1) {
            for (int i = 0; i < lastSegment; i++) segmentBase += parts[i].categoryBits;
        }
        return step < segmentBase + margin ? 1 : 2;
    }

    /** Writes the flags, the offset and the current part. */
    @Override
    public DataWriter encode(DataWriter writer) {
        super.encode(writer);
        // Writes running, finished and started, then offset x and y; encodeCursor reads them back
        // in this order.
        DataWriter w = writer.writeBoolean(running).writeBoolean(finished).writeBoolean(started);
        w.writeFloat(offset.x).writeFloat(offset.y);
        // The current part is written only while index is inside parts.
        if (index < parts.length) writer.writeCodec(parts[index]);
        return writer;
    }

    @Override
    public Cursor encodeCursor(Cursor cursor) {
        super.encodeCursor(cursor);
        // The cursor must be a BinaryBuffer, or the cast throws.
        BinaryBuffer p = (BinaryBuffer) cursor;
        this.running = p.readBoolean();
        this.finished = p.readBoolean();
        this.started = p.readBoolean();
        float lx = p.readFloat();
        float ly = p.readFloat();
        // offset is changed in place, so it must already exist; instantiate sets it.
        this.offset.x = lx;
        this.offset.y = ly;
        if (index < parts.length) parts[index].encodeCursor(p);
        return p;
    }

    public ModelInstance(FormationBuilder template) {
        super(template);
    }
}
