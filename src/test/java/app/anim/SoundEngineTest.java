/*
 * Robolectric tests of the static sound engine. boot builds a GameHost with shadowed audio and
 * empties the sound registry and the stream table, so each test registers its own tones through
 * decode and reads streams by id through stream. The cases cover a sound larger than its buffer
 * and an unknown id. They also cover one-shot and looped streams, eviction in a full pool and
 * queued streams during a replay. The last case follows a two-clip playlist through completion,
 * pause, resume and fade.
 */
package app.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.AudioTrack;

import app.emoji.Engine;
import app.gfx.ColorUtil;

import com.taltabex.aeaeaengine.platform.GameHost;
import com.taltabex.aeaeaengine.platform.audio.MusicTrackPlayer;
import com.taltabex.aeaeaengine.platform.audio.SoundStream;
import com.taltabex.aeaeaengine.platform.content.AssetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The rules of the sound engine: a sound that overruns its buffer, the stream pool, queued replay streams, playlists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundMusicTest.ShadowPcmTrack.class)
public class SoundEngineTest {
    /** Decoded PCM bytes and loop end of the placeholder tones (0.12 s at 22050 Hz, mono). */
    static final int TONE_BYTES = 9388, TONE_FRAMES = 2646;

    @Before
    public void boot() {
        // Any MediaPlayer data source plays as a minute of sound, as in SoundMusicTest.
        SoundMusicTest.anyMusicPlays();
        // An asset's data source is told by its offset in the apk.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        new GameHost();
        // Both maps are static, so the streams and sounds left by the boot or an earlier test are
        // cleared before ids are chosen.
        SoundEngine.soundsById.clear();
        SoundEngine.activeStreams.clear();
    }

    static VorbisStreamDecoder decode(String path, int id, int bytes) throws Exception {
        // TONE_FRAMES is 0.12 s × 22050 Hz = 2646. Waiting on decodeTask settles ready before any
        // assertion. Registering the sound in soundsById lets playSound find it by id.
        VorbisStreamDecoder sound = new VorbisStreamDecoder(path, id, 150f, bytes, TONE_FRAMES);
        sound.decodeTask.get();
        SoundEngine.soundsById.put(id, sound);
        return sound;
    }

    static SoundStream stream(int id) {
        // Returns null when the id has no live stream.
        return (SoundStream) SoundEngine.activeStreams.get(id);
    }

    @Test
    public void aSoundLargerThanItsBufferOrUnknownPlaysNothing() throws Exception {
        // A 1000-byte buffer is smaller than the 9388 decoded bytes, so the sound never becomes
        // ready. Playing it returns -1, as does id 99, which was never registered.
        assertFalse(decode("Sound/tone00.ogg", 2, 1000).ready);
        assertEquals(-1, SoundEngine.playSound(2, null, 2, 1f, 0.5f, false, 1f));
        assertEquals(-1, SoundEngine.playSound(2, null, 99, 1f, 0.5f, false, 1f));
    }

