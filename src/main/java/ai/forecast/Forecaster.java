/*
 * Scores a fighter's moves by replaying them on background copies of the battle. The constructor
 * turns the move list into candidates keyed by move kind, requeue puts eligible ones into phase
 * buckets, and call feeds them to a queue drained by two SimulationWorker threads. Candidates with
 * a phase above 0 resume from a snapshot built by a kind-5 setup candidate, so call waits on that
 * candidate's latch before queuing the phase. It then waits on every queued candidate, copies the
 * finished ones, normalizes and scores their metrics, filters them and rescales the scores.
 */
package ai.forecast;

import app.actor2.CharacterActor;
import app.animation2.NamedThreadFactory;
import app.animation2.SignalLatch;
import app.battle2.BattleScene;
import app.buffer.BufferWriter;
import app.emoji.Engine;
import app.loot.CombatAi;
import app.timeline.Keyframe;
import app.timeline.Sequencer;
import app.gameplay.BaseState;
import particles.SpawnTable;
import app.profile.TaskDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class Forecaster implements Callable
{
    /**
     * Sentinel compared by identity in SimulationWorker.run; a worker that takes it from the queue
     * ends its loop.
     */
    public static final ScoredCandidate POISON_PILL;
    public final byte index;
    /**
     * Phase excluded from a call: phase p is skipped when lead equals p - 1, so the default 0
     * skips phase 1 and -1 skips phase 0.
     */
    public byte lead;
    public final AtomicInteger threadCounter;
    /**
     * Shared by both workers, which start taking from it inside their own constructors; it is
     * created before them for that reason.
     */
    public final LinkedBlockingQueue<ScoredCandidate> queue;
    public CharacterActor fighter;
    public BattleScene simulation;
    public final ExecutorService executor;
    public SimulationWorker[] workers;
    /**
     * Scene snapshots, paired with metricsArray and indexed 0 to 3: workers restore from the index
     * equal to a candidate's phase, and setup candidates write at the index equal to their stance.
     */
    public final BufferWriter[] buffers;
    public final SimulationMetrics[] metricsArray;
    public final HashMap<Byte, List<ScoredCandidate>> buckets;
    /**
     * Every candidate built from the move list, keyed by move kind 0 to 5; kind 5 holds the setup
     * candidates.
     */
    public final HashMap<Byte, List<ScoredCandidate>> immediates;
    public final ArrayList<ScoredCandidate> results;
    public final SimulationMetrics metrics;
    public SpawnTable tracker;

    public Forecaster(final BattleScene sim, final byte side, final float timeHorizon)
    {
        this.fighter = sim.fighters[side];
        this.simulation = sim;
        this.index = side;
        this.threadCounter = new AtomicInteger(0);
        this.queue = new LinkedBlockingQueue<>();
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(Engine.threadPool, "ai-forecaster", 1));
        this.buffers = new BufferWriter[4] ;
        this.buffers[0  ] = new BufferWriter(8192);
        this.buffers[1 ] = new BufferWriter(8192);
        this.buffers[2] = new BufferWriter(8192);
        this.buffers[3] = new BufferWriter(8192);
        this.metricsArray = new SimulationMetrics[4];
        this.metricsArray[0] = new SimulationMetrics();
        this.metricsArray[1] = new SimulationMetrics();
        this.metricsArray[2] = new SimulationMetrics();
        this.metricsArray[3] = new SimulationMetrics();
        this.workers = new SimulationWorker[2];
        // Side values depend on index: for index 0 the workers get 3 and 4, and for index 1 they
        // get 1 and 2.
        this.workers[0] = new SimulationWorker(this, (byte)(3 - this.index * 2), timeHorizon);
        this.workers[1] = new SimulationWorker(this, (byte)(4 - this.index * 2), timeHorizon);
        (this.buckets = new HashMap<>()).put((byte) 0, new ArrayList<>());
        this.buckets.put((byte) 1, new ArrayList<>());
        this.buckets.put((byte) 2, new ArrayList<>());
        this.buckets.put((byte) 3, new ArrayList<>());
        this.immediates = new HashMap<>();
        this.immediates.put((byte) 0, new ArrayList<>());
        this.immediates.put((byte) 1, new ArrayList<>());
        this.immediates.put((byte) 2, new ArrayList<>());
        this.immediates.put((byte) 3, new ArrayList<>());
        this.immediates.put((byte) 4, new ArrayList<>());
        this.immediates.put((byte) 5, new ArrayList<>());
        for (final Sequencer move : ((CombatAi)this.fighter.animator).moves) {
            // Moves of kind 6 and up get no candidate, and neither does the move with the exact
            // name checked below.
            if (move.kind >= 6) {
                continue;
            }
            if (move.name.equals("Spam Punish Jump")) {
                continue;
            }
            final ScoredCandidate can = new ScoredCandidate(move.name);
            can.group = move.mode;
            for (int i = 0; i < move.steps.length; ++i) {
                final Keyframe step = move.steps[i];
                // For ordinary moves a type-0 step sets the starting phase; for kind 5 it instead
                // sets the stance left behind and a time limit of 1000 in place of 10000. The +1
                // keeps 0 meaning none.
                if (step.type == 0) {
                    if (move.kind != 5) {
                        can.phase = (byte)(step.target + 1);
                    }
                    else {
                        can.stance = (byte)(step.target + 1);
                        can.cost = 1000.0f;
                    }
                }
                else {
                    if (step.type != 1) {
                        continue;
                    }
                    // A type-1 step copies the gating values from the referenced part, and
                    // airborne is true only for part kinds 1 to 5; other step types are ignored.
                    final BaseState state = this.fighter.parts[step.command];
                    can.flag = state.locked;
                    can.minDistance = state.counter;
                    can.maxDistance = state.retries;
                    can.airborne = (state.kind >= 1 && state.kind <= 5);
                }
            }
            this.immediates.get(move.kind).add(can);
            // A move that starts in a phase also gets a phase-0 twin labelled "(Immediate)", run
            // from the base snapshot; kind-5 moves and phase-0 moves get no twin.
            if (can.phase == 0 || move.kind == 5) {
                continue;
            }
            final ScoredCandidate immediate = new ScoredCandidate(can, move.name + " (Immediate)");
            immediate.phase = 0;
            this.immediates.get(move.kind).add(immediate);
        }
        this.metrics = new SimulationMetrics();
        this.results = new ArrayList<>();
    }

    /**
     * Queues the candidate only when its flag differs from the body's dynamic state and both the
     * meter and the hit counter reach its thresholds. Its latch, score, metrics and status flags
     * are reset first, so no result from the previous run carries over.
     */
    public final void requeue(final ScoredCandidate scored) {
        if (scored.flag != this.fighter.body.dynamic
                && this.fighter.meter.level >= scored.minDistance
                && this.fighter.hitCounter.level >= scored.maxDistance) {
            ((SignalLatch)scored.gate.payload).reset();
            scored.score = 0.0f;
            Arrays.fill(scored.metrics.values, 0.0f);
            scored.evaluated = false;
            scored.done = false;
            this.buckets.get(scored.phase).add(scored);
        }
    }

    @Override
    public final Object call() {
        this.results.clear();
        // For each phase that has work and isn't excluded by lead, the kind-5 candidate at
        // position phase - 1 is queued first so that it can build the phase's snapshot.
        for (byte phase = 1; phase <= 3; ++phase) {
            if (this.lead != phase - 1 && this.buckets.get(phase).size() > 0) {
                this.queue.add(this.immediates.get((byte) 5).get(phase - 1));
            }
        }
        this.queue.addAll(this.buckets.get((byte) 0));
        for (byte phase = 1; phase <= 3; ++phase) {
            final List<ScoredCandidate> immediate = this.buckets.get(phase);
            if (this.lead != phase - 1 && immediate.size() > 0) {
                final ScoredCandidate lead = this.immediates.get((byte) 5).get(phase - 1);
                final TaskDispatcher gate = lead.gate;
                // Blocks until the setup candidate's latch is released, which the worker does in
                // its finally block even if simulation failed; only then can the phase read its
                // snapshot.
                try {
                    ((SignalLatch)gate.payload).acquireSharedInterruptibly(1);
                }
                catch (InterruptedException ex) {}
                this.queue.addAll(immediate);
            }
        }
        for (byte phase = 0; phase <= 3; ++phase) {
            if (this.lead == phase - 1) {
                continue;
            }
            // Waits on every candidate of every phase not excluded. Only the ones marked done are
            // copied, so the copies keep their values even after a later requeue resets the
            // originals.
            for (final ScoredCandidate scored : this.buckets.get(phase)) {
                final TaskDispatcher gate2 = scored.gate;
                try {
                    ((SignalLatch)gate2.payload).acquireSharedInterruptibly(1);
                }
                catch (InterruptedException ex2) {}
                if (scored.done) {
                    this.results.add(new ScoredCandidate(scored, scored.label));
                }
            }
        }
        final SimulationMetrics metrics = this.metrics;
        Arrays.fill(metrics.values, 0.0f);
        for (final ScoredCandidate result : this.results) {
            final SimulationMetrics other = result.metrics;
            // The first pass finds each metric's largest value over all results, and the second
            // divides by it: values of 4 and 2 become 1.0 and 0.5. A metric whose largest value is
            // not positive is left unscaled.
            for (int i = 0; i < metrics.values.length; ++i) {
                if (other.values[i] > metrics.values[i]) {
                    metrics.values[i] = other.values[i];
                }
            }
        }
        for (final ScoredCandidate result : this.results) {
            final SimulationMetrics other2 = result.metrics;
            for (int i = 0; i < other2.values.length; ++i) {
                if (metrics.values[i] > 0.0f) {
                    other2.values[i] /= metrics.values[i];
                }
            }
            if (result.airborne) {
                result.computeScore(this.tracker.baseWeights);
            }
            else {
                result.computeScore(this.tracker.secondaryWeights);
            }
        }
        // Tracker state is rebuilt from scratch: active becomes true if any airborne result has a
        // positive index-12 value, and timer becomes the largest index-8 value among grounded
        // results.
        this.tracker.active = false;
        this.tracker.timer = 0.0f;
        for (final ScoredCandidate result : this.results) {
            if (result.airborne) {
                final SpawnTable tracker = this.tracker;
                boolean active;
                if (tracker.active) {
                    active = true;
                }
                else {
                    active = (result.metrics.values[12] > 0.0f);
                }
                tracker.active = active;
            }
            if (!result.airborne && result.metrics.values[8] > this.tracker.timer) {
                this.tracker.timer = result.metrics.values[8];
            }
        }
        // Walks backwards so that a removal doesn't shift the entries still to be visited. It
        // removes airborne results with index 12 at 0 while the tracker is active, grounded ones
        // below the timer, any with a positive index 13, and grounded ones with index 8 at 0.
        for (int j = this.results.size(); j > 0; --j) {
            final ScoredCandidate scored2 = this.results.get(j - 1);
            final float[] values = scored2.metrics.values;
            if ((this.tracker.active && scored2.airborne && values[12] == 0.0f)
                    || (this.tracker.timer > 0.0f && !scored2.airborne && values[8] < this.tracker.timer)
                    || values[13] > 0.0f
                    || (!scored2.airborne && values[8] == 0.0f)) {
                scored2.done = false;
                this.results.remove(scored2);
            }
        }
        float max = 0.0f;
        for (final ScoredCandidate result2 : this.results) {
            if (result2.score > max) {
                max = result2.score;
            }
        }
        // Rescales so the best score is 1: 0.8 and 0.4 become 1.0 and 0.5. When no score is
        // positive the scores stay as they are.
        if (max > 0.0f) {
            final Iterator<ScoredCandidate> iterator = this.results.iterator();
            while (iterator.hasNext()) {
                iterator.next().score /= max;
            }
        }
        // Returns the field itself, which the next call clears and refills.
        return this.results;
    }

    static {
        POISON_PILL = new ScoredCandidate("Poison Pill");
    }
}
