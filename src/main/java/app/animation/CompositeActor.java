/*
 * Groups the actors a character spawns into emitter components, and steps, resets and saves them
 * together. The constructor copies body, visuals, content, type and scene from the owning
 * character. Neither constructor sets components, so it must be assigned before any method that
 * loops over it. advanceComponents updates every child and uses each emitter's started flag and
 * the shared dirty flag to record whether anything is still active. encode and encodeCursor write
 * and read dirty and then each component in array order, so both sides need the same component
 * count.
 */
package app.animation;

import app.actor2.CharacterActor;
import app.battle2.BattleScene;
import app.buffer.BinaryBuffer;
import app.core.listen.Updatable;
import app.geometry.Body;
import app.math.CellGrid;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

public abstract class CompositeActor implements Updatable, Codec {
    public Body body;
    public BattleScene game;
    public CharacterActor owner;
    public CellGrid modelData;
    public CyclicEmitter[] components;
    public int characterType;
    public int[] characterContent;
    public boolean dirty;

    public CompositeActor(CharacterActor owner) {
        this.dirty = true;
        this.owner = owner;
        this.modelData = owner.visuals;
        this.body = owner.body;
        this.characterContent = owner.characterContent;
        this.characterType = owner.characterType;
        this.game = owner.game;
    }

    public abstract int indexFor(int i);

    @Override
    public Cursor encodeCursor(Cursor cursor) {
        BinaryBuffer buffer = (BinaryBuffer) cursor;
        this.dirty = buffer.readBoolean();
        for (int i = 0; i < this.components.length; i++) {
            CyclicEmitter cyclic = this.components[i];
            cyclic.encodeCursor(buffer);
        }
        return buffer;
    }

    public void updateComponent(int index, float delta) {
        Body actorBody = this.body;
        // The component is posed at the body's x with y 0, facing the body's flip.
        setComponentPose(index, delta, actorBody.x, 0.0f, actorBody.flipped);
    }

    public void setComponentPose(int index, float speed, float x, float y, boolean flip) {
        // Indices at or past the array length are ignored and leave dirty unchanged; a valid emit
        // clears dirty.
        if (index < this.components.length) {
            this.components[index].emitNext(x, y, speed, flip);
            this.dirty = false;
        }
    }

    public final boolean hasActiveComponent() {
        for (int i = 0; i < this.components.length; i++) {
            CyclicEmitter emitter = this.components[i];
            // Emitters marked started are skipped, because advanceComponents clears that flag only
            // while one of their children is active.
            if (!emitter.started) {
                for (AnimatedActor act : emitter.children) {
                    if (act.isRunning()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Frames the effect of a component outlasts the move that starts it: the length of its
     * actors' first cell.
     */
    public int getMargin(int index) {
        int margin = 0;
        if (index < this.components.length) {
            for (AnimatedActor act : this.components[index].children) {
                if (act.skin != null && act.skin.cells.length > 0) {
                    // A first cell with duration 100 gives 100 / 16.666666, which truncates to 6.
                    // The largest value over the children wins, and 0 if none has cells.
                    margin = Math.max(margin, (int) (act.skin.cells[0].duration / 16.666666f));
                }
            }
        }
        return margin;
    }

    public void resetAll() {
        this.dirty = true;
        for (int i = 0; i < this.components.length; i++) {
            CyclicEmitter emitter = this.components[i];
            // Marking every emitter started and resetting its children leaves nothing active,
            // matching dirty set above.
            emitter.started = true;
            for (AnimatedActor act : emitter.children) {
                act.reset();
            }
        }
    }

    public final void advanceComponents(float delta) {
        // dirty and each emitter's started flag start true. An emitter's flag is cleared by any of
        // its children still active after update2, and dirty is cleared when any emitter ends the
        // tick that way.
        this.dirty = true;
        for (int i = 0; i < this.components.length; i++) {
            CyclicEmitter emitter = this.components[i];
            emitter.started = true;
            for (int k = 0; k < emitter.children.length; k++) {
                AnimatedActor act = emitter.children[k];
                act.update2(delta);
                if (act.active2) {
                    emitter.started = false;
                }
            }
            if (!this.components[i].started) {
                this.dirty = false;
            }
        }
    }

    @Override
    public void update(float deltaTime) {
    }

    @Override
    public DataWriter encode(DataWriter writer) {
        writer.writeBoolean(this.dirty);
        for (int i = 0; i < this.components.length; i++) {
            this.components[i].encode(writer);
        }
        return writer;
    }

    public CompositeActor() {
    }
}
