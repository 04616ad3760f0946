/*
 * Reads one character definition from a binary buffer into a CharacterTemplate, then wraps that
 * template in a page object chosen by its caption. setProperties stores a bank id and two flags,
 * and processAsset copies them into the new template as its first step, so properties must be set
 * before the asset is processed. processAsset then reads, in this fixed stream order, a header, a
 * list of models whose parts become builders and shape sets, a list of states and a list of input
 * sequences. Shape sets from every model go into one shared list, which ends up as the stream of
 * the template's transform body. getResult is meant to run after processAsset, since it reads the
 * template that processAsset leaves in data.
 */
package app.scene;

import java.util.ArrayList;
import java.util.Hashtable;

import app.actor2.CharacterContentPanel;
import app.actor2.CharacterScene;
import app.actor2.CharacterTemplate;
import app.actor2.CharacterVariantA;
import app.actor2.CharacterVariantB;
import app.actor2.CharacterVariantC;
import app.actor2.ChildAvatarPage;
import app.actor2.ElderAvatarPage;
import app.actor2.FemaleAvatarPage;
import app.actor2.MaleAvatarPage;
import app.actor2.SimpleAvatarPage;

import app.engine.AssetLoadTask;
import app.engine.PropertyMap;

import app.input.InputSequence;

import app.buffer.BinaryBuffer;

import app.math.Cell;
import app.math.CellGrid;
import app.math.Vec2;

import app.model.ModelBuilder;
import app.model.ModelTemplate;

import vehicle.physics.Car;

import app.geometry.Body;
import app.geometry.BoxShape;
import app.geometry.CircleShape;
import app.geometry.Collision;
import app.geometry.CompositeShape;
import app.geometry.PhysicsWorld;
import app.geometry.Shape;
import app.geometry.ShapeSet;

import app.sprites.IndexedSprite;
import app.sprites.PaletteSprite;

import app.gameplay.BaseState;

import app.animation2.SeededRandom;

/**
 * Loader task whose three configuration fields feed the template that processAsset builds.
 */
public final class EffectLayer extends AssetLoadTask {
    /**
     * Read from the "bankID" property; processAsset copies it into template.width and passes it to
     * every PhysicsWorld.getListener call.
     */
    public int bankId;
    /**
     * Copied into template.visible when an asset is processed.
     */
    public boolean shiftHue;
    /**
     * Copied into template.locked when an asset is processed.
     */
    public boolean invert;
    /**
     * Starts as an empty template and is replaced by a new one on each processAsset call;
     * getResult reads whichever template is held at the time.
     */
    public CharacterTemplate data = new CharacterTemplate();

    public EffectLayer(String name, PropertyMap properties) {
        super(name, properties);
    }

    /**
     * A present key overwrites its field, and an absent key leaves the field's current value in
     * place, so repeated calls only add to earlier settings; a null map instead resets all three
     * fields to false, false and 0.
     */
    @Override
    public final void setProperties(PropertyMap properties) {
        if (properties != null) {
            Hashtable entries = properties.entries;
            if (entries.containsKey("shiftHue")) {
                this.shiftHue = properties.getBoolean("shiftHue", false);
            }

            if (entries.containsKey("invert")) {
                this.invert = properties.getBoolean("invert", false);
            }

            // The property key is spelled "bankID", not the field name.
            if (entries.containsKey("bankID")) {
                this.bankId = properties.getInt("bankID", 0);
            }
        } else {
            this.shiftHue = false;
            this.invert = false;
            this.bankId = 0;
        }
    }

    /**
     * Wraps the current template in a page class picked by an exact, case-sensitive match on its
     * caption; an unknown caption returns null, and a null caption makes the string switch throw
     * NullPointerException.
     */
    @Override
    public final Object getResult() {
        CharacterTemplate template = this.data;
        String caption = template.caption;
        switch (caption) {
            case "Isamu":
                return new MaleAvatarPage(template);
            case "Hitan":
                return new FemaleAvatarPage(template);
            case "Shinrou":
                return new CharacterVariantB(template);
            case "Kyouki":
                return new CharacterVariantA(template);
            case "Itami":
                return new ChildAvatarPage(template);
            case "Kenta":
                return new ElderAvatarPage(template);
            case "Kon":
                return new SimpleAvatarPage(template);
            case "Haku":
                return new CharacterScene(template);
            case "Yuraku":
                return new CharacterContentPanel(template);
            case "Yasu":
                return new CharacterVariantC(template);
            default:
                return null;
        }
    }

