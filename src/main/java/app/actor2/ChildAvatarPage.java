/*
 * Configures a CharacterActor subclass whose effects are two Racers, each held in its own
 * CyclicEmitter inside a GameContext. applyActionOverrides stores that context as effectSet before
 * calling the superclass. It then wraps several parts entries and swaps two cars in the visual
 * model. initActions picks a content offset from flagI and flagJ and asks the shared loader for
 * the character content. For that same key, onLoaded builds the sound handler that becomes the
 * overlay.
 */
package app.actor2;

import app.animation.AnimatedActor;
import app.animation.CyclicEmitter;
import app.behavior2.GameContext;
import app.anim.SoundSequence;
import app.control.ReverseCar;
import app.emoji.Engine;
import app.gameplay.ModeState;
import app.geometry.Body;
import app.loader.ContentLoader;
import app.model.ModelPart;
import app.racer.Racer;
import app.stage.input.ActionHandler;
import app.stage.input.ShotFilter;
import app.stage.timing.ThresholdState;
import vehicle.physics.Car;

public final class ChildAvatarPage extends CharacterActor {
    @Override
    public final void applyActionOverrides() {
        GameContext context = new GameContext(this, 3);
        context.components = new CyclicEmitter[]{new CyclicEmitter(new AnimatedActor[]{new Racer(context, context.characterContent, 0)}, false), new CyclicEmitter(new AnimatedActor[]{new Racer(context, context.characterContent, 1)}, false)};
        // effectSet must be assigned before the superclass call. The wrapping that follows runs
        // after that call, so each wrapper takes the entry the call left in place, and the Racers
        // are reached back through effectSet.components.
        this.effectSet = context;
        super.applyActionOverrides();
        // Entry 60 is tied to the Racer of emitter 0 and entry 70 to the Racer of emitter 1. Each
        // one is paired with a ModeState on the entry three slots later, 63 and 73.
        this.parts[60] = new ThresholdState(this.parts[60], (Racer)this.effectSet.components[0].children[0], 1);
        this.parts[63] = new ModeState(this.parts[63], 14);
        this.parts[70] = new ThresholdState(this.parts[70], (Racer)this.effectSet.components[1].children[0], 1);
        this.parts[73] = new ModeState(this.parts[73], 14);
        // Entries 37 to 39 get ModeState wrappers with the distinct arguments 16, 15 and 17.
        this.parts[37] = new ModeState(this.parts[37], 16);
        this.parts[38] = new ModeState(this.parts[38], 15);
        this.parts[39] = new ModeState(this.parts[39], 17);
        // The car sits at part 3 of visual cell 63 and is replaced by a ReverseCar built from it
        // and its body, with the engine copied over explicitly. Cell 73 gets the same treatment,
        // differing only in reversed being true.
        Car firstCar = ((ModelPart)this.visuals.cells[63].parts[3]).parts[0];
        Body firstBody = firstCar.body;
        ReverseCar firstReplacement = new ReverseCar(firstCar, firstBody);
        firstReplacement.boosting = true;
        firstReplacement.reversed = false;
        firstReplacement.engine = firstCar.engine;
        ((ModelPart)this.visuals.cells[63].parts[3]).parts[0] = firstReplacement;
        Car secondCar = ((ModelPart)this.visuals.cells[73].parts[3]).parts[0];
        Body secondBody = secondCar.body;
        ReverseCar secondReplacement = new ReverseCar(secondCar, secondBody);
        secondReplacement.boosting = true;
        secondReplacement.reversed = true;
        secondReplacement.engine = secondCar.engine;
        ((ModelPart)this.visuals.cells[73].parts[3]).parts[0] = secondReplacement;
    }

