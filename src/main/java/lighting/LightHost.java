package lighting;

/**
 * Supplies the gain, scale, limits and status flags a light reads from its owner.
 */
public interface LightHost {

    float getGain();

    float getOffset();

    float getScale();

    float getLimit();

    boolean isPowered();

    boolean isReady();

    boolean isActive();
}
