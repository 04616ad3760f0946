package lighting;

/**
 * Adds a level-based factor and a single adjust entry point that scales gains and restarts the
 * hold timer.
 */
public final class RampLight extends LightBase {

    public RampLight(LightHost t, float chargeLimit, float delay, float drainRate) {
        super(t, chargeLimit, delay, drainRate);
    }

    public float getFactor() {
        // Piecewise falloff: 1 below 4, then down 0.05 per unit from 0.95, then down 0.1 per unit
        // from 0.8, then 0.4; level 5 gives 0.9 and level 9 gives 0.6.
        if (level < 4) return 1;
        else if (level < 7) return 0.95f - ((level - 4) * 0.05f);
        else if (level < 11) return 0.8f - ((level - 7) * 0.1f);
        else return 0.4f;
    }

    public void adjust(float min) {
        if (min > 0) {
            // Gains are scaled by the host's gain and scale, while losses are applied unscaled.
            advance((min * host.getGain()) * host.getScale());
        } else {
            retreat(-min);
        }
        // Any nonzero change restarts the hold, pausing tickTimer growth for the full duration.
        if (min != 0) timer = duration;
    }
}
