/*
 * A screen that owns one battle session: onEnter reads the match settings from a property map into
 * startGame, onLoaded loads assets and begins, and each frame update renders while update2 steps
 * the battle. Pause-menu results and lost inputs lead to a pause toggle or to endSession, which
 * fades out and stops sounds. Once that fade is idle, update2 leaves for screen 2. onHide credits
 * the round winner's trophies and drops the game. The subclass GameStateMachine is excluded from
 * the input and exit handling.
 */
package app.game2;

import app.actor2.CharacterActor;
import app.anim.SoundEngine;
import app.anim.SoundVoice;
import app.battle2.BattleScene;
import app.buffer.PacketWriter;
import app.core.listen.BaseScreen;
import app.core.listen.ScreenStack;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.engine.PropertyMap;
import app.engine.TypedValue;
import app.input.PassiveInputHandler;
import app.input.TouchInputHandler;
import app.player.PlayerInfo;
import app.screen.MenuScreen;
import app.screen.ScreenListener;
import ai.condition.ConditionList;

import java.util.ArrayList;
import java.util.Iterator;

public class GameSessionScreen extends BaseScreen implements ScreenListener {
    public boolean ended;
    public BattleScene game;
    /**
     * Stays -1 until onEnter reads GAMEOVER, which defaults to 0 when absent.
     */
    public int gameOver = -1;

    public void onShow2() {
    }

    public GameSessionScreen() {
        this.contentName = "Game/KFGameSession/KFGameSession.cbin";
        this.ended = false;
    }

    @Override
    public void onShow() {
        super.onShow();
        this.ended = false;
    }

    @Override
    public void onHide() {
        super.onHide();
        if (this.game != null) {
            PlayerInfo playerInfo = ScreenManager.analytics;
            if (playerInfo != null) {
                // count the round win for the winning side, capped at 99
                if (BattleScene.roundWinnerIndex == 0) {
                    // Example: trophies0 of 98 becomes 99; at 99 it stays 99 and only
                    // trophyCounted0 is set. A roundWinnerIndex other than 0 or 1 credits nobody.
                    if (playerInfo.trophies0 < 99) {
                        ScreenManager.analytics.trophies0++;
                    } else {
                        ScreenManager.analytics.trophyCounted0 = true;
                    }
                } else if (BattleScene.roundWinnerIndex == 1) {
                    if (ScreenManager.analytics.trophies1 < 99) {
                        ScreenManager.analytics.trophies1++;
                    } else {
                        ScreenManager.analytics.trophyCounted1 = true;
                    }
                }
            }
            this.game.setStateChanged();
            // Clearing game makes update and update2 skip the battle, and keeps this block from
            // running twice for the same game.
            this.game = null;
        }
        Engine.renderer.scratchFactor = 1.0f;
        Engine.renderer.pushDepth();
    }

    public void onSessionReady(PacketWriter packetWriter) {
    }

    @Override
    public void onEnter(ScreenStack screenStack, PropertyMap propertyMap) {
        // SEED is parsed only when the key is present, else 0; a non-numeric value makes
        // Long.parseLong throw NumberFormatException. LOADER_MODE and DISPLAY_MODE default to 0.
        startGame(propertyMap.getInt("LOADER_MODE", 0), propertyMap.getByte("CHARACTER_0"), propertyMap.getByte("CHARACTER_1"), propertyMap.getByte("CONTROLMODE_0"), propertyMap.getByte("CONTROLMODE_1"), propertyMap.getByte("DIFFICULTY_0"), propertyMap.getByte("DIFFICULTY_1"), propertyMap.getByte("ROUND_TIME"), propertyMap.getByte("ROUND_COUNT"), propertyMap.getByte("STAGE"), propertyMap.entries.containsKey("SEED") ? Long.parseLong(((TypedValue) propertyMap.entries.get("SEED")).value) : 0L, propertyMap.getInt("DISPLAY_MODE", 0), true);
        this.gameOver = propertyMap.getInt("GAMEOVER", 0);
    }

    @Override
    public final void onResume(int screenId) {
        BattleScene battleScene = this.game;
        // Input samples are pushed only for a running, unfinished battle (stage above 0) and only
        // when screenId is one of the two player ids.
        if (battleScene != null && battleScene.stage > 0 && !this.ended && ((screenId == ScreenManager.priorScreenId || screenId == ScreenManager.priorStackId) && !(this instanceof GameStateMachine))) {
            this.game.fighters[0].pushInputSample();
            this.game.fighters[1].pushInputSample();
        }
    }

    @Override
    public final void onExit() {
        boolean bothAssigned;
        if (ScreenManager.priorScreenId == 0 || ScreenManager.priorStackId == 0) {
            bothAssigned = false;
        } else {
            bothAssigned = true;
        }
        // Continues only when at least one id is 0, and never for the demo subclass.
        if (bothAssigned || (this instanceof GameStateMachine)) {
            return;
        }
        BattleScene battleScene = this.game;
        if (battleScene == null || battleScene.stage <= 0 || this.ended) {
            return;
        }
        // Here one id is 0, so if priorScreenId is nonzero then priorStackId is 0 and
        // fighters[0]'s handler is checked.
        if (ScreenManager.priorScreenId == 0 || (this.game.fighters[ScreenManager.priorStackId].animator instanceof TouchInputHandler)) {
            this.game.overlay.effect.prepareStream();
            this.game.overlay.setStage(1, true);
            if (!this.game.paused) {
                tryEndRound();
            }
        }
    }

