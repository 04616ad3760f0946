/*
 * Customizes a character actor: it builds a nine-emitter effect set, wraps several action slots in
 * timing and mode states, and registers sound sequences once its content set arrives. Action 40
 * stamps the current frame into lastTriggerTime unless the state is 62. Action 60 is offered only
 * within six frames of that stamp, and only while the ReadyState in slot 60 is not armed; actions
 * 34, 35 and 36 clear that flag. applyActionOverrides must run before performAction, canUseAction,
 * encode or encodeCursor, since each of them casts slot 60 to ReadyState.
 */
package app.actor2;

import app.animation.AnimatedActor;
import app.animation.CyclicEmitter;
import app.animation.ToggleState;
import app.anim.SoundSequence;
import app.battle2.BattleScene;
import app.buffer.BinaryBuffer;
import app.behavior2.GameContext;
import app.emoji.Engine;
import app.game.BonusSprite;
import app.game.ReelSprite;
import app.gameplay.BaseState;
import app.gameplay.ModeState;
import app.geometry.Body;
import app.geometry.PhysicsWorld;
import app.level.FormationEnemy;
import app.model.ModelPart;
import app.stage.input.ActionHandler;
import app.stage.input.ShotFilter;
import app.stage.timing.CountdownState;
import app.stage.timing.ReadyState;
import app.stage.timing.ThresholdState;
import app.stage.timing.TimedState;
import app.stream.Cursor;
import app.stream.DataWriter;
import vehicle.control.ModeForce;
import vehicle.physics.Car;

/**
 * Character that loads its own content set and allows action 60 only
 * shortly after action 40.
 */
public final class CharacterScene extends CharacterActor {

    /**
     * Frame counter value at the most recent action 40 taken outside state 62; canUseAction
     * measures the six-frame window from it, and it is saved and restored with the actor.
     */
    public int lastTriggerTime;

    public CharacterScene(final CharacterTemplate template) {
        super(template);
    }

