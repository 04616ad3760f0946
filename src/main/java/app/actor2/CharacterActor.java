package app.actor2;

import androidx.emoji2.text.HitResult;
import ai.forecast.SimulationMetrics;
import app.animation.AnimatedActor;
import app.animation.CompositeActor;
import app.animation.CyclicEmitter;
import app.animation.EmitterGroup;
import app.animation.ToggleState;
import app.animation2.AnimationState;
import app.animation3.ToggleAnimation;
import app.battle2.BattleScene;
import app.buffer.BinaryBuffer;
import app.core.listen.Updatable;
import app.effect.GameplayEffects;
import app.emoji.Engine;
import app.gameplay.BaseState;
import app.geometry.Body;
import app.geometry.PhysicsWorld;
import app.input.InputEvent;
import app.input.InputSequence;
import app.loader.LoadListener;
import app.math.Cell;
import app.math.CellGrid;
import app.math.Vec2;
import app.model.ModelInstance;
import app.model.ModelPart;
import app.stage.input.ActionHandler;
import app.stage.input.ShotFilter;
import app.state.BoostState;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;
import game.entity.GameEntity2;
import lighting.DaylightLight;
import lighting.LightBase;
import lighting.LightHost;
import lighting.PulseLight;
import lighting.RampLight;
import soundeffects.Emitter;
import vehicle.physics.ActionTarget;
import vehicle.physics.Car;
import vehicle.physics.EmojiFontHelper;
import vehicle.physics.InputState;

/**
 * A fighter: built from a CharacterTemplate, driven by its controller (a touch, key, remote or CPU
 * GameEntity2 held in animator), played through its BaseState parts and the cells of its visuals,
 * hit and hurt through the attack boxes of the current cell part, and saved whole for rollback.
 *
 * State ids the base gives a meaning to: 0 waits for the round, 1 is the round intro, 2 stands,
 * 3 turns round, 10 guards, 11 is dizzy, 12 and 13 are the ground and air burst, 14 and 15 the
 * light and heavy stagger, 18 the air stagger, 23 and 24 lie on the floor, 26 gets up, 27 charges,
 * 29 and 30 walk forward and back, 31 and 32 dash forward and back, 33 air dashes, 34 to 36 jump
 * forward, up and back, 40 lands, 44 to 49 are the buttons on the ground and in the air, 50 and 51
 * win, 52 and 53 lose a round, 54 and 55 lose the match; 60 and up are each fighter's specials.
 */
public abstract class CharacterActor extends AnimationState implements Codec, LoadListener, Updatable, LightHost, Emitter, ActionTarget {
    /** Folder and file names of the ten fighters, by character index. */
    public static final String[] CHARACTER_NAMES = {"Yuraku", "Itami", "Isamu", "Hitan", "Yasu", "Kenta", "Kyouki", "Shinrou", "Haku", "Kon"};
    /** Hue bank of each fighter's second colours (first ten) and alternate costume (last ten). */
    public static final short[] OFFSETS_A = {150, 200, 120, 210, 170, 140, 190, 160, 220, 100, 60, 90, 45, 75, 110, 30, 135, 240, 300, 330};
    /** Hue bank of each fighter's portrait tiles when both sides show the same portrait. */
    public static final short[] OFFSETS_B = {150, 200, 120, 210, 170, 140, 190, 160, 220, 100};

    /** Health of every fighter; the bars and damage tables are built on it. */
    public static final float MAX_HEALTH = 1000.0F;
    /** Capacity of the burst meter and of the charge gauge, three units of 2000. */
    public static final float GAUGE_CAPACITY = 6000.0F;
    /**
     * One unit of charge. A kind-3 special spends it from hitCounter, so a full gauge holds three.
     */
    public static final float CHARGE_UNIT = 2000.0F;
    /** Meter gained per landed box, by move category (none, normal, special, super). */
    public static final float[] METER_GAIN = {0.0F, 300.0F, 500.0F, 0.0F};
    /** Freeze after a landed or blocked hit, in ms. */
    public static final float HIT_STOP = 66.666664F;
    /** Stagger frames by move category, and the extra frames of a heavy hit. */
    public static final int[] HIT_STUN = {12, 14, 18, 24};
    /**
     * A guard of level 2 or more halves this by integer division, to 5 frames.
     */
    public static final int BLOCK_STUN = 10;
    /** Frames a fighter stays down before getting up, and the early frames a quick rise is allowed. */
    public static final int DOWN_TIME = 45;
    /**
     * hurtTimer counts down from this while on the floor. While it is above 0, canUseAction allows
     * state 26 early.
     */
    public static final int QUICK_RISE = 20;
    /** Damage in one combo that makes the fighter dizzy. */
    public static final float DIZZY_DAMAGE = 350.0F;
    /** Distance within which an active attack makes the defender's controller react. */
    public static final float THREAT_RANGE = 260.0F;

    public String displayName;
    public String contentName;
    public boolean flagI;
    public boolean flagJ;
    public int characterType;
    public int[] characterContent;
    /** The portrait sprite, the first of the fighter's header set. */
    public int presetValue;
    public int rank;
    public BattleScene game;
    public CharacterActor partner;
    public GameEntity2 animator;
    public CompositeActor effectSet;
    public ShotFilter overlay;
    public final ToggleAnimation status;
    public SimulationMetrics effectListener;
    public final Body body;
    public Vec2 offset;
    public final CellGrid visuals;
    public final InputSequence[][] hitboxes;
    public final BaseState[] parts;
    public int state = 0;
    public int previousState = 0;
    /**
     * While the partner is in either of these states, its hit counts as a throw in takeHit.
     */
    public int altActionA = 85;
    public int altActionB = 86;
    public int swapA = 42;
    public int swapB = 43;
    public int stateFlag = -1;
    public boolean busy;
    public boolean isCharging;
    public boolean wasFacingRight;
    public int hurtTimer;
    public int delayTimer;
    public float shakeAmount;
    public float startHealth;
    public int hitCount = 14;
    /** Running an action of its own rather than standing, walking or being hit. */
    public boolean acting;
    /** Plays its sounds; the look-ahead's copies play none. */
    public boolean hasOverlay = true;
    /** Early in a jump, when an air dash still counts as instant. */
    public boolean isFreshStart;
    /** Set on the step in which a move was cancelled into another. */
    public boolean wantsReturn;
    public final PulseLight hitRecovery;
    public final LightBase meter;
    public final LightBase hitCounter;
    public final RampLight shield;
    public final ToggleState boost = new ToggleState();
    public int charIndex = 1;
    public int phase;
    public final EmojiFontHelper events;
    public final HitEffect hitEffect = new HitEffect();
    public volatile boolean loaded;

