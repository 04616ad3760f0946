/*
 * Starts and resets at full charge, with a fixed hold duration of 2000 and a multiplier of 7, and
 * counts as on only while enabled and fully drained.
 */
package lighting;

public final class PulseLight extends LightBase {

    public static final float[] dimFactors = {0.8695652f, 0.7692308f, 0.6666667f};
    public static final float[] levels = {7.0e-01f, 9.0e-01f, 1};
    public static final float[] fadeSteps = {2.5e-01f, 5.0e-01f, 1};
    public final byte mode;
    public boolean enabled = true;

    public PulseLight(LightHost t, byte mode, float chargeLimit) {
        super(t, chargeLimit, 2000, 7);
        this.mode = mode;
    }

    @Override
    public final void reset() {
        level = capacity;
    }

    public final boolean isOn() {
        // With LightBase clamping at 0, this holds only when the level is exactly 0.
        return enabled && level <= 0;
    }
}
