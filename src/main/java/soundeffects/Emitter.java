/*
 * Supplies the volume, playing state and priority that an EffectChannel reads from its owner.
 */
package soundeffects;

public interface Emitter {
    float getVolume();

    boolean isPlaying();

    int getPriority();
}
