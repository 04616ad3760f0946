/*
 * Loads one content set through a state machine that advance moves forward by one bounded step per
 * call. The states run as follows: 0 queues decode tasks, 1 registers sound requests, 2 commits
 * playlist pages, 3 waits for decodes, 4 uploads textures, 5 waits for upload callbacks and 6
 * means done. Each list is walked by its own cursor, so work spreads across frames. ContentLoader
 * resets the state and cursors to 0 before the first call, and it reports the set once pending is
 * empty in state 6.
 */
package app.loader;

import app.animation2.NamedThreadFactory;
import app.anim.Playlist;
import app.anim.SoundEngine;
import app.anim.MusicTrack;
import app.anim.TrackClip;
import app.emoji.Engine;
import app.profile.ActionRunnable;
import app.profile.CallbackRunnable;
import app.math.AtlasEntry;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class SetLoader {

    /**
     * All sets share this single background thread for post-upload callbacks.
     */
    public static final ExecutorService loaderExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(Engine.threadPool, "content-set-loader", 1));

    public final ArrayList entries = new ArrayList();
    public final ArrayList readyEntries = new ArrayList();
    public final ArrayList requests = new ArrayList();
    public final ArrayList pages = new ArrayList();
    /**
     * Entries still outstanding; the set is reported only once this list is empty.
     */
    public final ArrayList pending = new ArrayList();
    public final ArrayList futures = new ArrayList();

    /**
     * The default is overwritten when ContentLoader takes the parsed set.
     */
    public int state = 3;
    public int stateCursor = 0;
    public final String name;
    public final ContentLoader loader;
    public final LoadListener listener;
    public final short flags;
    public final boolean forceReload;
    /**
     * Must already hold a slot for every request and page index, since storeResult and case 2
     * write into it.
     */
    public int[] indices;
    public int loadIndex;
    public int registerIndex;
    public int commitIndex;

    public SetLoader(final String name, final ContentLoader loader, final LoadListener listener, final short flags, final boolean forceReload) {
        this.name = name;
        this.loader = loader;
        this.listener = listener;
        this.flags = flags;
        this.forceReload = forceReload;
    }

    /**
     * Cases that finish their work fall through to the increment at the end; cases 3 and 4 set
     * their own next state, and case 6 (default) does nothing.
     */
    public final void advance() {
        switch (this.state) {
            case 0: {
                // One entry is queued per call; with no entries the state moves to 1 on the first
                // call.
                if (this.loadIndex < this.entries.size()) {
                    this.futures.add(ContentLoader.decodePool.submit(new ActionRunnable((AssetEntry) this.entries.get(this.loadIndex), 15)));
                    ++this.loadIndex;
                }
                if (this.loadIndex != this.entries.size()) {
                    return;
                }
                break;
            }
            case 1: {
                // Up to five requests are handled per call; for example, 12 requests take three
                // calls (5, 5, 2), and the third call also moves the state to 2.
                final int n = 5;
                int n2 = 0;
                while (n2 < n && this.registerIndex < this.requests.size()) {
                    this.loader.storeResult((ImageRequest) this.requests.get(this.registerIndex));
                    ++this.registerIndex;
                    ++n2;
                }
                if (this.registerIndex != this.requests.size()) {
                    return;
                }
                break;
            }
            case 2: {
                // One page per call: each label becomes a clip whose path is the label name and
                // whose looping comes from its selected flag.
                if (this.commitIndex < this.pages.size()) {
                    final PageRequest pageRequest = (PageRequest) this.pages.get(this.commitIndex);
                    final ArrayList clips = new ArrayList();
                    for (final Object item : pageRequest.items) {
                        final LabelEntry labelEntry = (LabelEntry) item;
                        final TrackClip trackClip = new TrackClip();
                        trackClip.path = labelEntry.name;
                        trackClip.looping = labelEntry.selected;
                        clips.add(trackClip);
                    }
                    final Playlist playlist = new Playlist();
                    playlist.clips = clips;
                    // The playlist is added to both the backup and the main music track, but only
                    // its position in the main track is recorded.
                    final MusicTrack mirrorTrack = SoundEngine.backupTrack;
                    mirrorTrack.playlists.add(playlist);
                    mirrorTrack.playlists.lastIndexOf(playlist);
                    final MusicTrack mainTrack = SoundEngine.musicTrack;
                    mainTrack.playlists.add(playlist);
                    final int playlistIndex = mainTrack.playlists.lastIndexOf(playlist);
                    final SetLoader owner = (SetLoader) pageRequest.owner;
                    // The index goes into the page owner's array, and the page leaves pending.
                    owner.indices[pageRequest.index] = playlistIndex;
                    owner.pending.remove(pageRequest);
                    ++this.commitIndex;
                }
                if (this.commitIndex != this.pages.size()) {
                    return;
                }
                break;
            }
            case 3: {
                // Futures are cleared from the front only while done, so a single unfinished one
                // blocks the move to state 4.
                while (!this.futures.isEmpty() && ((Future) this.futures.get(0)).isDone()) {
                    this.futures.remove(0);
                }
                if (this.futures.isEmpty()) {
                    this.state = 4;
                    this.stateCursor = 0;
                }
                return;
            }
            case 4: {
                // One texture is uploaded per call; an empty entry list leaves stateCursor at 0,
                // which equals the size, so the state still moves to 5.
                if (!this.entries.isEmpty()) {
                    final AssetEntry assetEntry = (AssetEntry) this.entries.get(this.stateCursor);
                    final GLRenderer renderer = Engine.renderer;
                    int textureIndex;
                    // Adding, loading and looking up the texture happen under the renderer lock,
                    // so the index read back matches the one just added.
                    synchronized (renderer) {
                        final AtlasEntry atlasEntry = new AtlasEntry(assetEntry);
                        renderer.textures.add(atlasEntry);
                        renderer.loadTexture(atlasEntry);
                        textureIndex = renderer.textures.indexOf(atlasEntry);
                    }
                    this.futures.add(SetLoader.loaderExecutor.submit(new CallbackRunnable(textureIndex, 2, assetEntry)));
                    ++this.stateCursor;
                }
                if (this.stateCursor == this.entries.size()) {
                    this.state = 5;
                }
                return;
            }
            case 5: {
                // Waits until every upload callback future is done before falling through to state
                // 6.
                while (!this.futures.isEmpty() && ((Future) this.futures.get(0)).isDone()) {
                    this.futures.remove(0);
                }
                if (!this.futures.isEmpty()) {
                    return;
                }
                break;
            }
            // State 6 and any other value are terminal; advance no longer changes anything.
            default: {
                return;
            }
        }
        ++this.state;
    }
}
