package app.math;

import app.animation.AnimatedActor;
import app.buffer.BinaryBuffer;
import app.core.listen.Updatable;
import app.geometry.Body;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

import java.util.ArrayList;

/**
 * The battle's view of its arena: a camera body that follows the registered bodies across the
 * arena, the numbered layers of things drawn in order, and the actors, which the physics bank
 * tests for hits and which draw in three passes: after the back layer, after the middle layers and
 * after the front layers, each in the pass of its priority. The camera is saved with the match
 * state.
 */
public final class Bounds implements Codec {
    /** The arena spans x 0 to 1480; its middle is where the camera starts. */
    public static final float ARENA_WIDTH = 1480.0f;

    public final byte bank;
    /** The visible size. */
    public final int width;
    public final int height;
    /** The camera's resting height. */
    public final int baseY;

    /** The middle of the view. */
    public final Body camera = new Body();
    /**
     * Scales the view: the half width used for clamping and nearness is width * zoom / 2.
     */
    public float zoom = 1.0f;

    /** The camera follows the bodies while ready; tracking is what resetCamera restores. */
    public boolean ready;
    public boolean tracking;
    /** The next tick moves the camera straight to its goal. */
    public boolean dirty;

    /** The bodies the camera keeps in view. */
    public final Body[] bodies = new Body[8];
    public int bodyCount;

    /** The layers, drawn by renderLayer in the order the battle asks for them. */
    public final ArrayList effectGroups = new ArrayList();

    /** The actors with bodies, and the layer each belongs to. */
    public AnimatedActor[] actors = new AnimatedActor[64];
    public int[] actorGroups = new int[64];
    public int actorCount;
    /** The actor pass drawn next. */
    public int pass;

    public Bounds(byte bank, int baseY, int width, int height) {
        this.bank = bank;
        this.baseY = baseY;
        this.width = width;
        this.height = height;
        // The camera starts at x 740, the arena's middle.
        this.camera.place(ARENA_WIDTH / 2.0f, baseY);
    }

    /** Adds a layer and gives its number. */
    public final int allocate() {
        EffectGroup group = new EffectGroup();
        group.children = new ArrayList();
        this.effectGroups.add(group);
        // Layer numbers are list indices, given in allocation order.
        return this.effectGroups.size() - 1;
    }

    public final void addListener(int layer, Updatable listener) {
        EffectGroup group = (EffectGroup) this.effectGroups.get(layer);
        group.children.add(listener);
        group.count = group.children.size();
    }

    public final void addActor(int layer, AnimatedActor actor) {
        // Both arrays double together, so actorGroups stays parallel to actors.
        if (this.actorCount == this.actors.length) {
            AnimatedActor[] grown = new AnimatedActor[this.actorCount * 2];
            System.arraycopy(this.actors, 0, grown, 0, this.actorCount);
            this.actors = grown;
            int[] grownGroups = new int[this.actorCount * 2];
            System.arraycopy(this.actorGroups, 0, grownGroups, 0, this.actorCount);
            this.actorGroups = grownGroups;
        }
        this.actorGroups[this.actorCount] = layer;
        this.actors[this.actorCount++] = actor;
    }

    /** Draws a layer; a layer not yet allocated draws nothing. */
    public final void renderLayer(int layer, float delta) {
        // A negative or unallocated layer number is ignored rather than thrown on.
        if (layer > -1 && layer < this.effectGroups.size()) {
            ((EffectGroup) this.effectGroups.get(layer)).update(delta);
        }
    }

    /**
     * Draws the actors whose priority is the pass due, layer by layer, then moves on by the step;
     * after the third pass the next frame starts again from the first.
     */
    public final void updateLayer(int step, float delta) {
        for (int layer = 0; layer < this.effectGroups.size(); layer++) {
            for (int i = 0; i < this.actorCount; i++) {
                // Each call draws only one pass; with step 1 the passes run 0, 1, 2, and step 0
                // stays on the same pass.
                if (this.actorGroups[i] == layer && this.actors[i].priority == this.pass) {
                    this.actors[i].update(delta);
                }
            }
        }
        // pass stays within 0 to 2 for any step that is not negative.
        this.pass = (this.pass + step) % 3;
    }

    /** Starts or stops following the bodies. */
    public final void setEnabled(boolean enabled) {
        this.ready = enabled;
    }

    /** Back to the middle of the arena at zoom 1, with no bodies, actors or layer contents. */
    public final void configure(boolean enabled) {
        // The arrays keep their grown capacity; only the entries are cleared.
        this.camera.place(ARENA_WIDTH / 2.0f, this.baseY);
        this.zoom = 1.0f;
        this.tracking = false;
        this.dirty = false;
        for (int i = 0; i < this.bodyCount; i++) {
            this.bodies[i] = null;
        }
        this.bodyCount = 0;
        for (int i = 0; i < this.actorCount; i++) {
            this.actors[i] = null;
        }
        this.actorCount = 0;
        this.pass = 0;
        setEnabled(enabled);
    }

    /** Moves the camera toward the middle of the bodies, keeping the view inside the arena. */
    public final void tick(float delta) {
        Body camera = this.camera;
        // The origin is saved before the early return, so an idle camera's origin still matches
        // its place.
        camera.originX = camera.x;
        camera.originY = camera.y;
        if (!this.ready || this.bodyCount == 0) {
            return;
        }
        float sum = 0.0f;
        for (int i = 0; i < this.bodyCount; i++) {
            sum += this.bodies[i].x;
        }
        float half = this.width * this.zoom / 2.0f;
        // With width 854 and zoom 1 the half is 427, so the goal stays within 427 to 1053; a view
        // wider than the arena pins it to the half.
        float goal = Math.max(half, Math.min(ARENA_WIDTH - half, sum / this.bodyCount));
        // Any delta of 166.67 ms or more also lands on the goal at once.
        if (this.dirty) {
            camera.x = goal;
            this.dirty = false;
        } else {
            // Closes a tenth of the gap per 16.67 ms frame.
            camera.x += (goal - camera.x) * Math.min(1.0f, delta / 166.66666f);
        }
    }

    public final float left() {
        return this.camera.x - this.width * this.zoom / 2.0f;
    }

    public final float getBaseX() {
        return this.camera.x;
    }

    public final float getBaseY() {
        return this.camera.y;
    }

    /** Is the body within the view widened by a margin on every side? */
    public final boolean isNear(Body body, short margin) {
        // Both half extents grow with zoom, then by the margin.
        return Math.abs(body.x - this.camera.x) <= this.width * this.zoom / 2.0f + margin
                && Math.abs(body.y - this.camera.y) <= this.height * this.zoom / 2.0f + margin;
    }

    //-------------------------------------------------------------------------
    // Codec
    //-------------------------------------------------------------------------

    @Override
    public final DataWriter encode(DataWriter writer) {
        // encodeCursor reads the same four values in this order; layers, bodies, actors and dirty
        // are not saved.
        return writer.writeCodec(this.camera).writeFloat(this.zoom).writeBoolean(this.ready).writeBoolean(this.tracking);
    }

    @Override
    public final Cursor encodeCursor(Cursor cursor) {
        // The cursor must be a BinaryBuffer, or the cast throws.
        BinaryBuffer buffer = (BinaryBuffer) cursor;
        this.camera.encodeCursor(buffer);
        this.zoom = buffer.readFloat();
        this.ready = buffer.readBoolean();
        this.tracking = buffer.readBoolean();
        return buffer;
    }
}
