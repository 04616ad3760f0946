/*
 * Base for actors spawned by a CompositeActor: it holds a physics body, a skin grid of animated
 * cells, placement, per-tick stepping, drawing, hit handling and save/restore. A subclass
 * constructor calls createBuilder, then addActionLayer for each layer, then buildSkin. Each layer
 * copies one of the owner's model cells and rebinds its hit parts to this actor's body. placeActor
 * resets the actor and activates it. update2 advances skin and timer, and update draws it.
 * processAction, drawAction and onCarHit carry a hit to the partner and owner characters. active2
 * gates most methods and hasTimeline gates the timer and event log. encode and encodeCursor must
 * keep the same field order.
 */
package app.animation;

import androidx.emoji2.text.HitResult;

import app.actor2.CharacterActor;
import app.animation2.AnimationState;
import app.animation2.SeededRandom;
import app.buffer.BinaryBuffer;
import app.core.listen.Updatable;
import app.effect.GameplayEffects;
import app.emoji.Engine;
import app.geometry.Body;
import app.geometry.CircleShape;
import app.geometry.Collision;
import app.geometry.CompositeShape;
import app.geometry.Shape;
import app.geometry.ShapeSet;
import lighting.PulseLight;
import app.loot.WeightedPicker;
import app.math.Cell;
import app.math.CellGrid;
import app.model.ModelPart;
import app.math.Vec2;
import app.model.ModelInstance;
import app.model.ModelTemplate;
import app.stream.Cursor;
import app.stream.DataWriter;
import vehicle.physics.ActionTarget;
import vehicle.physics.Car;
import vehicle.physics.EmojiFontHelper;
import vehicle.physics.InputState;

import java.nio.BufferOverflowException;
import java.util.ArrayList;

public abstract class AnimatedActor extends AnimationState implements Updatable, ActionTarget {
    /**
     * Stays -1 until setId assigns it; it is the key passed to the partner's addInput and to the
     * event log.
     */
    public byte typeId = -1;
    /**
     * True from placement until deactivate; most per-tick and hit methods do nothing while false.
     */
    public boolean active2 = false;
    /**
     * With looping true, an actor stops counting as running once finished is set; see isRunning.
     */
    public boolean looping = true;
    public ToggleState lockState = new ToggleState();
    public int[] ids;
    public WeightedPicker builder;
    public CellGrid skin;
    public float scaleX, scaleY;
    public Body body;
    public final CompositeActor owner;
    public boolean hasTimeline;
    public boolean facingLeft;
    public float originX;
    public float originY;
    public float tilt;
    public float pivot;
    public boolean finished = false;
    public float speed;
    /**
     * Copied from the owner's previousState at placement when the actor has animation, and
     * compared against it later to tell whether the owner has moved on.
     */
    public int frameIndex = -1;
    public boolean useCollision;
    /**
     * Index of the owner's previous action at placement; onCarHit needs it to still match before
     * forwarding a hit.
     */
    public int stateIndex = -1;
    public boolean hasAnimation;
    public EmojiFontHelper events;
    public HitResult textState;
    public PulseLight timer;
    public int priority;
    public final int layer;
    public boolean flipped;
    public boolean mirrored;
    /**
     * Decides whether lockState is part of the saved state.
     */
    public boolean usesState;
    public Car currentAction;
    /** The skin frame a placed actor starts on. */
    public int initialFrame = 0;

    public AnimatedActor(CompositeActor owner, int[] ids, float originX, float originY, float tilt, float pivotY, boolean facingLeft, int group, boolean useCollision, boolean selectable, boolean visible) {
        this(owner, ids, originX, originY, tilt, pivotY, facingLeft, group, useCollision, selectable, visible, false, false, false, false);
    }