    /**
     * Builds the effect set and replaces action slots with wrapping states; the slot replacements
     * must happen before the base call so it operates on the wrapped states.
     */
    @Override
    public final void applyActionOverrides() {
        // Every sprite below shares this context and reads its characterContent.
        final GameContext effectSet = new GameContext(this, 1);
        // Emitter order is significant: components 0, 2, 3 and 5 are looked up by position below
        // to share lock states, and component 6 holds the formation enemy.
        final CyclicEmitter cycle0 = new CyclicEmitter(new AnimatedActor[] { new BonusSprite(effectSet, effectSet.characterContent, 0, 2), new BonusSprite(effectSet, effectSet.characterContent, 0, 2) }, false);
        final CyclicEmitter cycle1 = new CyclicEmitter(new AnimatedActor[] { new BonusSprite(effectSet, effectSet.characterContent, 0, 1), new BonusSprite(effectSet, effectSet.characterContent, 0, 1) }, false);
        final CyclicEmitter cycle2 = new CyclicEmitter(new AnimatedActor[] { new ReelSprite(effectSet, effectSet.characterContent, 0, 0), new ReelSprite(effectSet, effectSet.characterContent, 0, 1), new ReelSprite(effectSet, effectSet.characterContent, 0, 0), new ReelSprite(effectSet, effectSet.characterContent, 0, 1) }, false);
        final CyclicEmitter cycle3 = new CyclicEmitter(new AnimatedActor[] { new BonusSprite(effectSet, effectSet.characterContent, 1, 2), new BonusSprite(effectSet, effectSet.characterContent, 1, 2) }, false);
        final CyclicEmitter cycle4 = new CyclicEmitter(new AnimatedActor[] { new BonusSprite(effectSet, effectSet.characterContent, 1, 1), new BonusSprite(effectSet, effectSet.characterContent, 1, 1) }, false);
        final CyclicEmitter cycle5 = new CyclicEmitter(new AnimatedActor[] { new ReelSprite(effectSet, effectSet.characterContent, 1, 0), new ReelSprite(effectSet, effectSet.characterContent, 1, 1), new ReelSprite(effectSet, effectSet.characterContent, 1, 0), new ReelSprite(effectSet, effectSet.characterContent, 1, 0), new ReelSprite(effectSet, effectSet.characterContent, 1, 1), new ReelSprite(effectSet, effectSet.characterContent, 1, 0) }, false);
        // A single non-looping enemy, squashed to 1.3 by 0.5, that becomes the only child of
        // component 6.
        final AnimatedActor formationEnemy = new FormationEnemy(effectSet, effectSet.characterContent, 30.0f, 200.0f, 0.0f, 0.0f, false, BattleScene.frameTextureB, true, false, false, false, false, true, true, 5);
        formationEnemy.scaleX = 1.3f;
        formationEnemy.scaleY = 0.5f;
        formationEnemy.looping = false;
        // The builder and action layer 94 must exist before buildSkin, and the loop below reads
        // skin.cells[0], so the skin must be built first.
        formationEnemy.createBuilder();
        formationEnemy.addActionLayer(94);
        formationEnemy.buildSkin();
        // Replace the first track of each part in the first layer with a body-bound copy
        for (int i = 0; i < formationEnemy.skin.cells[0].parts.length; i++) {
            // Each part of the first cell is assumed to be a ModelPart; any other type fails this
            // cast.
            final Car[] tracks = ((ModelPart) formationEnemy.skin.cells[0].parts[i]).parts;
            // Parts with no tracks are left untouched; only track 0 of each part is replaced.
            if (tracks.length > 0) {
                final Car track = tracks[0];
                final Body body = track.body;
                // The replacement is bound to the same body as the track it replaces and starts
                // with boosting set.
                final Car boundTrack = new ModeForce(track, body, 1);
                boundTrack.boosting = true;
                // The original engine is kept so the replacement stays with the same owner.
                boundTrack.engine = track.engine;
                ((ModelPart) formationEnemy.skin.cells[0].parts[i]).parts[0] = boundTrack;
            }
        }
        final CyclicEmitter cycle6 = new CyclicEmitter(new AnimatedActor[] { formationEnemy }, false);
        final CyclicEmitter cycle7 = new CyclicEmitter(new AnimatedActor[] { new BonusSprite(effectSet, effectSet.characterContent, 0, 0), new BonusSprite(effectSet, effectSet.characterContent, 0, 0) }, false);
        final CyclicEmitter cycle8 = new CyclicEmitter(new AnimatedActor[] { new BonusSprite(effectSet, effectSet.characterContent, 1, 0), new BonusSprite(effectSet, effectSet.characterContent, 1, 0) }, false);
        effectSet.components = new CyclicEmitter[] { cycle0, cycle1, cycle2, cycle3, cycle4, cycle5, cycle6, cycle7, cycle8 };
        // One lock state is shared by every child of components 0 and 2, so those sprites toggle
        // together.
        final ToggleState lockState = new ToggleState();
        for (final AnimatedActor animatedActor : effectSet.components[0].children) {
            animatedActor.lockState = lockState;
        }
        for (final AnimatedActor animatedActor2 : effectSet.components[2].children) {
            animatedActor2.lockState = lockState;
        }
        // A second, separate lock state links components 3 and 5, keeping them independent of the
        // first pair.
        final ToggleState lockState2 = new ToggleState();
        for (final AnimatedActor animatedActor3 : effectSet.components[3].children) {
            animatedActor3.lockState = lockState2;
        }
        for (final AnimatedActor animatedActor4 : effectSet.components[5].children) {
            animatedActor4.lockState = lockState2;
        }
        this.effectSet = effectSet;
        final BaseState[] parts = this.parts;
        // Wraps the existing slot 60 state, starts it unarmed and gives it the game's random
        // source; performAction and canUseAction read its armed flag.
        final ReadyState relayState = new ReadyState(parts[60]);
        relayState.armed = false;
        relayState.rng = this.game.random;
        parts[60] = relayState;
        final TimedState timedState = new TimedState(parts[61]);
        timedState.counter = 0;
        parts[61] = timedState;
        final BaseState modeState = new ModeState(parts[62], 10);
        parts[62] = modeState;
        // The data from slot 60 is moved onto slot 61 and cleared from 60, so only the timed state
        // carries it.
        final BaseState state61 = parts[61];
        final BaseState state60 = parts[60];
        state61.data = state60.data;
        state60.data = null;
        // None of the three states in slots 60 to 62 advances on its own.
        state60.autoAdvance = false;
        state61.autoAdvance = false;
        modeState.autoAdvance = false;
        final float frameRate = PhysicsWorld.frameRate;
        final float tickRate = PhysicsWorld.tickRate;
        // Timeouts are rescaled from tick units to frame units; for example, a timeout of 30 with
        // frameRate 60 and tickRate 30 becomes 60.
        state60.timeout = state60.timeout * frameRate / tickRate;
        state61.timeout = state61.timeout * frameRate / tickRate;
        modeState.timeout = frameRate * modeState.timeout / tickRate;
        // Slots 66 to 68 get the same pattern as 60 to 62 (threshold, countdown, mode 9), with the
        // data moved from the first slot to the second.
        parts[66] = new ThresholdState(parts[66], this.game.random, 0);
        parts[67] = new CountdownState(parts[67]);
        parts[68] = new ModeState(parts[68], 9);
        parts[67].data = parts[66].data;
        parts[66].data = null;
        // Slots 76 to 78 repeat that threshold, countdown and mode 9 pattern.
        parts[76] = new ThresholdState(parts[76], this.game.random, 0);
        parts[77] = new CountdownState(parts[77]);
        parts[78] = new ModeState(parts[78], 9);
        parts[77].data = parts[76].data;
        parts[76].data = null;
        // Slots 85 and 86 are wrapped after this call, so they wrap whatever the base call leaves
        // in them.
        super.applyActionOverrides();
        parts[85] = new ModeState(parts[85], 0);
        parts[86] = new ModeState(parts[86], 0);
    }

