/*
 * Drives a computer-controlled fighter: `tileMap` is its own actor and `tileMap.partner` the
 * opponent it reacts to. Each `update2` tick does several things in order. It grades its own hit
 * recovery into `heightZone`, measures horizontal distance to `anchorX` into `distanceZone`, and
 * takes finished results from a background `Forecaster` into `candidates`. It then drains the
 * meters and steps a stage machine whose stage numbers are set through `startAt`. Once per cycle
 * length, `updateAi` submits a new forecast job and rolls weighted tables to approach, burst or
 * call `chooseMove`. `chooseMove` then plays a `Sequencer` through `startMove`, whose keyframes
 * `setActive` and `onInput` advance. `remapTileBytes` must have built `meters` before any method
 * that indexes them runs.
 */
package app.loot;

import android.os.SystemClock;

import app.actor2.CharacterActor;
import app.actor2.CharacterContentPanel;
import app.actor2.CharacterVariantA;
import app.actor2.CharacterVariantB;
import app.actor2.CharacterVariantC;
import app.actor2.ChildAvatarPage;
import app.actor2.ElderAvatarPage;
import app.actor2.FemaleAvatarPage;
import app.actor2.MaleAvatarPage;
import app.animation2.SeededRandom;
import app.buffer.BufferWriter;
import app.geometry.Body;
import app.input.InputEvent;
import app.model.ModelInstance;
import ai.forecast.Forecaster;
import ai.forecast.ScoredCandidate;
import app.profile.TaskDispatcher;
import app.stats.Stat;
import app.timeline.Keyframe;
import app.timeline.Sequencer;
import game.entity.GameEntity2;
import particles.SpawnTable;
import vehicle.physics.Car;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds per-fighter tuning tables, an eleven-entry set of chance tables picked by `stateIndex`,
 * and the timers and meters the stage machine reads.
 */
public abstract class CombatAi extends GameEntity2 {

    /**
     * Percent bounds for the hit recovery ratio, scanned from index 2 down to 0, with the first
     * bound the value is at or under picking the zone. Example: a ratio of 0.55 gives 55, which is
     * over 40 but under 70, so `heightZone` becomes 1; a value over 100 leaves it at 0.
     */
    public final float[] HEIGHT_THRESHOLDS = {100f, 70f, 40f};

    /**
     * Entries 0 to 2 are both zone band edges and approach targets for `startApproach`; entries 3
     * to 5 are distance gaps used by `updateDirection` and `chooseMove`. Example for the first
     * band: the midpoint of 200 and 350 is (350 - 200) / 2 + 200 = 275, so a distance of 250 falls
     * in zone 0.
     */
    public final int[] RANGE_THRESHOLDS = {200, 350, 0, 225, 120, 88};

    /**
     * Indexed by `sizeIndex`: how far the measured distance may be from `targetDistance` and still
     * count as arrived.
     */
    public final int[] BAND_TOLERANCE = {80, 40, 10};

    /**
     * Indexed by `sizeClass`: the full width of the random offset added to an approach target,
     * applied as plus or minus half. Example: for `sizeClass` 0 the offset lies within about ±62.
     */
    public final int[] JITTER_RANGES = {125, 100, 75, 50, 25, 10};

    /**
     * Indexed by `sizeClass`, in the same units as `delta`: the period between `updateAi` calls.
     * The `sizeClass` lookups here need 0 to 5; `sizeIndex` is then 0 to 2, which matches the
     * three-entry tables.
     */
    public final float[] CYCLE_LENGTHS = {250f, 200f, 166f, 133f, 100f, 50f};

    /**
     * Indexed by `sizeIndex`: the upper bound of the random wait `tryStartSpecial` puts in
     * `cooldownTimer` before stage 9 fires.
     */
    public final float[] BURST_RANGES = {100f, 75f, 50f};

    /**
     * One chance table per `stateIndex` value 0 to 10; each holds rolls per `sizeIndex`. Index 10
     * is the table forced by `updateCombo` when rage overflows.
     */
    public final SpawnTable[] moveSets;
    /**
     * Empty until `remapTileBytes` fills three groups. Group 0 holds one `Stat` per move and is
     * indexed by move index and candidate group. Element 0 of groups 1 and 2 is read as the
     * grapple and boost meter.
     */
    public TaskDispatcher[] meters;
    public int sizeClass = 0;
    public int sizeIndex = 0;
    public Sequencer[] moves;
    /**
     * -1 means no move is playing. Otherwise it indexes `moves` and meter group 0.
     */
    public byte currentMoveIndex;
    /**
     * Compared against 1 in `updateCombo`; a value of 1 keeps an overflowing rage from switching
     * to table 10.
     */
    public int lastState = 0;
    public final SeededRandom random = new SeededRandom();
    public Forecaster planner;
    /**
     * Non-null while a forecast job is pending. `updateAi` submits only when this is null, and
     * `update2` clears it once the job is done.
     */
    public Future planFuture;
    public int distance;
    /**
     * 0 or 2 in the band scan of `update2`; 2 is the default when no band matches.
     */
    public byte distanceZone;
    public byte heightZone;
    /**
     * Countdown for stage 1. The approach gives up when it drops below zero, unless `isQueuing`
     * holds.
     */
    public float pendingDelay = 0;
    public int targetDistance;
    /**
     * Stage that stage 1 returns to when the approach ends, captured by whoever starts the
     * approach.
     */
    public int returnState = -1;
    /**
     * Own state from the previous tick, so that `tryStartSpecial` can detect the tick on which a
     * state is first entered.
     */
    public int lastSelfState = -1;
    /**
     * Grows by `delta` each tick; `updateAi` runs each time it reaches the current cycle length.
     */
    public float cycleTimer;
    /**
     * Hit counter level that stage 3 waits for, computed in case 3 of `updateAi`.
     */
    public float burstTimer = 0;
    public float cooldownTimer = 0;
    public final ArrayList candidates = new ArrayList();
    public boolean hasQueuedAction;
    public byte queuedAction;
    public boolean isQueuing;
    /**
     * Lower bound of `scoreThreshold`, which lands in [0.6, 1.0).
     */
    public final float blendFactor = 0.6f;
    public int difficulty = 1;
    public float bestScoreGap;
    public float scoreThreshold;
    /**
     * Last partner x position worth tracking. `distance` is measured from here, not always from
     * the partner itself.
     */
    public float anchorX = 0;
    public int attackResult;
    /**
     * Table index restored into `stateIndex` by `clearBuffers` and when a stun ends.
     */
    public byte defaultAction = 0;
    public byte stateIndex = 0;
    public final ArrayList moveKeys = new ArrayList();
    public byte spamPunishAction;
    public boolean canAttack = true;
    public boolean canBurst = true;
    public boolean canGuard = true;
    /**
     * Partner state seen on the previous `updateCombo` call, so that rage rises only on the tick a
     * state is entered.
     */
    public int lastFrameState = -1;
    /**
     * Each entry into a listed partner state adds 1333.3334, so three close together reach the
     * 4000 limit; `delta` drains it every tick.
     */
    public float rage = 0f;
    /**
     * While positive, `setAction` is ignored and table 10 stays selected.
     */
    public float stunTimer = 0f;
    /** The fighter's style of play, set with its unit: 2 cancels its dashes and guards early. */
    public int variant;

