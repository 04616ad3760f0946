/*
 * Decodes a Vorbis asset into 16-bit PCM on a shared pool of background threads, so that the
 * engine can later wrap the result in a SoundStream. The constructor stores the request, allocates
 * a buffer of bufferBytes / 2 shorts and submits itself to decodePool. run opens the asset through
 * Engine.assets and hands this object to VorbisDecoder.startDecoding as its DecodeFeed. Through
 * that feed the decoder receives the stream info in start, pulls input bytes through
 * readVorbisData and pushes samples into writePCMData. The ready flag is set only when
 * startDecoding returns 0, and createSoundStream returns null until then.
 */
package app.anim;

import android.os.Process;
import app.animation2.NamedThreadFactory;
import app.emoji.Engine;
import com.taltabex.aeaeaengine.audio.SoundStream;
import com.taltabex.aeaeaengine.platform.utility.ThreadPool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.xiph.vorbis.decoder.DecodeFeed;
import org.xiph.vorbis.decoder.DecodeStreamInfo;
import org.xiph.vorbis.decoder.VorbisDecoder;

public final class VorbisStreamDecoder implements DecodeFeed, Runnable {
    /**
     * One fixed-size pool shared by every decoder, sized in the static block below.
     */
    public static final ExecutorService decodePool;
    public int sampleRate;
    public final String path;
    public final int sourceId;
    public final float volume;
    public final int bufferBytes;
    public final int loopOffset;
    /**
     * Holds bufferBytes / 2 samples, one short per two bytes; for example, 8192 bytes gives 4096
     * samples.
     */
    public final short[] pcmBuffer;
    public byte channelCount;
    /**
     * Next free sample index in pcmBuffer, advanced by writePCMData.
     */
    public int writeOffset = 0;
    public ByteArrayInputStream stream;
    public final Future decodeTask;
    public boolean ready = false;

    static {
        ThreadPool threadPool = Engine.threadPool;
        // The pool size is the processor count, clamped to at least 1.
        int poolSize = Runtime.getRuntime().availableProcessors();
        poolSize = Math.max(poolSize, 1);
        decodePool = Executors.newFixedThreadPool(poolSize, new NamedThreadFactory(threadPool, "vorbis-decode", 0));
    }

    public VorbisStreamDecoder(String path, int sourceId, float volume, int bufferBytes, int loopOffset) {
        this.path = path;
        this.sourceId = sourceId;
        this.volume = volume;
        this.bufferBytes = bufferBytes;
        this.loopOffset = loopOffset;
        this.pcmBuffer = new short[bufferBytes / 2];
        // Submission comes after every other final field is set, so a pool thread that starts run
        // at once sees a complete object.
        this.decodeTask = decodePool.submit(this);
    }

    /**
     * Returns null while decoding has not succeeded, and also when the reflective construction
     * throws for any reason.
     */
    public final SoundStream createSoundStream(int streamId, Object onStop, int priority, float volume, float rate, boolean looping, float pan) {
        if (this.ready) {
            try {
                Class streamClass = com.taltabex.aeaeaengine.platform.audio.SoundStream.class;
                Class intType = Integer.TYPE;
                Class floatType = Float.TYPE;
                // Looks up the platform SoundStream constructor taking (int, Object,
                // VorbisStreamDecoder, int, float, float, boolean, float); the argument array
                // below must keep this order.
                Constructor constructor = streamClass.getConstructor(intType, Object.class, VorbisStreamDecoder.class, intType, floatType, floatType, Boolean.TYPE, floatType);
                Object[] cons_params = new Object[] {streamId, onStop, this, priority, volume, rate, looping, pan};
                return (SoundStream) constructor.newInstance(cons_params);
            } catch (Exception ex) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * While ready is false, reads up to length bytes from the opened asset into destination. End
     * of stream (-1) and any exception both report 0 bytes.
     */
    public int readVorbisData(byte[] destination, int length) {
        if (this.ready) {
            return 0;
        } else {
            int bytesRead = 0;
            try {
                bytesRead = this.stream.read(destination, 0, length);
                if (bytesRead == -1) {
                    bytesRead = 0;
                }
            } catch (Exception ex) {
            }

            return bytesRead;
        }
    }

    /**
     * Any failure in opening or decoding is swallowed and leaves ready false, so createSoundStream
     * keeps returning null.
     */
    public void run() {
        try {
            this.stream = Engine.assets.open(this.path);
            // -19 is the Android priority level for urgent audio, which raises the decode thread
            // above normal threads.
            Process.setThreadPriority(-19);
            int err = VorbisDecoder.startDecoding(this);
            if (err == 0) {
                this.ready = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null info object is ignored. Otherwise it must report 1 or 2 channels and a positive
     * sample rate, or IllegalArgumentException is thrown and channelCount and sampleRate stay
     * unset.
     */
    public void start(DecodeStreamInfo cursor) {
        if (cursor != null) {
            if (cursor.getChannels() != 1L && cursor.getChannels() != 2L) {
                throw new IllegalArgumentException("Channels can only be one or two");
            } else if (cursor.getSampleRate() <= 0L) {
                throw new IllegalArgumentException("Invalid sample rate, must be above 0");
            } else {
                this.channelCount = (byte) ((int) cursor.getChannels());
                this.sampleRate = (int) cursor.getSampleRate();
            }
        }
    }

    public void startReadingHeader() {
        this.ready = false;
    }

    /**
     * Closes the input once and nulls it, so a second call does nothing.
     */
    public void stop() {
        if (this.stream != null) {
            try {
                this.stream.close();
            } catch (IOException ex) {
            }

            this.stream = null;
        }
    }

    /**
     * Appends samples to pcmBuffer. All samples written over the whole decode must fit in
     * bufferBytes / 2, or System.arraycopy throws IndexOutOfBoundsException.
     */
    public void writePCMData(short[] samples, int numSamples) {
        if (numSamples > 0) {
            System.arraycopy(samples, 0, this.pcmBuffer, this.writeOffset, numSamples);
            this.writeOffset += numSamples;
        }
    }
}