    /**
     * The body, collision registration and scene registration happen only when collisionGroup is
     * above -1. Methods that read body (placement, getX, isFlipped, addActionLayer) rely on that
     * branch having run.
     */
    public AnimatedActor(CompositeActor owner, int[] ids, float originX, float originY, float tilt, float pivotY, boolean mirror, int collisionGroup, boolean useCollision, boolean selectable, boolean visible, boolean timeline, boolean solid, boolean mirrored, boolean flipped) {
        this.hasTimeline = false;
        this.hasAnimation = false;
        // Subclasses may override priority after this call, as the flag values here are defaults
        // only.
        this.priority = 2;
        this.layer = 2;
        this.mirrored = false;
        this.flipped = false;
        this.usesState = true;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.useCollision = false;
        this.originX = originX;
        this.originY = originY;
        this.tilt = tilt;
        this.pivot = pivotY;
        this.facingLeft = mirror;
        this.owner = owner;
        this.ids = ids;
        if (collisionGroup > -1) {
            this.useCollision = useCollision;
            this.body = new Body();
            this.body.pivotX = 60.0f;
            this.body.selectable = selectable;
            this.body.visible = visible;
            this.body.locked = false;
            this.body.hidden = false;
            this.body.enabled = false;
            this.body.solid = solid;
            this.body.active = false;
            this.hasTimeline = timeline;
            if (owner.body != null && this.hasTimeline) {
                // Give this actor its own copy of the owner's collision shapes
                ArrayList arrayList = new ArrayList();
                // Each shape and circle is rebuilt through copy(), and each composite's member
                // shapes are copied into a new CompositeShape that reuses the original projection.
                for (ShapeSet shapeSet : (ShapeSet[]) owner.body.stream.data) {
                    Shape copy = shapeSet.shape.copy();
                    CircleShape copy2 = (CircleShape) shapeSet.circle.copy();
                    ArrayList arrayList2 = new ArrayList();
                    CompositeShape compositeShape = shapeSet.composite;
                    Collision collision = compositeShape.projection;
                    for (Shape shape : compositeShape.shapes) {
                        arrayList2.add(shape.copy());
                    }
                    CompositeShape compositeShape2 = new CompositeShape(collision, 5, null, 0.0f, 0.0f);
                    compositeShape2.shapes = (Shape[]) arrayList2.toArray(new Shape[0]);
                    ShapeSet shapeSet2 = new ShapeSet();
                    shapeSet2.shape = copy;
                    shapeSet2.circle = copy2;
                    shapeSet2.composite = compositeShape2;
                    arrayList.add(shapeSet2);
                }
                BinaryBuffer buffer = new BinaryBuffer();
                buffer.data = (ShapeSet[]) arrayList.toArray(new ShapeSet[0]);
                buffer.cursor = 0;
                this.body.stream = buffer;
                Body b = this.body;
                // Rebinding every copied shape to this body makes collisions report this actor
                // instead of the owner.
                for (ShapeSet shapeSet3 : (ShapeSet[]) b.stream.data) {
                    shapeSet3.shape.setBody(b);
                    shapeSet3.circle.body = b;
                    shapeSet3.composite.setBody(b);
                }
                // The event log and hit text state are created only in this branch, so they exist
                // only for timeline actors whose owner has a body.
                this.events = new EmojiFontHelper();
                this.textState = new HitResult();
            }
            Engine.physics.addBody(owner.characterType, this.body, solid);
            owner.game.stage4.addActor(collisionGroup, this);
        }
        this.mirrored = mirrored;
        this.flipped = flipped;
    }

    public final void buildSkin() {
        WeightedPicker picker = this.builder;
        CellGrid modelData = new CellGrid();
        modelData.random = new SeededRandom();
        modelData.cellIndex = -1;
        modelData.scale = 1.0f;
        // The picker's entries become the grid's cells, and each cell is pointed back at the new
        // grid.
        Cell[] cells = (Cell[]) ((ArrayList) picker.entries).toArray(new Cell[0]);
        modelData.cells = cells;
        for (Cell model : cells) {
            model.grid = modelData;
        }
        modelData.ids = (int[]) picker.random;
        // The scale of 1.0 set above is replaced by the picker's remaining value.
        modelData.scale = picker.remaining;
        this.skin = modelData;
        // hasAnimation turns true at the first part that carries hit parts, and the early return
        // stops the scan there. A skin with no such parts leaves the flag as it was.
        for (Cell cell : this.skin.cells) {
            var models = cell.parts;
            int length = models.length;
            for (int i = 0; i < length; i++) {
                if (((ModelPart) models[i]).parts.length > 0) {
                    this.hasAnimation = true;
                    return;
                }
            }
        }
    }