    /**
     * `sizeIndex` halves the class: 0 and 1 map to 0, 2 and 3 to 1, 4 and 5 to 2. `meters` starts
     * empty so that the `clearBuffers` call at the end touches no `Stat`.
     */
    public CombatAi(int sizeClass, int difficulty) {
        this.sizeClass = sizeClass;
        this.sizeIndex = sizeClass / 2;
        this.difficulty = difficulty;
        this.meters = new TaskDispatcher[0];
        // Generator instances created between the tables are discarded.
        SpawnTable table0 = new SpawnTable(this);
        for (int i = 0; i < 59; i++) {
            new SeededRandom();
        }
        SpawnTable table1 = new SpawnTable(this);
        for (int i = 0; i < 17; i++) {
            new SeededRandom();
        }
        SpawnTable table2 = new SpawnTable(this);
        for (int i = 0; i < 17; i++) {
            new SeededRandom();
        }
        SpawnTable table3 = new SpawnTable(this);
        for (int i = 0; i < 32; i++) {
            new SeededRandom();
        }
        SpawnTable table4 = new SpawnTable(this);
        for (int i = 0; i < 53; i++) {
            new SeededRandom();
        }
        SpawnTable table5 = new SpawnTable(this);
        SpawnTable table6 = new SpawnTable(this);
        for (int i = 0; i < 35; i++) {
            new SeededRandom();
        }
        SpawnTable table7 = new SpawnTable(this);
        for (int i = 0; i < 32; i++) {
            new SeededRandom();
        }
        SpawnTable table8 = new SpawnTable(this);
        SpawnTable table9 = new SpawnTable(this);
        for (int i = 0; i < 35; i++) {
            new SeededRandom();
        }
        SpawnTable table10 = new SpawnTable(this);
        for (int i = 0; i < 21; i++) {
            new SeededRandom();
        }
        // The array order fixes which table each `stateIndex` value selects.
        moveSets = new SpawnTable[]{
            table0,
            table1,
            table2,
            table3,
            table4,
            table5,
            table6,
            table7,
            table8,
            table9,
            table10
        };
        // `startAt` checks `tileMap` for null before using it. The meter loop runs over the
        // still-empty array here.
        this.clearBuffers();
    }

    @Override
    public final void release() {
    }

    @Override
    public final void onPause() {
        // Acts only while idle, in mode 2 and with `elapsed4` at most 450. It reacts when the
        // partner is in one of its two alternate actions and a rare roll succeeds.
        if (this.tileMap.isIdle() && this.mode == 2 && this.elapsed4 <= 450f) {
            CharacterActor partner = this.tileMap.partner;
            int partnerState = partner.state;
            if ((partnerState == partner.altActionA
                || partnerState == partner.altActionB)
                && moveSets[stateIndex].rareChances[sizeIndex].roll()) {
                // Stage 10 is entered only if the command is accepted. That stage then holds while
                // the partner's action counter stays at 4.
                if (this.tileMap.tryCommand(false, 3, 2, this.tileMap.partner.body, false)) {
                    this.startAt(10);
                }
            }
        }
    }

    @Override
    public final void activate() {
        // Tears down the planner: it cancels any pending job, empties the work queue and posts one
        // `POISON_PILL` per worker. Clearing the queue first leaves the pills as the only entries.
        // The executor is then shut down and every back-reference is dropped.
        if (this.planFuture != null) {
            this.planFuture.cancel(true);
            this.planFuture = null;
        }
        if (this.planner != null) {
            LinkedBlockingQueue queue = this.planner.queue;
            queue.clear();
            int i = 0;
            while (i < this.planner.workers.length) {
                queue.add(Forecaster.POISON_PILL);
                ++i;
            }
            this.planner.workers = null;
            this.planner.executor.shutdown();
            this.planner.simulation = null;
            this.planner.tracker = null;
            this.planner.fighter = null;
            this.planner = null;
        }
    }

    @Override
    public void remapTileBytes() {
        // The superclass runs first; the loops below then read `moves`.
        super.remapTileBytes();
        // Collects the modes of the four basic attacks for `queueRandomAction`, which draws from
        // this list and so needs it non-empty.
        for (Sequencer move : this.moves) {
            if (move.name.equals("Light Punch")
                || move.name.equals("Light Kick")
                || move.name.equals("Strong Punch")
                || move.name.equals("Strong Kick")) {
                this.moveKeys.add(move.mode);
            }
            if (move.name.equals("Spam Punish Jump")) {
                this.spamPunishAction = move.mode;
            }
        }
        this.meters = new TaskDispatcher[3];
        androidx.fragment.app.MeterGroupBuilder builder = new androidx.fragment.app.MeterGroupBuilder();
        builder.stats = new ArrayList();
        // One `Stat` per move, in `moves` order, because group 0 is indexed by move index and
        // candidate group.
        for (Sequencer payload : this.moves) {
            builder.stats.add(new Stat(1f, 7.5E-4f, 3f, payload.mode, payload.name));
        }
        this.meters[0] = builder.build();
        // The same builder list is extended before each later `build`.
        builder.stats.add(new Stat(16.666666f, 1f, 2000f, 0, "Burst Grapple"));
        this.meters[1] = builder.build();
        builder.stats.add(new Stat(0.1f, 1.0E-4f, 0.3f, 0, "Burst Boost"));
        this.meters[2] = builder.build();
    }

