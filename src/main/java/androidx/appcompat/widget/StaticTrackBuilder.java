package androidx.appcompat.widget;

import android.media.AudioTrack;

/**
 * The AudioTrack.Builder calls of the platform SoundStream (API 23 and later), kept apart from
 * it: a sound's whole PCM is written before it plays and it loops by loop points, so its track
 * uses the static transfer mode.
 */
public final class StaticTrackBuilder {

    /** The transfer mode of a sound's track. */
    public static int transferMode() {
        // In static mode the whole buffer is written before play, which loop points require.
        return AudioTrack.MODE_STATIC;
    }

    public static AudioTrack.Builder newBuilder() {
        // AudioTrack.Builder exists only from API 23, so callers must check the level before
        // calling this.
        return new AudioTrack.Builder();
    }

    public static AudioTrack.Builder withTransferMode(AudioTrack.Builder builder) {
        return builder.setTransferMode(transferMode());
    }
}
