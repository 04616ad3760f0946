/*
 * Drives a battle scene's sound through an EffectChannel built once the sound ids have loaded.
 * onLoaded groups the ids into 16 sequences, creates the channel and sets initialized, and update2
 * ticks the channel only after that. startAttack, startRelease and getPlaybackTime each play
 * sequence savedIndex * 4 + 0, 1 or 2, and only while the track's stage is 1. As an Emitter, it
 * reports a fixed volume of 0.5, counts as playing while the owner's subState is 1 and uses the
 * owner's frameCounter as its priority.
 */
package soundeffects;

import app.anim.SoundSequence;
import app.animation2.AnimationState;
import app.battle2.BattleScene;
import app.buffer.BinaryBuffer;
import app.loader.LoadListener;
import app.profile.VoiceBuilder;
import app.stream.Cursor;
import app.stream.DataWriter;

public final class MusicTrack extends AnimationState implements Emitter, LoadListener {
    /**
     * Must be set before isPlaying or getPriority is called, because both read it.
     */
    public BattleScene owner;
    public EffectChannel effects;

    /**
     * Picks a group of four sequences; with 16 sequences, values 0 to 3 keep the offsets in range.
     * For example, savedIndex 2 gives attack 9, release 10 and playback 8.
     */
    public int savedIndex;
    public boolean initialized;

    public MusicTrack() {
    }

    /**
     * Requires effects to exist already, and reads the channel before savedIndex, matching the
     * write order in encode.
     */
    public Cursor encodeCursor(Cursor cursor) {
        super.encodeCursor(cursor);
        effects.encodeCursor(cursor);
        BinaryBuffer buffer = (BinaryBuffer) cursor;
        this.savedIndex = buffer.readInt();
        return buffer;
    }

    public float getVolume() {
        return 0.5F;
    }

    public void onLoaded(String soundName, int[] soundIDs) {
        VoiceBuilder builder = new VoiceBuilder(16);
        builder.owner = this;

        // sequences are picked as savedIndex * 4 + offset, so their order matters
        builder.add(new SoundSequence(this, 3, new int[]{soundIDs[13], soundIDs[14], soundIDs[15], soundIDs[16], soundIDs[17], soundIDs[18]}));
        // The highest id used is soundIDs[62], so the loaded array needs at least 63 entries.
        builder.add(new SoundSequence(this, 3, new int[]{soundIDs[0], soundIDs[1], soundIDs[2], soundIDs[3], soundIDs[4]}));
        builder.add(new SoundSequence(this, 3, new int[]{soundIDs[5], soundIDs[6], soundIDs[7], soundIDs[8], soundIDs[9]}));
        builder.add(new SoundSequence(this, 3, new int[]{soundIDs[19], soundIDs[20], soundIDs[21], soundIDs[10], soundIDs[11], soundIDs[12]}));
        builder.add(new SoundSequence(this, 3, new int[]{soundIDs[32], soundIDs[33], soundIDs[34], soundIDs[36], soundIDs[18]}));
        builder.add(new SoundSequence(this, 3, new int[]{soundIDs[22], soundIDs[23], soundIDs[24], soundIDs[25], soundIDs[26], soundIDs[27]}));
        builder.add(new SoundSequence(this, 3, new int[]{soundIDs[6], soundIDs[7], soundIDs[28]}));
        builder.add(new SoundSequence(this, 3, new int[]{soundIDs[38], soundIDs[39], soundIDs[29], soundIDs[30], soundIDs[31]}));
        builder.add(new SoundSequence(this, 3, new int[]{soundIDs[51], soundIDs[52], soundIDs[53], soundIDs[54], soundIDs[55], soundIDs[56]}));
        builder.add(new SoundSequence(this, 3, new int[]{soundIDs[40], soundIDs[41], soundIDs[42], soundIDs[43], soundIDs[44]}));
        builder.add(new SoundSequence(this, 3, new int[]{soundIDs[45], soundIDs[46], soundIDs[47]}));
        builder.add(new SoundSequence(this, 3, new int[]{soundIDs[48], soundIDs[49], soundIDs[50]}));

        builder.add(new SoundSequence(this, 3, new int[]{soundIDs[60], soundIDs[61], soundIDs[62], soundIDs[53], soundIDs[56]}));
        builder.add(new SoundSequence(this, 3, new int[]{soundIDs[57], soundIDs[58], soundIDs[59], soundIDs[41], soundIDs[44]}));
        // This sequence and the next reuse the same ids as sequences 10 and 11.
        builder.add(new SoundSequence(this, 3, new int[]{soundIDs[45], soundIDs[46], soundIDs[47]}));
        builder.add(new SoundSequence(this, 3, new int[]{soundIDs[48], soundIDs[49], soundIDs[50]}));


        // initialized is set only after effects exists, so update2 never ticks a null channel.
        this.effects = new EffectChannel(builder);
        this.begin(true);
        this.initialized = true;
    }

    public boolean isPlaying() {
        return this.owner.subState == 1;
    }

    public DataWriter encode(DataWriter writer) {
        return super.encode(writer).writeCodec(this.effects).write(this.savedIndex);
    }

    public void update2(float delta) {
        super.update2(delta);
        if (this.initialized) {
            this.effects.update2(delta);
        }

    }

    /**
     * Starts sequence savedIndex * 4 + 1; it is skipped outside stage 1 or before loading.
     */
    public void startAttack() {
        if (this.stage == 1 && this.effects != null) {
            this.effects.playChannel(this.savedIndex * 4 + 1, -1, false);
        }

    }

    public void startRelease() {
        if (this.stage == 1 && this.effects != null) {
            this.effects.playChannel(this.savedIndex * 4 + 2, -1, false);
        }

    }

    /**
     * This starts sequence savedIndex * 4 rather than only querying it, and returns the
     * playChannel result. It gives -1 outside stage 1, before loading or when the channel refuses.
     */
    public float getPlaybackTime() {
        return this.stage != 1 ? -1.0F : (this.effects != null ? this.effects.playChannel(this.savedIndex * 4, -1, false) : -1.0F);
    }

    public int getPriority() {
        return this.owner.frameCounter;
    }
}