    @Override
    public final void clearBuffers() {
        // Returns to stage 0 with no move and a random point within the first cycle. This makes
        // the first `updateAi` call come after a random fraction of a cycle.
        this.startAt(0);
        this.currentMoveIndex = -1;
        this.cycleTimer = this.random.nextFloat() * CYCLE_LENGTHS[this.sizeClass];
        this.stateIndex = this.defaultAction;
        if (this.planFuture != null) {
            this.planFuture.cancel(true);
            this.planFuture = null;
        }
        // Zeroes every meter value. `Stat` flags are left as they are.
        for (TaskDispatcher meter : this.meters) {
            for (Stat stat : (Stat[]) meter.payload) {
                stat.value = 0f;
            }
        }
        this.candidates.clear();
    }

    @Override
    public void onEnter() {
        // Each entry charges the boost meter by its step and flags it at its total. It then enters
        // stage 8, where `tryStartSpecial` is checked every tick.
        Stat boostMeter = ((Stat[]) this.meters[2].payload)[0];
        boostMeter.value += boostMeter.start;
        if (boostMeter.value >= boostMeter.total) {
            boostMeter.flagged = true;
        }
        this.startAt(8);
    }

    @Override
    public final void startAt(int newStage) {
        // Stage 0 is the idle stage; entering it while turning also requests action 2.
        setStage(newStage, true);
        if (this.tileMap != null && newStage == 0 && this.tileMap.isTurning()) {
            this.tileMap.requestAction(2);
        }
    }

