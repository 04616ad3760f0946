/*
 * Keeps one round's clock state and writes and reads it as a fixed sequence: time left, paused,
 * finished, state, elapsed. Creating it with loadContent set starts a content load with this
 * object as the listener. onLoaded then replaces the initial SoundCue and sets animating.
 */
package app.roundtimer;

import app.buffer.BinaryBuffer;

import androidx.appcompat.widget.SoundCue;

import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

import app.emoji.Engine;
import app.loader.LoadListener;

public final class RoundTimer implements Codec, LoadListener {
    public float roundDuration = 90.0f;
    public float timeLeft = 0.0f;
    public boolean paused = false;
    public boolean finished = false;
    public int state = 11;
    public float elapsed = 0.0f;

    public boolean contentEnabled = true;

    public SoundCue officialTemplate;
    public boolean animating;

    public RoundTimer(float duration, boolean loadContent) {
        this.officialTemplate = new SoundCue(this);
        this.animating = false;
        this.roundDuration = duration;
        // A new round starts with the full duration left, for example 90.0 when built with 90.
        this.timeLeft = this.roundDuration;
        this.contentEnabled = loadContent;
        if (this.contentEnabled) {
            // Content is requested only when enabled; until onLoaded runs, animating stays false
            // and the first SoundCue is kept.
            Engine.loader.load("KFRoundTimer Content", "Game/KFRoundTimer/KFRoundTimer.cbin", this, (short) 0, false);
        }
    }

    @Override
    public final Cursor encodeCursor(Cursor cursor) {
        // The cursor must be a BinaryBuffer or the cast throws. Fields are read in the same order
        // that encode writes them.
        BinaryBuffer buffer = (BinaryBuffer) cursor;
        this.timeLeft = buffer.readFloat();
        this.paused = buffer.readBoolean();
        this.finished = buffer.readBoolean();
        this.state = buffer.readInt();
        this.elapsed = buffer.readFloat();
        return buffer;
    }

    @Override
    public final void onLoaded(String str, int[] iArr) {
        // Only the first loaded id is used
        this.officialTemplate = new SoundCue(this, 1, new int[]{iArr[0]});
        this.animating = true;
    }

    @Override
    public final DataWriter encode(DataWriter dataWriter) {
        // This order must match encodeCursor's reads; changing one without the other shifts every
        // later field.
        return dataWriter.writeFloat(this.timeLeft).writeBoolean(this.paused).writeBoolean(this.finished).write(this.state).writeFloat(this.elapsed);
    }
}
