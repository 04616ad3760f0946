/*
 * Selects and plays sound sequences for an Emitter, keeping one current Voice plus voices that are
 * fading out. playChannel fades out the current voice through retireCurrent and starts a new Voice
 * on the chosen sequence. update2 then ticks every voice and keeps the current stream's rate tied
 * to the emitter's volume. pushActiveState and releaseAllChannels act as a pair around
 * pendingVoice and pendingSwitch: the first prunes queued voices and marks the current one
 * pending, and the second resolves it and clears both fields. encode and encodeCursor write and
 * read the state in the same order.
 */
package soundeffects;

import app.anim.SoundSequence;
import app.animation2.AnimationState;
import app.buffer.BinaryBuffer;
import app.emoji.Engine;
import app.profile.VoiceBuilder;
import app.stream.Cursor;
import app.stream.DataWriter;

import java.util.ArrayList;
import java.util.Iterator;

public class EffectChannel extends AnimationState {
    /**
     * The builder's owner, cast to Emitter; it supplies volume, playing state and the priority
     * used as an expiry tick.
     */
    public final Emitter source;
    /**
     * Sequences indexed by the channelIndex of each Voice; the constructor points every sequence's
     * channel back to this object.
     */
    public final SoundSequence[] channels;
    Voice currentVoice;
    Voice pendingVoice;
    /**
     * Index of the sequence last started by playChannel, or -1 before any.
     */
    public int currentIndex = -1;
    /**
     * When true, playChannel refuses every request.
     */
    boolean locked = false;
    /**
     * The repeat flag of the last started sequence; when false, playChannel refuses to start the
     * same index again.
     */
    boolean lastFlag = true;
    /**
     * Voices fading out after retireCurrent; Voice.stopInstance removes them.
     */
    final ArrayList activeVoices = new ArrayList();
    /**
     * Voices started while the source was not playing. They are matched against the current voice
     * in releaseAllChannels and dropped by pushActiveState once their expiryTick has passed.
     */
    final ArrayList queuedVoices = new ArrayList();
    /**
     * Set by pushActiveState and cleared by releaseAllChannels; while it is set, encodeCursor
     * restarts a restored paused voice.
     */
    private boolean pendingSwitch = false;

    public EffectChannel(VoiceBuilder bldr) {
        this.source = (Emitter) bldr.owner;
        this.channels = (SoundSequence[]) ((ArrayList) bldr.sequences).toArray(new SoundSequence[0]);
        int count = this.channels.length;

        for (int index = 0; index < count; ++index) {
            this.channels[index].channel = this;
        }

    }

    /**
     * Returns Engine.sound.getSoundVolume for the slot-th id of the first sequence, or 0 when
     * there are no sequences or the slot is out of range. For example, with 5 ids, slot 5 gives 0.
     */
    public float getElapsed(int slot) {
        return this.channels.length > 0 && slot >= 0 && slot < ((int[]) this.channels[0].ids).length ? Engine.sound.getSoundVolume(((int[]) this.channels[0].ids)[slot]) : 0.0F;
    }

    /**
     * Reads back what encode wrote, in the same order: index, locked, lastFlag, sequences, a
     * presence flag, then the voice.
     */
    public Cursor encodeCursor(Cursor cursor) {
        super.encodeCursor(cursor);
        BinaryBuffer buffer = (BinaryBuffer) cursor;
        this.currentIndex = buffer.readInt();
        this.locked = buffer.readBoolean();
        this.lastFlag = buffer.readBoolean();
        buffer.writeAll(this.channels);
        if (buffer.readBoolean()) {
            // A channelIndex of -1 makes the Voice constructor skip starting a stream; the real
            // fields are then read from the buffer.
            this.currentVoice = new Voice(this, (byte) -1, -1, 1.0F, 0.5F, false, this.source.getPriority() + 600);
            this.currentVoice.encodeCursor(buffer);
            // Only a paused voice with a valid channel index is restarted. It replays the saved
            // variant with its saved pitch, rate, scale and looping, takes the picker's current
            // state as its position and reapplies the saved gain.
            if (this.pendingSwitch && this.currentVoice.paused && this.currentVoice.channelIndex >= 0 && this.currentVoice.channelIndex < this.channels.length) {
                long seed = this.channels[this.currentVoice.channelIndex].picker.peek();
                this.currentVoice.position = seed;
                this.currentVoice.streamId = this.channels[this.currentVoice.channelIndex].play(this.currentVoice.variant, this.currentVoice.pitch, this.currentVoice.rate, this.currentVoice.scale, this.currentVoice.looping).id;
                Engine.sound.setChannelGain(this.currentVoice.streamId, this.currentVoice.gainLevel);
            }
        } else {
            this.currentVoice = null;
        }

        return buffer;
    }

