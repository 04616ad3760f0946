/*
 * Represents one stream instance inside an EffectChannel sequence, moving from stage 0 (playing)
 * to 1 (fading) to 2 (stopped). The constructor starts the stream on the chosen sequence and
 * records the picker's random state. update2 stops the voice when the engine no longer plays its
 * stream; in stage 1 it scales baseVolume over the fade length held in volume and stops when that
 * time has elapsed. stopInstance stops the stream and unlinks the voice from its channel. encode
 * and encodeCursor handle the same fields in the same order, and encode captures the stream's live
 * gain from SoundEngine at write time.
 */
package soundeffects;

import app.anim.SoundEngine;
import app.anim.VoiceHandle;
import app.animation2.AnimationState;
import app.buffer.BinaryBuffer;
import app.emoji.Engine;
import app.stream.Cursor;
import app.stream.DataWriter;
import com.taltabex.aeaeaengine.audio.SoundStream;

public final class Voice extends AnimationState {
    final EffectChannel channel;
    byte channelIndex;
    int variant;
    int streamId;
    long position;
    public float volume;
    float baseVolume;
    float gainLevel;
    float pitch;
    float rate;
    boolean looping;
    float scale;
    boolean paused;
    public int expiryTick;

    /**
     * The pitch field takes the volume argument and rate takes the pitch argument. A channelIndex
     * outside the sequences, such as -1, starts no stream and leaves streamId and variant at 0.
     */
    public Voice(EffectChannel channel, byte channelIndex, int variant, float volume, float pitch, boolean paused, int expiryTick) {
        super();
        this.channel = channel;
        this.channelIndex = channelIndex;
        this.pitch = volume;
        this.rate = pitch;
        this.scale = 1.0F;
        this.paused = paused;
        this.expiryTick = expiryTick;
        if (channelIndex >= 0 && channelIndex < channel.channels.length) {
            // Picker state before the draw; releaseAllChannels compares it to identify the same
            // playback.
            this.position = channel.channels[channelIndex].picker.peek();
            // A variant of -1 lets the sequence choose a slot; handle.slot records whichever slot
            // was used.
            VoiceHandle handle = variant == -1 ? channel.channels[channelIndex].createStream(volume, pitch, false) : channel.channels[channelIndex].play(variant, volume, pitch, 1F, false);
            this.streamId = handle.id;
            this.variant = handle.slot;
        }

        this.setStage(0, true);
    }

    /**
     * Reads in exactly the order encode writes; streamId is not part of the saved data.
     */
    public Cursor encodeCursor(Cursor cursor) {
        super.encodeCursor(cursor);
        BinaryBuffer buffer = (BinaryBuffer) cursor;
        this.channelIndex = buffer.readByte();
        this.variant = buffer.readInt();
        this.volume = buffer.readFloat();
        this.baseVolume = buffer.readFloat();
        this.pitch = buffer.readFloat();
        this.rate = buffer.readFloat();
        this.looping = buffer.readBoolean();
        this.scale = buffer.readFloat();
        this.paused = buffer.readBoolean();
        this.position = buffer.readLong();
        this.gainLevel = buffer.readFloat();
        return buffer;
    }

    /**
     * Appends the stream's remaining gain. In mode 1 it scans streamList for an entry whose
     * priority equals streamId, and if none matches it falls through to the mode 0 lookup in
     * activeStreams. A missing stream or any other mode writes 0.
     */
    public DataWriter encode(DataWriter writer) {
        super.encode(writer).writeByte(this.channelIndex).write(this.variant).writeFloat(this.volume).writeFloat(this.baseVolume).writeFloat(this.pitch).writeFloat(this.rate).writeBoolean(this.looping).writeFloat(this.scale).writeBoolean(this.paused).writeLong2(this.position);
        float gain = 0.0F;
        switch (SoundEngine.mode) {
            case 1:
                for (int i = 0; i < SoundEngine.streamList.size(); i++) {
                    SoundStream listed = (SoundStream) SoundEngine.streamList.get(i);
                    if (listed != null && listed.priority == streamId) {
                        this.gainLevel = listed.remaining;
                        return writer.writeFloat(this.gainLevel);
                    }
                }
                // not in the list: look the stream up by id below
            case 0:
                SoundStream stream = (SoundStream) SoundEngine.activeStreams.get(streamId);
                if (stream != null) {
                    gain = stream.remaining;
                }
                break;
        }
        this.gainLevel = gain;
        return writer.writeFloat(this.gainLevel);
    }

    public void update2(float delta) {
        super.update2(delta);
        // A stream the engine has stopped ends the voice, even in the middle of a fade.
        if (!Engine.sound.isPlaying(this.streamId)) {
            this.stopInstance();
        }

        if (this.stage == 1) {
            // The fade uses volume as its length, and baseVolume is the stream volume captured by
            // retireCurrent.
            float fadedVolume = this.baseVolume * this.getRemaining(this.volume, 0.0F);
            Engine.sound.setStreamVolume(this.streamId, fadedVolume);
            if (this.hasElapsed(this.volume)) {
                this.stopInstance();
            }
        }

    }

    /**
     * Stops the stream, marks the voice stopped, then unlinks it so that neither the fading list
     * nor the current slot ticks it again.
     */
    void stopInstance() {
        Engine.sound.stopStream(streamId);
        this.setStage(2, true);
        // The expiry tick becomes the emitter's current priority value, at which point pushActiveState
        // can drop the voice.
        this.expiryTick = this.channel.source.getPriority();
        // This removal is what ends the per-frame updates for a voice retired into activeVoices.
        this.channel.activeVoices.remove(this);
        if (this == this.channel.currentVoice) {
            this.channel.currentVoice = null;
        }

    }
}