    @Override
    public void update2(float delta) {
        // Nothing is updated, timers included, unless the own actor is idle.
        if (!this.tileMap.isIdle()) {
            return;
        }

        super.update2(delta);
        // A queued action that is still valid restarts in stage 11 whenever the fighter is back in
        // stage 0.
        boolean attackPressed = this.isQueuing;
        boolean arrived = false;
        if (attackPressed
            && this.queuedAction >= 0
            && this.stage == 0) {
            this.startMove(11, 0, this.queuedAction);
        }
        // The grapple meter charges every tick the partner is active. This raises the bonus
        // `chooseMove` gives "Grapple" candidates.
        if (this.tileMap.partner.isActive()) {
            Stat grappleMeter = ((Stat[]) this.meters[1].payload)[0];
            grappleMeter.value += grappleMeter.start;
            if (grappleMeter.value >= grappleMeter.total) {
                grappleMeter.flagged = true;
            }
        }

        // Example: a ratio of 0.3 gives 30, which is at or under 40, so the scan stops at once
        // with `heightZone` 2.
        this.heightZone = 0;
        int zone = 2;
        while (zone > -1) {
            float hitRecoveryPoints = this.tileMap.hitRecovery.getRatio() * 100f;
            if (hitRecoveryPoints <= HEIGHT_THRESHOLDS[zone]) {
                this.heightZone = (byte) zone;
                break;
            }
            --zone;
        }

        zone = 2;
        while (zone > -1) {
            float hitRecoveryPoints = this.tileMap.partner.hitRecovery.getRatio() * 100f;
            if (hitRecoveryPoints <= HEIGHT_THRESHOLDS[zone]) {
                break;
            }
            --zone;
        }

        // The anchor follows the partner unless the partner is a `CharacterContentPanel` with
        // `active5` set on the ground; the last tracked x is then kept.
        if (!(this.tileMap.partner instanceof CharacterContentPanel)
            || !this.tileMap.partner.status.active5
            || this.tileMap.partner.isAirborne()) {
            this.anchorX = this.tileMap.partner.body.x;
        }

        // Example: own x 900 and anchor 650 give a distance of 250. This is at or under the first
        // midpoint of 275, so `distanceZone` is 0.
        this.distance = (int) Math.abs(this.tileMap.body.x - this.anchorX);
        this.distanceZone = 2;
        for (zone = 0; zone < 2; ++zone) {
            int lo = RANGE_THRESHOLDS[zone];
            int hi = RANGE_THRESHOLDS[zone + 1];
            int midpoint = (hi - lo) / 2 + lo;
            if (this.distance <= midpoint) {
                this.distanceZone = (byte) zone;
                break;
            }
        }

        // Results are taken only from a finished job. The list is cleared first, so a job that
        // throws leaves `candidates` empty. Clearing `planFuture` lets the next `updateAi` submit
        // again.
        if (this.planFuture != null && this.planFuture.isDone()) {
            this.candidates.clear();
            try {
                this.candidates.addAll((Collection) this.planFuture.get());
            } catch (Exception ignored) {
            }
            this.planFuture = null;
        }

        this.updateCombo(delta);

        // Each `Stat` drains by `divisor` × `delta`, so a flagged move stays blocked until its
        // value falls below zero. At that point it is clamped to 0 and unflagged. Example: value
        // 2, divisor 0.001 and delta 16 leave 1.984.
        for (TaskDispatcher meter : this.meters) {
            for (Stat stat : (Stat[]) meter.payload) {
                if (stat.value > 0f && (stat.value = stat.value - stat.divisor * delta) < 0f) {
                    stat.value = 0f;
                    stat.flagged = false;
                }
            }
        }

        // Inside the switch, `break stageDone` keeps the stage, `break resetStage` ends in
        // `startAt(0)`, and a plain `break` (stages 2 and 11) goes on to tick the current move.
        stageDone:
        {
            resetStage:
            {
                switch (this.stage) {
                    // Approach stage: it keeps walking while the delay has not run out (or while
                    // queuing) and the target is not reached.
                    case 1: {
                        this.pendingDelay -= delta;
                        if (this.isQueuing || !(this.pendingDelay < 0f)) {
                            if (!this.isAtTargetDistance()) {
                                break stageDone;
                            }
                        }
                        // On leaving, it stops walking, clears `stateFlag` and returns to
                        // `returnState`.
                        this.tileMap.tryAction(2);
                        this.tileMap.stateFlag = -1;
                        this.startAt(this.returnState);
                        if (this.currentMoveIndex > -1) {
                            Sequencer seq = this.moves[this.currentMoveIndex];
                            // Arrival counts only if the target was reached before the delay ran
                            // out, or while queuing. A current type-0 step records that result and
                            // the move moves on.
                            if ((this.pendingDelay >= 0f || this.isQueuing)
                                && this.isAtTargetDistance()) {
                                arrived = true;
                            }
                            if (seq.steps.length > 0 && !seq.dirty) {
                                Keyframe step = seq.steps[seq.stepIndex];
                                if (step.type == 0) {
                                    step.reached = arrived;
                                    seq.advance();
                                }
                            }
                        }
                        this.pendingDelay = 0f;
                        break stageDone;
                    }
                    case 2:
                        break;
                    case 3:
                        // Waits until the hit counter reaches the level set in case 3 of
                        // `updateAi`, then issues action 2 and resets.
                        if (this.tileMap.hitCounter.level >= this.burstTimer) {
                            this.tileMap.tryAction(2);
                            break resetStage;
                        }
                        break stageDone;
                    case 4: {
                        // Holds while the own state is 41 or 42.
                        int state = this.tileMap.state;
                        if (state != 41 && state != 42) {
                            break resetStage;
                        }
                        break stageDone;
                    }
                    case 5:
                        // Holds while the own state is 11, each tick rolling for a gauge decay.
                        if (this.tileMap.state != 11) {
                            break resetStage;
                        }
                        if (this.moveSets[this.stateIndex].bonusChances[this.sizeIndex].roll()) {
                            this.tileMap.decayGauge();
                        }
                        break stageDone;
                    case 6:
                        // Entered after a successful `tryAttack`. It holds while the fighter is
                        // active and the partner is not in section 2, or while it has ground
                        // contact.
                        if (this.tileMap.isActive()
                            && (((ModelInstance) this.tileMap.partner.visuals.current()).getSection() != 2
                                || this.tileMap.hasGroundContact())) {
                            break stageDone;
                        }
                        this.startAt(0);
                        // After the hold, a low roll may chain a style-2 move choice.
                        if (this.moveSets[this.stateIndex].lowChances[this.sizeIndex].roll()) {
                            this.chooseMove(1 << 1);
                        }
                        break stageDone;
                    case 7: {
                        int state = this.tileMap.state;
                        // Entered from `tryBurst`; holds while the own state is 12 or 13.
                        if (state != 12 && state != 13) {
                            this.tileMap.tryAction(2);
                            break resetStage;
                        }
                        break stageDone;
                    }
                    case 8:
                        this.tryStartSpecial();
                        // Reaching own state 2 ends the stage with a fresh random cycle phase.
                        if (this.tileMap.state == 2) {
                            this.cycleTimer = this.random.nextFloat() * CYCLE_LENGTHS[this.sizeClass];
                            break resetStage;
                        }
                        break stageDone;
                    case 9:
                        // Counts down the random wait. Action 26 fires only on a dynamic body;
                        // otherwise the stage retries every tick with the timer at or below zero.
                        if ((this.cooldownTimer -= delta) <= 0f) {
                            if (this.tileMap.body.dynamic) {
                                this.cooldownTimer = 0f;
                                this.tileMap.requestAction(26);
                                break resetStage;
                            }
                        }
                        break stageDone;
                    case 10:
                        // Holds while the own state is 10, the partner's action counter is 4 and
                        // `hasElapsed(4000f)` is false.
                        if (this.tileMap.state == 10
                            && this.tileMap.partner.getCurrentAction().counter == 4
                            && !this.hasElapsed(4000f)) {
                            break stageDone;
                        }
                        break resetStage;
                    case 11:
                        // Switching to 13 still falls through to tick the move below.
                        if (this.tileMap.partner.isCharging) {
                            this.startAt(13);
                        }
                        break;
                    case 12:
                        // `queueRandomAction` starts a fresh random basic attack in stage 11.
                        // Without a pending queue, the remembered action is replayed once
                        // `hasElapsed(2000f)` is true.
                        if (this.hasQueuedAction) {
                            this.queueRandomAction();
                            break stageDone;
                        }
                        if (this.hasElapsed(2000f)) {
                            this.startMove(11, 0, this.queuedAction);
                        }
                        break stageDone;
                    case 13: {
                        // Outside states 41 and 42 it hands over to stage 12; in state 42 variant
                        // 2 interrupts the current action.
                        int state = this.tileMap.state;
                        if (state != 41 && state != 42) {
                            this.startAt(12);
                            break stageDone;
                        }
                        if (state == 42 && this.variant == 2) {
                            this.tileMap.getCurrentAction().markInterrupted();
                        }
                        break stageDone;
                    }
                    case 14:
                        // Plays the move started by `updateCombo`. The stage ends in own state 34
                        // on a non-dynamic body, or when `hasElapsed(3000f)` is true.
                        if (this.currentMoveIndex > -1) {
                            this.moves[this.currentMoveIndex].tick(delta);
                        } else {
                            this.startAt(0);
                        }
                        if (this.tileMap.state == 34 && !this.tileMap.body.dynamic
                            || this.hasElapsed(3000f)) {
                            break resetStage;
                        }
                        break stageDone;
                    default:
                        break stageDone;
                }

                // Stages 2 and 11 keep playing the current move.
                if (this.currentMoveIndex > -1) {
                    // In own state 30 with the body touching, the move is pushed one step further.
                    // With no move, control falls to `startAt(0)`.
                    this.moves[this.currentMoveIndex].tick(delta);
                    if (this.tileMap.state == 30 && this.tileMap.body.touching) {
                        this.moves[this.currentMoveIndex].advance();
                    }
                    break stageDone;
                }
            }
            this.startAt(0);
        }

        // The modulo keeps the overshoot. Example: a cycle of 250 and a timer of 260 run
        // `updateAi` once and leave 10.
        this.cycleTimer += delta;
        if (this.cycleTimer >= CYCLE_LENGTHS[this.sizeClass]) {
            updateAi();
            this.cycleTimer %= CYCLE_LENGTHS[this.sizeClass];
        }

        // Recorded last so that next tick's `tryStartSpecial` sees this tick's state.
        this.lastSelfState = this.tileMap.state;
    }

