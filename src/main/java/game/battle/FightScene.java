/*
 * Runs a battle built by BattleSetup and replaces certain resets with a fade-driven restaging
 * sequence. When resetStage applies, it clears the controller's input progress, starts the timer
 * and enters stage 3. Once the timer goes idle, update2 runs the step chosen by action: resetting
 * the battle, placing fighters and the camera, or swapping sides. It then starts a 500 fade and
 * enters stage 4. In stage 4, once the timer is holding, the controller goes to stage 2 and the
 * superclass reset runs. The static cutsceneActive flag is shared by all instances; resetBattle
 * clears it and actions 2, 7 and 8 set it.
 */
package game.battle;

import java.util.ArrayList;

import app.actor2.CharacterActor;
import app.actor2.CharacterContentPanel;
import app.actor2.CharacterVariantA;
import app.actor2.ElderAvatarPage;
import app.actor2.MaleAvatarPage;
import app.anim.SoundSequence;
import app.battle2.BattleScene;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.game2.TutorialScreen;
import app.geometry.Body;
import app.geometry.PhysicsWorld;
import app.hud.KFControlBar;
import app.input.TouchInputHandler;
import app.level.enemy.Boss;
import app.loot.CombatAi;
import app.math.FadeEffect;
import app.math.Vec2;
import app.menu3.MoveListScreen;
import app.roundtimer.RoundTimer;
import app.screen.TrainingModeScreen;
import app.stage.AnimationWrapper;
import app.stage.HudScreen;
import app.timeline.Sequencer;
import game.entity.GameEntity2;

public final class FightScene extends StoryStage {
    /**
     * Static, so the flag set by one scene persists into the next until resetBattle clears it.
     */
    public static boolean cutsceneActive;
    public final FadeEffect timer = new FadeEffect();
    public final BattleScene battle;
    /**
     * Copied from the builder's phase and tested both in resetStage and in the switch in update2.
     */
    public byte action;

    public FightScene(BattleSetup params) {
        super(params);
        this.battle = params.stage;
        this.action = params.phase;
        this.timer.autoFade = false;
        this.timer.setStage(2, true);
    }

    @Override
    public final void update(float elapsed) {
        super.update(elapsed);
        // The timer advances only during the two restaging stages.
        if (this.stage == 3 || this.stage == 4) {
            this.timer.update(elapsed);
        }
    }

    @Override
    public final void update2(float pos) {
        if (this.stage == 3) {
            this.timer.update2(pos);
            if (this.timer.isIdle()) {
                // For actions 3 to 6, sides are swapped only when fighter 0 is of the named class.
                // If it is not, no change is made, but the fade and stage 4 still follow.
                switch (this.action) {
                    case 1:
                        resetBattle();
                        break;
                    case 2:
                        resetBattle();
                        // Action 2 puts the player at x 1050, the enemy at x 1420 and the camera
                        // at x 1053. It then poses the enemy's component 16 and moves that boss to
                        // x 680 in stage 12.
                        CharacterActor player = this.battle.fighters[0];
                        player.body.place(1050.0f, player.offset.y);
                        CharacterActor enemy = this.battle.fighters[1];
                        enemy.body.place(1420.0f, enemy.offset.y);
                        Body b = this.battle.stage4.camera;
                        b.place(1053.0f, b.interpolateY(0.0f));
                        enemy.effectSet.setComponentPose(16, 0.0f, 680.0f, enemy.offset.y, false);
                        Boss boss = (Boss) enemy.effectSet.components[16].children[0];
                        Body bossBody = boss.body;
                        bossBody.place(680.0f, bossBody.interpolateY(0.0f));
                        boss.setStage(12, true);
                        // Set after resetBattle, because resetBattle clears the flag.
                        cutsceneActive = true;
                        break;
                    case 3:
                        if (this.battle.fighters[0] instanceof MaleAvatarPage) {
                            swapPositions();
                            break;
                        }
                        break;
                    case 4:
                        if (this.battle.fighters[0] instanceof CharacterVariantA) {
                            swapPositions();
                            break;
                        }
                        break;
                    case 5:
                        if (this.battle.fighters[0] instanceof ElderAvatarPage) {
                            swapPositions();
                            break;
                        }
                        break;
                    case 6:
                        if (this.battle.fighters[0] instanceof CharacterContentPanel) {
                            swapPositions();
                            break;
                        }
                        break;
                    case 7:
                        resetBattle();
                        CharacterActor player2 = this.battle.fighters[0];
                        player2.body.place(70.0f, player2.offset.y);
                        CharacterActor enemy2 = this.battle.fighters[1];
                        enemy2.body.place(160.0f, enemy2.offset.y);
                        Body b2 = this.battle.stage4.camera;
                        b2.place(427.0f, b2.interpolateY(0.0f));
                        cutsceneActive = true;
                        break;
                    case 8:
                        resetBattle();
                        CharacterActor player3 = this.battle.fighters[0];
                        player3.effectSet.updateComponent(9, 0.0f);
                        cutsceneActive = true;
                        break;
                    default:
                        break;
                }
                // Reached for every action, including unmatched ones, and returns so the
                // superclass update2 is skipped for this frame.
                this.timer.startFade(500.0f);
                setStage(4, true);
                return;
            }
            return;
        }
        if (this.stage != 4) {
            super.update2(pos);
            return;
        }
        this.timer.update2(pos);
        // The superclass reset is called directly here, so the condition in this class's
        // resetStage is not checked again.
        if (this.timer.isHolding()) {
            ((TutorialScreen) this.battle.session).controller.setStage(2, true);
            super.resetStage();
        }
    }

