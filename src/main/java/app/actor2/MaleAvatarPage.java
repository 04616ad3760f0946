/*
 * Sets up a character whose effects are two VariantActors, each in its own emitter.
 * applyActionOverrides stores that GameContext as effectSet before the superclass call and then
 * wraps parts entry 50 in a ModeState. initActions selects a content offset and requests loading.
 * onLoaded builds the sound overlay, and getMoveCategory returns 3 in state 64.
 */
package app.actor2;

import app.actor.VariantActor;
import app.anim.SoundSequence;
import app.animation.AnimatedActor;
import app.animation.CyclicEmitter;
import app.behavior2.GameContext;
import app.emoji.Engine;
import app.gameplay.ModeState;
import app.loader.ContentLoader;
import app.stage.input.ActionHandler;
import app.stage.input.ShotFilter;

public final class MaleAvatarPage extends CharacterActor {
    @Override
    public final void applyActionOverrides() {
        GameContext context = new GameContext(this, 2);
        // Emitter 0 holds the actor built with argument 0, and emitter 1 holds the one built with
        // argument 1.
        context.components = new CyclicEmitter[]{new CyclicEmitter(new AnimatedActor[]{new VariantActor(context, context.characterContent, 0)}, false), new CyclicEmitter(new AnimatedActor[]{new VariantActor(context, context.characterContent, 1)}, false)};
        this.effectSet = context;
        super.applyActionOverrides();
        // Runs after the superclass call, so the ModeState wraps whatever entry that call left at
        // index 50.
        this.parts[50] = new ModeState(this.parts[50], 13);
    }

    @Override
    public final void initActions() {
        short offset = 0;
        ContentLoader loader;
        // flagI with flagJ selects OFFSETS_A[12], and flagI alone selects OFFSETS_A[2]. Without
        // flagI the offset is 0.
        if (this.flagI) {
            if (this.flagJ) {
                offset = CharacterActor.OFFSETS_A[12];
            } else {
                offset = CharacterActor.OFFSETS_A[2];
            }
        }

        loader = Engine.loader;
        String name = this.displayName;
        boolean flag = this.flagJ;
        loader.load("Character Content", name, this, offset, flag);
    }

    @Override
    public final int getMoveCategory() {
        int state = this.state;
        int category = 3;
        // Example: state 64 yields 3, and every other state yields super.getMoveCategory.
        if (state != 64) {
            category = super.getMoveCategory();
        }

        return category;
    }

    @Override
    public final void onLoaded(String key, int[] ids) {
        super.onLoaded(key, ids);
        if (key.equalsIgnoreCase("Character Content")) {
            // Twenty-five sequences are added in order, so adding or removing one shifts the
            // position of each later one.
            ActionHandler handler = new ActionHandler(16);
            handler.owner = this;
            handler.add(new SoundSequence(new int[]{ids[172], ids[173], ids[174], ids[175]}, 3));
            handler.add(new SoundSequence(new int[]{ids[184], ids[185], ids[186], ids[189], ids[190]}, true, false, true));
            handler.add(new SoundSequence(new int[]{ids[181], ids[182], ids[183], ids[187], ids[188]}, true, false, true));
            handler.add(new SoundSequence(new int[]{ids[166], ids[167], ids[168]}, true, false, true));
            handler.add(new SoundSequence(new int[]{ids[191], ids[192], ids[193]}, true, false, false));
            handler.add(new SoundSequence(new int[]{ids[169], ids[170], ids[171]}, true, false, false));
            handler.add(new SoundSequence(new int[]{ids[212], ids[214]}, 3));
            handler.add(new SoundSequence(new int[]{ids[161], ids[162]}, false, false, true));
            handler.add(new SoundSequence(new int[]{ids[159], ids[160]}, 3));
            handler.add(new SoundSequence(new int[]{ids[179], ids[180]}, 3));
            handler.add(new SoundSequence(new int[]{ids[196], ids[197]}, 3));
            handler.add(new SoundSequence(new int[]{ids[177], ids[178]}, 3));
            handler.add(new SoundSequence(new int[]{ids[194], ids[195]}, 3));
            handler.add(new SoundSequence(new int[]{ids[204], ids[205]}, 3));
            handler.add(new SoundSequence(new int[]{ids[176]}, false, false, true));
            handler.add(new SoundSequence(new int[]{ids[208], ids[209], ids[210]}, 3));
            handler.add(new SoundSequence(new int[]{ids[163], ids[164], ids[165]}, 3));
            handler.add(new SoundSequence(new int[]{ids[157], ids[158]}, 3));
            // This sequence mixes ids from separate blocks, including 156, the lowest id used in
            // this handler.
            handler.add(new SoundSequence(new int[]{ids[194], ids[197], ids[156]}, 3));
            handler.add(new SoundSequence(new int[]{ids[206], ids[207]}, 3));
            handler.add(new SoundSequence(new int[]{ids[201], ids[202], ids[203]}, 3));
            handler.add(new SoundSequence(new int[]{ids[198], ids[199], ids[200]}, 3));
            handler.add(new SoundSequence(new int[]{ids[211], ids[213]}, 3));
            // The last two sequences reuse ids from the sixth and second sequences.
            handler.add(new SoundSequence(new int[]{ids[169], ids[170]}, true, false, false));
            handler.add(new SoundSequence(new int[]{ids[184], ids[185], ids[186]}, 3));
            this.overlay = new ShotFilter(handler);
        }
    }

    public MaleAvatarPage(CharacterTemplate template) {
        super(template);
    }
}