    /**
     * Reused for every hit test, so checkHits allocates nothing. It keeps the last contact point
     * for the hit effect.
     */
    private final HitResult projection = new HitResult();
    /**
     * Stays -1 until the partner's registerAttacker gives it a slot in the partner's hit log. It
     * is not saved with the rollback state.
     */
    private byte typeId = -1;
    /**
     * Counts incrementLock calls. isIdle needs it at 0.
     */
    private int locks;
    private boolean meterLocked;
    private int guardLevel;
    private float comboDamage;
    /**
     * Grows with every state entry and numbers that entry. It is saved, so a rollback numbers
     * later entries the same way.
     */
    private int actionSerial;
    private float stateTime;
    /** A throw that has caught this fighter and lands unless broken in time: its damage and push. */
    private boolean grabbed;
    private float grabDamage;
    private float grabVelX;
    private float grabVelY;

    public CharacterActor(CharacterTemplate template) {
        this.displayName = template.name;
        this.contentName = template.caption;
        this.characterType = template.width;
        this.flagI = template.visible;
        this.flagJ = template.locked;
        this.body = template.transform;
        this.visuals = template.layout;
        this.offset = new Vec2();
        // The position in this array is the state id, so template.bodyParts must follow the id
        // list above.
        this.parts = (BaseState[]) template.bodyParts.toArray(new BaseState[0]);
        for (int i = 0; i < this.parts.length; i++) {
            this.parts[i].host = this;
            this.parts[i].id = i;
        }
        // Row 0 holds the template's animations and row 1 its frames.
        this.hitboxes = new InputSequence[][]{(InputSequence[]) template.animations.toArray(new InputSequence[0]), (InputSequence[]) template.frames.toArray(new InputSequence[0])};
        // Every cell moves this body, fires this fighter's effects and owns its attack boxes.
        if (this.visuals != null) {
            for (Cell cell : this.visuals.cells) {
                if (cell instanceof ModelInstance) {
                    ModelInstance model = (ModelInstance) cell;
                    model.world = this;
                    model.pose = this;
                    model.applyPose();
                }
            }
        }
        this.status = new ToggleAnimation();
        this.hitRecovery = new PulseLight(this, (byte) 2, MAX_HEALTH);
        this.meter = new DaylightLight(this, GAUGE_CAPACITY, 0.0F, 0.0F);
        this.hitCounter = new DaylightLight(this, GAUGE_CAPACITY, 0.0F, 1.5F);
        this.shield = new RampLight(this, 99.0F, 0.0F, 0.0F);
        this.events = new EmojiFontHelper();
        // clearHits reads events, so it must come after events is built.
        clearHits();
        // How far in front of its partner a pulled fighter stops: half its body.
        this.startHealth = this.body.pivotX;
    }

    // ------------------------------------------------------------------------------------------
    // Setup

    /** Hooks of a fighter: built once its content is loaded and its match is known. */
    public abstract void initActions();

    /**
     * Wraps the states every fighter shares. Subclasses build their effect set first and then wrap
     * their own specials.
     */
    public void applyActionOverrides() {
        // The bursts keep their window open and give way when hit, as a counter.
        this.parts[12] = new app.gameplay.RunningState(this.parts[12]);
        this.parts[13] = new app.gameplay.RunningState(this.parts[13]);
        // Turning round and getting up end facing the partner.
        this.parts[3] = new app.gameplay.ModeState(this.parts[3], 1);
        this.parts[26] = new app.gameplay.ModeState(this.parts[26], 1);
        // A landing leads into standing or turning round, whichever side the partner is on.
        this.parts[40] = new app.gameplay.ModeState(this.parts[40], 2);
    }

    public void setAnimator(GameEntity2 controller) {
        this.animator = controller;
        // A two-way link: the controller reaches this fighter through tileMap.
        controller.tileMap = this;
    }

    public void setOpponent(CharacterActor opponent) {
        this.partner = opponent;
    }

    /** Puts the body in the match's physics bank and asks for this fighter's content. */
    public void prepare() {
        Body b = this.body;
        b.active = true;
        b.visible = true;
        b.selectable = true;
        b.solid = true;
        Engine.physics.addBody(this.characterType, b, true);
        this.wasFacingRight = !b.flipped;
    }

    /** Once both sides are paired: the controller's move lists, then the content. */
    public void finishSetup() {
        // game and its fighters array must be filled in first. The first side gets rank 0 and any
        // other side gets rank 1.
        this.rank = this.game.fighters[0] == this ? 0 : 1;
        // The controller's move lists are built before initActions, which may use them.
        this.animator.remapTileBytes();
        initActions();
    }

    /**
     * Registers the other side's attack owners in this fighter's hit log (and in its spawned
     * actors' logs, in the same order so an owner has one id everywhere).
     */
    private void registerAttackers() {
        // The partner registers first, so it takes slot 0 of an empty log. Its spawned actors
        // follow, with one level of EmitterGroup flattened. partner.effectSet must already exist.
        registerAttacker(this.partner);
        for (CyclicEmitter emitter : this.partner.effectSet.components) {
            for (AnimatedActor actor : emitter.children) {
                if (actor instanceof EmitterGroup) {
                    for (AnimatedActor child : ((EmitterGroup) actor).children) {
                        registerAttacker(child);
                    }
                } else {
                    registerAttacker(actor);
                }
            }
        }
    }

    /** Only owners with attack boxes take a slot; a full log leaves the rest unregistered. */
    private void registerAttacker(ActionTarget attacker) {
        BinaryBuffer nodes = (BinaryBuffer) this.events.attributes;
        // A full log leaves later attackers with the id they already had, which is -1 if they
        // never got one.
        if (attacker instanceof AnimatedActor && !((AnimatedActor) attacker).hasAnimation || nodes.cursor >= ((Object[]) nodes.data).length) {
            return;
        }
        // The cast to byte would turn any slot above 127 negative.
        byte slot = (byte) nodes.cursor;
        ((Object[]) nodes.data)[nodes.cursor++] = attacker;
        attacker.setId(slot);
        if (this.effectSet != null) {
            for (CyclicEmitter emitter : this.effectSet.components) {
                for (AnimatedActor actor : emitter.children) {
                    // This fighter's spawned actors learn of the attacker in the same order, so
                    // its id matches in every log.
                    actor.writeAction(attacker);
                }
            }
        }
    }

