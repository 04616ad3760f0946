package lighting;

/**
 * Adds to LightBase only a public index and a shared table of three kelvin values; all charge
 * behavior is inherited.
 */
public final class DaylightLight extends LightBase {

    public static final float[] kelvinPresets = {5500, 6000, 6500};

    public int index;

    public DaylightLight(LightHost t, float chargeLimit, float delay, float drainRate) {
        super(t, chargeLimit, delay, drainRate);
    }
}