    @Override
    public final void resetStage() {
        // With action 1 and no blocking cutscene, the reset goes straight to the superclass. For
        // example, action 1 with cutsceneActive false resets at once, while action 2 always goes
        // through stages 3 and 4.
        if ((this.blocking && cutsceneActive) || this.action > 1) {
            TutorialScreen screen = (TutorialScreen) this.battle.session;
            screen.controller.skipRequested = false;
            screen.controller.elapsed = 0.0f;
            screen.controller.tapCount = 0;
            screen.controller.holdProgress = 0.0f;
            screen.controller.setStage(6, true);
            this.timer.updateFade(500.0f);
            setStage(3, true);
            return;
        }
        super.resetStage();
    }

    /**
     * Restores the round clock to its full duration in state 11 and resets both fighters to
     * request action 2; only the player's hit counter is re-enabled. It rearms the enemy AI at a
     * hit chance of 50, rearms the HUD message, clears HUD selections and sets the physics group
     * mode to 0. It ends by marking the stage ready and clearing cutsceneActive.
     */
    public final void resetBattle() {
        this.battle.stage4.setEnabled(false);
        RoundTimer clock = this.battle.roundClock;
        clock.paused = false;
        clock.finished = false;
        clock.timeLeft = clock.roundDuration;
        clock.state = 11;
        clock.elapsed = 0.0f;
        CharacterActor p = this.battle.fighters[0];
        // A lock is added only to fighters that are idle before resetState.
        if (p.isIdle()) {
            p.incrementLock();
        }
        p.resetState();
        p.hitRecovery.active = true;
        p.hitCounter.active = true;
        p.requestAction(2);
        CharacterActor e = this.battle.fighters[1];
        if (e.isIdle()) {
            e.incrementLock();
        }
        e.resetState();
        e.hitRecovery.active = true;
        e.requestAction(2);
        if (e.animator instanceof CombatAi) {
            CombatAi ai = (CombatAi) e.animator;
            ai.hasQueuedAction = false;
            ai.queuedAction = 0;
            ai.startAt(0);
            ai.canAttack = true;
            ai.setHitChance(50);
            ai.canBurst = true;
            ai.lastState = 1;
        }
        KFControlBar hud = this.battle.hudOverlay;
        hud.messageTimer = 375.0f;
        hud.hideWhenDone = true;
        hud.active = false;
        for (AnimationWrapper screen : (ArrayList<AnimationWrapper>) this.layers) {
            if (screen instanceof HudScreen) {
                ((HudScreen) screen).selectedSlot = null;
            }
        }
        Engine.physics.getClass();
        PhysicsWorld.groups[this.battle.physicsGroup].mode = 0;
        Engine.renderer.nestingDepth = 0;
        this.battle.ended = false;
        this.battle.stage4.ready = true;
        cutsceneActive = false;
    }

