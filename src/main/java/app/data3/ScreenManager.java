/*
 * Owns the list of screens and the list of screen stacks, and decides which screen is shown and
 * updated. registerScreens builds every screen in a fixed order; a screen's position in screens is
 * the id used by switchTo and by ScreenState.level. It then builds the stacks and shows screen 0.
 * A stack is an ordered run of ScreenState items walked by advance, retreat and jumpTo, and
 * leaving either end returns to the stack's previousIndex screen. update drives only the current
 * screen and only while paused is true, which start sets and pause and shutdown clear; pause and
 * shutdown also save the input settings.
 */
package app.data3;

import app.animation2.AnimationState;
import app.animation2.LoopTimer;
import app.animation2.SeededRandom;
import app.core.listen.BaseScreen;
import app.core.listen.ScreenStack;
import app.core.listen.ScreenState;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.engine.PropertyMap;
import app.game2.GameScreen;
import app.game2.GameSessionScreen;
import app.game2.GameStateMachine;
import app.game2.Intro;
import app.game2.TutorialScreen;
import app.gfx.ColorUtil;
import app.gfx.Lifecycle;
import app.log.StackTraces;
import app.menu2.LogoScreen;
import app.menu2.MenuScreen;
import app.menu2.ModeSelectScreen;
import app.menu2.TitleSequenceScreen;
import app.particles.Projectile;
import app.player.PlayerInfo;
import app.results.CharacterSelectScreen;
import app.results.DialogScreen;
import app.results.HopeEndingScene;
import app.results.IntroStage;
import app.results.ResultsScreen;
import app.results.StoryScene;
import app.results.UpdateChoiceScreen;
import app.scene2.GameSettings;

import com.taltabex.aeaeaengine.graphics.GLRenderer;
import com.taltabex.aeaeaengine.services.playfab.PlayFabSettings;

import java.util.ArrayList;

public final class ScreenManager implements Lifecycle, Updatable {
    /**
     * The index in this list is the screen id. registerScreens adds 17 screens, ids 0 to 16.
     */
    public ArrayList screens = new ArrayList();
    /**
     * After registerScreens, index 0 holds the default stack and index 1 an empty one.
     */
    public ArrayList stacks = new ArrayList();
    /**
     * The stack that advance, retreat and jumpTo act on; of these, only jumpTo changes it.
     */
    public int stackIndex;
    /**
     * Stays -1 until the first switchTo, meaning there is no screen to hide or update.
     */
    public int currentScreen = -1;
    /**
     * Set by update when the current screen throws; this class never resets it.
     */
    public Exception lastError;
    /**
     * update runs the current screen only while this is true.
     */
    public boolean paused;
    public static int priorScreenId;
    public static int priorStackId;
    public static String appVersion = "";
    public static PlayerInfo analytics;

    @Override
    public final void start() {
        this.paused = true;
    }

    @Override
    public final void pause() {
        this.paused = false;
        InputSettings.save();
        InputSettings.applyKeyBindings();
    }

    /**
     * Screens are numbered by insertion order. Adding, removing or reordering calls in
     * registerScreens therefore shifts the ids that every stack item and switchTo call depends on.
     */
    public final void addScreen(BaseScreen screen) {
        this.screens.add(screen);
        this.screens.indexOf(screen);
    }