    @Override
    public final float getSpeed() {
        return this.speed;
    }

    public void deactivate() {
        this.active2 = false;
        if (this.useCollision) {
            this.body.active = false;
        }
        // cellIndex -1 marks the skin as having no current cell.
        if (this.skin != null && this.skin.cellIndex > -1) {
            this.skin.cellIndex = -1;
        }
        // Animated actors tell the partner about the end with the same addInput call that
        // updateTimer makes.
        if (this.hasAnimation) {
            this.owner.owner.partner.addInput(this.typeId, (byte) 1);
        }
    }

    public void drawAction(Car action, HitResult textState) {
        float power = action.rank;
        CompositeActor composite = this.owner;
        CharacterActor partner = composite.owner.partner;
        partner.recordStat(1, 1.0f);
        // Boost scales the hit: rank 400 becomes power 500.
        if (partner.boost.flag) {
            power *= 1.25f;
        }
        if (!action.engine.isFinished() && !action.finished) {
            action.engine.onCarHit(action);
        }
        // The engine is charged only once while its lock is off; activate sets the lock, so later
        // hits skip the meter gain.
        if (!action.engine.isLockActive()) {
            float engineSpeed = action.engine.getSpeed();
            partner.meter.advance(engineSpeed);
            action.engine.activate();
            partner.recordStat(4, action.engine.getSpeed());
        }
        // Subclasses can reshape the hit through adjustPower, which here returns power unchanged.
        float damage = adjustPower(action, power);
        this.timer.retreat(damage);
        partner.recordStat(0, damage / this.timer.capacity);
        CharacterActor character;
        float ratio;
        int stat;
        // Both branches record the same damage-to-capacity ratio on the owner: stat 8 for positive
        // damage, stat 9 for zero or negative damage.
        if (damage > 0.0f) {
            character = composite.owner;
            ratio = damage / this.timer.capacity;
            stat = 8;
        } else {
            character = composite.owner;
            ratio = damage / this.timer.capacity;
            stat = 9;
        }
        character.recordStat(stat, ratio);
        GameplayEffects effects = composite.owner.game.specialMeter;
        byte style = action.gear;
        // The style is the action's gear when nonzero, else 1 when lapTimer is 2, else 0. The size
        // is rank / 400 capped at 2, so rank 1200 gives 2.
        effects.spawnEffect(textState, style != 0 ? (int) style : action.lapTimer == 2 ? 1 : 0, Math.min(action.rank / 400, 2), action.lapTimer, this.facingLeft);
    }

    public boolean isRunning() {
        // A non-looping actor keeps running after finishing; a looping one stops. Either way it
        // must be active.
        return this.active2 && (!this.looping || !this.finished);
    }

    /** Whether the actor's boxes can hit now. */
    public boolean canAct() {
        return isRunning();
    }

    public float adjustPower(Car act, float power) {
        return power;
    }

    public void processAction() {
        // Needs an active timeline actor with a current action; otherwise nothing is logged or
        // dealt.
        if (this.active2 && this.hasTimeline) {
            Car act = this.currentAction;
            if (act != null) {
                act.engine.writeTo(this.events);
                CharacterActor playerActor = this.owner.owner.partner;
                playerActor.shield.advance(1.0f);
                // The stacking check runs only for grounded, non-slipping actions while the
                // partner's current visual is not looped. A body stacked on any scene sprite marks
                // the action slipping and stops the partner.
                if (!this.currentAction.airborne && !this.currentAction.slipping && !((ModelInstance) playerActor.visuals.current()).looped) {
                    Body[] objectBodies = this.owner.owner.game.collectSprites();
                    if (this.body.isStacked(objectBodies)) {
                        this.currentAction.slipping = true;
                        playerActor.stopAtTarget();
                    }
                }
                drawAction(this.currentAction, this.textState);
            }
        }
    }

    @Override
    public final Car[] getParts() {
        // Hit parts come from the current cell sampled at time 0, and only while the actor can
        // act; otherwise null.
        if (this.active2 && canAct() && this.skin.current() != null) {
            return ((ModelPart) this.skin.current().sample(0.0f)).parts;
        }
        return null;
    }

