/*
 * One move option being forecast, with its starting phase, optional stance, time limit, gating
 * thresholds, accumulated metrics and resulting score. Each instance owns a latch that a worker
 * releases after simulating it. A candidate can be copied under a new label or written out through
 * the codec.
 */
package ai.forecast;

import app.profile.TaskDispatcher;

import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

public final class ScoredCandidate implements Codec
{
    public final TaskDispatcher gate;
    public final String label;
    public byte phase;
    public byte stance;
    public float cost;
    public byte group;
    public boolean flag;
    public int minDistance;
    public int maxDistance;
    public boolean airborne;
    public float score;
    public boolean done;
    public boolean evaluated;
    public final SimulationMetrics metrics;

    public ScoredCandidate(final String description)
    {
        this.phase = 0;
        this.stance = 0;
        // Default time limit that workers pass to simulate; kind-5 setup candidates get 1000
        // instead.
        this.cost = 10000.0f;
        this.group = -1;
        this.flag = false;
        this.label = description;
        this.metrics = new SimulationMetrics();
        this.gate = new TaskDispatcher(20);
    }

    @Override
    public final Cursor encodeCursor(final Cursor cursor) {
        // Decoding isn't supported, and any call throws.
        throw new UnsupportedOperationException();
    }

    public final void computeScore(final float[] weights) {
        this.score = 0.0f;
        // Sums every metric except the last two, each multiplied by its weight and by 0.5. With 14
        // values that is indices 0 to 11, so values[0]=1 with weights[0]=2 adds 1.0; weights needs
        // at least that many entries.
        for (int i = 0; i < this.metrics.values.length - 2; ++i) {
            this.score += this.metrics.values[i] * weights[i] * 0.5f;
        }
    }

    @Override
    public final DataWriter encode(final DataWriter w) {
        return w.writeString(this.label).writeFloat(this.score).writeBoolean(this.airborne).writeBoolean(this.flag).writeCodec(this.metrics);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.label);
        sb.append(" SCORE:");
        // Shown as a percentage with two decimals, so a score of 0.5 prints as 50.00.
        sb.append(String.format("%.2f", this.score * 100.0f));
        sb.append(" METRICS: ");
        sb.append(this.metrics.toString());
        return sb.toString();
    }

    public ScoredCandidate(final ScoredCandidate source, final String description)
    {
        this.label = description;
        this.phase = source.phase;
        this.stance = source.stance;
        this.cost = source.cost;
        this.group = source.group;
        this.flag = source.flag;
        this.minDistance = source.minDistance;
        this.maxDistance = source.maxDistance;
        this.airborne = source.airborne;
        this.score = source.score;
        this.done = source.done;
        this.evaluated = source.evaluated;
        SimulationMetrics clone = source.metrics;
        // Exactly 14 values are copied into a fresh array, so changes to the copy never reach the
        // source; fighter is shared by reference.
        final SimulationMetrics metrics = new SimulationMetrics(0);
        metrics.values = new float[14];
        System.arraycopy(clone.values, 0, metrics.values, 0, 14);
        metrics.fighter = clone.fighter;
        metrics.distance = clone.distance;
        metrics.elapsed = clone.elapsed;
        this.metrics = metrics;
        // Each copy gets its own gate, so its latch is independent of the source's latch.
        this.gate = new TaskDispatcher(20);
    }
}