    public final void registerScreens() {
        Engine.renderer.label = "Interface/ControlIcons/ControlIcons.cbin";

        // Id 0, shown first by the switchTo(0) at the end.
        LogoScreen logo = new LogoScreen();
        logo.touchHeldPrev = logo.touchHeld = false;
        logo.contentName = "GameScreens/KFCopyrightScreen/KFCopyrightScreen.cbin";
        this.addScreen(logo);

        GameStateMachine gameStateMachine = new GameStateMachine();
        gameStateMachine.pendingState = 6;
        gameStateMachine.reader = new SeededRandom();
        this.addScreen(gameStateMachine);

        // Id 2, the screen that defaultStack.previousIndex returns to.
        ModeSelectScreen modeSelectScreen = new ModeSelectScreen();

        modeSelectScreen.buttons = new Projectile[11];
        modeSelectScreen.random = new SeededRandom();
        modeSelectScreen.selectedButton = 0;
        modeSelectScreen.fadeAlpha = 1.0F;
        modeSelectScreen.savedStackIndex = 3;
        modeSelectScreen.textIds = new int[5];
        modeSelectScreen.contentName = "GameScreens/KFMenuScreen/KFMenuScreen.cbin";

        Engine.config.getClass();
        this.addScreen(modeSelectScreen);

        GameSessionScreen gameSessionScreen = new GameSessionScreen();
        this.addScreen(gameSessionScreen);
        this.addScreen(new Intro());

        TutorialScreen tutorialScreen = new TutorialScreen();
        tutorialScreen.finished = tutorialScreen.inputEnabled = tutorialScreen.buttonHeld = false;
        this.addScreen(tutorialScreen);

        CharacterSelectScreen characterSelectScreen = new CharacterSelectScreen();
        characterSelectScreen.scrollOffset = 0.0F;
        characterSelectScreen.playerCharacter = 0;
        characterSelectScreen.characterIds = new int[0];
        characterSelectScreen.stageIds = new int[0];
        characterSelectScreen.position = -1;
        characterSelectScreen.stackSize = 0;
        characterSelectScreen.random = new SeededRandom();
        characterSelectScreen.phase = 0.0F;
        characterSelectScreen.characterAnimation = new LoopTimer(66.67F, 2, true);
        characterSelectScreen.headerTiles = new int[3];
        characterSelectScreen.characterTileIds = new int[61];
        characterSelectScreen.stageTileIds = new int[11];
        characterSelectScreen.contentName = "GameScreens/KFStackOverviewScreen/KFStackOverviewScreen.cbin";
        this.addScreen(characterSelectScreen);

        HopeEndingScene hopeScene = new HopeEndingScene();
        hopeScene.rng = new SeededRandom();
        hopeScene.exiting = false;
        hopeScene.contentName = "GameScreens/KFGameOverScreen/KFGameOverScreen.cbin";
        this.addScreen(hopeScene);
        this.addScreen(new StoryScene());

        GameScreen gameScreen = new GameScreen();
        gameScreen.lastCheckFrame = -1;
        gameScreen.pendingRollback = null;
        gameScreen.rollbackFrame = Integer.MIN_VALUE;
        gameScreen.pendingInputFrame = Integer.MAX_VALUE;
        gameScreen.nextCheckFrame = Integer.MAX_VALUE;
        gameScreen.timeSyncEnabled = false;
        gameScreen.catchingUp = false;
        gameScreen.stalled = false;
        gameScreen.resyncRequested = false;
        gameScreen.lastSyncClock = 0L;
        gameScreen.frameSkipping = false;
        gameScreen.syncBudget = 180;
        gameScreen.pingTier = gameScreen.loadTier = 3;
        gameScreen.holdTime = 0.0F;
        gameScreen.ackSent = false;
        gameScreen.finished = true;
        gameScreen.countdownTimer = new AnimationState();
        gameScreen.countdownFrames = new int[4];
        this.addScreen(gameScreen);

        MenuScreen menuScreen = new MenuScreen(0);
        menuScreen.contentName = "GameScreens/KFMenuScreen/KFMenuScreen.cbin";
        this.addScreen(menuScreen);

        // Id 11, the level of the final item of defaultStack.
        IntroStage introStage = new IntroStage();
        introStage.contentName = "GameScreens/KFTitleScreen/KFTitleScreen.cbin";
        this.addScreen(introStage);

        // Interface Screen
        MenuScreen interfaceScreen = new MenuScreen(1);
        interfaceScreen.contentName = "Story/Interface/Interface.cbin";
        this.addScreen(interfaceScreen);

        // KFKonLockScreen
        DialogScreen dialogScreen = new DialogScreen();
        dialogScreen.pulse = 0.5F;
        dialogScreen.pulseSpeed = 1.0F;
        dialogScreen.contentName = "GameScreens/KFKonLockScreen/KFKonLockScreen.cbin";
        this.addScreen(dialogScreen);

        TitleSequenceScreen titleSequenceScreen = new TitleSequenceScreen();
        titleSequenceScreen.sequencer = new AnimationState();
        titleSequenceScreen.contentName = "GameScreens/KFTitleScreen/KFTitleScreen.cbin";
        this.addScreen(titleSequenceScreen);

        UpdateChoiceScreen updateChoiceScreen = new UpdateChoiceScreen();
        updateChoiceScreen.contentName = "GameScreens/KFInputMappingConfirmationScreen/KFInputMappingConfirmationScreen.cbin";
        this.addScreen(updateChoiceScreen);

        // Id 16, the last screen registered.
        ResultsScreen results = new ResultsScreen();
        results.scale = 0.90F;
        results.mainPanel = null;
        results.trophyContents = new int[8][];
        results.headerRequested = false;
        results.trophyReady = false;
        this.addScreen(results);

        // Build screen stacks
        SeededRandom gameSettingsProvider = GameSettings.random;
        ScreenStack defaultStack = new ScreenStack();
        // When the stack is left past either end, screen 2 (modeSelectScreen) is shown.
        defaultStack.previousIndex = 2;

        defaultStack.items.add(GameSettings.createSequence(0));
        defaultStack.items.add(GameSettings.createSequence(1));
        defaultStack.items.add(GameSettings.createSequence(2));
        defaultStack.items.add(GameSettings.createSequence(3));
        defaultStack.items.add(GameSettings.createSequence(4));
        defaultStack.items.add(GameSettings.createConfig(0, 2, "Kyouki"));
        defaultStack.items.add(GameSettings.createSequence(6));
        defaultStack.items.add(GameSettings.createSequence(7));
        defaultStack.items.add(GameSettings.createConfig(4, 4, "Shinrou"));
        defaultStack.items.add(GameSettings.createSequence(9));
        defaultStack.items.add(GameSettings.createSequence(10));

        // A twelfth item, at index 11, pointing to screen 11 (introStage) with an empty state.
        ScreenState finalStackItem = new ScreenState();
        finalStackItem.level = 11;
        finalStackItem.state = new PropertyMap();
        defaultStack.items.add(finalStackItem);

        // Stack 0 must be inserted before stack 1, because add(1, ...) on an empty list throws
        // IndexOutOfBoundsException.
        Engine.screenManager.stacks.add(0, defaultStack);
        this.stacks.add(1, new ScreenStack());

        appVersion = Engine.version;
        try {
            // The dot is escaped because split takes a regular expression.
            String[] buildIdentifiers = Engine.version.split("\\.");
            appVersion = buildIdentifiers[1] + "." + buildIdentifiers[2] + "." + buildIdentifiers[3]; // drop the first version component
        }
        catch (Exception e) {}

        if (Engine.platform == 0){
            Engine.input.keyMap.put(4, 15);
        }

        Engine.config.getClass();
        PlayFabSettings.TitleId = "YOUR_PLAYFAB_TITLE_ID";

        Engine.config.getClass();
        // Shows the logo screen. On the first call currentScreen is still -1, so nothing is
        // hidden.
        this.switchTo(0);
    }