    public void tryEndRound() {
        if (!this.ended) {
            BattleScene battleScene = this.game;
            // Toggles only while neither fighter's phase has reached roundsToWin. Example: with
            // roundsToWin 2, phases 1 and 1 toggle, but 2 and 0 do not.
            if (battleScene.fighters[0].phase < battleScene.roundsToWin && this.game.fighters[1].phase < this.game.roundsToWin) {
                this.game.togglePause();
            }
        }
    }

    /**
     * Same test as tryEndRound; onFinished calls it when the pause menu closes at stage 4.
     */
    public void tryEndRoundOnDefeat() {
        if (!this.ended) {
            BattleScene battleScene = this.game;
            if (battleScene.fighters[0].phase < battleScene.roundsToWin && this.game.fighters[1].phase < this.game.roundsToWin) {
                this.game.togglePause();
            }
        }
    }

    public void endSession(boolean force) {
        // The ended guard makes a second call do nothing, so the fade and sound stopping run once
        // per session.
        if (!this.ended) {
            this.ended = true;
            this.animations.autoFade = true;
            this.animations.updateFade(500.0f);
            Iterator<SoundVoice> iterator = ((ArrayList<SoundVoice>) this.game.battleCamera.effects).iterator();
            while (iterator.hasNext()) {
                SoundVoice voice = iterator.next();
                // Repeating voices are moved to stage 4, while the rest are stopped directly by
                // their stream handle id; voices with no handle are left alone.
                if (voice.repeats > 0) {
                    voice.setStage(4, true);
                } else if (voice.handle != null) {
                    Engine.sound.getClass();
                    SoundEngine.stopStream(voice.handle.id);
                }
            }
        }
    }

    /**
     * Both player ids are released first so the listeners added below do not pile up on repeated
     * calls.
     */
    public void bindControllers() {
        Engine.input.release(ScreenManager.priorScreenId);
        Engine.input.release(ScreenManager.priorStackId);
        BattleScene battleScene = this.game;
        CharacterActor[] fighters = battleScene.fighters;
        if (fighters[0].animator instanceof TouchInputHandler) {
            Engine.input.addListener(ScreenManager.priorScreenId, battleScene.pauseMenu);
            ConditionList conditions = new ConditionList();
            conditions.add((TouchInputHandler) this.game.fighters[0].animator);
            Engine.input.addListener(ScreenManager.priorScreenId, conditions);
        }
        CharacterActor[] currentFighters = this.game.fighters;
        if (currentFighters[1].animator instanceof TouchInputHandler) {
            // Fighter 1's listeners go on priorScreenId when fighter 0 is passive, freeing that
            // id; otherwise on priorStackId. Example: two touch players use both ids, while a
            // passive fighter 0 puts fighter 1 on priorScreenId.
            Engine.input.addListener(currentFighters[0].animator instanceof PassiveInputHandler ? ScreenManager.priorScreenId : ScreenManager.priorStackId, this.game.pauseMenu);
            ConditionList secondConditions = new ConditionList();
            secondConditions.add((TouchInputHandler) this.game.fighters[1].animator);
            Engine.input.addListener(this.game.fighters[0].animator instanceof PassiveInputHandler ? ScreenManager.priorScreenId : ScreenManager.priorStackId, secondConditions);
        }
    }

    public boolean allowsRestart() {
        return true;
    }

    @Override
    public void onFinished(MenuScreen menuScreen) {
        // Only this game's own pause menu, closing at stage 4 or 6, has any effect here.
        if (!menuScreen.equals(this.game.pauseMenu)) {
            return;
        }
        int menuStage = this.game.pauseMenu.stage;
        if (menuStage != 4 && menuStage != 6) {
            return;
        }
        if (this.game.pauseMenu.stage == 4) {
            tryEndRoundOnDefeat();
        } else {
            endSession(true);
        }
    }

    @Override
    public void onLoaded(String name, int[] ids) {
        // The name match ignores case; game must already exist, since startGame in onEnter creates
        // it before content loads.
        if (name.equalsIgnoreCase("GameScreen Content")) {
            this.contentIds = ids;
            this.game.loadAssets(ids);
            begin(true);
        }
    }

    @Override
    public void update(float delta) {
        BattleScene battleScene = this.game;
        if (battleScene != null) {
            battleScene.render(delta);
            this.animations.update(delta);
        }
    }

    @Override
    public void update2(float delta) {
        super.update2(delta);
        BattleScene battleScene = this.game;
        if (battleScene != null && !this.ended) {
            battleScene.update2(delta);
        }
        // ended stays true, so once the fade is idle this runs on each update2 call until the
        // switch to screen 2 takes effect.
        if (this.ended && this.animations.isIdle()) {
            ScreenManager.analytics = null;
            Engine.sound.getClass();
            SoundEngine.stopMusic();
            Engine.screenManager.switchTo(2);
        }
    }

    public void startGame(int loaderMode, byte character0, byte character1, byte controlMode0, byte controlMode1, byte difficulty0, byte difficulty1, byte roundTime, byte roundCount, byte stageId, long seed, int displayMode, boolean interactive) {
        // The second argument is fixed at 0, and loaderMode is passed after the seed, not first.
        this.game = new BattleScene(this, (byte) 0, character0, character1, controlMode0, controlMode1, difficulty0, difficulty1, roundTime, roundCount, stageId, seed, loaderMode, true, displayMode, interactive);
    }
}
