/*
 * Plays music through two players: the subclass must be a MusicTrackPlayer, whose current2 plays
 * the clip at clipIndex of the current playlist while next holds the clip queued to follow it.
 * Track tasks run on the single-thread executor. They set current and clipIndex, then call
 * prepareNext, which queues the following clip through switchClip. update2 runs the fades: stage 0
 * raises the volume, stage 1 lowers it and then stops playback, and both end in stage -1. Every
 * volume change goes through setVolume, which reapplies the scaled level to both players.
 */
package app.anim;

import app.animation2.AnimationState;
import app.animation2.NamedThreadFactory;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import com.taltabex.aeaeaengine.platform.audio.MusicTrackPlayer;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Plays tracks from a list of playlists of clips
 * and fades their volume in and out. */
public abstract class MusicTrack
        extends AnimationState {
    /**
     * One worker thread, so submitted track tasks run one at a time, in the order they were
     * submitted and off the caller's thread.
     */
    public static final ExecutorService executor
            = Executors.newSingleThreadExecutor(new NamedThreadFactory(Engine.threadPool, "musictrack-player", 1));

    /**
     * 0 when stopped; playback tasks set 1, and SoundEngine.pause sets 2 while current2 is paused.
     */
    public int state;
    public ArrayList playlists;
    public int nextMode;
    public float volume;
    public float fadeTarget;
    public Playlist current;
    public int clipIndex;

    public final void fadeTo(final float fadeTarget) {
        // With nothing playing there is nothing to fade; a current2 that is absent or not playing
        // is ignored as well.
        if (state == 0) return;

        if (((MusicTrackPlayer)this).current2 != null && ((MusicTrackPlayer)this).current2.isPlaying()) {
            this.fadeTarget = fadeTarget;
            setStage(1, true);
        }
    }

    /**
     * @param delta The time elapsed since the last update.
     */
    @Override
    public final void update2(final float delta) {
        super.update2(delta);

        // Once hasElapsed(fadeTarget) holds, the stage becomes -1, so later updates leave the
        // volume alone.
        switch (stage) {
            case 1:
                setVolume(getRemaining(fadeTarget,0f));
                if (!hasElapsed(fadeTarget)) break;
                stopPlayback();
                setStage(-1,true);
                break;
            case 0:
                setVolume(getProgress(fadeTarget,0f));
                if (!hasElapsed(fadeTarget)) break;
                setStage(-1,true);
                break;
            default:
                break;
        }
    }

    /**
     * With the last clip of a playlist and no looping, nothing is queued: with 3 clips and
     * clipIndex 2, the check 3 < 3 fails.
     */
    public final void prepareNext() {
        TrackClip playlist = (TrackClip) current.clips.get(clipIndex);

        // A false flag means switchClip chained next after current2; the link is cleared first, so
        // a failed load below leaves no old successor in place.
        if (!((MusicTrackPlayer)this).prepared) {
            ((MusicTrackPlayer)this).current2.setNextMediaPlayer(null);
            ((MusicTrackPlayer)this).prepared = true;
        }

        nextMode = 0;

        // a looping clip queues itself again, otherwise the following clip is queued
        if (playlist.looping) {
            switchClip(clipIndex, 1);
        } else if (clipIndex + 1 < current.clips.size()) {
            switchClip(clipIndex + 1, 0);
        }
    }

    /**
     * Both players get the same level, so a queued clip starts as loud as the one it follows:
     * volume 0.5, getVolume(0) 0.8 and volumeMaster 1 give 0.4 per side.
     */
    public final void applyVolume() {
        float finalVolume = volume;

        float mod = Engine.sound.getVolume(0);
        // Scaled by master volume and by ColorUtil.volumeMaster; left and right are equal.
        float l = finalVolume*mod*ColorUtil.volumeMaster;
        float r = finalVolume*Engine.sound.getVolume(0)*ColorUtil.volumeMaster;
        ((MusicTrackPlayer)this).current2.setVolume(l, r);

        mod = Engine.sound.getVolume(0);
        l = finalVolume*mod*ColorUtil.volumeMaster;
        r = finalVolume*Engine.sound.getVolume(0)*ColorUtil.volumeMaster;
        ((MusicTrackPlayer)this).next.setVolume(l, r);
    }

    public final void switchClip(final int clipIndex, final int mode) {
        TrackClip clip = (TrackClip) current.clips.get(clipIndex);
        // The chain is set only when loading succeeds; nextMode is recorded either way.
        if (((MusicTrackPlayer)this).loadTrack(((MusicTrackPlayer)this).next, clip.path)) {
            ((MusicTrackPlayer)this).current2.setNextMediaPlayer(((MusicTrackPlayer)this).next);
            ((MusicTrackPlayer)this).prepared = false;
        }
        nextMode = mode;
    }

    public final void reset() {
        stopPlayback();
        // Only the playlists are cleared; current and clipIndex keep their values.
        playlists.clear();
    }

    public final void setVolume(final float volume) {
        this.volume = volume;
        applyVolume();
    }

    public final void stopPlayback() {
        if (state != 0) {
            if (((MusicTrackPlayer)this).current2 != null && ((MusicTrackPlayer)this).current2.isPlaying())
                if (((MusicTrackPlayer)this).current2 != null) ((MusicTrackPlayer)this).current2.stop();
            // state drops to 0 even when current2 was absent or already stopped.
            state = 0;
        }
    }

    public MusicTrack() {
        super();
    }
}