    public DataWriter encode(DataWriter writer) {
        // The field order here must match the reads in encodeCursor.
        super.encode(writer).write(this.currentIndex).writeBoolean(this.locked).writeBoolean(this.lastFlag).writeCodecs(this.channels);
        if (this.currentVoice != null) {
            writer.writeBoolean(true);
            this.currentVoice.encode(writer);
        } else {
            writer.writeBoolean(false);
        }

        return writer;
    }

    /**
     * Fading voices are ticked first and then the current one. While the current voice plays, its
     * stream volume is held at 1 and its rate follows the emitter's volume.
     */
    public void update2(float delta) {
        super.update2(delta);

        int index;
        for (index = 0; index < this.activeVoices.size(); ++index) {
            ((Voice) this.activeVoices.get(index)).update2(delta);
        }

        if (this.currentVoice != null) {
            this.currentVoice.update2(delta);
        }

        if (this.isCurrentVoicePlaying()) {
            float volume = this.source.getVolume();
            this.currentVoice.pitch = 1.0F;
            this.currentVoice.rate = volume;
            if (this.currentVoice.stage == 0 && Engine.sound.isPlaying(this.currentVoice.streamId)) {
                Engine.sound.setStreamVolume(this.currentVoice.streamId, 1.0F);
                Engine.sound.setStreamRate(this.currentVoice.streamId, volume);
            }
        }

    }

    /**
     * Playing means a current voice exists, is still in stage 0 and the engine reports its stream
     * as playing.
     */
    protected boolean isCurrentVoicePlaying() {
        return this.currentVoice != null && this.currentVoice.stage == 0 && Engine.sound.isPlaying(this.currentVoice.streamId);
    }

    /**
     * Returns a slot in 0 to ids.length - 1 of the first sequence (0 to 3 for 4 ids), or -1 when
     * there are no sequences.
     */
    public byte getRandomState() {
        if (this.channels.length > 0) {
            SoundSequence sequence = this.channels[0];
            long seed = sequence.picker.peek();
            byte slot = (byte) sequence.picker.nextInt(((int[]) sequence.ids).length);
            // the draw must not advance the shared random state
            sequence.picker.setSeed(seed);
            return slot;
        } else {
            return -1;
        }
    }

    /**
     * First, a current voice that matches a queued voice on channel, variant and picker position
     * is stopped and cleared. Then the pending voice is resolved, and finally the pending state is
     * reset.
     */
    public void releaseAllChannels() {
        Iterator iterator;
        Voice queuedVoice;
        if (this.currentVoice != null) {

            iterator = this.queuedVoices.iterator();

            while (iterator.hasNext()) {
                queuedVoice = (Voice) iterator.next();
                if (this.currentVoice.channelIndex == queuedVoice.channelIndex && this.currentVoice.variant == queuedVoice.variant && queuedVoice.position == this.currentVoice.position) {
                    this.currentVoice.stopInstance();
                    this.currentVoice = null;
                    break;
                }
            }
        }

        // the pending voice replaces a current voice playing the same sound; a different pending sound is faded out
        if (this.pendingVoice != null) {
            if (this.currentVoice != null) {
                if (this.currentVoice.channelIndex == this.pendingVoice.channelIndex && this.currentVoice.variant == this.pendingVoice.variant) {
                    this.currentVoice.stopInstance();
                    this.currentVoice = this.pendingVoice;
                } else {
                    Voice current = this.currentVoice;
                    this.currentVoice = this.pendingVoice;
                    // retireCurrent works only on currentVoice, so the pending voice is swapped in
                    // to fade it out at rate 100, and the real current voice is then put back.
                    this.retireCurrent(100f);
                    this.currentVoice = current;
                }
            } else {
                this.currentVoice = this.pendingVoice;
            }
        }

        this.pendingVoice = null;
        this.pendingSwitch = false;
    }

