/*
 * Starts a playlist silently with a fade-in, like TrackPlayTask's mode 1. The new clip is first
 * seeked to the position of target's current player, so the two tracks play in step.
 */
package app.anim;

import android.media.MediaPlayer;

import com.taltabex.aeaeaengine.platform.audio.MusicTrackPlayer;

public final class TrackStartTask implements Runnable {
    public final MusicTrack target;
    public final int trackIndex;
    public final float volume;
    public final MusicTrack player;

    public TrackStartTask(final MusicTrack player, final float volume, final int trackIndex, final MusicTrack target) {
        this.player = player;
        this.volume = volume;
        this.trackIndex = trackIndex;
        this.target = target;
    }

    @Override
    public void run() {
        player.fadeTarget = volume;

        if (player.state != 0) player.stopPlayback();

        Playlist list = player.current = (Playlist) player.playlists.get(trackIndex);
        player.clipIndex = 0;

        TrackClip clip = (TrackClip) list.clips.get(0);

        MusicTrackPlayer trackPlayer = (MusicTrackPlayer) player;
        trackPlayer.loadTrack(trackPlayer.current2, clip.path);
        player.prepareNext();
        player.setVolume(0);

        final MediaPlayer mp = trackPlayer.current2;
        // target's current2 must exist; a negative position is clamped to 0 before seeking.
        final int position = ((MusicTrackPlayer) target).current2.getCurrentPosition();
        final int sync = Math.max(position, 0);
        if (mp != null) mp.seekTo(sync);

        if (mp != null) mp.start();

        player.state = 1;
        player.setStage(0, true);
    }
}
