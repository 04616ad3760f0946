/*
 * Builder for SoundSprite: newSoundSprite copies layer2 into channel, enabled into loop and
 * opacity into delay, and starts with soundHandle at -1.
 */
package app.stage;

public final class SpriteConfig extends TimelineBuilder {
    public int layer2 = -1;
    public boolean enabled = false;
    public float opacity = 0;

    public SpriteConfig() {}

    public final SoundSprite newSoundSprite() {
        SoundSprite sprite = new SoundSprite(this);
        sprite.soundHandle = -1;
        sprite.channel = layer2;
        sprite.loop = enabled;
        sprite.delay = opacity;
        return sprite;
    }

    @Override
    public final AnimationWrapper create() {
        throw null;
    }
}