    public void sendEvents(CharacterActor actor) {
        if (this.hasAnimation) {
            actor.addAttack(this);
        }
    }

    public void writeAction(ActionTarget action) {
        if (this.hasTimeline) {
            BinaryBuffer buffer = (BinaryBuffer) this.events.attributes;
            // The new entry's id is the buffer cursor before appending, cast to byte. With cursor
            // 3 the action gets id 3, lands in entries[3], and the cursor moves to 4. A full
            // buffer throws instead.
            byte b = (byte) buffer.cursor;
            action.setId(b);
            int cursor = buffer.cursor;
            Object[] entries = (Object[]) buffer.data;
            if (cursor == entries.length) {
                throw new BufferOverflowException();
            }
            buffer.cursor = cursor + 1;
            entries[cursor] = action;
        }
    }

    public void reset() {
        reset(true);
        if (this.body != null) {
            this.body.place(0.0f, 0.0f);
            this.body.active = false;
        }
        if (this.skin != null) {
            this.skin.cellIndex = -1;
        }
        if (this.hasTimeline) {
            // Only the used slots, up to the cursor, are cleared to -1 before the cursor is
            // rewound to 0.
            BinaryBuffer states = (BinaryBuffer) this.events.spanPool;
            InputState[] states2 = (InputState[]) states.data;
            for (int i = 0; i < states.cursor; i++) {
                states2[i].throttle = (byte) -1;
                states2[i].steer = -1;
            }
            states.cursor = 0;
        }
        // deactivate runs last, so resetting an animated actor also notifies the partner.
        deactivate();
    }

    public void setIndices(int[] indices) {
        // Both copies are replaced so the actor and its skin keep the same ids.
        this.ids = indices;
        this.skin.ids = indices;
    }

    @Override
    public final float getX() {
        return this.body.x;
    }

    public void placeActor(float x, float y, boolean facing, float speedValue) {
        placeActorFull(x, y, facing, speedValue, this.initialFrame, true);
    }

    public final void placeActorFull(float x, float y, boolean facing, float speedValue, int frameIndex, boolean resetLock) {
        // reset deactivates first, which is why active2 is only set true further down.
        reset();
        // The body flips when facing differs from the actor's own facingLeft. With x 500 and
        // originX 110, a flipped body is placed at x 390, an unflipped one at 610.
        boolean mirrorFlag = facing != this.facingLeft;
        this.body.flipped = mirrorFlag;
        this.body.place(x + (mirrorFlag ? -this.originX : this.originX), y + this.originY);
        // Horizontal velocity takes tilt with the flip's sign, and vertical velocity is pivot.
        this.body.velX = this.body.flipped ? -this.tilt : this.tilt;
        this.body.velY = this.pivot;
        this.body.dynamic = false;
        this.body.touching = false;
        if (this.useCollision) {
            this.body.active = true;
        }
        this.speed = speedValue;
        this.finished = false;
        if (resetLock) {
            this.lockState.flag = false;
        }
        // Record which owner state and action this actor belongs to; onCarHit and subclasses
        // compare against these later.
        if (this.hasAnimation) {
            CharacterActor character = this.owner.owner;
            this.frameIndex = character.previousState;
            this.stateIndex = character.getPreviousAction().index;
            updateTimer();
        }
        if (this.hasTimeline) {
            // Timeline actors start each placement with the timer full.
            this.timer.level = this.timer.capacity;
        }
        this.active2 = true;
        // The frameIndex parameter, not the field, selects the starting skin cell; -1 keeps the
        // cell reset left.
        if (frameIndex > -1) {
            setAnimFrame(frameIndex);
        }
    }

    @Override
    public final short getStateId() {
        int frame = this.frameIndex;
        // An owner part of kind 3 reports its startIndex in place of the frame number.
        if (frame > -1 && this.owner.owner.parts[frame].kind == 3) {
            return (short) this.owner.owner.parts[frame].startIndex;
        }
        return (short) frame;
    }

    @Override
    public final boolean isFlipped() {
        return this.body.flipped;
    }