    public final boolean isReadyForAction() {
        // Stage 0, or an approach that has no move attached.
        return this.stage == 0 || this.stage == 1 && this.currentMoveIndex == -1;
    }

    public final void startApproach(int range, float delay) {
        // An approach already running is not retargeted.
        if (this.stage == 1) return;
        // Example: range 1 with `sizeClass` 0 and a random draw of 0.9 gives 350 + (int) (0.4 ×
        // 125) = 400.
        this.targetDistance = RANGE_THRESHOLDS[range] + (int) ((random.nextFloat() - 0.5f) * JITTER_RANGES[sizeClass]);
        this.pendingDelay = delay;
        // The stage to return to is taken before `startAt(1)` replaces it.
        this.returnState = this.stage;
        this.startAt(1);
    }

    public final void updateDirection() {
        // Steers only during an approach while the own state is 2, 29 or 30.
        if (this.stage == 1
            && (this.tileMap.state == 2
                || this.tileMap.state == 29
                || this.tileMap.state == 30)) {
            int diff = Math.abs(this.distance - this.targetDistance);
            // Far off (gap at least 225) and with a small roll, it uses action 34 when too far or
            // 36 when too close, and ends there.
            if (diff >= RANGE_THRESHOLDS[3]
                && this.moveSets[this.stateIndex].smallChances[this.sizeIndex].roll()) {
                if (this.distance >= this.targetDistance) {
                    this.tileMap.tryAction(34);
                } else {
                    this.tileMap.tryAction(36);
                }
                return;
            }

            if (this.moveSets[this.stateIndex].mediumChances[this.sizeIndex].roll()) {
                // The faster actions need a large enough gap for their side: at least 120 when too
                // far (31), at least 88 when too close (32). Example: distance 500 and target 300
                // give a gap of 200, which is under 225 but at least 120, so action 31 is used.
                if ((this.distance < this.targetDistance
                     || Math.abs(this.distance - this.targetDistance) >= RANGE_THRESHOLDS[4])
                    && (this.distance >= this.targetDistance
                        || Math.abs(this.distance - this.targetDistance) >= RANGE_THRESHOLDS[5])) {
                    if (this.distance >= this.targetDistance) {
                        this.tileMap.tryAction(31);
                    } else {
                        this.tileMap.tryAction(32);
                    }
                    return;
                }

                // Walking: 29 when too far, 30 when too close. `stateFlag` is set from the side of
                // `anchorX` the body is on, with opposite values for the two actions.
                if (this.distance >= this.targetDistance) {
                    this.tileMap.tryAction(29);
                    if (this.tileMap.body.x < this.anchorX) {
                        this.tileMap.stateFlag = 1;
                    } else {
                        this.tileMap.stateFlag = 0;
                    }
                } else {
                    this.tileMap.tryAction(30);
                    if (this.tileMap.body.x < this.anchorX) {
                        this.tileMap.stateFlag = 0;
                    } else {
                        this.tileMap.stateFlag = 1;
                    }
                }
            } else {
                if (this.distance >= this.targetDistance) {
                    this.tileMap.tryAction(29);
                    if (this.tileMap.body.x < this.anchorX) {
                        this.tileMap.stateFlag = 1;
                    } else {
                        this.tileMap.stateFlag = 0;
                    }
                } else {
                    this.tileMap.tryAction(30);
                    if (this.tileMap.body.x < this.anchorX) {
                        this.tileMap.stateFlag = 0;
                    } else {
                        this.tileMap.stateFlag = 1;
                    }
                }
            }
        }
    }

    public final boolean isAtTargetDistance() {
        // Example: `sizeIndex` 1 allows 40, so target 300 and distance 335 count as arrived.
        if (Math.abs(this.targetDistance - this.distance) <= BAND_TOLERANCE[this.sizeIndex]) {
            return true;
        }
        // When touching, it also counts as arrived while moving away from x 740. This is the case
        // left of it with negative velocity, or right of it with positive velocity.
        if (this.tileMap.body.touching) {
            return this.tileMap.body.x < 740f && this.tileMap.body.velX < 0f
                   || this.tileMap.body.x > 740f && this.tileMap.body.velX > 0f;
        }
        return false;
    }

