package particles;

import app.loot.WeightedChoice;
import app.loot.WeightedPicker;
import game.entity.GameEntity2;

/**
 * One strategy of a CPU fighter: the chance of each of its reactions and the odds of its next
 * plan, each given for the three skill bands (easy, normal, hard), and the weights by which the
 * look-ahead scores the simulated runs of its moves.
 */
public final class SpawnTable {
    /** Chance of each reaction per skill band. */
    private static final float[] RARE = {0.10f, 0.25f, 0.45f};
    /**
     * In every table, index 0, 1 and 2 is the easy, normal and hard band, and each value rises
     * with the band.
     */
    private static final float[] BONUS = {0.20f, 0.40f, 0.70f};
    private static final float[] LOW = {0.20f, 0.35f, 0.50f};
    private static final float[] SMALL = {0.25f, 0.40f, 0.55f};
    private static final float[] MEDIUM = {0.30f, 0.45f, 0.60f};
    private static final float[] LARGE = {0.10f, 0.25f, 0.40f};
    private static final float[] COMMON = {0.30f, 0.55f, 0.80f};
    private static final float[] HEAVY = {0.15f, 0.30f, 0.50f};
    private static final float[] LIGHT = {0.05f, 0.15f, 0.30f};
    private static final float[] SPREAD = {0.20f, 0.45f, 0.75f};
    private static final float[] RANGE = {0.05f, 0.15f, 0.30f};
    private static final float[] EDGE = {0.20f, 0.35f, 0.50f};
    private static final float[] HIGH = {0.10f, 0.20f, 0.35f};
    /** Chance to guard an attack of each zone (high, mid, low, overhead) per skill band. */
    private static final float[][] GUARD = {{0.20f, 0.25f, 0.10f, 0.05f}, {0.45f, 0.50f, 0.35f, 0.25f}, {0.75f, 0.80f, 0.65f, 0.55f}};
    /**
     * Odds of the next plan (1 keep a range, 2 close in, 3 charge, 4 attack) per skill band, in the
     * open and while waiting out the opponent.
     */
    private static final float[][] PLAN_A = {{0.35f, 0.25f, 0.10f, 0.30f}, {0.25f, 0.25f, 0.15f, 0.35f}, {0.15f, 0.25f, 0.15f, 0.45f}};
    /**
     * Each row sums to 1.0, for example hard while waiting: 0.30 + 0.10 + 0.25 + 0.35. The GUARD
     * rows are separate chances and do not sum to 1.
     */
    private static final float[][] PLAN_B = {{0.50f, 0.10f, 0.20f, 0.20f}, {0.40f, 0.10f, 0.25f, 0.25f}, {0.30f, 0.10f, 0.25f, 0.35f}};
    /**
     * Score weights of the fourteen run metrics (damage dealt, hits, counters, cancels, charge,
     * juggles, closing in, opponent open, damage taken, health, backing off, self open, opponent
     * guarding, self guarding), for airborne and grounded candidates.
     */
    private static final float[] AIR_WEIGHTS = {1.0f, 0.6f, 0.4f, 0.3f, 0.1f, 0.5f, 0.2f, 0.3f, -1.0f, 0.2f, 0.0f, -0.4f, -0.3f, 0.2f};
    /**
     * Both arrays have fourteen entries in the metric order. Damage dealt (+1.0) and damage taken
     * (-1.0) weigh the same in both.
     */
    private static final float[] GROUND_WEIGHTS = {1.0f, 0.5f, 0.5f, 0.4f, 0.3f, 0.3f, 0.3f, 0.4f, -1.0f, 0.3f, 0.1f, -0.5f, -0.3f, 0.3f};

    public final GameEntity2 config;
    public final WeightedChoice[] rareChances;
    public final WeightedChoice[] bonusChances;
    public final WeightedChoice[] lowChances;
    public final WeightedChoice[] smallChances;
    public final WeightedChoice[] mediumChances;
    public final WeightedChoice[] largeChances;
    public final WeightedChoice[] commonChances;
    public final WeightedChoice[] heavyChances;
    public final WeightedChoice[] lightChances;
    public final WeightedChoice[] spreadChances;
    public final WeightedChoice[] rangeChances;
    public final WeightedChoice[] edgeChances;
    public final WeightedChoice[] highChances;
    public final WeightedChoice[][] chanceGrid;
    public final WeightedPicker[] tableA;
    public final WeightedPicker[] tableB;
    public final float[] baseWeights;
    public final float[] secondaryWeights;
    /** Set by the look-ahead while an airborne candidate has scored a juggle. */
    public boolean active;
    /** The damage taken that the look-ahead filters grounded candidates against. */
    public float timer;

    /**
     * Each reaction table has one choice per band, while chanceGrid is indexed by band first and
     * then by zone.
     */
    public SpawnTable(GameEntity2 config) {
        this.config = config;
        this.rareChances = chances(RARE);
        this.bonusChances = chances(BONUS);
        this.lowChances = chances(LOW);
        this.smallChances = chances(SMALL);
        this.mediumChances = chances(MEDIUM);
        this.largeChances = chances(LARGE);
        this.commonChances = chances(COMMON);
        this.heavyChances = chances(HEAVY);
        this.lightChances = chances(LIGHT);
        this.spreadChances = chances(SPREAD);
        this.rangeChances = chances(RANGE);
        this.edgeChances = chances(EDGE);
        this.highChances = chances(HIGH);
        this.chanceGrid = new WeightedChoice[3][];
        this.tableA = new WeightedPicker[3];
        this.tableB = new WeightedPicker[3];
        for (int band = 0; band < 3; band++) {
            this.chanceGrid[band] = chances(GUARD[band]);
            this.tableA[band] = plans(PLAN_A[band]);
            this.tableB[band] = plans(PLAN_B[band]);
        }
        // These are copies, so changing one table's weights leaves the shared static arrays and
        // other tables unchanged.
        this.baseWeights = AIR_WEIGHTS.clone();
        this.secondaryWeights = GROUND_WEIGHTS.clone();
    }

    private static WeightedChoice[] chances(float[] weights) {
        WeightedChoice[] result = new WeightedChoice[weights.length];
        for (int i = 0; i < weights.length; i++) {
            // A choice's id is its index: the band in reaction tables and the zone in guard rows.
            result[i] = new WeightedChoice(weights[i], (byte) i);
        }
        return result;
    }

    private static WeightedPicker plans(float[] weights) {
        WeightedChoice[] choices = new WeightedChoice[weights.length];
        for (int i = 0; i < weights.length; i++) {
            // Plan ids run from 1 to 4, matching the plan numbers in the comment above, so 0 is
            // never picked.
            choices[i] = new WeightedChoice(weights[i], (byte) (i + 1));
        }
        return new WeightedPicker(choices);
    }
}
