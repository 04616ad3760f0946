package app.anim;

import app.animation2.AnimationState;
import app.emoji.Engine;

/**
 * A voice that plays one sound of a {@link SoundSequence} through the animation
 * state machine: it may wait, fade in, play until its stream stops, and fade out.
 */
public final class SoundVoice extends AnimationState {
    /**
     * Null until the stream is created; while waiting in stage 0 no stream exists yet.
     */
    public VoiceHandle handle;
    public final SoundSequence sequence;
    public final float baseVolume;
    public float pitch;
    public final boolean loop;
    /**
     * Fade-in and fade-out duration, passed to hasElapsed and the progress functions; zero or less
     * means no fade.
     */
    public int repeats;
    /**
     * Delay before the stream starts, in the same units as repeats; zero or less starts at once.
     */
    public final int initialRepeats;

    /**
     * Convenience constructor that creates a sequence of a single sound.
     *
     * @param mode      mode passed to the sequence
     * @param soundId   sound id to play
     */
    public SoundVoice(final int mode, final int soundId, final float baseVolume, final float pitch, final boolean loop, final int repeats, final int initialRepeats) {
        // Wraps the single id in a one-element array so createStream always picks index 0.
        this(new SoundSequence(new int[]{soundId}, mode), baseVolume, pitch, loop, repeats, initialRepeats);
    }

    /**
     * Constructor that accepts a SoundSequence and playback parameters.
     *
     * @param sequence    the SoundSequence to play
     * @param baseVolume  playback volume
     */
    public SoundVoice(SoundSequence sequence, float baseVolume, float pitch, boolean loop, int repeats, int initialRepeats) {
        this.sequence = sequence;
        this.baseVolume = baseVolume;
        this.pitch = pitch;
        this.loop = loop;
        this.repeats = repeats;
        this.initialRepeats = initialRepeats;
    }

    /**
     * Creates a simple voice that plays a single sound with default settings.
     *
     * @param soundId   sound id to play
     * @return a new SoundVoice instance
     */
    public static SoundVoice create(final int soundId) {
        // Mode 1, full volume, no loop, no delay and no fade, so prepareStream goes straight to
        // stage 2.
        return new SoundVoice(1, soundId, 1f, 0.5f, false, 0, 0);
    }

    /**
     * Starts the voice: waits first if a delay is set, otherwise creates the
     * stream and either fades it in or plays it at full volume.
     */
    public final void prepareStream() {
        // Stage 0 creates no stream; update2 creates it once the delay has elapsed.
        if (initialRepeats > 0) {
            setStage(0, true); // wait until the delay has elapsed
        } else {
            if (repeats > 0) {
                // A fading voice starts silent; stage 1 raises it to baseVolume over repeats.
                handle = sequence.createStream(0f, pitch, loop);
                setStage(1, true);
            } else {
                handle = sequence.createStream(baseVolume, pitch, loop);
                setStage(2, true);
            }
        }
    }

    /**
     * Returns true while the voice is waiting, fading or playing.
     */
    public final boolean isActive() {
        // Stages 0, 1, 2 and 4 count as active; stage 5, set when the stream stops, and any other
        // stage do not.
        return stage==1 || stage==0 || stage==2 || stage==4;
    }

    /**
     * Fades the stream volume and stops the voice once its stream has ended.
     *
     * @param delta  time step
     */
    @Override
    public final void update2(final float delta) {
        super.update2(delta);

        switch (stage) {
            case 1:
                if (handle != null)
                    Engine.sound.setStreamVolume(handle.id,getProgress(repeats,0f)*baseVolume);
                if (!hasElapsed(repeats)) return;
                // Pins the exact target so the last frame's partial progress does not leave the
                // volume short.
                if (handle != null) Engine.sound.setStreamVolume(handle.id,baseVolume);
                begin(true);
                return;
            case 2:
                if (handle != null) {
                    // Handle ids go to the engine, which returns false for unknown ids, so a
                    // dropped or evicted stream also ends the voice.
                    if (!Engine.sound.isPlaying(handle.id)) setStage(5, true);
                }
                return;
            case 4:
                // Mirror of stage 1: volume falls from baseVolume to 0 over repeats, then the
                // stream is stopped.
                if (handle != null) Engine.sound.setStreamVolume(handle.id, getRemaining(repeats,0f)*baseVolume);
                if (!hasElapsed(repeats)) return;
                if (handle != null) Engine.sound.stopStream(handle.id);
                begin(true);
                return;
            case 0:
                // Same branching as prepareStream, so a delayed voice fades in or plays exactly as
                // an undelayed one would.
                if (hasElapsed(initialRepeats)) {
                    if (repeats > 0) { handle = sequence.createStream(0f, pitch, loop); setStage(1,true);}
                    else { handle = sequence.createStream(baseVolume, pitch, loop); setStage(2,true);}
                }
            // Stage 0 falls through to default, which does nothing.
            default:
        }
    }
}