    /** A replayed match starts from the recorded input of both sides. */
    public void prepareReplay() {
        this.animator.clearBuffers();
        this.animator.mode = 1;
    }

    @Override
    public void onLoaded(String name, int[] ids) {
        // The match is case-insensitive, and any other set name is ignored.
        if (name.equalsIgnoreCase("Character Content")) {
            this.characterContent = ids;
            this.visuals.ids = ids;
            // An empty sound table until a fighter's own replaces it (Kon keeps it: he has no voice).
            ActionHandler voices = new ActionHandler(0);
            voices.owner = this;
            this.overlay = new ShotFilter(voices);
            // Wrapping comes before resetState enters state 0. loaded is set last, so the
            // partner's check below only sees a side that is fully set up.
            applyActionOverrides();
            resetState();
            this.loaded = true;
            // The second side to finish loading registers both, when both effect sets exist.
            if (this.partner != null && this.partner.loaded) {
                registerAttackers();
                this.partner.registerAttackers();
            }
        }
    }

    /** Back to the start of a round: full health, no combo, standing at the start line. */
    public void resetState() {
        Body b = this.body;
        b.place(this.offset.x, PhysicsWorld.floorY);
        // Faces left when the partner starts further left. With no partner it faces right.
        b.flipped = this.partner != null && this.partner.offset.x < this.offset.x;
        b.dynamic = true;
        b.visible = true;
        this.hitRecovery.reset();
        clearHits();
        this.shield.reset();
        this.status.active5 = false;
        this.comboDamage = 0.0F;
        this.guardLevel = 0;
        this.grabbed = false;
        this.delayTimer = 0;
        this.hurtTimer = 0;
        this.stateFlag = -1;
        // Clears any hit stop, so the new round starts moving at once.
        this.elapsed = 0.0F;
        this.isCharging = false;
        this.meterLocked = false;
        this.boost.flag = false;
        this.charIndex = 1;
        this.hitEffect.stopped = false;
        this.shakeAmount = 2.0F;
        if (this.animator != null) {
            this.animator.clearBuffers();
        }
        if (this.effectSet != null) {
            this.effectSet.resetAll();
        }
        // Entered last, once body, gauges and timers are all reset.
        requestAction(0);
    }

    public void respawn() {
        resetState();
        // Passes through state 0 and on to standing in the same call.
        requestAction(2);
    }

    /** The round starts: a fighter still in its intro takes its stance. */
    public void beginFight() {
        // Only the states before the stance (0 and 1) are moved on.
        if (this.state < 2) {
            requestAction(2);
        }
    }

    /** Takes the controller's input away until a matching tickLock. */
    public void incrementLock() {
        this.locks++;
    }

    /** Gives one lock back and sets the fighter up for a new round. */
    public void tickLock() {
        // Never goes below 0. The reset still runs when other locks remain.
        if (this.locks > 0) {
            this.locks--;
        }
        resetState();
    }

    // ------------------------------------------------------------------------------------------
    // States

    public BaseState getCurrentAction() {
        return this.parts[this.state];
    }

    public BaseState getPreviousAction() {
        return this.parts[this.previousState];
    }

    /** Leaves the current state and enters another one, whatever the current state allows. */
    public boolean requestAction(int id) {
        // An out-of-range id is refused without leaving the current state.
        if (id < 0 || id >= this.parts.length) {
            return false;
        }
        BaseState next = this.parts[id];
        BaseState current = this.parts[this.state];
        // Entering the current state again is a resume for enter.
        boolean resume = id == this.state;
        // leave runs while state still names the old state.
        current.leave();
        this.state = id;
        this.stateTime = 0.0F;
        next.index = ++this.actionSerial;
        // A new move can gain meter again until activate locks it.
        this.meterLocked = false;
        // The cell and body are set before enter, so enter sees the new values.
        enterVisual(next);
        applyBody(next);
        next.enter(resume);
        this.isCharging = id == 27;
        if (this.animator != null) {
            this.animator.onInput(new InputEvent(next));
        }
        return true;
    }

    public boolean requestAction(byte id) {
        // Widened with its sign, so a negative byte is refused.
        return requestAction((int) id);
    }

    /** The round flow's own states: the intro, and the poses that close a round. */
    public boolean requestAction2(int id) {
        // Hit stop and stun are cleared even when the id is refused. previousState changes only
        // when the request succeeds.
        this.elapsed = 0.0F;
        this.delayTimer = 0;
        if (requestAction(id)) {
            this.previousState = id;
            return true;
        }
        return false;
    }

    /** Restarts the current jump with another direction on its first frame. */
    public void restartAction(int id) {
        Body b = this.body;
        float x = b.x;
        requestAction(id);
        // Only x is put back after the restart, whatever enter did to it. y and the velocities
        // stay as the new state left them.
        b.x = x;
        this.previousState = id;
    }

    private void enterVisual(BaseState next) {
        CellGrid grid = this.visuals;
        int cell = next.subState;
        // A subState outside the grid leaves the current cell playing.
        if (cell >= 0 && cell < grid.cells.length) {
            grid.setCell(cell);
            Cell current = grid.current();
            if (current instanceof ModelInstance) {
                ((ModelInstance) current).setSegment(-1);
            }
        }
    }

    private void applyBody(BaseState next) {
        Body b = this.body;
        b.scaleX = next.friction;
        b.scaleY = next.damping;
        b.locked = next.paused;
        b.hidden = next.hidden;
        Vec2 impulse = next.trail;
        // A zero trail keeps the current velocity. Otherwise velX follows facing: a trail x of 200
        // gives -200 when flipped.
        if (impulse.x != 0.0F || impulse.y != 0.0F) {
            b.velX = b.flipped ? -impulse.x : impulse.x;
            b.velY = impulse.y;
            // An upward impulse marks the body as off the ground.
            if (impulse.y > 0.0F) {
                b.dynamic = false;
            }
        }
    }

    /** An action asked for by a controller or a script: allowed when the current state can give way to it. */
    public boolean tryAction(int id) {
        // Refused during hit stop and for unknown ids.
        if (id < 0 || id >= this.parts.length || this.elapsed > 0.0F) {
            return false;
        }
        BaseState next = this.parts[id];
        // Asking for a neutral state the fighter is already in does nothing.
        if (id == this.state && next.active) {
            return false;
        }
        // With no partner the target is null.
        return performAction(id, false, this.body.x, this.body.y, this.partner != null ? this.partner.body : null, false, 0);
    }

