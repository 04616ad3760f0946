/*
 * Stand-in for the DecodeStreamInfo class of the Xiph Vorbis decoder library for Android (a JNI
 * library that can't be had here).
 */
package org.xiph.vorbis.decoder;

/**
 * What the headers of a Vorbis stream tell: its sample rate, channel count and encoder vendor.
 */
public class DecodeStreamInfo {
    private final long sampleRate;
    private final long channels;
    private final String vendor;

    public DecodeStreamInfo(long sampleRate, long channels, String vendor) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.vendor = vendor;
    }

    public long getSampleRate() {
        return sampleRate;
    }

    public long getChannels() {
        return channels;
    }

    public String getVendor() {
        return vendor;
    }
}
