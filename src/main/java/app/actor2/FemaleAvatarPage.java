/*
 * Sets up a character whose effects are six BattleUnits held by a BattleStage.
 * applyActionOverrides builds the stage with six ToggleState parts and the units in one emitter,
 * stores it as effectSet, calls the superclass, and then wraps four parts entries in ModeStates.
 * tryAction inspects the units to decide whether the alternate action goes through or is swapped
 * for action 86. getMoveCategory pins five states to category 3, and onLoaded builds the sound
 * overlay once character content arrives.
 */
package app.actor2;

import app.anim.SoundSequence;
import app.battle.BattleStage;
import app.battle.BattleUnit;
import app.animation.CyclicEmitter;
import app.animation.ToggleState;
import app.emoji.Engine;
import app.gameplay.ModeState;
import app.loader.ContentLoader;
import app.stage.input.ActionHandler;
import app.stage.input.ShotFilter;

public final class FemaleAvatarPage extends CharacterActor {
    @Override
    public final void applyActionOverrides() {
        // The stage starts with phase 0 and dirty false. The ToggleState and BattleUnit arrays
        // each hold six entries.
        BattleStage stage = new BattleStage(this);
        stage.phase = 0;
        stage.parts = new ToggleState[]{new ToggleState(), new ToggleState(), new ToggleState(), new ToggleState(), new ToggleState(), new ToggleState()};
        BattleUnit[] fighters = new BattleUnit[]{new BattleUnit(stage, stage.characterContent), new BattleUnit(stage, stage.characterContent), new BattleUnit(stage, stage.characterContent), new BattleUnit(stage, stage.characterContent), new BattleUnit(stage, stage.characterContent), new BattleUnit(stage, stage.characterContent)};
        stage.fighters = fighters;
        // The emitter is given stage.fighters, which is the field tryAction later reads after
        // casting effectSet.
        stage.components = new CyclicEmitter[]{new CyclicEmitter(stage.fighters, false)};
        stage.dirty = false;
        // tryAction casts effectSet to BattleStage, so this assignment must remain a BattleStage.
        this.effectSet = stage;
        super.applyActionOverrides();
        // Entries 60 and 71 share ModeState argument 12, and entries 63 and 74 share 11. The two
        // entries in each pair are eleven slots apart.
        this.parts[60] = new ModeState(this.parts[60], 12);
        this.parts[71] = new ModeState(this.parts[71], 12);
        this.parts[63] = new ModeState(this.parts[63], 11);
        this.parts[74] = new ModeState(this.parts[74], 11);
    }

    @Override
    public final void initActions() {
        short offset = 0;
        ContentLoader loader;
        // flagI with flagJ selects OFFSETS_A[13], and flagI alone selects OFFSETS_A[3]. Otherwise
        // the offset stays 0.
        if (this.flagI) {
            if (this.flagJ) {
                offset = CharacterActor.OFFSETS_A[13];
            } else {
                offset = CharacterActor.OFFSETS_A[3];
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
        // Example: states 61, 64, 69, 72 and 75 return 3, while state 70 falls through to
        // super.getMoveCategory.
        if (state != 61 && state != 64 && state != 69 && state != 72 && state != 75) {
            category = super.getMoveCategory();
        }

        return category;
    }

    @Override
    public final void onLoaded(String key, int[] ids) {
        super.onLoaded(key, ids);
        if (key.equalsIgnoreCase("Character Content")) {
            // Twenty-five sequences are appended in order, so each one's position depends on those
            // added before it.
            ActionHandler handler = new ActionHandler(16);
            handler.owner = this;
            handler.add(new SoundSequence(new int[]{ids[202], ids[203], ids[204]}, 3));
            handler.add(new SoundSequence(new int[]{ids[211], ids[212], ids[213], ids[232], ids[233], ids[234]}, true, false, true));
            handler.add(new SoundSequence(new int[]{ids[214], ids[215], ids[216], ids[235], ids[236], ids[237]}, true, false, true));
            handler.add(new SoundSequence(new int[]{ids[195], ids[196], ids[197], ids[198]}, true, false, true));
            handler.add(new SoundSequence(new int[]{ids[238], ids[239], ids[240], ids[241]}, true, false, false));
            handler.add(new SoundSequence(new int[]{ids[199], ids[200], ids[201]}, true, false, false));
            handler.add(new SoundSequence(new int[]{ids[217], ids[218]}, 3));
            handler.add(new SoundSequence(new int[]{ids[190], ids[191]}, false, false, true));
            handler.add(new SoundSequence(new int[]{ids[188], ids[189]}, 3));
            handler.add(new SoundSequence(new int[]{ids[208], ids[209], ids[210]}, 3));
            handler.add(new SoundSequence(new int[]{ids[244], ids[245]}, 3));
            handler.add(new SoundSequence(new int[]{ids[206], ids[207]}, 3));
            handler.add(new SoundSequence(new int[]{ids[242], ids[243]}, 3));
            handler.add(new SoundSequence(new int[]{ids[246], ids[247], ids[248]}, 3));
            handler.add(new SoundSequence(new int[]{ids[205]}, false, false, true));
            handler.add(new SoundSequence(new int[]{ids[249], ids[250], ids[251]}, 3));
            handler.add(new SoundSequence(new int[]{ids[223], ids[224], ids[225]}, 3));
            handler.add(new SoundSequence(new int[]{ids[185], ids[186], ids[187]}, 3));
            handler.add(new SoundSequence(new int[]{ids[226], ids[227], ids[228]}, 3));
            handler.add(new SoundSequence(new int[]{ids[192], ids[193], ids[194]}, 3));
            handler.add(new SoundSequence(new int[]{ids[219], ids[220]}, 3));
            handler.add(new SoundSequence(new int[]{ids[229], ids[230], ids[231]}, 3));
            handler.add(new SoundSequence(new int[]{ids[221], ids[222]}, true, false, false));
            // This sequence repeats the ids and flags of the sixth one. The final sequence holds
            // only ids[204], which also ends the first sequence.
            handler.add(new SoundSequence(new int[]{ids[199], ids[200], ids[201]}, true, false, false));
            handler.add(new SoundSequence(new int[]{ids[204]}, 3));
            this.overlay = new ShotFilter(handler);
        }
    }

    @Override
    public final boolean tryAction(int action) {
        boolean result;
        // Only the alternate action is examined, and any other action goes straight to the
        // superclass. The unit fields are read fresh on each call, so the outcome depends on the
        // stage at that moment.
        if (action == this.altActionA) {
            BattleStage stage = (BattleStage)this.effectSet;
            BattleUnit[] fighters = stage.fighters;
            int count = fighters.length;

            int index;
            // Looks for the first unit in stage 2 with attackKind 0 in phase 0; on a match the loop
            // breaks and the action passes through unchanged.
            for(index = 0; index < count; ++index) {
                BattleUnit fighter = fighters[index];
                if (fighter.stage == 2 && fighter.attackKind == 0 && fighter.phase == 0) {
                    break;
                }
            }

            // no fighter matched: the alternate action is replaced by action 86
            if (index >= count) {
                // Example: with six fighters and none passing the test, index ends at 6, equal to
                // count, so action 86 is tried instead. An empty fighters array takes the same
                // path.
                result = super.tryAction(86);
                return result;
            }
        }

        result = super.tryAction(action);
        return result;
    }

    public FemaleAvatarPage(CharacterTemplate template) {
        super(template);
    }
}
