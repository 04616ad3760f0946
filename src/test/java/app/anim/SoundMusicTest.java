package app.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;

import app.emoji.Engine;

import com.taltabex.aeaeaengine.platform.GameHost;
import com.taltabex.aeaeaengine.platform.audio.MusicTrackPlayer;
import com.taltabex.aeaeaengine.platform.audio.SoundStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

/**
 * The title's music starts when the title shows, at the volumes saved in the settings, follows a
 * volume change, and the skip cue plays its sound while the music fades out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundMusicTest.ShadowPcmTrack.class)
public class SoundMusicTest {

    /** The framework shadow drops short writes, so a static track would never become ready. */
    @Implements(AudioTrack.class)
    public static class ShadowPcmTrack extends ShadowAudioTrack {
        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            // Reporting every sample as written lets the static track fill up.
            return size;
        }
    }

    /** MediaPlayer shadows play any data source as a minute of sound. */
    static void anyMusicPlays() {
        // 60000 is a minute, so no clip ends during a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    static float leftVolume(AudioTrack track) {
        // AudioTrack has no getter for its volume, so the field is read directly.
        return ReflectionHelpers.getField(track, "mLeftVolume");
    }

    @Test
    public void titleMusicFollowsTheVolumeSettingsAndTheSkipCuePlays() {
        // commit() writes synchronously, so the values are stored before GameHost reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("app.data3.settings", 0).edit()
                .putString("volumeMaster", "0.8").putString("volume0", "0.5").commit();
        anyMusicPlays();
        GameHost host = new GameHost();
        host.until(14, 600);
        MusicTrackPlayer music = (MusicTrackPlayer) SoundEngine.musicTrack;
        for (int i = 0; i < 300 && music.state != 1; i++) {
            host.frames(1);
        }
        assertEquals(1, music.state);
        assertEquals("Music/loop0.ogg", ((TrackClip) music.current.clips.get(0)).path);
        assertEquals(State.STARTED, shadowOf(music.current2).getState());
        // 0.8 master times 0.5 music gives 0.4.
        assertEquals(0.4f, shadowOf(music.current2).getLeftVolume(), 1e-6f);

        // The music slider is channel 0: the level is saved and reaches the playing track.
        SoundEngine.setVolume(0, 0.25f);
        // 0.8 × 0.25 = 0.2, and the level is stored as the string "0.25".
        assertEquals(0.2f, shadowOf(music.current2).getLeftVolume(), 1e-6f);
        assertEquals("0.25", RuntimeEnvironment.getApplication()
                .getSharedPreferences("app.data3.settings", 0).getString("volume0", null));

        host.tap(400, 240);
        assertEquals(1, SoundEngine.activeStreams.size());
        SoundStream cue = (SoundStream) SoundEngine.activeStreams.values().iterator().next();
        assertEquals(1, cue.channelIndex);
        assertEquals(22050, cue.track.getSampleRate());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, cue.track.getPlayState());
        // This equals the 0.8 master level with channel 1 at full.
        assertEquals(0.8f, leftVolume(cue.track), 1e-6f);
        // Twenty frames are enough for the fade and the cue to end, and the screen stays at 14.
        host.frames(20);
        assertEquals(0, music.state);
        assertEquals(State.STOPPED, shadowOf(music.current2).getState());
        assertTrue(SoundEngine.activeStreams.isEmpty());
        assertEquals(14, Engine.screenManager.currentScreen);
    }
}