    /**
     * Moves the current stack one item forward; from -1 it enters item 0. Stepping past the last
     * item resets the index to -1 and shows previousIndex. Example: with 12 items, index 11
     * becomes 12, which is >= 12, so the stack is left. Otherwise the target screen is flagged for
     * reload and receives the stack and the item's state through onEnter before switchTo shows it.
     */
    public final void advance() {
        ScreenStack stack = (ScreenStack) this.stacks.get(this.stackIndex);
        if (++stack.selectedIndex >= stack.items.size()) {
            stack.selectedIndex = -1;
            Engine.screenManager.switchTo(stack.previousIndex);
        }
        else {
            BaseScreen scene = (BaseScreen) Engine.screenManager.screens.get(((ScreenState) stack.items.get(stack.selectedIndex)).level);
            PropertyMap state = ((ScreenState) stack.items.get(stack.selectedIndex)).state;
            scene.needsReload = true;
            scene.onEnter(stack, state);
            Engine.screenManager.switchTo(((ScreenState) stack.items.get(stack.selectedIndex)).level);
        }
    }

    /**
     * Mirror of advance: index 0 steps to -1, which leaves the stack for previousIndex and keeps
     * the index at -1.
     */
    public final void retreat() {
        ScreenStack stack = (ScreenStack) this.stacks.get(this.stackIndex);
        if (--stack.selectedIndex < 0) {
            stack.selectedIndex = -1;
            Engine.screenManager.switchTo(stack.previousIndex);
        }
        else {
            BaseScreen scene = (BaseScreen) Engine.screenManager.screens.get(((ScreenState) stack.items.get(stack.selectedIndex)).level);
            PropertyMap state = ((ScreenState) stack.items.get(stack.selectedIndex)).state;
            scene.needsReload = true;
            scene.onEnter(stack, state);
            Engine.screenManager.switchTo(((ScreenState) stack.items.get(stack.selectedIndex)).level);
        }
    }

