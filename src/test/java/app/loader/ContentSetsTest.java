/*
 * Loads every content set listed in a resource file and checks what reaches each listener. Each
 * line gives a path, a slot count, and comma lists of sound and music slots. The ids array is
 * checked against these: sprite slots must index a renderer region, sound slots a decoded sound,
 * and music slots a playlist whose first clip opens. A second test shows that a set that fails to
 * parse still lets the sets queued after it load.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.anim.Playlist;
import app.anim.SoundEngine;
import app.anim.TrackClip;
import app.anim.VorbisStreamDecoder;
import app.emoji.Engine;

import com.taltabex.aeaeaengine.platform.GameHost;
import com.taltabex.aeaeaengine.platform.content.AssetManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every content set the game names (the list tools/gen_assets.py writes with the placeholders)
 * goes through the loader to its listener, with a region, a decoded sound or a playlist in each
 * slot as the list says; the bitmap font reaches the renderer.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentSetsTest {

    @Test
    public void everySetReachesItsListenerWithItsSlots() throws Exception {
        new GameHost();
        List<String> sets = Files.readAllLines(Paths.get("src/test/resources/content-sets.txt"));
        Map<String, int[]> loaded = new HashMap<>();
        for (String line : sets) {
            String path = line.split(" ")[0];
            Engine.loader.load(path, path, (name, ids) -> loaded.put(name, ids));
        }
        // Polls for up to 60 seconds, until every set has reported and the font is ready.
        long end = System.currentTimeMillis() + 60000;
        while ((loaded.size() < sets.size() || !Engine.renderer.isReady()) && System.currentTimeMillis() < end) {
            Engine.loader.poll(0f);
            Thread.sleep(1);
        }
        assertTrue("font not ready", Engine.renderer.isReady());
        // Flushing first means the count covers only this text: two glyphs give two quads.
        Engine.renderer.flush();
        Engine.renderer.drawText("AB", 10f, 10f, 1f);
        assertEquals(2, Engine.renderer.quadCount);
        for (String line : sets) {
            String[] f = line.split(" ");
            int[] ids = loaded.get(f[0]);
            int slots = Integer.parseInt(f[1]);
            assertTrue(f[0] + " never loaded", ids != null);
            // The ids array holds one entry per slot plus three more. For 4 slots, length is 7,
            // ids[5] is the sound count and ids[6] the music count.
            assertEquals(f[0], slots + 3, ids.length);
            int[] sounds = slots(f[2]), music = slots(f[3]);
            assertEquals(f[0], sounds.length, ids[slots + 1]);
            assertEquals(f[0], music.length, ids[slots + 2]);
            for (int k : sounds) {
                VorbisStreamDecoder sound = (VorbisStreamDecoder) SoundEngine.soundsById.get(ids[k]);
                // Blocks until decoding ends, so ready is not read mid-decode.
                sound.decodeTask.get();
                assertTrue(f[0] + " sound " + k, sound.ready);
            }
            for (int k : music) {
                // A music slot's id picks a playlist, and the file of its first clip must have
                // nonzero length.
                TrackClip clip = (TrackClip) ((Playlist) SoundEngine.musicTrack.playlists.get(ids[k])).clips.get(0);
                assertTrue(clip.path, ((AssetManager) Engine.assets).assets.openFd(clip.path).getLength() > 0);
            }
            for (int k = 0; k < slots; k++) {
                // This copy is effectively final, so the lambda can use it.
                int slot = k;
                // Any slot in neither list is a sprite.
                if (IntStream.concat(IntStream.of(sounds), IntStream.of(music)).noneMatch(v -> v == slot)) {
                    assertTrue(f[0] + " sprite " + k, ids[k] >= 0 && ids[k] < Engine.renderer.regions.size());
                }
            }
        }
    }

    /** A set whose file fails to parse is dropped: a set asked for after it still loads. */
    @Test
    public void aSetThatFailsToParseHoldsUpNoOther() {
        GameHost host = new GameHost();
        Map<String, int[]> loaded = new HashMap<>();
        String path = "GameScreens/KFTitleScreen/KFTitleScreen.cbin";
        // This file is absent, and it is queued first to show that its failure does not block the
        // next set.
        Engine.loader.load("Missing", "Missing.cbin", (name, ids) -> loaded.put(name, ids));
        Engine.loader.load(path, path, (name, ids) -> loaded.put(name, ids));
        for (int i = 0; i < 300 && !loaded.containsKey(path); i++) {
            host.frames(1);
        }
        assertTrue(loaded.containsKey(path));
        assertFalse(loaded.containsKey("Missing"));
    }

    /**
     * "-" means no slots. Otherwise "2,5" gives [2, 5].
     */
    private static int[] slots(String list) {
        return list.equals("-") ? new int[0] : Arrays.stream(list.split(",")).mapToInt(Integer::parseInt).toArray();
    }
}