    public final void chooseMove(int styleId) {
        // Style ids 0, 1, 2 and 3 select the airborne filters below; any other id, such as 32 from
        // `addChild`, applies none. Stage 14 and table 10 force style 3.
        if (this.stage == 14 || this.stateIndex == 10) {
            styleId = 3;
        }
        // Example: a random draw of 0.5 gives a threshold of 0.6 + 0.4 × 0.5 = 0.8.
        this.scoreThreshold = this.blendFactor
                              + (1f - this.blendFactor) * this.random.nextFloat();
        this.bestScoreGap = Float.MAX_VALUE;
        ScoredCandidate best = null;

        Iterator iterator = this.candidates.iterator();
        while (iterator.hasNext()) {
            ScoredCandidate candidate = (ScoredCandidate) iterator.next();
            GameEntity2 actor = this.moveSets[this.stateIndex].config;

            if (styleId == 0) {
                if (candidate.airborne
                    && (!(candidate.metrics.values[0] > 0f)
                        || actor.tileMap.isAttacking() && !actor.tileMap.isComboOpen())) {
                    continue;
                }
            } else if (styleId == 1) {
                if (candidate.airborne) {
                    float[] values = candidate.metrics.values;
                    if (!(values[3] > 0f)
                        || !(values[0] > 0f)
                        || !candidate.evaluated
                        || actor.tileMap.isAttacking() && !actor.tileMap.isComboOpen()) {
                        continue;
                    }
                }
            } else if (styleId == 2) {
                if (candidate.airborne
                    && (!(candidate.metrics.values[2] > 0f)
                        || !candidate.evaluated
                        || actor.tileMap.isAttacking() && !actor.tileMap.isComboOpen())) {
                    continue;
                }
            } else if (styleId == 3) {
                float[] values = candidate.metrics.values;
                if (values[8] != 0f
                    || candidate.airborne
                       && (!(values[0] > 0f) && !(values[2] > 0f) && !(values[3] > 0f)
                           || actor.tileMap.isAttacking() && !actor.tileMap.isComboOpen())) {
                    continue;
                }
            }

            // Moves whose meter is flagged are skipped entirely.
            if (!((Stat[]) this.meters[0].payload)[candidate.group].flagged) {
                float score = candidate.score;
                Stat meter;
                // Burst and grapple candidates gain up to 0.1 from how full their meter is.
                // Example: a boost meter at half its total adds 0.05.
                if (candidate.label.startsWith("Ground Burst")
                    || candidate.label.startsWith("Air Burst")) {
                    meter = ((Stat[]) this.meters[2].payload)[0];
                    score += meter.value / meter.total * 0.1f;
                } else if (candidate.label.startsWith("Grapple")) {
                    meter = ((Stat[]) this.meters[1].payload)[0];
                    score += meter.value / meter.total * 0.1f;
                }

                // The candidate whose clamped score is nearest the threshold wins, by squared gap;
                // ties keep the earlier one. Example: against 0.8, scores 0.7 and 0.95 give gaps
                // of 0.01 and 0.0225, so 0.7 wins.
                score = Math.max(0f, Math.min(1f, score));
                float gap = this.scoreThreshold - score;
                gap *= gap;
                if (gap < this.bestScoreGap) {
                    // While touching, groups 2, 5 and 7 never become the best candidate.
                    if (this.tileMap.body.touching) {
                        if (candidate.group == 7
                            || candidate.group == 5
                            || candidate.group == 2) {
                            continue;
                        }
                    }

                    this.bestScoreGap = gap;
                    best = candidate;
                }
            }
        }

        if (best != null) {
            byte group = best.group;
            byte action;
            // When the partner attacks at close range, group 1 becomes 2, group 3 becomes 5 under
            // a distance of 112.5, and group 6 becomes 7 under 120.
            if (this.tileMap.partner.isAttacking() && distanceZone == 0) {
                if (group == 1) {
                    action = 2;
                } else if (group == 3) {
                    action = this.distance < RANGE_THRESHOLDS[3] / 2f ? 5 : group;
                } else if (group == 6 && this.distance < RANGE_THRESHOLDS[4]) {
                    action = 7;
                } else {
                    action = group;
                }
            } else {
                action = group;
            }

            // Candidates from phase 0 use step mode 1, which skips leading type-0 steps.
            this.startMove(2, best.phase == 0 ? 1 : 0, action);
        }
    }

    public final void startMove(int nextStage, int stepMode, byte moveIndex) {
        // `moveIndex` must be a valid index into `moves` and meter group 0. Each start charges
        // that move's meter and flags it once it reaches its total.
        if (this.tileMap.isActive()) {
            this.tileMap.getCurrentAction().advance();
        }

        this.currentMoveIndex = moveIndex;
        Stat moveMeter = ((Stat[]) this.meters[0].payload)[moveIndex];
        moveMeter.value += moveMeter.start;
        if (moveMeter.value >= moveMeter.total) {
            moveMeter.flagged = true;
        }

        this.startAt(nextStage);
        if (this.currentMoveIndex > -1) {
            Sequencer seq = this.moves[this.currentMoveIndex];
            if (seq.steps.length > 0) {
                // Every step is reset before replay; `stepIndex` -1 puts the move before its first
                // step.
                seq.stepIndex = -1;

                for (Keyframe step : seq.steps) {
                    step.reached = false;
                }

                seq.done = false;
                switch (stepMode) {
                    case 1:
                        // Leading type-0 steps are marked reached and skipped.
                        for (int i = 0; i < seq.steps.length; ++i) {
                            Keyframe step = seq.steps[i];
                            if (step.type != 0) {
                                seq.stepIndex = i - 1;
                                break;
                            }

                            step.reached = true;
                        }
                        // fall through
                    case 0:
                        seq.advance();
                }
            } else {
                // A move with no steps is put straight into its idle state.
                seq.setIdleState();
            }
        }
    }

    public void tryStartSpecial() {
        int previousState = this.lastSelfState;
        // Goes on only on the tick own state 24 is first entered, or when state 23 is first
        // entered while `hurtTimer` is positive.
        if (previousState == 24 || this.tileMap.state != 24) {
            if (previousState == 23) {
                return;
            }
            if (this.tileMap.state != 23 || this.tileMap.hurtTimer <= 0) {
                return;
            }
        }
        if (this.moveSets[this.stateIndex].spreadChances[this.sizeIndex].roll()) {
            // The wait is random within [0, `BURST_RANGES[sizeIndex]`); stage 9 counts it down.
            this.cooldownTimer = this.random.nextFloat() * BURST_RANGES[this.sizeIndex];
            this.startAt(9);
        }
    }

    public final void queueRandomAction() {
        // The chosen attack is remembered, so that `update2` and stage 12 can replay it.
        this.hasQueuedAction = true;
        byte opponentMove = (Byte) this.moveKeys.get(
            this.random.nextInt(this.moveKeys.size())
        );
        this.queuedAction = opponentMove;
        this.startMove(11, 0, opponentMove);
    }

    public final void setAction(byte action) {
        // During a stun the rage-forced table stays in place.
        if (this.stunTimer <= 0f) {
            this.stateIndex = action;
        }
    }