    /**
     * Every read must follow the stream layout exactly, because each field is read straight after
     * the previous one with no tags or lengths to resync on; one misplaced read shifts all the
     * values that follow.
     */
    @Override
    public final void processAsset(BinaryBuffer reader) {
        CharacterTemplate template = new CharacterTemplate();
        // The three configuration fields are copied here, so later setProperties calls do not
        // change a template that was already built.
        template.width = this.bankId;
        template.visible = this.shiftHue;
        template.locked = this.invert;
        template.caption = reader.readString();
        String name = reader.readString();
        // Source definitions are stored under the compiled ".cxml" extension
        if (name.contains(".xml")) {
            name = name.replace(".xml", ".cxml");
        }

        template.name = name;
        // depth, lastIndex, selectedIndex and scale are single bytes, and height is a short,
        // matching their order in the stream.
        template.depth = reader.readByte();
        template.lastIndex = reader.readByte();
        template.selectedIndex = reader.readByte();
        template.height = reader.readShort();
        template.scale = reader.readByte();
        // From here on the code reaches the template through this.data, so it has to be assigned
        // before the model loop reads data.transform.
        this.data = template;
        ArrayList models = new ArrayList();
        CharacterTemplate current = this.data;
        current.offsetX = reader.readByte();
        current.offsetY = reader.readShort();
        ArrayList shapeSets = new ArrayList();
        // A length-prefixed block is read and discarded; the short gives its byte count and the
        // read only advances the cursor.
        reader.readBytes(reader.readShort());
        short modelCount = reader.readShort();

        for (int modelIndex = 0; modelIndex < modelCount; ++modelIndex) {
            ModelTemplate model = new ModelTemplate();
            // Every model shares the template's transform body as its state.
            model.state = this.data.transform;
            model.looped = reader.readBoolean();
            model.duration = reader.readFloat();
            // The stored scale is multiplied by 1.3, so a stored 2.0 becomes 2.6, and every short
            // coordinate below is multiplied by this value.
            float scale = reader.readFloat() * 1.3F;
            short builderCount = reader.readShort();
            // A model with zero stored builders still gets one builder, so each model contributes
            // at least one body and one shape set.
            if (builderCount == 0) {
                // No parts stored: build a single placeholder part at the origin
                ModelBuilder builder = new ModelBuilder();
                // Mask bits of -1 set every bit, and category bits stay 0.
                builder.maskBits = -1;
                builder.x = 0.0F;
                builder.y = 0.0F;
                builder.categoryBits = 0;
                builder.position = new Vec2(0.0F, 0.0F);
                builder.velocity = new Vec2(0.0F, 0.0F);
                builder.origin = new Vec2(0.0F, 0.0F);
                Collision circleCollision = PhysicsWorld.getListener(this.bankId);
                Body circleBody = this.data.transform;
                Vec2 center = builder.position;
                // With the position at the origin, the circle sits at (-1.0, 24.0), with 24.0 as
                // its third argument and layer 5.
                IndexedSprite circle = new IndexedSprite(circleCollision, circleBody, center.x / scale + -1.0F, center.y / scale + 24.0F, 24.0F, scale, scale, 5);
                Collision shapeCollision = PhysicsWorld.getListener(this.bankId);
                Body shapeBody = this.data.transform;
                center = builder.position;
                PaletteSprite shape = new PaletteSprite(shapeCollision, shapeBody, center.x / scale, center.y / scale, 0.0F, 0.0F, scale, scale, 5);
                ArrayList extraShapes = new ArrayList();
                Collision compositeCollision = PhysicsWorld.getListener(this.bankId);
                Body compositeBody = this.data.transform;
                Collision extraCollision = PhysicsWorld.getListener(this.bankId);
                Body extraBody = this.data.transform;
                center = builder.position;
                // The composite holds just this one extra sprite, a copy of the main shape at the
                // same place.
                extraShapes.add(new PaletteSprite(extraCollision, extraBody, center.x / scale, center.y / scale, 0.0F, 0.0F, scale, scale, 5));
                CompositeShape composite = new CompositeShape(compositeCollision, 5, compositeBody, 0.0F, 0.0F);
                composite.shapes = (Shape[]) extraShapes.toArray(new Shape[0]);
                ShapeSet shapeSet = new ShapeSet();
                shapeSet.shape = shape;
                shapeSet.circle = circle;
                shapeSet.composite = composite;
                shapeSets.add(shapeSet);
                // groupIndex is the position in shapeSets across all models, not within this
                // model, because every ShapeSet is appended to the one shared list.
                builder.groupIndex = shapeSets.indexOf(shapeSet);
                model.addBody(builder.build());
            } else {
                // Each builder reads mask bits, a scaled x and y, category bits, a scaled
                // position, a scaled velocity, an unscaled origin, a depth byte and then a tagged
                // list of parts.
                for (int builderIndex = 0; builderIndex < builderCount; ++builderIndex) {
                    ModelBuilder builder = new ModelBuilder();
                    builder.maskBits = reader.readShort();
                    float x = reader.readShort() * scale;
                    float y = reader.readShort() * scale;
                    builder.x = x;
                    builder.y = y;
                    builder.categoryBits = reader.readShort();
                    builder.position = new Vec2(reader.readShort() * scale, reader.readShort() * scale);
                    builder.velocity = new Vec2(reader.readFloat() * scale, reader.readFloat() * scale);
                    // Unlike position and velocity, the origin is not multiplied by scale.
                    builder.origin = new Vec2(reader.readShort(), reader.readShort());
                    builder.depth = reader.readByte();
                    short partCount = reader.readShort();
                    ArrayList extraShapes = new ArrayList();
                    Collision compositeCollision = PhysicsWorld.getListener(this.bankId);
                    Body compositeBody = this.data.transform;
                    // Dividing by scale undoes the scaling of the position, so parts are placed
                    // relative to the raw stored coordinates; with scale 2.6 and a stored x of 10,
                    // position.x is 26 and centerX is back to 10.
                    float centerX = builder.position.x / scale;
                    float centerY = builder.position.y / scale;
                    int shapeCount = 0;
                    CircleShape circle = null;
                    Shape shape = null;

                    // Each part begins with a tag byte: 0 and 1 add sprites, 3 and 4 add index
                    // entries, 5 adds a box with a Car, 10 sets the sprite index and 11 adds a
                    // color index. Any other tag reads no further bytes.
                    for (int partIndex = 0; partIndex < partCount; ++partIndex) {
                        switch (reader.readByte()) {
                            case 0: {
                                Collision collision = PhysicsWorld.getListener(this.bankId);
                                Body body = this.data.transform;
                                float left = reader.readFloat() + centerX;
                                float top = reader.readFloat() + centerY;
                                float radius = reader.readFloat();
                                // A flag byte of 0 selects layer 14, and any other value selects
                                // layer 15.
                                int layer = reader.readByte() == 0 ? 14 : 15;
                                IndexedSprite sprite = new IndexedSprite(collision, body, left, top, radius, scale, scale, layer);
                                // Sprites fill slots in order of arrival: the first goes to
                                // circle, the second to shape, and the third and later ones to the
                                // composite's list. This counter is shared by tag 0 and tag 1
                                // parts.
                                if (shapeCount == 0) {
                                    circle = sprite;
                                } else if (shapeCount == 1) {
                                    shape = sprite;
                                } else {
                                    extraShapes.add(sprite);
                                }
                                ++shapeCount;
                                break;
                            }
                            case 1: {
                                Collision collision = PhysicsWorld.getListener(this.bankId);
                                Body body = this.data.transform;
                                float left = reader.readFloat() + centerX;
                                float top = reader.readFloat() + centerY;
                                float width = reader.readFloat();
                                float height = reader.readFloat();
                                int layer;
                                if (reader.readByte() == 0) {
                                    layer = 14;
                                } else {
                                    layer = 15;
                                }

                                // Tag 1 reads width and height where tag 0 reads a single radius,
                                // but its offsets and layer byte follow the same rules.
                                Shape sprite = new PaletteSprite(collision, body, left, top, width, height, scale, scale, layer);
                                if (shapeCount == 0) {
                                    circle = (CircleShape) sprite;
                                } else if (shapeCount == 1) {
                                    shape = sprite;
                                } else {
                                    extraShapes.add(sprite);
                                }
                                ++shapeCount;
                                break;
                            }
                            case 3:
                                builder.partIndices.add(Integer.valueOf(reader.readByte()));
                                break;
                            case 4:
                                builder.attachIndices.add(Integer.valueOf(reader.readByte()));
                                break;
                            case 5: {
                                Collision collision = PhysicsWorld.getListener(this.bankId);
                                Body body = this.data.transform;
                                float left = reader.readFloat() + centerX;
                                float top = reader.readFloat() + centerY;
                                float width = reader.readFloat();
                                float height = reader.readFloat();
                                // The box uses a fixed 1.3 on both axes instead of the model's
                                // scale.
                                BoxShape box = new BoxShape(collision, body, left, top, width, height, 1.3F, 1.3F);
                                short velocityX = reader.readShort();
                                short velocityY = reader.readShort();
                                Vec2 velocity = new Vec2(velocityX, velocityY);
                                short rank = reader.readShort();
                                boolean reversing = reader.readBoolean();
                                boolean finished = reader.readBoolean();
                                boolean airborne = reader.readBoolean();
                                boolean stalled = reader.readBoolean();
                                byte gear = reader.readByte();
                                // This byte sits between the gear and the crash flag and is read
                                // only to keep the stream aligned.
                                reader.readByte();
                                boolean crashed = reader.readBoolean();
                                boolean handbrake = reader.readBoolean();
                                boolean boosting;
                                // boosting is true when either velocity component is non-zero; a
                                // stored velocity of (0, 3) gives true, and only (0, 0) gives
                                // false.
                                if (velocity.x == 0.0F && velocity.y == 0.0F) {
                                    boosting = false;
                                } else {
                                    boosting = true;
                                }

                                Car motion = new Car(box);
                                // slipping, lapTimer, drifting and braking always start cleared,
                                // since the stream does not store them.
                                motion.slipping = false;
                                motion.lapTimer = 0;
                                motion.velocity = velocity;
                                motion.rank = rank;
                                motion.reversing = reversing;
                                motion.boosting = boosting;
                                motion.handbrake = handbrake;
                                motion.drifting = false;
                                motion.stalled = stalled;
                                motion.gear = gear;
                                motion.airborne = airborne;
                                motion.finished = finished;
                                motion.crashed = crashed;
                                motion.braking = false;
                                builder.parts.add(motion);
                                break;
                            }
                            case 10:
                                builder.spriteIndex = reader.readByte();
                                break;
                            case 11:
                                builder.colorIndices.add(Byte.valueOf(reader.readByte()));
                                break;
                            default:
                                break;
                        }
                    }

                    // This is built even when no part reached the third slot, in which case its
                    // shapes array is empty.
                    CompositeShape composite = new CompositeShape(compositeCollision, 5, compositeBody, 0.0F, 0.0F);
                    composite.shapes = (Shape[]) extraShapes.toArray(new Shape[0]);
                    ShapeSet shapeSet = new ShapeSet();
                    shapeSet.shape = shape;
                    shapeSet.circle = circle;
                    shapeSet.composite = composite;
                    shapeSets.add(shapeSet);
                    // groupIndex counts across all models, because every ShapeSet goes into the
                    // single shapeSets list, and it is found by searching that list after the set
                    // is appended.
                    builder.groupIndex = shapeSets.indexOf(shapeSet);
                    model.addBody(builder.build());
                }
            }

            // Only the instantiated result is kept, and each one must be a Cell, or the toArray
            // call below throws ArrayStoreException.
            models.add(model.instantiate());
        }

        Body transform = this.data.transform;
        BinaryBuffer shapeBuffer = new BinaryBuffer();
        // The buffer's cursor starts at 0, the same place where the groupIndex values assigned
        // above start counting.
        shapeBuffer.data = (ShapeSet[]) shapeSets.toArray(new ShapeSet[0]);
        shapeBuffer.cursor = 0;
        // All ShapeSets from every model are placed in one buffer on the shared transform body,
        // starting at index 0, which matches the groupIndex values set above.
        transform.stream = shapeBuffer;
        CharacterTemplate layoutOwner = this.data;
        CellGrid grid = new CellGrid();
        grid.random = new SeededRandom();
        grid.cellIndex = -1;
        grid.scale = 1.0F;
        Cell[] cells = (Cell[]) models.toArray(new Cell[0]);
        grid.cells = cells;
        int cellCount = cells.length;

        for (int cellIndex = 0; cellIndex < cellCount; ++cellIndex) {
            // Each cell is given a link back to the grid that holds it, so the grid and its cells
            // point to each other.
            cells[cellIndex].grid = grid;
        }

        grid.owner = null;
        grid.scale = 1.0F;
        layoutOwner.layout = grid;
        // Each state record holds flags, four strings of which two are kept, kind, two state
        // numbers, phase, timeout, friction, damping, a trail offset, start index, a dirty flag
        // and an optional counter block.
        short stateCount = reader.readShort();

        for (int stateIndex = 0; stateIndex < stateCount; ++stateIndex) {
            short flags = reader.readShort();
            reader.readString();
            String label = reader.readString();
            String title = reader.readString();
            reader.readString();
            byte kind = reader.readByte();
            short subState = reader.readShort();
            short fallbackState = reader.readShort();
            byte phase = reader.readByte();
            float timeout = reader.readFloat();
            float friction = reader.readFloat();
            // Writing it as a negated comparison also catches NaN, so any stored value of -1.0 or
            // less, or NaN, falls back to 0.825; a stored -1.0 becomes 0.825.
            if (!(friction > -1.0F)) {
                friction = 0.825F;
            }

            float damping = reader.readFloat();
            // Same fallback as friction: -1.0 or less, or NaN, gives 0.95.
            if (!(damping > -1.0F)) {
                damping = 0.95F;
            }

            float trailX = reader.readShort();
            float trailY = reader.readShort();
            Vec2 trail = new Vec2(trailX, trailY);
            // Behaviour switches are packed into the flag bits
            boolean paused = (flags & 0x100) != 0;
            boolean locked = (flags & 0x800) != 0;
            boolean ready = (flags & 0x400) != 0;
            boolean loaded = (flags & 1) != 0;
            boolean visible = (flags & 0x200) != 0;
            boolean lockedState = (flags & 2) != 0;
            boolean active = (flags & 0x20) != 0;
            boolean enabled = (flags & 4) != 0;
            boolean pendingExit = (flags & 0x40) != 0;
            boolean pausedByUser = (flags & 8) != 0;
            boolean forced = (flags & 0x10) != 0;
            boolean fixed = (flags & 0x80) != 0;
            short startIndex = reader.readShort();
            boolean dirty = reader.readBoolean();
            short frames;
            short retries;
            short counter;
            // A leading boolean says whether frames, retries and counter follow as three shorts;
            // without it all three are 0 and nothing more is read.
            if (reader.readBoolean()) {
                frames = reader.readShort();
                retries = reader.readShort();
                counter = reader.readShort();
            } else {
                counter = 0;
                frames = 0;
                retries = 0;
            }

            CharacterTemplate owner = this.data;
            BaseState state = new BaseState();
            state.pending = false;
            state.elapsed = 0.0F;
            state.wasGrounded = true;
            state.hitFlag = false;
            state.bounceFlag = false;
            state.interrupted = false;
            state.scale = 1.0F;
            // index and endIndex start at -1, and autoAdvance is always true, since none of these
            // is stored.
            state.index = -1;
            state.soundOn = false;
            state.confirmed = false;
            state.selected = false;
            state.armed = false;
            state.collided = false;
            state.scored = false;
            state.host = null;
            state.kind = kind;
            state.phase = phase;
            state.timeout = timeout;
            state.fallbackState = fallbackState;
            state.locked = lockedState;
            state.autoAdvance = true;
            state.active = active;
            state.paused = paused;
            state.friction = friction;
            // hidden takes bit 0x800 (the local named locked), while state.locked just above takes
            // bit 2.
            state.hidden = locked;
            state.damping = damping;
            state.enabled = enabled;
            state.visible = visible;
            state.pendingExit = pendingExit;
            state.trail = trail;
            state.ready = ready;
            state.loaded = loaded;
            state.subState = subState;
            state.counter = counter;
            state.frames = frames;
            state.retries = retries;
            state.startIndex = startIndex;
            state.endIndex = -1;
            state.pausedByUser = pausedByUser;
            state.forced = forced;
            state.data = null;
            state.label = label;
            state.title = title;
            state.dirty = dirty;
            state.fixed = fixed;
            // States are appended in stream order, and the sequence loop below finds them by
            // position in this list.
            owner.bodyParts.add(state);
        }

        short sequenceCount = reader.readShort();

        for (int sequenceIndex = 0; sequenceIndex < sequenceCount; ++sequenceIndex) {
            // partIndex must point to a state already added to bodyParts by the loop above.
            byte partIndex = reader.readByte();
            byte sequenceId = reader.readByte();
            // The payload length is a short read right before it, and the same byte array is
            // handed to both sequences built below.
            byte[] payload = reader.readBytes(reader.readShort());
            CharacterTemplate animationOwner = this.data;
            InputSequence animation = new InputSequence(partIndex, sequenceId, payload);
            animationOwner.animations.add(animation);
            ((BaseState) animationOwner.bodyParts.get(partIndex)).data = animation.extraCommands;
            CharacterTemplate frameOwner = this.data;
            // A second sequence is built from the same arguments and stored in frames, apart from
            // the one in animations.
            InputSequence frame = new InputSequence(partIndex, sequenceId, payload);
            frameOwner.frames.add(frame);
            ((BaseState) frameOwner.bodyParts.get(partIndex)).data = frame.extraCommands;
        }
    }
}