    @Override
    public final void initActions() {
        short offset = 0;
        ContentLoader loader;
        // The offset stays 0 unless flagI is set. When it is, flagJ chooses between OFFSETS_A[11]
        // and OFFSETS_A[1], two entries ten apart.
        if (this.flagI) {
            if (this.flagJ) {
                offset = CharacterActor.OFFSETS_A[11];
            } else {
                offset = CharacterActor.OFFSETS_A[1];
            }
        }

        loader = Engine.loader;
        String name = this.displayName;
        boolean flag = this.flagJ;
        // The key string passed here is the same one onLoaded compares against.
        loader.load("Character Content", name, this, offset, flag);
    }

    @Override
    public final void onLoaded(String key, int[] ids) {
        // The superclass runs first for every key. The sound handler is built only for character
        // content, and the key is compared case-insensitively.
        super.onLoaded(key, ids);
        if (key.equalsIgnoreCase("Character Content")) {
            // Twenty-seven sequences are appended in a fixed order, so adding or reordering one
            // shifts the position of every later one. Each sequence takes either the count 3 or
            // three flags. Ids may repeat across sequences, as 205 and 241 do.
            ActionHandler handler = new ActionHandler(16);
            handler.owner = this;
            handler.add(new SoundSequence(new int[]{ids[200], ids[201], ids[202]}, 3));
            handler.add(new SoundSequence(new int[]{ids[208], ids[209], ids[210], ids[219], ids[220]}, true, false, true));
            handler.add(new SoundSequence(new int[]{ids[211], ids[212], ids[213], ids[221], ids[222]}, true, false, true));
            handler.add(new SoundSequence(new int[]{ids[195], ids[196], ids[197]}, true, false, true));
            handler.add(new SoundSequence(new int[]{ids[223], ids[224]}, true, false, false));
            handler.add(new SoundSequence(new int[]{ids[198], ids[199]}, true, false, false));
            handler.add(new SoundSequence(new int[]{ids[214], ids[215]}, 3));
            handler.add(new SoundSequence(new int[]{ids[187], ids[188]}, false, false, true));
            handler.add(new SoundSequence(new int[]{ids[185], ids[186]}, 3));
            handler.add(new SoundSequence(new int[]{ids[206], ids[207]}, 3));
            handler.add(new SoundSequence(new int[]{ids[227], ids[229]}, 3));
            handler.add(new SoundSequence(new int[]{ids[204], ids[205]}, 3));
            handler.add(new SoundSequence(new int[]{ids[225], ids[226]}, 3));
            handler.add(new SoundSequence(new int[]{ids[234], ids[235]}, 3));
            handler.add(new SoundSequence(new int[]{ids[203]}, false, false, true));
            handler.add(new SoundSequence(new int[]{ids[242], ids[243], ids[244]}, 3));
            handler.add(new SoundSequence(new int[]{ids[216], ids[217], ids[218]}, 3));
            handler.add(new SoundSequence(new int[]{ids[189], ids[190], ids[191]}, 3));
            handler.add(new SoundSequence(new int[]{ids[192], ids[193], ids[194]}, 3));
            handler.add(new SoundSequence(new int[]{ids[245], ids[247], ids[249]}, 3));
            handler.add(new SoundSequence(new int[]{ids[236], ids[238], ids[240]}, 3));
            handler.add(new SoundSequence(new int[]{ids[231], ids[232], ids[233]}, 3));
            handler.add(new SoundSequence(new int[]{ids[228], ids[230]}, 3));
            handler.add(new SoundSequence(new int[]{ids[246], ids[248]}, true, true, false));
            handler.add(new SoundSequence(new int[]{ids[237], ids[239], ids[241]}, 3));
            handler.add(new SoundSequence(new int[]{ids[241], ids[247]}, true, false, false));
            handler.add(new SoundSequence(new int[]{ids[205], ids[229], ids[230]}, 3));
            // Each load of character content replaces the overlay rather than adding another one.
            this.overlay = new ShotFilter(handler);
        }
    }

    public ChildAvatarPage(CharacterTemplate template) {
        super(template);
    }
}
