package com.google.android.gms.games.video;

/**
 * Stand-in for the Play services class VideoCapabilities (library code): keeps the fields that
 * ParcelCreator (type 9) reads from its parcel.
 */
public class VideoCapabilities {
    public final boolean isRewindSupported;
    public final boolean isDvrSupported;
    public final boolean isHlsSupported;
    public final boolean[] captureQualityLevels;
    public final boolean[] cameraSupport;

    public VideoCapabilities(boolean isRewindSupported, boolean isDvrSupported, boolean isHlsSupported, boolean[] captureQualityLevels, boolean[] cameraSupport) {
        this.isRewindSupported = isRewindSupported;
        this.isDvrSupported = isDvrSupported;
        this.isHlsSupported = isHlsSupported;
        this.captureQualityLevels = captureQualityLevels;
        this.cameraSupport = cameraSupport;
    }
}
