/*
 * Stand-in for the DecodeFeed interface of the Xiph Vorbis decoder library for Android (a JNI
 * library that can't be had here); VorbisDecoder below decodes with jorbis instead.
 */
package org.xiph.vorbis.decoder;

/**
 * The two ends of a decode: the decoder pulls compressed bytes through readVorbisData and pushes
 * interleaved 16-bit samples through writePCMData.
 */
public interface DecodeFeed {

    /** Fills buffer from its start with up to amountToWrite bytes; returns the count, 0 at the end. */
    int readVorbisData(byte[] buffer, int amountToWrite);

    /** Takes amountToRead interleaved samples from the start of pcmData. */
    void writePCMData(short[] pcmData, int amountToRead);

    /** Called once the stream has been decoded to its end. */
    void stop();

    /** Called once the headers are read, before the first samples. */
    void start(DecodeStreamInfo decodeStreamInfo);

    /** Called before the headers are read. */
    void startReadingHeader();
}
