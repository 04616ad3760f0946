/*
 * Runs candidate moves on its own offline copy of the battle, on a daemon thread. The constructor
 * builds and loads a second scene from the owner's live scene settings, turns off overlays and
 * time scaling, and links a metrics object to the simulated fighter. run takes candidates from the
 * owner's queue, restores the scene from the snapshot for the candidate's phase, and plays the
 * move through simulate. It then either stores the metrics in the candidate or, for stance
 * candidates, saves a new snapshot and metrics for later phases. Releasing each candidate's latch
 * lets the owner's call method proceed.
 */
package ai.forecast;

import app.actor2.CharacterActor;
import app.animation2.AnimationState;
import app.animation2.SignalLatch;
import app.battle2.BattleScene;
import app.buffer.BinaryBuffer;
import app.buffer.BufferWriter;
import app.emoji.Engine;
import app.geometry.ShapeSet;
import app.loot.CombatAi;
import app.loot.NullSettingsLoader;
import app.model.ModelInstance;

import java.util.Arrays;

public final class SimulationWorker implements Runnable, Thread.UncaughtExceptionHandler
{
    public final NullSettingsLoader state;
    public final BattleScene simulation;
    public final CharacterActor player;
    public final SimulationMetrics metrics;
    public final float horizon;
    public final Forecaster owner;

    public SimulationWorker(final Forecaster context, final byte side, final float timeHorizon)
    {
        this.owner = context;
        this.horizon = timeHorizon;
        // Takes every setting from the owner's live scene except the side value, which the
        // Forecaster supplies.
        this.simulation = new BattleScene(context.simulation.session, side, context.simulation.fighterTypes[0], context.simulation.fighterTypes[1], (byte) ((context.simulation.fighterPalettes[1] != 0 && context.simulation.fighterPalettes[0] != 0) ? 2 : 4), (byte)2, context.simulation.fighterModes[0], context.simulation.fighterModes[1], context.simulation.stageId, context.simulation.roundsToWin, context.simulation.stageVariant, context.simulation.randomSeed, 0, false, 0, context.simulation.introEnabled);
        this.simulation.loadAssets(null);
        // Step the scene until it has finished loading.
        while (this.simulation.stage == 0) {
            this.simulation.update2(16.666666f);
        }
        // The same animator object serves as the move starter in run and as the animation state in
        // simulate.
        this.state = (NullSettingsLoader)this.simulation.fighters[context.index].animator;
        this.player = this.simulation.fighters[context.index];
        final BattleScene simulation = this.simulation;
        simulation.applyTimeScale = false;
        simulation.introducedOverlays = false;
        this.simulation.fighters[0].hasOverlay = false;
        this.simulation.fighters[1].hasOverlay = false;
        this.simulation.mode = 1;
        this.simulation.subState = 2;
        (this.metrics = new SimulationMetrics()).fighter = this.player;
        this.player.effectListener = this.metrics;
        // The thread starts inside the constructor; it uses only owner fields that are set before
        // the workers are built (queue, buffers, metricsArray).
        final Thread th = new Thread(this);
        th.setDaemon(true);
        th.setName("ai-simulation-" + context.threadCounter.incrementAndGet());
        th.start();
    }

