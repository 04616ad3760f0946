/*
 * Stream id and slot; the no-arg constructor sets both to -1, the other leaves them 0.
 */
package app.anim;

public final class VoiceHandle {
    public int id;
    public int slot;

    public VoiceHandle() {
        id = -1;
        slot = -1;
    }

    public VoiceHandle(int unused) {}
}