    @Test
    public void streamsEndInTimeAndMakeRoomInAFullPool() throws Exception {
        decode("Sound/tone01.ogg", 1, TONE_BYTES);
        int once = SoundEngine.playSound(2, null, 1, 1f, 0.5f, false, 1f);
        int looped = SoundEngine.playSound(2, null, 1, 1f, 0.5f, true, 1f);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, stream(once).track.getPlayState());
        // An update of 160, more than the 150 given to decode, ends the one-shot stream and
        // removes it from activeStreams. The looped stream keeps playing.
        Engine.sound.update(160f);
        assertFalse(SoundEngine.isPlaying(once));
        assertEquals(null, stream(once));
        assertTrue(SoundEngine.isPlaying(looped));
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, stream(looped).track.getPlayState());
        SoundEngine.stopStream(looped);
        assertEquals(null, stream(looped));

        // Full pool: the one stream that is not pinned gives way to the new one.
        int free = -1;
        // The pool is filled to maxStreams, and only the stream made at i = 5 is left unpinned.
        for (int i = 0; i < SoundEngine.maxStreams; i++) {
            free = SoundEngine.playSound(2, null, 1, 1f, 0.5f, false, 1f);
            stream(free).pinned = i != 5;
        }
        // This expects consecutive ids. With maxStreams 8 and ids 10 to 17, free goes from 17 to
        // 17 − 2 = 15, the stream made at i = 5.
        free -= SoundEngine.maxStreams - 6;
        // The pool is full, so the new stream takes the unpinned one's place and the size stays at
        // maxStreams.
        int extra = SoundEngine.playSound(2, null, 1, 1f, 0.5f, false, 1f);
        assertEquals(SoundEngine.maxStreams, SoundEngine.activeStreams.size());
        assertEquals(null, stream(free));
        assertTrue(SoundEngine.isPlaying(extra));
    }

    @Test
    public void aReplayQueuesStreamsAndStartsOnlyNewOnesWithTimeLeft() throws Exception {
        decode("Sound/tone02.ogg", 1, TONE_BYTES);
        decode("Sound/tone03.ogg", 2, TONE_BYTES);
        Object fighter = new Object();
        int playing = SoundEngine.playSound(2, fighter, 1, 1f, 0.5f, false, 1f);
        // The rollback keeps what plays now, then replays its frames in queued mode.
        SoundEngine.streamBuffer.addAll(SoundEngine.activeStreams.values());
        SoundEngine.mode = 1;
        // In queued mode, again is reported as playing but gets no stream object yet.
        int again = SoundEngine.playSound(2, fighter, 1, 1f, 0.5f, false, 1f);
        int early = SoundEngine.playSound(2, null, 2, 1f, 0.5f, false, 1f);
        for (int i = 0; i < 7; i++) {
            // Seven updates pass between the early play and the late play.
            SoundEngine.updateStreams();
        }
        int late = SoundEngine.playSound(2, null, 2, 1f, 0.5f, false, 1f);
        assertTrue(SoundEngine.isPlaying(again));
        assertEquals(null, stream(again));
        // Flushing leaves mode 0 and both queues empty. Only the stream kept from before the
        // replay and the late one remain. Neither early nor again gets a stream of its own.
        Engine.sound.flushStreams();
        assertEquals(0, SoundEngine.mode);
        assertTrue(SoundEngine.streamList.isEmpty() && SoundEngine.streamBuffer.isEmpty());
        assertEquals(new HashSet<>(Arrays.asList(playing, late)), SoundEngine.activeStreams.keySet());
        assertEquals(null, stream(early));
    }

    static DataSource source(String path) throws Exception {
        // The transform set in boot turns the asset's offset into the data source, so this equals
        // what the MediaPlayer shadow recorded for the same asset.
        AssetFileDescriptor file = ((AssetManager) Engine.assets).assets.openFd(path);
        return DataSource.toDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
    }

    static TrackClip clip(String path, boolean looping) {
        TrackClip clip = new TrackClip();
        clip.path = path;
        clip.looping = looping;
        return clip;
    }

    @Test
    public void aPlaylistChainsItsClipsLoopsTheLastPausesAndFadesOut() throws Exception {
        MusicTrackPlayer music = (MusicTrackPlayer) SoundEngine.musicTrack;
        Playlist intro = new Playlist();
        intro.clips = new ArrayList<>(Arrays.asList(clip("Music/loop1.ogg", false), clip("Music/loop2.ogg", true)));
        music.playlists.add(intro);
        SoundEngine.switchTrack(0);
        SoundEngine.switchTrack(1);
        // Waiting on an empty task lets work queued earlier on MusicTrack.executor finish first,
        // when that executor runs tasks in order.
        MusicTrack.executor.submit(() -> { }).get();
        assertEquals(1, music.state);
        assertEquals(source("Music/loop1.ogg"), shadowOf(music.current2).getDataSource());
        assertEquals(State.STARTED, shadowOf(music.current2).getState());
        assertEquals(source("Music/loop2.ogg"), shadowOf(music.next).getDataSource());

        // The first clip ends: the queued player takes over and queues its looping clip again.
        android.media.MediaPlayer first = music.current2, second = music.next;
        // The shadows never finish playback, so completions are called directly.
        music.onCompletion(first);
        assertSame(second, music.current2);
        assertEquals(1, music.clipIndex);
        // The finished player is reused to queue the looping clip again.
        assertEquals(source("Music/loop2.ogg"), shadowOf(first).getDataSource());
        // The last clip loops, so its completion keeps clipIndex at 1 and the state at 1.
        music.onCompletion(second);
        assertEquals(1, music.clipIndex);
        assertEquals(1, music.state);

        // The platform starts a chained player by itself; the shadow leaves that to the host.
        music.current2.start();
        // The engine's pause moves the music to state 2, and start brings it back to 1.
        Engine.sound.pause();
        assertEquals(2, music.state);
        assertEquals(State.PAUSED, shadowOf(music.current2).getState());
        Engine.sound.start();
        assertEquals(1, music.state);
        assertEquals(State.STARTED, shadowOf(music.current2).getState());

        music.fadeTo(500f);
        // After 250 of a 500 fade, the volume is 250 / 500 = 0.5 of the master levels.
        Engine.sound.update(250f);
        assertEquals(0.5f * ColorUtil.masterVolume * ColorUtil.volumeMaster, shadowOf(music.current2).getLeftVolume(), 0.01f);
        // 250 + 300 = 550 passes the 500 fade, so the music stops and its state returns to 0.
        Engine.sound.update(300f);
        assertEquals(0, music.state);
        assertEquals(State.STOPPED, shadowOf(music.current2).getState());
    }
}