    @Override
    public final Cursor encodeCursor(final Cursor cursor) {
        super.encodeCursor(cursor);
        // The cursor must be a BinaryBuffer, or this cast fails.
        final BinaryBuffer binaryBuffer = (BinaryBuffer) cursor;
        this.lastTriggerTime = binaryBuffer.readInt();
        ((ReadyState) this.parts[60]).armed = binaryBuffer.readBoolean();
        return binaryBuffer;
    }

    @Override
    public final void initActions() {
        // The offset is 0 unless flagI is set, and then it is OFFSETS_A[18] if flagJ is set,
        // otherwise OFFSETS_A[8].
        short n = 0;
        if (this.flagI) {
            n = (this.flagJ ? CharacterActor.OFFSETS_A[18] : CharacterActor.OFFSETS_A[8]);
        }
        Engine.loader.load("Character Content", super.displayName, this, n, this.flagJ);
    }

    @Override
    public final void onLoaded(final String s, final int[] array) {
        super.onLoaded(s, array);
        // The name is compared without regard to case, so other sets reach only the base handler.
        if (s.equalsIgnoreCase("Character Content")) {
            final ActionHandler actionHandler = new ActionHandler(16);
            actionHandler.owner = this;
            // The highest position read is 312, so the array must hold at least 313 entries.
            actionHandler.add(new SoundSequence(new int[]{array[266], array[267], array[268]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[276], array[277], array[278], array[292], array[293]}, true, true, true));
            actionHandler.add(new SoundSequence(new int[]{array[279], array[280], array[281], array[294], array[295]}, true, false, true));
            actionHandler.add(new SoundSequence(new int[]{array[259], array[260], array[261]}, true, false, true));
            actionHandler.add(new SoundSequence(new int[]{array[269], array[270]}, true, false, false));
            actionHandler.add(new SoundSequence(new int[]{array[257], array[258]}, true, false, false));
            actionHandler.add(new SoundSequence(new int[]{array[282], array[283]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[253], array[254]}, false, false, true));
            actionHandler.add(new SoundSequence(new int[]{array[244], array[245]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[274], array[275]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[302], array[303], array[304]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[272], array[273]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[299], array[300], array[301]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[308], array[309]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[271]}, false, false, true));
            actionHandler.add(new SoundSequence(new int[]{array[310], array[311], array[312]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[240], array[241], array[242], array[243]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[246]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[284], array[285], array[286]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[287]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[296], array[297], array[298]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[305], array[306], array[307]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[255], array[256]}, true, false, false));
            actionHandler.add(new SoundSequence(new int[]{array[262], array[263]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[264], array[265]}, 3));
            actionHandler.add(new SoundSequence(new int[]{array[249], array[250], array[251], array[252]}, true, true, true));
            actionHandler.add(new SoundSequence(new int[]{array[288], array[289], array[290], array[291]}, true, true, true));
            // The handler is installed wrapped in a ShotFilter, replacing any earlier overlay.
            this.overlay = new ShotFilter(actionHandler);
        }
    }

    @Override
    public final boolean performAction(final int n, final boolean b, final float n2, final float n3, final Body body, final boolean b2, final int n4) {
        // The stamp is taken before the other checks, so it is recorded even if the base class
        // later refuses action 40.
        if (n == 40 && super.state != 62) {
            this.lastTriggerTime = this.game.frameCounter;
        }
        final BaseState[] parts = this.parts;
        // While slot 60 is armed, action 60 is refused outright and the base class is never asked.
        if (n == 60 && ((ReadyState) parts[60]).armed) {
            return false;
        }
        // Actions 34, 35 and 36 disarm slot 60 and then continue to the base class as usual.
        if (n == 34 || n == 35 || n == 36) {
            ((ReadyState) parts[60]).armed = false;
        }
        return super.performAction(n, b, n2, n3, body, b2, n4);
    }

    @Override
    public final boolean canUseAction(final int n) {
        return n == 60 && this.body.dynamic && !this.isAttacking() && !this.isAirborne() && this.game.frameCounter - this.lastTriggerTime < 6 && !((ReadyState) this.parts[60]).armed;
    }

    @Override
    public final DataWriter encode(DataWriter dataWriter) {
        super.encode(dataWriter);
        dataWriter = dataWriter.write(this.lastTriggerTime)
            .writeBoolean(((ReadyState) this.parts[60]).armed);
        return dataWriter;
    }
}