    /**
     * Exchanges the two fighters along with their animators, sequencer sets, offsets, effect
     * slots, HUD arrows, meter slots and pause-menu selectors, so every per-side binding follows
     * its fighter. Both animators' tileMap fields are pointed back at their new owners.
     */
    public final void swapPositions() {
        CharacterActor p = this.battle.fighters[1];
        CharacterActor e = this.battle.fighters[0];
        this.battle.fighters[0] = p;
        this.battle.fighters[1] = e;
        GameEntity2 held = e.animator;
        e.animator = p.animator;
        p.animator = held;
        p.animator.tileMap = p;
        e.animator.tileMap = e;
        TutorialScreen screen = (TutorialScreen) this.battle.session;
        // Read after the fighters array has been swapped, so this is the AI now held by the
        // fighter in slot 1.
        CombatAi ai = (CombatAi) screen.game.fighters[1].animator;
        Sequencer[] routines = ai.moves;
        Sequencer[] overlays = screen.tiles;
        int length = overlays.length;
        // The screen's sequencers are given the AI as owner before they are handed over to it.
        for (int i = 0; i < length; i++) {
            overlays[i].owner = ai;
        }
        ai.moves = screen.tiles;
        screen.tiles = routines;
        Vec2 offset = this.battle.fighters[1].offset;
        this.battle.fighters[1].offset = this.battle.fighters[0].offset;
        this.battle.fighters[0].offset = offset;
        this.battle.effects.assignSlot(this.battle.fighters[0], 0);
        this.battle.effects.assignSlot(this.battle.fighters[1], 1);
        this.battle.hudOverlay.bindTrack(this.battle, 0);
        int tempIcon = this.battle.hudOverlay.arrowIds[1];
        this.battle.hudOverlay.arrowIds[1] = this.battle.hudOverlay.arrowIds[0];
        this.battle.hudOverlay.arrowIds[0] = tempIcon;
        SoundSequence tempMeter = this.battle.specialMeter.slots[1];
        this.battle.specialMeter.slots[1] = this.battle.specialMeter.slots[0];
        this.battle.specialMeter.slots[0] = tempMeter;
        TrainingModeScreen select = this.battle.pauseMenu;
        int p0 = ((MoveListScreen) select.player1Select).playerSlot;
        // Only selector ids equal to one of the two prior ids are swapped; any other id is left
        // unchanged.
        if (p0 == ScreenManager.priorScreenId) {
            ((MoveListScreen) select.player1Select).setPlayer(ScreenManager.priorStackId);
        } else if (p0 == ScreenManager.priorStackId) {
            ((MoveListScreen) select.player1Select).setPlayer(ScreenManager.priorScreenId);
        }
        int p1 = ((MoveListScreen) select.player2Select).playerSlot;
        if (p1 == ScreenManager.priorScreenId) {
            ((MoveListScreen) select.player2Select).setPlayer(ScreenManager.priorStackId);
        } else if (p1 == ScreenManager.priorStackId) {
            ((MoveListScreen) select.player2Select).setPlayer(ScreenManager.priorScreenId);
        }
        MoveListScreen p0Selector = (MoveListScreen) select.player2Select;
        select.player2Select = select.player1Select;
        select.player1Select = p0Selector;
        // Buttons for the prior stack's input group are removed unless fighter 1 of the dialog's
        // scene is driven by touch input.
        if (!(((BattleScene) select.confirmDialog).fighters[1].animator instanceof TouchInputHandler)) {
            select.removeButtons(Engine.input.getGroup(ScreenManager.priorStackId));
        }
        // Runs last so the reset applies to the swapped arrangement.
        resetBattle();
    }
}
