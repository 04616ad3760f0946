package com.google.android.gms.games.video;

/**
 * Stand-in for the Play services class VideoConfiguration (library code): keeps the fields that
 * ParcelCreator (type 10) reads from its parcel.
 */
public class VideoConfiguration {
    public final int height;
    public final boolean isRewindSupported;
    public final int captureMode;
    public final boolean isHlsEnabled;
    public final boolean isDvrEnabled;

    public VideoConfiguration(int height, boolean isRewindSupported, int captureMode, boolean isHlsEnabled, boolean isDvrEnabled) {
        this.height = height;
        this.isRewindSupported = isRewindSupported;
        this.captureMode = captureMode;
        this.isHlsEnabled = isHlsEnabled;
        this.isDvrEnabled = isDvrEnabled;
    }
}