    /**
     * Hides the old screen before currentScreen changes, then resets the projection and shows the
     * new one. newScene must be a valid id. Switching to the screen that is already current calls
     * onHide and then onShow on it.
     */
    public final void switchTo(int newScene) {
        if (this.currentScreen > -1) {
            ((BaseScreen) this.screens.get(this.currentScreen)).onHide();
        }

        this.currentScreen = newScene;
        Engine.renderer.applyOrthoProjection();
        ((BaseScreen) this.screens.get(this.currentScreen)).onShow();
    }

    /**
     * Selects a stack and an item directly. An index outside 0 to size-1, such as -1, leaves the
     * stack at once and shows previousIndex instead.
     */
    public final void jumpTo(int newScreenStack, int newSelectedIndex) {
        this.stackIndex = newScreenStack;
        ScreenStack stack = (ScreenStack) this.stacks.get(newScreenStack);
        stack.selectedIndex = newSelectedIndex;

        if (newSelectedIndex >= 0 && newSelectedIndex < stack.items.size()) {
            BaseScreen scene = (BaseScreen) Engine.screenManager.screens.get(((ScreenState) stack.items.get(stack.selectedIndex)).level);
            PropertyMap state = ((ScreenState) stack.items.get(stack.selectedIndex)).state;
            scene.needsReload = true;
            scene.onEnter(stack, state);
            Engine.screenManager.switchTo(((ScreenState) stack.items.get(stack.selectedIndex)).level);
        }
        else {
            stack.selectedIndex = -1;
            Engine.screenManager.switchTo(stack.previousIndex);
        }
    }

    @Override
    public final void update(float deltaTime) {
        // Skipped before the first switchTo and after shutdown, which clears paused before
        // dropping the lists.
        if (this.currentScreen > -1 && this.paused) {
            try {
                ((BaseScreen) this.screens.get(this.currentScreen)).update(deltaTime);
            } catch (Exception e) {
                // The exception is kept rather than rethrown, so the loop keeps running and the
                // screen is still updated on later frames.
                this.lastError = e;
            }

            // Once set, the overlay is drawn on every later frame: a half-transparent black quad
            // (alpha 127 of 255) over the whole virtual screen, then the error and its stack trace
            // in white.
            if (this.lastError != null) {
                GLRenderer r = Engine.renderer;
                float width = r.virtualWidth;
                float height = r.virtualHeight;
                int one = ColorUtil.argb(127, 0, 0, 0);
                r.drawQuadTinted(one, 0, 0, width, height, true, one);
                Engine.renderer.drawTextColored(10, 460, 0.25f, 0xFFFFFFFF, "An Unhandled Exception has occurred:\n\n" + lastError.toString() + " at " + StackTraces.stackTraceOf(this.lastError));
            }
        }
    }

    @Override
    public final void shutdown() {
        // Cleared first so that update stops touching screens, which become null below. switchTo
        // or advance after this point would throw.
        this.paused = false;
        this.screens.clear();
        this.screens = null;
        this.stacks.clear();
        this.stacks = null;
        InputSettings.save();
        InputSettings.applyKeyBindings();
    }
}