    public final void setHitChance(int percent) {
        // Only the current `sizeIndex` row of every table is changed. Example: 35 sets each weight
        // to 0.35.
        for (int table = 0; table < this.moveSets.length; ++table) {
            for (int column = 0; column < this.moveSets[table].chanceGrid[this.sizeIndex].length; ++column) {
                this.moveSets[table].chanceGrid[this.sizeIndex][column].weight = (float) percent / 100f;
            }
        }
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void loadData(byte[] data) {
    }

    @Override
    public final void update(float delta) {
    }

    @Override
    public final byte getMode() {
        return -1;
    }

    /**
     * The base AI does not react to being hit; the units override this and call it last.
     */
    @Override
    public void setHandler(Car car) {
    }

    @Override
    public final void onExit() {
        // Outside stage 4, a pending current action may be interrupted when a light roll succeeds.
        if (this.stage != 4
            && this.tileMap.getCurrentAction().pending
            && this.moveSets[this.stateIndex].lightChances[this.sizeIndex].roll()) {
            this.tileMap.getCurrentAction().markInterrupted();
        }
    }

    public boolean tryAttack(
        boolean highPriority,
        int effectId,
        Body target,
        boolean trail,
        boolean force
    ) {
        // The partner's previous action counter picks the chance column. Values outside 1 to 4, or
        // a forced call, use 2. Example: counter 3 reads column 2.
        int partnerSection = this.tileMap.partner.getPreviousAction().counter;
        if (force || partnerSection < 1 || partnerSection > 4) {
            partnerSection = 2;
        }
        if (this.canAttack
            && this.tileMap.isIdle()
            && highPriority) {
            // Evaluation stops early: `tryCommand` and the heavy roll run only when the column
            // roll succeeds. A heavy roll sends strength 2, otherwise 1.
            if (this.moveSets[this.stateIndex].chanceGrid[this.sizeIndex][partnerSection - 1].roll()
                && this.tileMap.tryCommand(
                    highPriority,
                    this.moveSets[this.stateIndex].heavyChances[this.sizeIndex].roll() ? 2 : 1,
                    effectId,
                    target,
                    trail)) {
                // Stage 6 holds until the partner's section changes; see `update2`.
                this.startAt(6);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setActive(boolean value) {
        if (this.tileMap.isIdle()) {
            // In the move-playing stages, a current type-1 step reacts to the value. Opcode 1
            // records it and steps on, 2 and 4 step on, 5 stays put. The step then current is
            // marked reached; any other opcode leaves it untouched.
            if (this.stage == 2 || this.stage == 11 || this.stage == 14) {
                if (this.currentMoveIndex > -1) {
                    Sequencer move = this.moves[this.currentMoveIndex];
                    if (move.steps.length > 0 && !move.dirty) {
                        Keyframe step = move.steps[move.stepIndex];
                        if (step.type == 1) {
                            switch (step.opcode) {
                                case 1:
                                    step.reached = value;
                                    move.advance();
                                    break;
                                case 2:
                                case 4:
                                    move.advance();
                                    break;
                                case 5:
                                    break;
                                default:
                                    return;
                            }
                            move.steps[move.stepIndex].reached = true;
                        }
                    }

                    return;
                }

                // A move stage without a move falls back to idle.
                this.startAt(0);
            }
        }
    }

    public void updateCombo(float delta) {
        // When the stun runs out, the default table returns.
        if (this.stunTimer > 0f && (this.stunTimer -= delta) <= 0f) {
            this.stunTimer = 0f;
            this.stateIndex = this.defaultAction;
        }

        CharacterActor partner = this.tileMap.partner;
        int state = partner.state;
        // Rage grows only on the tick the partner first enters one of the listed states. The list
        // depends on the partner's class.
        if (state != this.lastFrameState
            && (state == 44 || state == 46 || state == 45
                || partner instanceof MaleAvatarPage && (state == 47 || state == 66)
                || partner instanceof FemaleAvatarPage && (state == 59 || state == 60)
                || partner instanceof ChildAvatarPage && state == 66
                || partner instanceof ElderAvatarPage && state == 59
                || partner instanceof CharacterVariantA && (state == 47 || state == 59)
                || partner instanceof CharacterVariantB && state == 47
                || partner instanceof CharacterContentPanel && state == 47
                || partner instanceof CharacterVariantC && (state == 59 || state == 63))) {
            this.rage += 1333.3334f;
        }
        this.lastFrameState = state;

        // An overflow, unless `lastState` is 1, switches to table 10, extends the stun by 6000
        // and, on a dynamic body, starts the spam punish move in stage 14.
        if (this.rage >= 4000f) {
            if (this.lastState != 1) {
                this.stateIndex = 10;
                this.stunTimer += 6000f;
                if (this.tileMap.body.dynamic) {
                    this.startMove(14, 0, this.spamPunishAction);
                }
            }

            // Only one increment is removed, so rage stays high and a further entry triggers
            // again.
            this.rage -= 1333.3334f;
        }

        if (this.rage > 0f && (this.rage -= delta) < 0f) {
            this.rage = 0f;
        }
    }

    public void updateAi() {
        // Submits only when no job is pending. It writes the simulation state into buffer 0 from
        // cursor 0, points the planner at the current table and zone, and empties the result
        // buckets.
        if (this.planner != null && this.planFuture == null) {
            BufferWriter buffer = this.planner.buffers[0];
            buffer.cursor = 0;
            this.planner.simulation.writeStateTo(buffer, false);
            Forecaster forecaster = this.planner;
            SpawnTable table = this.moveSets[this.stateIndex];
            byte zone = this.distanceZone;
            SystemClock.uptimeMillis();
            forecaster.tracker = table;
            forecaster.lead = zone;
            for (List list : forecaster.buckets.values()) {
                list.clear();
            }
            // Groups 3 down to 0 are queued first, then group 4.
            for (int group = 3; group >= 0; group--) {
                for (ScoredCandidate candidate : (List<ScoredCandidate>) forecaster.immediates.get((byte) group)) {
                    forecaster.requeue(candidate);
                }
            }
            // Group 4's immediate candidates are queued after groups 3 to 0.
            for (ScoredCandidate candidate : (List<ScoredCandidate>) forecaster.immediates.get((byte) 4)) {
                forecaster.requeue(candidate);
            }
            this.planFuture = forecaster.executor.submit(forecaster);
        }

        // While an action is queued, no new behaviour is picked; only `updateDirection` runs.
        if (!this.isQueuing) {
            if (this.stage != 5 && this.tileMap.state == 11) {
                this.startAt(5);
            }

            if (this.stage == 2
                && this.tileMap.isDashing()
                && this.variant == 2
                && this.moveSets[this.stateIndex].largeChances[this.sizeIndex].roll()) {
                this.tileMap.getCurrentAction().markInterrupted();
            }

            // Stages 4 and 5 are left alone. In mode 1, stage 10 rolls from `tableB` and every
            // other stage from `tableA`.
            if (this.stage != 5 && this.stage != 4) {
                if (this.mode == 1) {
                    this.attackResult = (
                        this.stage == 10
                            ? this.moveSets[this.stateIndex].tableB
                            : this.moveSets[this.stateIndex].tableA
                    )[this.sizeIndex].pick();
                    switch (this.attackResult) {
                        case 1:
                            if (this.isReadyForAction() && this.stage != 1) {
                                // Picks a random target from 100 to 449 and starts a 1000-long
                                // approach only if not already within tolerance.
                                this.targetDistance = this.random.nextInt(350) + 100;
                                if (!this.isAtTargetDistance()) {
                                    this.pendingDelay = 1000f;
                                    this.returnState = this.stage;
                                    this.startAt(1);
                                }
                            }
                            break;
                        case 2:
                            if (this.isReadyForAction()
                                && this.distanceZone != 1) {
                                this.currentMoveIndex = -1;
                                // Drops any move and approaches the range-1 target from outside
                                // zone 1.
                                this.startApproach(1, 1000f);
                            }
                            break;
                        case 3:
                            if (this.isReadyForAction()
                                && this.distanceZone != 0
                                && this.tileMap.body.dynamic
                                && !this.tileMap.hitCounter.isFull()) {
                                float counterValue = this.tileMap.hitCounter.level;
                                // `burstTimer` is the next multiple of 2000 above the level, and
                                // acting needs the level within 1000 of it. Example: level 3500
                                // gives (1 + 1) × 2000 = 4000, and a gap of 500, so action 27 is
                                // tried. Level 2500 also gives 4000, but its gap of 1500 is too
                                // wide.
                                this.burstTimer = (
                                        (int) (3f * counterValue / 6000f)
                                        + 1
                                    )
                                    * 2000f;
                                if (this.burstTimer
                                    - counterValue
                                    <= 1000f) {
                                    if (this.tileMap.tryAction(27)) {
                                        this.startAt(3);
                                    }
                                }
                            }
                            break;
                        case 4:
                            // Extends an open combo mid-move with style 1. Otherwise a ready
                            // fighter uses style 2 on a low roll, or style 0.
                            if ((
                                    this.stage == 2
                                    || this.stage == 11
                                    || this.stage == 14
                                )
                                && this.tileMap.isAttacking()
                                && this.tileMap.isComboOpen()
                                && this.moveSets[this.stateIndex].commonChances[this.sizeIndex].roll()) {
                                this.chooseMove(1 << 0);
                            } else if (this.isReadyForAction()
                                       && this.moveSets[this.stateIndex].lowChances[this.sizeIndex].roll()) {
                                this.chooseMove(1 << 1);
                            } else if (this.isReadyForAction()) {
                                this.chooseMove(0);
                            }
                    }
                }
            }
        }
        // Steering runs every cycle, whatever was picked above.
        this.updateDirection();
    }

    public boolean tryBurst(boolean forced) {
        // Needs the meter exactly at 6000 and an unforced call.
        if (this.canBurst
            && this.tileMap.isIdle()
            && this.tileMap.meter.level == 6000f
            && !forced) {
            WeightedChoice pattern = this.moveSets[this.stateIndex].edgeChances[this.sizeIndex];
            Stat boostMeter = ((Stat[]) this.meters[2].payload)[0];
            // A fuller boost meter makes the check easier. Example: weight 0.3, boost 0.2 and a
            // draw of 0.45 give 0.25, which passes.
            if (pattern.random.nextFloat() - boostMeter.value
                <= pattern.weight) {
                // Only from zone 0 with an accepted counter, 12 on a dynamic body or else 13;
                // success enters stage 7.
                if (this.distanceZone == 0 && this.tileMap.tryCounter(this.tileMap.body.dynamic ? 12 : 13)) {
                    this.startAt(7);
                    return true;
                }
            }
        }

        return false;
    }

    public boolean canCounterHit(boolean allowed) {
        // The request for action 32 is made only after every earlier check passes. Its result is
        // returned without changing stage.
        return this.canGuard
               && allowed
               && this.tileMap.isIdle()
               && this.moveSets[this.stateIndex].rangeChances[this.sizeIndex].roll()
               && this.tileMap.requestAction(32);
    }

    @Override
    public void onInput(InputEvent event) {
        if (this.tileMap.isIdle()) {
            if (this.stage == 2 || this.stage == 11 || this.stage == 14) {
                if (this.currentMoveIndex > -1) {
                    Sequencer move = this.moves[this.currentMoveIndex];
                    if (move.steps.length > 0 && !move.dirty) {
                        Keyframe[] steps = move.steps;
                        // The current type-1 step matches the input code either directly or
                        // through the owner's `parts` entry for its command. A match marks the
                        // move done; opcode-2 steps are also marked reached and stepped past.
                        if (steps[move.stepIndex].type == 1
                            && (event.source.getCode() == steps[move.stepIndex].command
                                || event.source.getCode() == move.owner.tileMap.parts[steps[move.stepIndex].command].getCode())) {
                            move.done = true;
                            Keyframe step = steps[move.stepIndex];
                            if (step.opcode == 2) {
                                step.reached = true;
                                move.advance();
                            }
                        }
                    }
                } else {
                    // A move stage without a move falls back to idle.
                    this.startAt(0);
                }
            }
        }
    }

    @Override
    public void addChild(
        boolean highPriority,
        int effectId,
        Body target,
        boolean trail,
        boolean force
    ) {
        // Reacts only to high-priority calls while the partner's action counter is not 4, outside
        // stage 14, and when forced or the partner is out of section 2.
        if (highPriority && this.tileMap.partner.getCurrentAction().counter != 4) {
            if (this.stage != 14
                && (
                    force
                    || ((ModelInstance) this.tileMap.partner.visuals.current()).getSection() != 2
                )) {
                // Reactions are tried in order, and the first success ends the call. `tryBurst`
                // declines whenever `force` is true.
                if (this.tryAttack(highPriority, effectId, target, trail, force)) {
                    return;
                }

                if (this.canCounterHit(highPriority)) {
                    return;
                }

                if (this.tryBurst(force)) {
                    return;
                }

                // As a last resort, a high roll picks a move with no airborne filter.
                if (this.moveSets[this.stateIndex].highChances[this.sizeIndex].roll()) {
                    this.chooseMove(1 << 5);
                }
            }
        }
    }
}