    @Override
    public Cursor encodeCursor(Cursor cursor) {
        BinaryBuffer buffer = (BinaryBuffer) cursor;
        // The field order below must match encode exactly. An inactive record carries only this
        // flag and resets the actor.
        this.active2 = buffer.readBoolean();
        if (this.active2) {
            super.encodeCursor(cursor);
            if (buffer.readBoolean()) {
                this.body.encodeCursor(buffer);
            }
            if (buffer.readBoolean()) {
                this.skin.encodeCursor(buffer);
            }
            this.speed = buffer.readFloat();
            if (this.usesState) {
                this.lockState.encodeCursor(cursor);
            }
            this.finished = buffer.readBoolean();
            this.stateIndex = buffer.readInt();
            if (this.hasTimeline) {
                this.timer.encodeCursor(cursor);
                this.events.encodeCursor(cursor);
            }
        } else {
            reset();
        }
        return buffer;
    }

    @Override
    public final void writeTo(EmojiFontHelper log) {
        log.put(this.typeId, this.looping ? (byte) 1 : (byte) 0);
    }

    @Override
    public final void activate() {
        this.lockState.flag = true;
    }

    @Override
    public final int getFrameIndex() {
        return this.frameIndex;
    }

    @Override
    public final boolean isFinished() {
        return this.finished;
    }

