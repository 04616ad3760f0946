/*
 * Starts a playlist from its first clip, either at a given volume (mode 0) or silently with a
 * fade-in (mode 1). It stops whatever was playing, makes the chosen playlist current and loads its
 * first clip into current2. prepareNext then queues the follow-up clip, and current2 is started
 * with the track marked as playing.
 */
package app.anim;

import android.media.MediaPlayer;

import com.taltabex.aeaeaengine.platform.audio.MusicTrackPlayer;

public final class TrackPlayTask implements Runnable {
    public final MusicTrack player;
    public final int trackIndex;
    public final float volume;
    public final int mode;

    /**
     * Argument order picks the mode: (player, index, volume) plays right away.
     */
    public TrackPlayTask(final MusicTrack player, final int trackIndex, final float volume) {
        this.player = player;
        this.trackIndex = trackIndex;
        this.volume = volume;
        mode = 0;
    }

    /**
     * (player, volume, index) selects the fade-in mode.
     */
    public TrackPlayTask(final MusicTrack player, final float volume, final int trackIndex) {
        this.player = player;
        this.trackIndex = trackIndex;
        this.volume = volume;
        mode = 1;
    }

    @Override
    public void run() {
        switch (mode) {
            // plays at the given volume right away
            case 0:
                if (player.state != 0) player.stopPlayback();

                Playlist list = player.current = (Playlist) player.playlists.get(trackIndex);
                player.clipIndex = 0;

                // The playlist must hold at least one clip, or get(0) throws on the executor
                // thread.
                TrackClip clip = (TrackClip) list.clips.get(0);

                MusicTrackPlayer trackPlayer = (MusicTrackPlayer) player;
                trackPlayer.loadTrack(trackPlayer.current2, clip.path);
                // Runs after current2 is loaded, so the follow-up clip is chained to the new clip.
                player.prepareNext();
                player.setVolume(volume);

                final MediaPlayer mp = trackPlayer.current2;
                if (mp != null) mp.start();

                player.state = 1;
                break;

            // starts silent and fades in to the given volume
            case 1:
                // update2's stage 0 later passes fadeTarget to getProgress and hasElapsed.
                player.fadeTarget = volume;

                if (player.state != 0) player.stopPlayback();

                list = player.current = (Playlist) player.playlists.get(trackIndex);
                player.clipIndex = 0;

                clip = (TrackClip) list.clips.get(0);

                trackPlayer = (MusicTrackPlayer) player;
                trackPlayer.loadTrack(trackPlayer.current2, clip.path);
                player.prepareNext();
                player.setVolume(0);

                final MediaPlayer mp1 = trackPlayer.current2;
                if (mp1 != null) mp1.start();

                player.state = 1;
                // Stage 0 makes update2 raise the volume from 0.
                player.setStage(0, true);
                break;

            default:
                break;
        }
    }
}
