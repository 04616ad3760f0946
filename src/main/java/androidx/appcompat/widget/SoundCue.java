package androidx.appcompat.widget;

import app.anim.SoundEngine;
import app.anim.VoiceHandle;
import app.loader.LoadListener;

/**
 * A sound cue: a pool of sound ids from a content set, which its owner plays on one volume
 * channel (0 master, 1 music, 2 effects, 3 ambient). play plays one sound of the pool as a new
 * stream of the SoundEngine; the owner is recorded as the stream's source.
 */
public class SoundCue {
    public final Object owner;
    /**
     * Fixed for the life of the cue. Changing channel means building a new cue.
     */
    public final int channelIndex;
    /** The sound ids of the pool. */
    public int[] ids;

    /** A cue with no sounds yet; it is replaced once its owner's content has loaded. */
    public SoundCue(Object owner) {
        this.owner = owner;
        // Channel 0 and an empty pool, so play starts no stream until the cue is replaced.
        this.channelIndex = 0;
        this.ids = new int[0];
    }

    public SoundCue(LoadListener owner, int channelIndex, int[] ids) {
        this.owner = owner;
        this.channelIndex = channelIndex;
        this.ids = ids;
    }

    /** A cue that no owner plays for. */
    public SoundCue(int[] ids, int channelIndex) {
        // A null owner is passed to the engine as the stream's source.
        this.owner = null;
        this.channelIndex = channelIndex;
        this.ids = ids;
    }

    /**
     * Plays sound slot of the pool. A pan of 0.5 is centred and a pitch of 1 is the recorded
     * rate. The handle's id is the new stream's id, or -1 when the slot is outside the pool or
     * the sound is not ready.
     */
    public VoiceHandle play(int slot, float volume, float pan, float pitch, boolean loop) {
        VoiceHandle handle = new VoiceHandle();
        handle.slot = slot;
        // A negative or too-large slot starts nothing, but the handle still records the slot that
        // was asked for.
        if (slot >= 0 && slot < ids.length) {
            handle.id = SoundEngine.playSound(channelIndex, owner, ids[slot], volume, pan, loop, pitch);
        }
        return handle;
    }
}
