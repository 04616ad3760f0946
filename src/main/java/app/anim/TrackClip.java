/*
 * One clip: the path loaded into a player, and whether prepareNext requeues it.
 */
package app.anim;

public final class TrackClip {
    public String path;
    public boolean looping;
}
