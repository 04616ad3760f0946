/*
 * Ordered clips of one playlist; MusicTrack.clipIndex indexes into clips.
 */
package app.anim;

import java.util.ArrayList;

public final class Playlist {
    public ArrayList clips;
}