    /** Hook for the fighters' own refusals; the base starts the action. */
    public boolean performAction(int id, boolean pooled, float x, float y, Body target, boolean wrapped, int impulse) {
        // delay is always 0 from here, and inAir is true when the body is off the ground.
        return tryStartAction(id, pooled, canCancelInto(id), x, y, target, 0, wrapped, isJumping(), !this.body.dynamic, impulse);
    }

    /**
     * Starts the action when the current state gives way to it: from a neutral state, as a cancel
     * of a move that has hit, or through the fighter's own cancel rules. Specials of kind 3 spend
     * one unit of charge.
     */
    public boolean tryStartAction(int id, boolean pooled, boolean immediate, float x, float y, Body target, int delay, boolean wrapped, boolean jumpCancel, boolean inAir, int impulse) {
        BaseState current = this.parts[this.state];
        BaseState next = this.parts[id];
        // Any one of these is enough: the current state is neutral, it is state 0, an extra cancel
        // applies, an extra permission applies, or a running move has hit and the next state takes
        // control.
        boolean allowed = current.active || this.state == 0 || immediate || canUseAction(id)
                || (current.hitFlag && isAttacking() && next.hasControl());
        if (!allowed) {
            return false;
        }
        // A button must fit where the body is. On the ground the air buttons (48, 49) are refused,
        // and in the air the ground buttons (44 to 47) are refused.
        if (isAirAction(id) == this.body.dynamic && id >= 44 && id <= 49) {
            return false;
        }
        if (next.isModeThree()) {
            // Checked before spending: at 1999 the action is refused; at 2000 or more one unit is
            // spent.
            if (this.hitCounter.level < CHARGE_UNIT) {
                return false;
            }
            this.hitCounter.retreat(CHARGE_UNIT);
            startSuper();
        }
        // Faces the partner first, but only on the ground and only for states that are not fixed.
        if (!next.fixed && this.body.dynamic) {
            resetFacing(false);
        }
        this.previousState = id;
        requestAction(id);
        // current is the state just left. Its hitFlag means this start was a cancel of a move that
        // had hit.
        if (current.hitFlag) {
            this.wantsReturn = true;
            recordStat(3, 1.0F);
        }
        return true;
    }

    /** The fighter's own extra cancels; the base lets an air button give way to an air special once it has hit. */
    public boolean canCancelInto(int id) {
        BaseState current = this.parts[this.state];
        // Only in the air, from air button 48 or 49 after it has hit, into an air special of 60 or
        // up.
        return !this.body.dynamic && current.hitFlag && this.state >= 48 && this.state <= 49 && id >= 60 && isAirAction(id);
    }

    /**
     * The fighter's own extra permissions; the base lets the charge start from standing and a
     * quick rise start early from the floor.
     */
    public boolean canUseAction(int id) {
        // && binds tighter than ||: the charge starts from standing (2), or a rise starts from 23
        // or 24 while hurtTimer is above 0.
        return id == 27 && this.state == 2 || id == 26 && (this.state == 23 || this.state == 24) && this.hurtTimer > 0;
    }

    /** An action played in the air: the air buttons, the air dash and specials flagged as locked. */
    public boolean isAirAction(int id) {
        // The range is checked before locked is read. Ids past the parts array are not air
        // actions.
        return id == 33 || id == 48 || id == 49 || id == 13 || id >= 60 && id < this.parts.length && this.parts[id].locked;
    }

    /** The burst: needs a full meter, then takes over from any state but lying on the floor. */
    public boolean tryCounter(int id) {
        if (!isIdle() || !this.meter.isFull() || this.state == 23 || this.state == 24 || this.state == 11) {
            return false;
        }
        // The meter is emptied before the state changes, so a refused id still spends it.
        this.meter.reset();
        this.delayTimer = 0;
        this.comboDamage = 0.0F;
        this.previousState = id;
        recordStat(2, 1.0F);
        return requestAction(id);
    }

    /**
     * The controller's answer to a threat: level 1 guards, 2 is a guard pressed just in time (no
     * chip and a shorter stun), 3 a powered guard. While the controller is in mode 2 a press
     * toward the partner breaks its throw, if the throw caught this fighter no more than 450 ms ago.
     */
    public boolean tryCommand(boolean physical, int level, int zone, Body source, boolean behind) {
        if (this.animator != null && this.animator.mode == 2) {
            // In mode 2 every command is refused, including guards, unless the fighter is held and
            // still inside the 450 ms window.
            if (!this.grabbed || this.animator.elapsed4 > 450.0F) {
                return false;
            }
            this.grabbed = false;
            this.animator.mode = 1;
            Body b = this.body;
            // Pushes this fighter backwards, away from where it faces, and the partner the
            // opposite way.
            b.velX = b.flipped ? 300.0F : -300.0F;
            this.partner.body.velX = -b.velX;
            // The partner goes back to standing and this fighter dashes back.
            this.partner.requestAction(2);
            requestAction(32);
            recordStat(13, 1.0F);
            return true;
        }
        BaseState current = this.parts[this.state];
        // A guard starts from a neutral state, from the guard itself, or from walking.
        boolean canGuard = current.active || this.state == 10 || this.state == 30 || this.state == 29;
        // A physical threat cannot be guarded in the air.
        if (!canGuard || !this.body.dynamic && physical) {
            return false;
        }
        this.guardLevel = level;
        // While already guarding, only the level changes and the state is not entered again.
        if (this.state != 10) {
            requestAction(10);
        }
        return true;
    }

    public void resetFacing(boolean force) {
        if (this.partner == null) {
            return;
        }
        // On the ground only, unless forced, as when a hit lands from behind.
        if (force || this.body.dynamic) {
            Body b = this.body;
            boolean flip = this.partner.body.x < b.x;
            if (flip != b.flipped) {
                b.flipped = flip;
                if (this.animator != null) {
                    // The controller lets go of its held input when the fighter turns.
                    this.animator.release();
                }
            }
            this.wasFacingRight = !b.flipped;
        }
    }

    /** Category of the running move: 0 none, 1 a button, 2 a special, 3 a super. */
    public int getMoveCategory() {
        // These categories index METER_GAIN and HIT_STUN. States below 44 and states 50 to 59
        // count as 0.
        if (this.state >= 44 && this.state <= 49) {
            return 1;
        }
        if (this.state >= 60) {
            return this.parts[this.state].isModeThree() ? 3 : 2;
        }
        return 0;
    }

