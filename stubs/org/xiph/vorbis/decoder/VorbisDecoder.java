/*
 * Stand-in for the VorbisDecoder class of the Xiph Vorbis decoder library for Android, whose
 * native startDecoding can't be had here. It decodes for real with jorbis
 * (org.jcraft:jorbis), pulling the Ogg stream from the feed and pushing 16-bit PCM back to it.
 */
package org.xiph.vorbis.decoder;

import com.jcraft.jogg.Packet;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;

/**
 * Decodes one Ogg Vorbis stream from a DecodeFeed to interleaved 16-bit samples.
 */
public class VorbisDecoder {

    public static final int SUCCESS = 0;
    public static final int INVALID_OGG_BITSTREAM = -21;
    public static final int ERROR_READING_FIRST_PAGE = -22;
    public static final int ERROR_READING_INITIAL_HEADER_PACKET = -23;
    public static final int NOT_VORBIS_HEADER = -24;
    public static final int CORRUPT_SECONDARY_HEADER = -25;
    public static final int PREMATURE_END_OF_FILE = -26;

    private static final int CHUNK = 4096;

    /**
     * Reads the three Vorbis headers, reports the stream to the feed with start, then decodes
     * every audio packet and hands the samples on; stop is called at the end of the stream.
     * Returns SUCCESS or one of the error codes above.
     */
    public static int startDecoding(DecodeFeed feed) {
        SyncState sync = new SyncState();
        StreamState stream = new StreamState();
        Page page = new Page();
        Packet packet = new Packet();
        Info info = new Info();
        Comment comment = new Comment();
        DspState dsp = new DspState();
        Block block = new Block(dsp);
        byte[] chunk = new byte[CHUNK];

        sync.init();
        feed.startReadingHeader();
        int bytes = feedSync(feed, sync, chunk);
        if (sync.pageout(page) != 1) {
            return bytes < CHUNK ? ERROR_READING_FIRST_PAGE : INVALID_OGG_BITSTREAM;
        }
        stream.init(page.serialno());
        info.init();
        comment.init();
        if (stream.pagein(page) < 0) {
            return ERROR_READING_FIRST_PAGE;
        }
        if (stream.packetout(packet) != 1) {
            return ERROR_READING_INITIAL_HEADER_PACKET;
        }
        if (info.synthesis_headerin(comment, packet) < 0) {
            return NOT_VORBIS_HEADER;
        }
        // The comment and setup headers follow, possibly over several pages.
        int headers = 1;
        while (headers < 3) {
            int result = sync.pageout(page);
            if (result == 0) {
                if (feedSync(feed, sync, chunk) == 0) {
                    return PREMATURE_END_OF_FILE;
                }
            } else if (result == 1) {
                stream.pagein(page);
                while (headers < 3) {
                    result = stream.packetout(packet);
                    if (result == 0) {
                        break;
                    }
                    if (result == -1 || info.synthesis_headerin(comment, packet) < 0) {
                        return CORRUPT_SECONDARY_HEADER;
                    }
                    headers++;
                }
            }
        }
        feed.start(new DecodeStreamInfo(info.rate, info.channels, comment.getVendor()));

        dsp.synthesis_init(info);
        block.init(dsp);
        int channels = info.channels;
        int frameLimit = CHUNK / channels;
        short[] samples = new short[frameLimit * channels];
        float[][][] pcmOut = new float[1][][];
        int[] offsets = new int[channels];
        long framesOut = 0;
        // The last page's granule position is the stream's length in frames; decoding yields a
        // little more, which is cut off as the native library does.
        long frameTotal = -1;
        boolean endOfStream = false;
        while (!endOfStream) {
            int result = sync.pageout(page);
            if (result == 0) {
                if (feedSync(feed, sync, chunk) == 0) {
                    endOfStream = true;
                }
                continue;
            }
            if (result == -1) {
                // A gap in the data: decoding goes on with the next page.
                continue;
            }
            stream.pagein(page);
            if (page.eos() != 0) {
                frameTotal = page.granulepos();
            }
            while ((result = stream.packetout(packet)) != 0) {
                if (result == -1) {
                    continue;
                }
                if (block.synthesis(packet) == 0) {
                    dsp.synthesis_blockin(block);
                }
                int frames;
                while ((frames = dsp.synthesis_pcmout(pcmOut, offsets)) > 0) {
                    int count = Math.min(frames, frameLimit);
                    int kept = frameTotal < 0 ? count : (int) Math.max(0, Math.min(count, frameTotal - framesOut));
                    float[][] pcm = pcmOut[0];
                    for (int channel = 0; channel < channels; channel++) {
                        int position = channel;
                        for (int i = 0; i < kept; i++) {
                            int value = (int) (pcm[channel][offsets[channel] + i] * 32767f);
                            samples[position] = (short) Math.max(-32768, Math.min(32767, value));
                            position += channels;
                        }
                    }
                    if (kept > 0) {
                        feed.writePCMData(samples, kept * channels);
                    }
                    framesOut += kept;
                    dsp.synthesis_read(count);
                }
            }
            if (page.eos() != 0) {
                endOfStream = true;
            }
        }
        stream.clear();
        block.clear();
        dsp.clear();
        info.clear();
        sync.clear();
        feed.stop();
        return SUCCESS;
    }

    /** Moves the next bytes of the feed into the sync layer; returns how many there were. */
    private static int feedSync(DecodeFeed feed, SyncState sync, byte[] chunk) {
        int bytes = feed.readVorbisData(chunk, CHUNK);
        if (bytes > 0) {
            int index = sync.buffer(CHUNK);
            System.arraycopy(chunk, 0, sync.data, index, bytes);
            sync.wrote(bytes);
        }
        return bytes;
    }
}