    public final float simulate(final ScoredCandidate scored, final float maxTime, final boolean checkTerminal)
    {
        float elapsed = 0.0f;
        // Each tick advances 1000/30, about 33.3, so a maxTime of 1000 runs about 30 ticks, and
        // the loop always finishes a whole tick.
        while (elapsed < maxTime) {
            this.simulation.update2(1000.0f / 30.0f);
            final SimulationMetrics metrics = this.metrics;
            final CharacterActor self = metrics.fighter;
            // self vulnerable
            if (!self.isAnimationDone() || !self.body.dynamic || self.isDefending() || !(self.body.velY <= 0.0f)) {
                metrics.addValue(11, 1.0f);
            }
            // opponent vulnerable
            if (!self.partner.isAnimationDone() || !self.partner.body.dynamic || self.partner.isDefending() || !(self.partner.body.velY <= 0.0f)) {
                metrics.addValue(7, 1.0f);
            }
            // Each side can add up to three counts per tick: one from the state test above, one
            // from a nonempty shape set in the body's current stream frame, and one from the
            // attack test below.
            if (self.body.stream != null && ((ShapeSet[])self.body.stream.data)[self.body.stream.cursor].composite.shapes.length > 0) {
                metrics.addValue(11, 1.0f);
            }
            if (self.partner.body.stream != null && ((ShapeSet[])self.partner.body.stream.data)[self.partner.body.stream.cursor].composite.shapes.length > 0) {
                metrics.addValue(7, 1.0f);
            }
            // Counts unless the fighter has finished its animation, is attacking and has a current
            // model in section 2.
            if (!self.isAnimationDone() || !self.isAttacking() || self.visuals.current() == null || ((ModelInstance)self.visuals.current()).getSection() != 2) {
                metrics.addValue(11, 1.0f);
            }
            if (!self.partner.isAnimationDone() || !self.partner.isAttacking() || self.partner.visuals.current() == null || ((ModelInstance)self.partner.visuals.current()).getSection() != 2) {
                metrics.addValue(7, 1.0f);
            }
            elapsed += 1000.0f / 30.0f;
            if (!checkTerminal) {
                continue;
            }
            final AnimationState animation = this.state;
            // A candidate ends early once the animation stage is 0, both fighters are in one of
            // the listed states and neither has an active effect; the elapsed time is returned at
            // that point.
            if (animation.stage == 0) {
                final CharacterActor player = this.player;
                final int state = player.state;
                if (state == 2 || state == 51 || state == 53) {
                    final int state2 = player.partner.state;
                    if ((state2 == 2 || state2 == 27 || state2 == 28 || state2 == 29 || state2 == 30 || state2 == 51 || state2 == 53)
                            && !player.effectSet.hasActiveComponent() && !player.partner.effectSet.hasActiveComponent()) {
                        return elapsed;
                    }
                }
            }
            // Stance candidates stop as soon as the animation stage leaves 1.
            if (scored.stance > 0 && animation.stage != 1) {
                break;
            }
        }
        return elapsed;
    }

    @Override
    public final void run() {
        final CombatAi state = this.state;
        final BattleScene sim = this.simulation;
        final SimulationMetrics metrics = this.metrics;
        final Forecaster owner = this.owner;
        final BinaryBuffer buffer = new BinaryBuffer(new byte[0]);
        while (true) {
            ScoredCandidate scored = null;
            try {
                scored = owner.queue.take();
                if (scored == Forecaster.POISON_PILL) {
                    break;
                }
                // Restores the scene from the snapshot for the candidate's phase, reading from the
                // start of that buffer.
                buffer.data = (byte[])owner.buffers[scored.phase].data;
                buffer.cursor = 0;
                sim.encodeCursor(buffer);
                Engine.physics.unlockGroup(sim.physicsGroup);
                sim.stage4.dirty = true;
                // Phase 0 starts from fresh metrics and first runs the full horizon without
                // terminal checks; higher phases resume from the metrics saved with their
                // snapshot.
                if (scored.phase == 0) {
                    Arrays.fill(metrics.values, 0.0f);
                    metrics.captureDistance();
                    this.simulate(scored, this.horizon, false);
                }
                else {
                    metrics.copyFrom(owner.metricsArray[scored.phase]);
                }
                // The second argument is 0 for stance candidates and 1 otherwise, and cost serves
                // as the time limit.
                state.startMove(2, (scored.stance > 0) ? 0 : 1, scored.group);
                this.simulate(scored, scored.cost, true);
                // Ordinary candidates keep their own metrics and whether the move finished. Stance
                // candidates instead write the scene and the metrics at their stance index, which
                // later phases restore from.
                if (scored.stance == 0) {
                    scored.evaluated = state.moves[scored.group].done;
                    metrics.updateDistance();
                    scored.metrics.copyFrom(metrics);
                }
                else {
                    final BufferWriter writer = owner.buffers[scored.stance];
                    writer.cursor = 0;
                    sim.writeStateTo(writer, false);
                    owner.metricsArray[scored.stance].copyFrom(metrics);
                }
                // Set only when every step above succeeded; a failed candidate stays not done, and
                // call() leaves it out.
                scored.done = true;
            }
            catch (InterruptedException ex) {
                break;
            }
            catch (Exception ex2) {
                // A failed candidate is skipped; the next one is taken.
            }
            finally {
                // Always released, even after a failure, so the owner's waits on this candidate
                // always return.
                if (scored != null) {
                    ((SignalLatch)scored.gate.payload).releaseShared(1);
                }
            }
        }
        sim.setStateChanged();
    }

    @Override
    public final void uncaughtException(final Thread t, final Throwable e) {
    }
}
