package app.anim;

import androidx.appcompat.widget.SoundCue;
import app.animation2.SeededRandom;
import app.buffer.BinaryBuffer;
import app.loader.LoadListener;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

import soundeffects.EffectChannel;

/**
 * A pool of sound ids from which each new stream picks one at random.
 */
public final class SoundSequence extends SoundCue implements Codec {
    public SeededRandom picker;
    public boolean repeat;
    public boolean shuffle;
    public boolean fadeEnabled;
    /** The channel that plays this sequence, when it belongs to one. */
    public EffectChannel channel;

    @Override
    public Cursor encodeCursor(Cursor _out) {
        // Only the picker is written; the flags and the pool are not part of the encoding.
        BinaryBuffer buffer = (BinaryBuffer) _out;
        picker.encodeCursor(buffer);
        return buffer;
    }

    /**
     * Creates a stream for a randomly picked track of the sequence and returns its handle.
     *
     * @param volume  playback volume
     * @param looping if true, play forever
     * @return a new VoiceHandle
     */
    public final VoiceHandle createStream(final float volume, final float pitch, final boolean looping) {
        // Uniform pick over the whole pool; an empty pool is not allowed here.
        int trackIndex = picker.nextInt(((int[])ids).length);
        // Rate is fixed at 1; pitch is passed on as given.
        return play(trackIndex, volume, pitch, 1f, looping);
    }

    /** Creates a new sequence from a pool of tracks. */
    public SoundSequence(final int[] tracks, final int mode) {
        super(tracks, mode);
        this.picker = new SeededRandom();
        repeat = true;
        shuffle = true;
        fadeEnabled = true;
    }

    /**
     * Leaves picker null, so createStream and both encoders fail until it is set.
     */
    public SoundSequence(final Object object) {
        super(object);
    }
    public SoundSequence(LoadListener loadListener, int properties, int[] data) {
        super(loadListener, properties, data);
        this.picker = new SeededRandom();
        repeat = true;
        shuffle = true;
        fadeEnabled = true;
    }
    public SoundSequence(final int[] tracks, boolean repeat, boolean shuffle, boolean fadeEnabled) {
        // Fixed mode 3 for this form.
        super(tracks, 3);
        this.picker = new SeededRandom();
        this.repeat = repeat;
        this.shuffle = shuffle;
        this.fadeEnabled = fadeEnabled;
    }

    @Override
    public DataWriter encode(DataWriter _out) {
        return _out.writeCodec(picker);
    }
}