    @Override
    public final boolean isBehindPartner() {
        Body partnerBody = this.owner.owner.partner.body;
        // Only a dynamic partner body counts. An unflipped partner at x 300 has an actor at x 280
        // behind it; a flipped partner needs the actor at x 300 or more.
        if (partnerBody.dynamic) {
            boolean partnerFlipped = partnerBody.flipped;
            Body actorBody = this.body;
            if (!partnerFlipped && actorBody.x <= partnerBody.x || partnerFlipped && actorBody.x >= partnerBody.x) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getTypeId() {
        return 2;
    }

    @Override
    public void update(float dt) {
        if (this.active2 && this.skin != null) {
            Body b = this.body;
            CellGrid model = this.skin;
            float x = b.interpolateX(dt);
            float y = b.interpolateY(dt);
            float scale = scaleX;
            boolean flip = b.flipped;
            float scaleX = scale;
            model.draw(x, y, scaleX, flip);
        }
    }

    @Override
    public final byte id() {
        return this.typeId;
    }

    @Override
    public final void onCarHit(Car car) {
        this.finished = true;
        CharacterActor partner = this.owner.owner;
        // finished is set on every hit. The hit goes on to the owner only if the owner is still in
        // the state and action recorded at placement, that action's hitFlag is unset, and the car
        // is not finished.
        if (this.owner.owner.previousState == this.frameIndex && this.owner.owner.getPreviousAction().index == this.stateIndex && !this.owner.owner.getPreviousAction().hitFlag && !car.finished) {
            partner.onHit(car);
        }
    }

    @Override
    public final float getSkinSpeed() {
        if (this.skin != null) {
            Cell model = this.skin.current();
            return model.time;
        }
        return 0.0f;
    }

    @Override
    public DataWriter encode(DataWriter writer) {
        writer.writeBoolean(this.active2);
        if (this.active2) {
            super.encode(writer);
            if (this.body != null) {
                writer.writeBoolean(true).writeCodec(this.body);
            } else {
                writer.writeBoolean(false);
            }
            if (this.skin != null) {
                writer.writeBoolean(true).writeCodec(this.skin);
            } else {
                writer.writeBoolean(false);
            }
            writer.writeFloat(this.speed);
            if (this.usesState) {
                writer.writeCodec(this.lockState);
            }
            writer.writeBoolean(this.finished).write(this.stateIndex);
            if (this.hasTimeline) {
                writer.writeCodec(this.timer);
                writer.writeCodec(this.events);
            }
        }
        return writer;
    }

    public void update2(float deltaTime) {
        if (this.active2) {
            super.update2(deltaTime);
            CellGrid grid = this.skin;
            if (grid != null) {
                grid.advance(deltaTime);
            }
            if (this.hasTimeline) {
                this.timer.tickTimer(deltaTime);
            }
        }
    }

    @Override
    public final boolean isLockActive() {
        return this.lockState.flag;
    }

    public final boolean hasRenderNode() {
        return this.skin != null && this.skin.current().done;
    }

    public final void addActionLayer(int frameIdx) {
        // The template's state is this actor's body, so the copied hit parts below and the
        // template stream are tied to this actor rather than to the owner.
        ModelTemplate template = new ModelTemplate();
        CompositeActor composite = this.owner;
        ModelInstance model = (ModelInstance) composite.modelData.cells[frameIdx];
        float sy = this.scaleY;
        float sx = this.scaleX;
        Body actorBody = template.state = this.body;
        template.parts = new ModelPart[model.parts.length];
        for (int i = 0; i < model.parts.length; i++) {
            // Deep-copy the source frame, binding its actions to the template's body
            ModelPart source = (ModelPart) model.parts[i];
            Body partBody = template.state;
            ModelPart frame = new ModelPart();
            frame.position = new Vec2();
            frame.velocity = new Vec2();
            frame.x = source.x;
            frame.y = source.y;
            frame.position = new Vec2(source.position.x, source.position.y);
            frame.velocity = new Vec2(source.velocity.x, source.velocity.y);
            frame.categoryBits = source.categoryBits;
            frame.maskBits = source.maskBits;
            frame.groupIndex = source.groupIndex;
            frame.parts = new Car[0];
            frame.partIndices = new int[0];
            frame.spriteIndex = -1;
            frame.attachIndices = new int[0];
            // colorIndices ends up empty; it is never copied from the source.
            frame.colorIndices = new byte[0];
            frame.origin = new Vec2();
            frame.depth = 0;
            frame.groupIndex = source.groupIndex;
            frame.origin = new Vec2(source.origin.x, source.origin.y);
            Car[] sourceActions = source.parts;
            frame.parts = new Car[sourceActions.length];
            for (int k = 0; k < sourceActions.length; k++) {
                frame.parts[k] = new Car(sourceActions[k], partBody);
            }
            int[] actionIds = source.partIndices;
            System.arraycopy(actionIds, 0, frame.partIndices = new int[actionIds.length], 0, actionIds.length);
            frame.spriteIndex = source.spriteIndex;
            int[] targetIds = source.attachIndices;
            System.arraycopy(targetIds, 0, frame.attachIndices = new int[targetIds.length], 0, targetIds.length);
            frame.depth = source.depth;
            template.parts[i] = frame;
            // Hit boxes are scaled by scaleX / scaleY. With the default 1 and 1 they are
            // unchanged; scaleX 2 and scaleY 1 double offsets and half sizes.
            for (Car part : template.parts[i].parts) {
                float factor = sx / sy;
                part.offsetX *= factor;
                part.offsetY *= factor;
                part.halfWidth *= factor;
                part.halfHeight *= factor;
            }
        }
        template.duration = model.duration;
        template.grid = model.grid;
        template.loopStart = model.loopStart;
        template.stream = actorBody.stream;
        template.reversed = model.running;
        // Layers are always marked looped and take this actor as their pose.
        template.looped = true;
        template.pose = this;
        ModelInstance complex = template.instantiate();
        complex.setPartsEnabled(this.mirrored);
        complex.setPartsLayer(this.layer);
        complex.setPartsVisible(this.flipped);
        complex.world = composite.owner;
        complex.applyPose();
        WeightedPicker picker = this.builder;
        ((ArrayList) picker.entries).add(complex);
        this.builder = picker;
    }

    public final void createBuilder() {
        WeightedPicker picker = new WeightedPicker();
        // The ids stored here are what buildSkin hands to the skin.
        picker.random = this.ids;
        this.builder = picker;
    }

    public void sendEventBytes(byte b1, byte b2) {
        if (this.active2 && this.hasTimeline) {
            this.events.remove(b1, b2);
        }
    }

    public final void setAnimFrame(int frameIndex) {
        // Indices at or past the cell count are ignored, as is a missing skin.
        if (this.skin != null && frameIndex < this.skin.cells.length) {
            this.skin.setCell(frameIndex);
        }
    }

    @Override
    public final void setId(byte id) {
        this.typeId = id;
    }

    public final void updateTimer() {
        // Notifies the partner under this actor's typeId; placement and VariantActor's re-arm both
        // call it.
        this.owner.owner.partner.addInput(this.typeId, (byte) 1);
    }
}