    /**
     * Drops queued voices whose expiry tick is before tick, then marks the current voice as
     * pending for releaseAllChannels.
     */
    public void pushActiveState(int tick) {
        int index;
        // The loop walks backwards so that remove(index) does not shift entries not yet visited.
        for (index = this.queuedVoices.size() - 1; index >= 0; --index) {
            if (((Voice) this.queuedVoices.get(index)).expiryTick < tick) {
                this.queuedVoices.remove(index);
            }
        }


        this.pendingVoice = this.currentVoice != null ? this.currentVoice : null;
        this.pendingSwitch = true;
    }

    /**
     * Returns -1 when the index is out of range, the channel is locked, or the index is already
     * current with lastFlag false. Otherwise it fades out the current voice, starts a new one and
     * returns the sound volume of the slot that was played. For example, with 16 sequences, index
     * 16 returns -1.
     */
    public float playChannel(int index, int variant, boolean paused) {
        if (index > -1 && index < this.channels.length && !this.locked && (index != this.currentIndex || this.lastFlag)) {
            // A still-playing voice blocks a restart of the same index unless that sequence
            // shuffles, and blocks a switch to another index unless the target sequence has fading
            // enabled.
            if (this.isCurrentVoicePlaying() && (index == this.currentIndex || !this.channels[index].fadeEnabled) && (index != this.currentIndex || !this.channels[index].shuffle)) {
                return -1.0F;
            } else {
                this.retireCurrent(100f);
                this.lastFlag = this.channels[index].repeat;
                float volume = this.source.getVolume();
                // Through the Voice constructor this sets the voice's pitch to 1 and its rate to
                // the source volume, the same values update2 keeps applying. Source priority + 600
                // becomes the expiry tick.
                this.currentVoice = new Voice(this, (byte) index, variant, 1F, volume, paused,
                        this.source.getPriority() + 600);

                //add to the list to keep track when we want to skip a currentVoice because it is overlapping
                if (!this.source.isPlaying()) {
                    this.queuedVoices.add(this.currentVoice);
                }

                this.currentIndex = index;
                // The variant stored in the Voice is the slot actually played, so a request of -1
                // resolves to the chosen slot here.
                return Engine.sound.getSoundVolume(((int[]) this.currentVoice.channel.channels[this.currentVoice.channelIndex].ids)[this.currentVoice.variant]);
            }
        } else {
            return -1.0F;
        }
    }

    /**
     * Has an effect only on a playing current voice. The fade length goes into volume and the
     * starting volume is read from the engine; stage 1 then makes Voice.update2 fade the voice
     * out, while activeVoices keeps it ticking after currentVoice is cleared.
     */
    public final void retireCurrent(final float fade_rate) {
        if (this.isCurrentVoicePlaying()) {
            // a non-positive fade rate is unexpected; print where it came from
            if (fade_rate <= 0.0F) {
                Thread.dumpStack();
            }
            currentVoice.volume=fade_rate;
            currentVoice.baseVolume = Engine.sound.get_stream_volume(currentVoice.streamId);
            currentVoice.setStage(1, true);
            activeVoices.add(currentVoice);
            currentVoice = null;
        }
    }
}