    /** Speed the running state keeps the body at, in the facing direction; 0 leaves the cells in charge. */
    public float getRunOffset() {
        // Walking and dashing (29 to 32) use the state's trail x as their speed.
        if (this.state >= 29 && this.state <= 32) {
            return this.parts[this.state].trail.x;
        }
        return 0.0F;
    }

    private void startSuper() {
        GameplayEffects effects = this.game.specialMeter;
        // The charge was already spent, so a disabled effect or subState 2 costs the unit without
        // the freeze.
        if (effects != null && effects.enabled && this.game.subState != 2) {
            effects.track = this;
            effects.mainAnim.setStage(0, true);
            // ended turns isPlaying false for both fighters.
            this.game.ended = true;
            Engine.physics.lockGroup(this.characterType);
            // Both controllers enter mode 2, where tryCommand refuses guards.
            this.animator.mode = 2;
            this.partner.animator.mode = 2;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Queries

    /** Takes input: the round is on (stage 11 of the match), the fighter is unlocked and not knocked out. */
    public boolean isIdle() {
        // With no game set, the fighter never takes input.
        return this.locks == 0 && !this.hitRecovery.isOn() && this.game != null && this.game.stage == 11;
    }

    /** A held state, kept while the controller holds back: the guard and the charge. */
    public boolean isActive() {
        return this.parts[this.state].phase == 3;
    }

    public boolean isAttacking() {
        return getMoveCategory() > 0;
    }

    public boolean isComboOpen() {
        return this.parts[this.state].hitFlag;
    }

    /** The first frames of a jump, when its direction can still change. */
    public boolean isDefending() {
        return this.state >= 34 && this.state <= 36;
    }

    public boolean isJumping() {
        return !this.body.dynamic || isDefending() || this.state == 33;
    }

    public boolean isAirborne() {
        return !this.body.dynamic;
    }

    public boolean isDashing() {
        return this.state >= 31 && this.state <= 33;
    }

    /** Walking forward or back: letting go of the direction, or the CPU going neutral, stops it. */
    public boolean isTurning() {
        return this.state == 29 || this.state == 30;
    }

    public boolean isCrouching() {
        return this.state == 10;
    }

    public boolean isKnockedDown() {
        return this.state == 23 || this.state == 24;
    }

    /** Dizzy, or standing beaten in a lost round's pose. */
    public boolean isDazed() {
        return this.state == 11 || this.state >= 52 && this.state <= 55;
    }

    public boolean isAnimationDone() {
        return this.parts[this.state].active;
    }

    public boolean isFacingRight() {
        return !this.body.flipped;
    }

    public boolean hasGroundContact() {
        return this.body.dynamic;
    }

    public boolean state_detectSurface() {
        return this.body.touching;
    }

    public GameEntity2 getStatus() {
        return this.animator;
    }

    // ------------------------------------------------------------------------------------------
    // Frame

    /** The controller's sample for the next input tick. */
    public void pushInputSample() {
        this.animator.onResume();
    }

    /** Start of a step: the body's interpolation origin follows it. */
    public void prepareUpdate() {
        Body b = this.body;
        // The origin is taken before the step moves the body, so drawing interpolates across this
        // step.
        b.originX = b.x;
        b.originY = b.y;
        this.wantsReturn = false;
    }

    /** Timers of the states a fighter cannot leave by input: stagger, dizziness and lying down. */
    public void processReviveInput() {
        // Frozen during hit stop.
        if (this.elapsed > 0.0F) {
            return;
        }
        if (this.delayTimer > 0) {
            this.delayTimer--;
            // When the stun ends, only guard, dizziness and stagger return to standing. Other
            // states carry on.
            if (this.delayTimer == 0) {
                if (this.state == 10 || this.state == 11 || this.state == 14 || this.state == 15) {
                    this.guardLevel = 0;
                    requestAction(2);
                }
            }
        }
        if (this.state == 23 || this.state == 24) {
            if (this.hurtTimer > 0) {
                this.hurtTimer--;
            }
            // 45 frames of 16.666666 ms is about 750 ms on the floor. A knocked-out fighter stays
            // down.
            if (this.stateTime >= DOWN_TIME * 16.666666F && !this.hitRecovery.isOn()) {
                requestAction(26);
            }
        }
        // Once the partner is back in a neutral state and this fighter is not in a hit state, the
        // combo is over. The partner's scaling and this side's combo damage both reset.
        if (this.state != 14 && this.state != 15 && this.state != 18 && this.state != 11 && this.state != 23 && this.state != 24 && this.partner != null && this.partner.parts[this.partner.state].active) {
            this.partner.shield.reset();
            this.comboDamage = 0.0F;
        }
    }

    /**
     * The fighter's step: input, state, cells, spawned actors, gauges, then the hits it takes.
     * While the hit stop runs only the controller advances.
     */
    public void advanceTime(float delta) {
        // The controller advances first, even while held or frozen.
        this.animator.update2(delta);
        if (this.grabbed) {
            this.animator.onPause();
            // Once the 450 ms window runs out unbroken, the throw lands.
            if (this.grabbed && this.animator.elapsed4 > 450.0F) {
                landThrow();
            }
            return;
        }
        if (this.elapsed > 0.0F) {
            // Clamped at 0; the part of the step past the freeze is dropped. Example: 10 ms left
            // and a delta of 16.67 gives 0.
            this.elapsed -= delta;
            if (this.elapsed < 0.0F) {
                this.elapsed = 0.0F;
            }
            return;
        }
        this.stateTime += delta;
        this.parts[this.state].update(delta);
        BaseState current = this.parts[this.state];
        // Turns automatically only while standing in a state that is not fixed.
        if (!current.fixed && current.active && this.body.dynamic && this.partner != null && (this.partner.body.x < this.body.x) != this.body.flipped && this.state == 2) {
            requestAction(3);
        }
        // A fighter knocked into the air lands on the floor.
        if (this.state == 18 && this.body.dynamic && this.stateTime > 0.0F) {
            this.hurtTimer = QUICK_RISE;
            requestAction(23);
            this.animator.onEnter();
        }
        float run = getRunOffset();
        // On the ground this overrides any velocity the cells set.
        if (run != 0.0F && this.body.dynamic) {
            this.body.velX = this.body.flipped ? -run : run;
        }
        this.visuals.advance(delta);
        if (this.effectSet != null) {
            this.effectSet.advanceComponents(delta);
        }
        this.status.update2(delta);
        this.hitEffect.update2(delta);
        if (this.overlay != null) {
            this.overlay.update2(delta);
        }
        this.hitRecovery.tickTimer(delta);
        // The charge gauge runs only in state 27.
        this.hitCounter.active = this.state == 27;
        this.hitCounter.tickTimer(delta);
        this.boost.flag = this.parts[this.state] instanceof BoostState;
        this.acting = !this.parts[this.state].active;
        this.busy = isAttacking() || this.elapsed > 0.0F;
        // True in the air within 250 ms of the state's entry, if the last chosen state was a jump
        // (34 to 36).
        this.isFreshStart = !this.body.dynamic && this.previousState >= 34 && this.previousState <= 36 && this.stateTime < 250.0F;
        // Hits are taken only while the partner is out of hit stop.
        if (this.partner != null && this.partner.elapsed <= 0.0F) {
            warnController();
            checkHits();
        }
    }

    /** Tells the controller about an attack of the partner that is close and running. */
    private void warnController() {
        CharacterActor other = this.partner;
        // A move that has already hit gives no warning.
        if (other.isAttacking() && !other.parts[other.state].hitFlag && Math.abs(other.body.x - this.body.x) < THREAT_RANGE) {
            boolean behind = (other.body.x < this.body.x) != this.body.flipped;
            this.animator.addChild(true, other.parts[other.state].counter, other.body, behind, true);
        }
    }

    /** Finds the first box of a registered attacker that reaches this fighter and takes it. */
    private void checkHits() {
        EmojiFontHelper log = this.events;
        log.rebuild();
        BinaryBuffer cars = (BinaryBuffer) log.value;
        Car[] boxes = (Car[]) cars.data;
        for (int i = 0; i < cars.cursor; i++) {
            Car car = boxes[i];
            // Only the first box that reaches the body is taken, so a fighter takes at most one
            // hit per step.
            if (car != null && !car.finished && this.body.intersects(car, this.projection)) {
                takeHit(car);
                return;
            }
        }
    }

    /**
     * Takes one box: a state that handles collisions may absorb it, a guard blocks it, otherwise
     * the damage, scaled by the attacker's combo and this fighter's remaining health, staggers,
     * launches or floors this fighter.
     */
    public void takeHit(Car car) {
        ActionTarget attacker = car.engine;
        attacker.writeTo(this.events);
        BaseState current = this.parts[this.state];
        current.collided = true;
        // An absorbed hit still counts as landed for the attacker, but deals no damage.
        if (current.onCollide(car)) {
            attacker.onCarHit(car);
            return;
        }
        CharacterActor owner = this.partner;
        float power = car.rank;
        if (owner.boost.flag) {
            // A quarter more power while boosted: 80 becomes 100.
            power *= 1.25F;
        }
        boolean fromBehind = (attacker.getX() < this.body.x) != this.body.flipped;
        // Only a guard on the ground blocks.
        if (this.state == 10 && this.body.dynamic) {
            // Chip is a tenth of the power (100 gives 10), or none at guard level 2 or more.
            float chip = this.guardLevel >= 2 ? 0.0F : power * 0.1F;
            this.hitRecovery.retreat(chip);
            // 10 frames, or 5 for a guard of level 2 or more.
            this.delayTimer = this.guardLevel >= 2 ? BLOCK_STUN / 2 : BLOCK_STUN;
            // Half the hit's push.
            this.body.velX = car.forwardForce(this) * 0.5F;
            this.elapsed = HIT_STOP;
            owner.elapsed = HIT_STOP;
            // The defender gains meter of half the power.
            this.meter.advance(power * 0.5F);
            owner.animator.onExit();
            recordStat(13, 1.0F);
            owner.recordStat(12, 1.0F);
            if (this.hasOverlay && this.overlay != null) {
                this.overlay.filterShot(14, -1, false);
            }
            return;
        }
        attacker.onCarHit(car);
        this.animator.setHandler(car);
        // Example: power 100 with a shield factor of 1 and a scale of 0.9 gives 90.
        float damage = power * owner.shield.getFactor() * getScale();
        // A throw catches only a fighter on the ground whose controller is in mode 1.
        if ((owner.state == owner.altActionA || owner.state == owner.altActionB) && this.body.dynamic && this.animator.mode == 1) {
            // A throw holds this fighter for the partner's throw window before it lands.
            this.grabbed = true;
            // The damage is held back until landThrow; nothing is taken yet.
            this.grabDamage = damage;
            this.grabVelX = car.forwardForce(this);
            // Lifts by at least 400.
            this.grabVelY = Math.max(car.sideForce(this), 400.0F);
            this.animator.mode = 2;
            this.animator.elapsed4 = 0.0F;
            this.body.velX = 0.0F;
            requestAction(15);
            return;
        }
        if (current.isForced()) {
            // Forced states take half damage.
            damage *= 0.5F;
        }
        this.hitRecovery.retreat(damage);
        this.comboDamage += damage;
        // Each landed hit raises the attacker's scaling by one.
        owner.shield.advance(1.0F);
        // Recorded as a fraction of capacity: 100 of 1000 is 0.1.
        owner.recordStat(0, damage / this.hitRecovery.capacity);
        owner.recordStat(1, 1.0F);
        if (!this.body.dynamic) {
            owner.recordStat(5, 1.0F);
        }
        recordStat(8, damage / this.hitRecovery.capacity);
        this.meter.advance(damage);
        this.elapsed = HIT_STOP;
        owner.elapsed = HIT_STOP;
        // Below 30% health charIndex becomes 2, otherwise 0.
        this.charIndex = this.hitRecovery.getRatio() < 0.3F ? 2 : 0;
        this.hitEffect.play();
        GameplayEffects effects = this.game.specialMeter;
        if (effects != null) {
            // A set style wins; otherwise a low hit (type 2) takes style 1. The size grows with power, up to 2.
            effects.spawnEffect(this.projection, car.gear != 0 ? (int) car.gear : car.lapTimer == 2 ? 1 : 0, (int) Math.min(power / 400.0F, 2.0F), car.lapTimer, this.body.flipped);
        }
        // A forced state keeps going after the hit, unless the hit knocks the fighter out.
        if (current.isForced() && !this.hitRecovery.isOn()) {
            return;
        }
        int category = owner.getMoveCategory();
        this.body.velX = car.forwardForce(this);
        this.body.velY = car.sideForce(this);
        if (fromBehind) {
            resetFacing(true);
        }
        // A knockout goes to state 24, a crash to 23. Both leave the ground with at least 400
        // upward.
        if (this.hitRecovery.isOn() || car.crashed) {
            this.body.dynamic = false;
            if (this.body.velY <= 0.0F) {
                this.body.velY = 400.0F;
            }
            this.hurtTimer = QUICK_RISE;
            requestAction(this.hitRecovery.isOn() ? 24 : 23);
            this.animator.onEnter();
            if (this.hasOverlay && this.overlay != null) {
                this.overlay.filterShot(this.hitRecovery.isOn() ? 3 : 2, -1, false);
            }
            if (this.hitRecovery.isOn()) {
                startFinish();
            }
            return;
        }
        // Dizziness needs the fighter on the ground and lasts 150 frames.
        if (this.comboDamage >= DIZZY_DAMAGE && this.body.dynamic) {
            this.comboDamage = 0.0F;
            this.delayTimer = 150;
            requestAction(11);
            return;
        }
        // A fighter hit in the air, or hit by an air box, is launched with at least 250 upward.
        if (!this.body.dynamic || car.airborne) {
            this.body.dynamic = false;
            if (this.body.velY <= 0.0F) {
                this.body.velY = 250.0F;
            }
            requestAction(18);
        } else {
            boolean heavy = category >= 2 || power >= 100.0F;
            // A light button stuns for 14 frames, a special for 18 + 6 = 24, and a super for 24 +
            // 6 = 30.
            this.delayTimer = HIT_STUN[category] + (heavy ? 6 : 0);
            requestAction(heavy ? 15 : 14);
        }
        if (this.hasOverlay && this.overlay != null) {
            this.overlay.filterShot(category >= 2 ? 2 : 1, -1, false);
        }
    }

    /** The throw was not broken: it lands with its damage and floors this fighter. */
    private void landThrow() {
        // Cleared first, so advanceTime stops calling this.
        this.grabbed = false;
        this.animator.mode = 1;
        this.hitRecovery.retreat(this.grabDamage);
        this.partner.recordStat(0, this.grabDamage / this.hitRecovery.capacity);
        recordStat(8, this.grabDamage / this.hitRecovery.capacity);
        Body b = this.body;
        b.velX = this.grabVelX;
        b.velY = this.grabVelY;
        b.dynamic = false;
        this.hurtTimer = QUICK_RISE;
        requestAction(this.hitRecovery.isOn() ? 24 : 23);
        this.animator.onEnter();
        if (this.hitRecovery.isOn()) {
            startFinish();
        }
    }

    /** The blow that ends a round slows the match down for a moment. */
    private void startFinish() {
        GameplayEffects effects = this.game.specialMeter;
        // cameraMoving lets this run once per finish, and only while subState is 0.
        if (effects != null && effects.enabled && !effects.cameraMoving && this.game.subState == 0) {
            effects.cameraMoving = true;
            effects.cameraDamper.start();
            Engine.physics.lockGroup(this.characterType);
            // 133.33 ms is 8 frames of 16.67 ms, twice the hit stop.
            this.elapsed = 133.33333F;
            this.partner.elapsed = 133.33333F;
        }
    }

    /** One of this fighter's boxes, or of its spawned actors, has landed. */
    public void onHit(Car car) {
        // previousState is the move that was chosen, which a spawned actor may have carried past.
        // Both that state and the current one are marked.
        BaseState current = this.parts[this.previousState];
        current.hitFlag = true;
        current.scored = true;
        this.parts[this.state].hitFlag = true;
        // After activate, a hit gains no meter until the next state entry.
        if (!this.meterLocked) {
            this.meter.advance(getSpeed());
            recordStat(4, getSpeed());
        }
    }

    /** A spawned actor of this fighter starts an attack: its boxes now count as this fighter's. */
    public void addAttack(AnimatedActor actor) {
        actor.lockState.flag = false;
        actor.frameIndex = this.previousState;
        actor.stateIndex = this.parts[this.previousState].index;
    }

    /** The attacker with this id has dropped its boxes: hits of that level are forgotten. */
    public void addInput(byte id, byte level) {
        this.events.remove(id, level);
        if (this.effectSet != null) {
            for (CyclicEmitter emitter : this.effectSet.components) {
                for (AnimatedActor actor : emitter.children) {
                    actor.sendEventBytes(id, level);
                }
            }
        }
    }

    /** A spawned actor pinned against a wall stops the fighter it is pushing. */
    public void stopAtTarget() {
        this.body.velX = 0.0F;
        this.body.accelX = 0.0F;
    }

    /** Forgets every hit taken: the pool's slots are emptied and rewound. */
    private void clearHits() {
        BinaryBuffer pool = (BinaryBuffer) this.events.spanPool;
        InputState[] states = (InputState[]) pool.data;
        // Only the slots below cursor are cleared before the rewind.
        for (int i = 0; i < pool.cursor; i++) {
            states[i].throttle = -1;
            states[i].steer = -1;
        }
        pool.cursor = 0;
    }

    /** Every press while dizzy shakes a little off the stun. */
    public void decayGauge() {
        if (this.state == 11 && this.delayTimer > 0) {
            // Each press takes off 6 frames, down to no less than 0.
            this.delayTimer = Math.max(0, this.delayTimer - 6);
        }
    }

    public void recordStat(int index, float value) {
        SimulationMetrics metrics = this.effectListener;
        if (metrics != null) {
            metrics.addValue(index, value);
        }
    }

    /** Draws the fighter at the interpolated body position. */
    @Override
    public void update(float delta) {
        Body b = this.body;
        if (b.visible && !this.status.flipped) {
            this.visuals.draw(b.interpolateX(delta) + this.hitEffect.offset(this.shakeAmount), b.interpolateY(delta), 1.0F, b.flipped);
        }
    }

    // ------------------------------------------------------------------------------------------
    // ActionTarget: the fighter's own boxes

    @Override
    public float getSpeed() {
        return METER_GAIN[getMoveCategory()];
    }

    @Override
    public Car[] getParts() {
        Cell cell = this.visuals.current();
        // A move offers no boxes once it has hit, so it hits only once.
        if (cell == null || !isAttacking() || this.parts[this.state].hitFlag) {
            return null;
        }
        return ((ModelPart) cell.sample(0.0F)).parts;
    }

    @Override
    public float getX() {
        return this.body.x;
    }

    @Override
    public short getStateId() {
        BaseState current = this.parts[this.state];
        // A kind-3 state reports its startIndex instead of its own id.
        return (short) (current.kind == 3 ? current.startIndex : this.state);
    }

    @Override
    public boolean isFlipped() {
        return this.body.flipped;
    }

    @Override
    public void writeTo(EmojiFontHelper log) {
        // A fighter logs its hits at level 0.
        log.put(this.typeId, (byte) 0);
    }

    @Override
    public void activate() {
        this.meterLocked = true;
    }

    @Override
    public int getFrameIndex() {
        return this.visuals.cellIndex;
    }

    @Override
    public boolean isFinished() {
        return !this.parts[this.state].pending;
    }

    @Override
    public boolean isBehindPartner() {
        Body other = this.partner.body;
        // Behind means on the side away from where the partner faces.
        return other.flipped ? this.body.x > other.x : this.body.x < other.x;
    }

    @Override
    public int getTypeId() {
        return this.characterType;
    }

    @Override
    public byte id() {
        return this.typeId;
    }

    @Override
    public void onCarHit(Car car) {
        onHit(car);
    }

    @Override
    public float getSkinSpeed() {
        Cell cell = this.visuals.current();
        return cell != null ? cell.scale : 0.0F;
    }

    @Override
    public boolean isLockActive() {
        return this.meterLocked;
    }

    @Override
    public void setId(byte id) {
        this.typeId = id;
    }

    // ------------------------------------------------------------------------------------------
    // LightHost and Emitter

    /** Meter growth: a boosted fighter gains a quarter more. */
    @Override
    public float getGain() {
        return this.boost.flag ? 1.25F : 1.0F;
    }

    @Override
    public float getOffset() {
        return this.body.x - this.offset.x;
    }

    /** Damage taken shrinks as health runs low: full, 0.9 below 60%, 0.7 below 30%. */
    @Override
    public float getScale() {
        float ratio = this.hitRecovery.getRatio();
        // Both thresholds are exclusive: a ratio of exactly 0.6 uses levels[1].
        return ratio > 0.6F ? PulseLight.levels[2] : ratio > 0.3F ? PulseLight.levels[1] : PulseLight.levels[0];
    }

    @Override
    public float getLimit() {
        return this.hitRecovery.capacity;
    }

    @Override
    public boolean isPowered() {
        return this.boost.flag;
    }

    @Override
    public boolean isReady() {
        return this.parts[this.state].ready;
    }

    /** Voices follow the match's time scale, so a slowed finish lowers them. */
    @Override
    public float getVolume() {
        return Engine.renderer.scratchFactor;
    }

    @Override
    public boolean isPlaying() {
        return this.game != null && !this.game.ended;
    }

    @Override
    public int getPriority() {
        return this.game != null && this.game.fighters[1] == this ? 1 : 0;
    }

    // ------------------------------------------------------------------------------------------
    // Codec

    @Override
    public DataWriter encode(DataWriter writer) {
        // The write order must match encodeCursor read for read.
        super.encode(writer);
        writer.writeCodec(this.body).write(this.state).write(this.previousState).write(this.actionSerial).writeFloat(this.stateTime);
        for (BaseState part : this.parts) {
            writer.writeCodec(part);
        }
        writer.writeCodec(this.visuals);
        // No flag is written for effectSet, so the saving and restoring sides must agree on
        // whether it exists.
        if (this.effectSet != null) {
            writer.writeCodec(this.effectSet);
        }
        writer.writeBoolean(this.overlay != null);
        if (this.overlay != null) {
            writer.writeCodec(this.overlay);
        }
        writer.writeCodec(this.hitEffect).writeCodec(this.status).writeCodec(this.hitRecovery).writeCodec(this.meter).writeCodec(this.hitCounter).writeCodec(this.shield).writeCodec(this.boost).writeCodec(this.events);
        writer.writeBoolean(this.hitRecovery.enabled).writeBoolean(this.hitRecovery.active).writeBoolean(this.hitCounter.active);
        writer.write(this.stateFlag).write(this.hurtTimer).write(this.delayTimer).write(this.locks).write(this.guardLevel).write(this.phase).write(this.charIndex);
        writer.writeBoolean(this.busy).writeBoolean(this.isCharging).writeBoolean(this.wasFacingRight).writeBoolean(this.meterLocked);
        writer.writeBoolean(this.grabbed).writeFloat(this.grabDamage).writeFloat(this.grabVelX).writeFloat(this.grabVelY);
        return writer.writeFloat(this.comboDamage).writeFloat(this.shakeAmount);
    }

    @Override
    public Cursor encodeCursor(Cursor cursor) {
        super.encodeCursor(cursor);
        BinaryBuffer buffer = (BinaryBuffer) cursor;
        this.body.encodeCursor(buffer);
        this.state = buffer.readInt();
        this.previousState = buffer.readInt();
        this.actionSerial = buffer.readInt();
        this.stateTime = buffer.readFloat();
        for (BaseState part : this.parts) {
            part.encodeCursor(buffer);
        }
        this.visuals.encodeCursor(buffer);
        if (this.effectSet != null) {
            this.effectSet.encodeCursor(buffer);
        }
        // A true flag needs overlay to exist here.
        if (buffer.readBoolean()) {
            this.overlay.encodeCursor(buffer);
        }
        this.hitEffect.encodeCursor(buffer);
        this.status.encodeCursor(buffer);
        this.hitRecovery.encodeCursor(buffer);
        this.meter.encodeCursor(buffer);
        this.hitCounter.encodeCursor(buffer);
        this.shield.encodeCursor(buffer);
        this.boost.encodeCursor(buffer);
        this.events.encodeCursor(buffer);
        this.hitRecovery.enabled = buffer.readBoolean();
        this.hitRecovery.active = buffer.readBoolean();
        this.hitCounter.active = buffer.readBoolean();
        this.stateFlag = buffer.readInt();
        this.hurtTimer = buffer.readInt();
        this.delayTimer = buffer.readInt();
        this.locks = buffer.readInt();
        this.guardLevel = buffer.readInt();
        this.phase = buffer.readInt();
        this.charIndex = buffer.readInt();
        this.busy = buffer.readBoolean();
        this.isCharging = buffer.readBoolean();
        this.wasFacingRight = buffer.readBoolean();
        this.meterLocked = buffer.readBoolean();
        this.grabbed = buffer.readBoolean();
        this.grabDamage = buffer.readFloat();
        this.grabVelX = buffer.readFloat();
        this.grabVelY = buffer.readFloat();
        this.comboDamage = buffer.readFloat();
        this.shakeAmount = buffer.readFloat();
        return buffer;
    }
}
