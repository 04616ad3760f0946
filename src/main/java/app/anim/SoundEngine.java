/*
 * Keeps all sound state in static fields and routes stream calls by mode. In mode 0, playSound
 * hands each new stream to registerStream, which starts it and stores it in activeStreams,
 * evicting one stream when the pool is full. In mode 1, new streams wait in streamList and are
 * advanced by updateStreams; flushStreams later starts the survivors and returns to mode 0.
 * Streams are keyed by their priority field, which playSound returns as the id. update advances
 * both music tracks and the active streams and drops finished ones. start and pause move the music
 * between states 1 and 2.
 */
package app.anim;

import android.media.MediaPlayer;
import android.os.SystemClock;

import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.gfx.Lifecycle;
import com.taltabex.aeaeaengine.audio.SoundStream;
import com.taltabex.aeaeaengine.platform.audio.MusicTrackPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** This engine has the task of updating,
 * playing, pausing, and stopping streams and tracks. */
public final class SoundEngine
        implements Lifecycle {

    /**
     * Last id handed out by playSound; ids are pre-incremented, so the first one after a reset is
     * 1.
     */
    public static int streamCounter;
    public static int lastStreamId;
    // 0: new streams start at once; 1: new streams are queued in streamList
    public static int mode;
    /**
     * Streams created in mode 1 wait here; flushStreams starts some of them and clears the list.
     */
    public static final ArrayList streamList;
    /**
     * Compared against streamList by flushStreams and walked by refreshVolume; only flushStreams
     * clears it.
     */
    public static final ArrayList streamBuffer;
    public static MusicTrack musicTrack;
    public static MusicTrack backupTrack;
    // used while choosing which stream to evict when the pool is full
    public static long minStamp;
    public static int minIndex;
    public static int minCount;
    // sound decoders by sound id
    public static ConcurrentHashMap soundsById;
    public static ConcurrentHashMap streamsByKey;
    // streams currently playing, by stream id
    public static ConcurrentHashMap activeStreams;

    static {
        streamCounter = 0;
        lastStreamId = -1;
        mode = 0;
        streamList = new ArrayList();
        streamBuffer = new ArrayList();
        minStamp = Long.MAX_VALUE;
        minIndex = 0;
        minCount = 0;
        streamsByKey = new ConcurrentHashMap();
        soundsById = new ConcurrentHashMap();
        activeStreams = new ConcurrentHashMap();
    }

    /**
     * Pool size at which registerStream evicts a stream before adding the new one.
     */
    public static int maxStreams = 32;

    /** Returns the playing (playback) status of the specified voice. */
    public static boolean isPlaying(final int voice) {
        SoundStream stream;

        // In mode 1 a queued stream wins over activeStreams for the same id; any other mode
        // reports false.
        switch (mode) {
            case 0:
                stream = (SoundStream) activeStreams.get(voice);
                final boolean playing;
                if (stream != null) playing = stream.isAlive();
                else return false;
                return playing;

            case 1:
                for (int i = 0; i < streamList.size(); i++) {
                    SoundStream src = (SoundStream) streamList.get(i);
                    if (src != null && src.priority == voice) return src.isAlive();
                }

                // not queued: look among the active streams
                stream = (SoundStream) activeStreams.get(voice);
                return stream != null && stream.isAlive();

            default:
                return false;
        }
    }

    public static void refreshVolume(final int type) {
        // A negative type refreshes the music and every buffered stream. 0 refreshes only the
        // music. Any other value refreshes only buffered streams whose channelIndex equals it.
        if (type > -1) {
            if (type == 0) {
                musicTrack.applyVolume();
            } else {
                for (int i = 0; i < streamBuffer.size(); i++) {
                    final SoundStream stream;
                    if ((stream = (SoundStream) streamBuffer.get(i)).channelIndex == type) {
                        stream.updateParameters();
                    }
                }
            }
        } else {
            musicTrack.applyVolume();
            for (int i = 0; i < streamBuffer.size(); i++) {
                ((SoundStream) streamBuffer.get(i)).updateParameters();
            }
        }
    }

    /** Set the volume for the specified channel (0-3). */
    public static void setVolume(final int index, final float amount) {
        switch (index) {
            case 0:
                ColorUtil.masterVolume = amount;
                break;

            case 1:
                ColorUtil.musicVolume = amount;
                break;

            case 2:
                ColorUtil.sfxVolume = amount;
                break;

            case 3:
                ColorUtil.ambientVolume = amount;
                break;

            default:
                break;
        }

        // Runs even for an index outside 0-3, where no volume is stored: -1 refreshes everything.
        // Index 0 refreshes only the music track, not the streams.
        refreshVolume(index);

        ColorUtil.apply();
    }

    /** Sets the volume of the music track. */
    public static void setTrackVolume(final float volume) {
        musicTrack.setVolume(volume);
    }

    /** Sets the rate value of the stream with the given id. */
    public static void setStreamRate(final int voice, final float rate) {
        SoundStream stream;

        // The rate is stored in the stream's pan field before updateParameters. In mode 1 only
        // streamList is searched, so an already active stream keeps its value; other modes change
        // nothing.
        switch (mode) {
            case 0:
                stream = (SoundStream) activeStreams.get(voice);
                if (stream != null) {
                    stream.pan = rate;
                    stream.updateParameters();
                }
                break;

            case 1:
                for (int i = 0; i < streamList.size(); i++) {
                    SoundStream src = (SoundStream) streamList.get(i);
                    if (src != null && src.priority == voice) {
                        src.pan = rate;
                        src.updateParameters();
                        break;
                    }
                }
                break;

            default:
                break;
        }
    }

    /** Sets the volume of the stream with the given id. */
    public static void setStreamVolume(final int voice, final float volume) {
        SoundStream stream;

        // Same lookup as setStreamRate: mode 0 uses activeStreams, mode 1 only the queue.
        switch (mode) {
            case 0:
                stream = (SoundStream) activeStreams.get(voice);
                if (stream != null) {
                    stream.volume = volume;
                    stream.updateParameters();
                }
                break;

            case 1:
                for (int i = 0; i < streamList.size(); i++) {
                    SoundStream src = (SoundStream) streamList.get(i);
                    if (src != null && src.priority == voice) {
                        src.volume = volume;
                        src.updateParameters();
                        break;
                    }
                }
                break;

            default:
                break;
        }
    }

    /** Returns the length in ms of the sound with the given id, or 0 for an unknown sound. */
    public static float getSoundVolume(final int soundId) {
        final Float duration = (Float) streamsByKey.get(soundId);
        return duration != null ? duration : 0f;
    }

    /** Sets the time left of the stream with the given id, as a rollback restore saved it. */
    public static void setChannelGain(final int voice, final float remaining) {
        // Goes through findStream, so in mode 1 a queued stream takes precedence; an unknown id is
        // ignored.
        final SoundStream stream = findStream(voice);
        if (stream != null) {
            stream.remaining = remaining;
        }
    }

    /** Returns the volume of the stream with the given id, or 0 when there is no such stream. */
    public static float get_stream_volume(final int voice) {
        final SoundStream stream = findStream(voice);
        return stream != null ? stream.volume : 0f;
    }

    /** The stream with the given id: in queued mode the queue is searched first. */
    public static SoundStream findStream(final int voice) {
        // Mode 0 skips the queue entirely; an id found nowhere gives null.
        if (mode == 1) {
            for (int i = 0; i < streamList.size(); i++) {
                final SoundStream src = (SoundStream) streamList.get(i);
                if (src != null && src.priority == voice) return src;
            }
        }
        return (SoundStream) activeStreams.get(voice);
    }

    /** Stops the currently playing music. */
    public static void stopMusic() {
        musicTrack.stopPlayback();
    }

    /** Stops the stream with the given id. */
    public static void stopStream(final int voice) {
        SoundStream stream;

        // An active stream is deactivated, released and dropped from activeStreams. A stream still
        // in the queue is only deactivated and removed from streamList.
        switch (mode) {
            case 0:
                stream = (SoundStream) activeStreams.get(voice);
                if (stream != null) {
                    stream.deactivateIfFinished();
                    stream.release();
                    activeStreams.remove(stream.priority);
                }
                break;

            case 1:
                for (int i = 0; i < streamList.size(); i++) {
                    SoundStream src = (SoundStream) streamList.get(i);
                    if (src != null && src.priority == voice) {
                        src.deactivateIfFinished();
                        streamList.remove(src);
                        return;
                    }
                }

                // not queued: look among the active streams
                stream = (SoundStream) activeStreams.get(voice);
                if (stream != null) {
                    stream.deactivateIfFinished();
                    stream.release();
                    activeStreams.remove(stream.priority);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void start() {
        // Only a paused track (state 2) is restarted; a stopped one stays silent.
        if (musicTrack.state == 2) {
            final MediaPlayer mp = ((MusicTrackPlayer) musicTrack).current2;
            if (mp != null) {
                mp.start();
                musicTrack.state = 1;
            }
        }

        // Streams whose resume returns true are marked active again. Queue entries are not
        // null-checked, so they must be non-null.
        switch (mode) {
            case 0:
                ConcurrentHashMap streams = activeStreams;
                Iterator iterator = streams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    SoundStream stream = (SoundStream) entry.getValue();
                    if (stream!=null && stream.resume()) stream.active = true;
                }
                break;

            case 1:
                for (int i = 0; i < streamList.size(); i++) {
                    SoundStream stream = (SoundStream) streamList.get(i);
                    if (stream.resume()) stream.active = true;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void pause() {
        // Music is paused only if current2 is actually playing; state 2 marks it for start to
        // resume.
        if (musicTrack.state == 1) {
            if (((MusicTrackPlayer)musicTrack).current2 != null && ((MusicTrackPlayer)musicTrack).current2.isPlaying())
                if (((MusicTrackPlayer)musicTrack).current2 != null) {
                    ((MusicTrackPlayer)musicTrack).current2.pause();
                    musicTrack.state = 2;
                }
        }

        // Mirror of start: streams that pause successfully are marked inactive.
        switch (mode) {
            case 0:
                ConcurrentHashMap streams = activeStreams;
                Iterator iterator = streams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    SoundStream stream = (SoundStream) entry.getValue();
                    if (stream != null && stream.pause()) stream.active = false;
                }
                break;

            case 1:
                for (int i = 0; i < streamList.size(); i++) {
                    SoundStream stream = (SoundStream) streamList.get(i);
                    if (stream.pause()) stream.active = false;
                }
                break;

            default:
                break;
        }
    }

    /** Leaves queued mode: drops queued streams that match one in the buffer,
     * then starts the rest whose remaining time is at least a third of the sound's. */
    public final void flushStreams() {
        // Mode returns to 0 before anything else, so later playSound calls register their streams
        // directly.
        mode = 0;
        SoundStream stream;
        // Walked backwards because matched entries are removed from both lists during the walk.
        for (int i = streamList.size() - 1; i >= 0; i--) {
            stream = (SoundStream) streamList.get(i);

            if (stream != null && stream.isAlive()) {
                final Object o;
                if ((o = stream.source) != null) {
                    for (int j = streamBuffer.size() - 1; j >= 0; j--) {
                        SoundStream bufStream = (SoundStream) streamBuffer.get(j);

                        // A match needs the same source object and the same clip sourceId, with -1
                        // standing for a missing clip on either side. Only the first match per
                        // queued stream is removed.
                        if (bufStream != null && bufStream.source != null && bufStream.source == o)
                            if ((bufStream.clip != null ? bufStream.clip.sourceId : -1) == (stream.clip != null ? stream.clip.sourceId : -1)) {
                                stream.deactivateIfFinished();
                                streamList.remove(stream);
                                streamBuffer.remove(bufStream);
                                break;
                            }
                    }
                }
            }
        }

        for (int z = 0; z < streamList.size(); z++) {
            stream = (SoundStream) streamList.get(z);
            // Skips streams with less than a third left, e.g. a sound value of 3.0 needs at least
            // 1.0 remaining; needs non-null clip.
            if (stream.remaining >= (float) ((double) stream.clip.volume * 0.33333334f)) registerStream(stream);
        }

        // Queued streams below the threshold were never registered, so clearing the list discards
        // them.
        streamBuffer.clear();
        streamList.clear();
    }

    /** Destroys everything and stops music. */
    public final void reset() {
        stopMusic();
        // In mode 1, queued streams are only deactivated, while active ones are deactivated and
        // released; the maps are replaced below in either case.
        switch (mode) {
            case 0:
                Iterator iterator = activeStreams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    SoundStream stream = (SoundStream) entry.getValue();
                    if (stream != null) {
                        stream.deactivateIfFinished();
                        stream.release();
                    }
                    iterator.remove();
                }
                break;

            case 1:
                for (int i = streamList.size() - 1; i >= 0; i--) {
                    final SoundStream stream = (SoundStream) streamList.get(i);
                    stream.deactivateIfFinished();
                    streamList.remove(stream);
                }
                for (Object o : activeStreams.values()) {
                    final SoundStream active = (SoundStream) o;
                    active.deactivateIfFinished();
                    active.release();
                }
                break;

            default:
                break;
        }

        // The fresh maps also forget every registered sound decoder, so playSound returns -1 until
        // soundsById is filled again.
        soundsById = new ConcurrentHashMap();
        streamsByKey = new ConcurrentHashMap();
        activeStreams = new ConcurrentHashMap();

        // The net result is streamCounter 0 and lastStreamId -1; mode and streamBuffer are left as
        // they were.
        streamCounter = lastStreamId = -1;

        streamList.clear();
        streamCounter=0;

        musicTrack.reset();
        backupTrack.reset();
    }

    /** Updates the audio loop; music first, then streams. */
    public final void update(final float delta) {
        // Time is divided by the renderer's scratchFactor, so delta 16 with a factor of 2 advances
        // everything by 8.
        final float diluted = delta / Engine.renderer.scratchFactor;

        musicTrack.update2(diluted);
        backupTrack.update2(diluted);
        // Queued streams in streamList are not advanced here; updateStreams handles them.
        Iterator streams = activeStreams.entrySet().iterator();

        while (streams.hasNext()) {
            Map.Entry entry = (Map.Entry) streams.next();
            SoundStream stream = (SoundStream) entry.getValue();

            if (stream != null) stream.advance(diluted);

            // Removal goes through the iterator, which ConcurrentHashMap allows during iteration.
            if (stream == null || stream.finished) {
                if (stream != null) {
                    stream.release();
                }
                streams.remove();
            }
        }
    }

    /** Shuts down the sound engine and cleans up all resources. */
    @Override
    public final void shutdown() {
        // reset already stops both tracks and clears their playlists. The steps below release the
        // players and null both tracks, so any later call that uses musicTrack or backupTrack
        // throws NullPointerException.
        reset();
        musicTrack.stopPlayback();
        musicTrack.playlists.clear();
        musicTrack.playlists = null;
        musicTrack.current = null;
        ((MusicTrackPlayer)musicTrack).current2.release();
        ((MusicTrackPlayer)musicTrack).next.release();
        musicTrack = null;
        backupTrack.stopPlayback();
        backupTrack.playlists.clear();
        backupTrack.playlists = null;
        backupTrack.current = null;
        ((MusicTrackPlayer)backupTrack).current2.release();
        ((MusicTrackPlayer)backupTrack).next.release();
        backupTrack = null;
        // shutdownNow drops queued decoding tasks and interrupts running ones.
        VorbisStreamDecoder.decodePool.shutdownNow();
    }

    /**
     * Returns the volume of the given channel.
     * <br>
     * E.g. {@code 0:"master", 1:"music", 2:"sfx", 3:"ambient"}
     */
    public static float getVolume(int map) {
        // Any index outside 0-3 gives 0.
        switch (map) {
            case 0:
                return ColorUtil.masterVolume;

            case 1:
                return ColorUtil.musicVolume;

            case 2:
                return ColorUtil.sfxVolume;

            case 3:
                return ColorUtil.ambientVolume;

            default:
                return 0f;
        }
    }

    public static void registerStream(SoundStream gate) {
        // pool full: evict the stream with the fewest remaining frames, or the oldest one on a tie
        if (activeStreams.size() == maxStreams) {
            SoundStream alt;

            minStamp = Long.MAX_VALUE;
            minCount = 0;
            minIndex = -1;

            Iterator iterator = activeStreams.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                alt = (SoundStream) entry.getValue();
                if (alt == null || alt.pinned) continue;

                // First pass finds the unpinned stream with the fewest remaining frames, and
                // minCount counts how many share that minimum: 100, 100 and 300 give minCount 2.
                final long raw = alt.getRemainingFrames();
                if (raw < minStamp) {
                    minStamp = raw;
                    minIndex = alt.priority;
                    minCount = 1;
                } else if (raw == minStamp) ++minCount;
            }

            if (minCount == 1) {
                alt = (SoundStream) activeStreams.get(minIndex);
                if (alt != null && !alt.pinned) {
                    alt.deactivateIfFinished();
                    alt.release();
                    activeStreams.remove(alt.priority);
                }
            } else {
                // On a tie, or when every stream is pinned (minCount 0), a second pass picks the
                // smallest position. That is the uptimeMillis stamp registerStream set on play,
                // compared across all unpinned streams, not only the tied ones. With every stream
                // pinned, nothing is evicted.
                minStamp = Long.MAX_VALUE;
                minCount = 0;
                minIndex = 0;

                iterator = activeStreams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    alt = (SoundStream) entry.getValue();
                    if (alt == null || alt.pinned) continue;

                    final long position = alt.position;
                    if (position < minStamp) {
                        minStamp = position;
                        minIndex = alt.priority;
                        minCount = 1;
                    } else if (position == minStamp) ++minCount;
                }

                alt = (SoundStream) activeStreams.get(minIndex);
                if (alt != null && !alt.pinned) {
                    alt.deactivateIfFinished();
                    alt.release();
                    activeStreams.remove(alt.priority);
                }
            }
        }

        // Streams with paused false get createTrack and updateParameters before playing; setting
        // the flag afterwards keeps this from running again for the same stream.
        if (!gate.paused) {
            gate.createTrack();
            gate.updateParameters();
            gate.paused = true;
        }

        // The start stamp and remaining time (clip.volume, or -1 without a clip) are set only if
        // play succeeds, but the stream is stored either way.
        if (gate.play()) {
            gate.position = SystemClock.uptimeMillis();
            gate.remaining = gate.clip != null ? gate.clip.volume : -1f;

            gate.active = true;
        }

        activeStreams.put(gate.priority, gate);
    }

    public static void updateStreams() {
        if (mode == 1) {
            // Each call advances every queued stream by a fixed 16.666666 and stops those with no
            // time left; stopStream removes them from streamList.
            for (int i = 0; i < streamList.size(); i++) {
                SoundStream src = (SoundStream) streamList.get(i);
                src.advance(16.666666f);
                if (src.remaining <= 0.0f) {
                    stopStream(src.priority);
                }
            }
        }
    }

    /** Switches track using executor. */
    public static void switchTrack(final int index) {
        MusicTrack player = musicTrack;
        float volume = player.volume;

        // An index past the end, or a null playlist, does nothing. The task replays at the current
        // volume on the executor thread, so the switch happens asynchronously.
        if (player.playlists.size() > index && player.playlists.get(index) != null) {
            TrackPlayTask task = new TrackPlayTask(player, index, volume);
            MusicTrack.executor.submit(task);
        }
    }

    /**
     * Starts a stream of the sound whose decoder is registered under {@code priority}.
     *
     * @return the id of the new stream for the {@code setStream...} functions,
     *         or {@code -1} if the sound is not ready or an error occurs.
     */
    public static int playSound(final int assetID, final Object asset, final int priority, final float pan, final float rate, final boolean looped, final float retain) {
        VorbisStreamDecoder who;
        // The decoder is looked up by the priority argument and must be ready; otherwise the
        // result is -1.
        if ((who = (VorbisStreamDecoder) soundsById.get(priority)) != null && who.ready) {
            try {
                int priority1;
                // Wraps on overflow: after Integer.MAX_VALUE the increment goes negative and the
                // counter restarts at 0, which then becomes the id.
                if ((priority1 = ++streamCounter) < 0) priority1 = streamCounter = 0;
                final SoundStream stream = ((VorbisStreamDecoder) soundsById.get(priority)).createSoundStream(assetID, asset, priority1, pan, rate, looped, retain);
                
                // Outside modes 0 and 1 the stream is neither played nor kept, though its id is
                // still returned.
                switch (mode) {
                    case 0:
                        registerStream(stream);
                        break;
                        
                    case 1:
                        streamList.add(stream);
                        break;
                        
                    default:
                        break;
                }

                return stream.priority;
            } catch (Exception ignored) {
            }
        }

        return -1;
    }
}
