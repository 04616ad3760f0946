package app.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import app.actor2.CharacterActor;
import app.battle2.BattleScene;
import app.core.listen.ScreenStack;
import app.data3.InputSettings;
import app.emoji.Engine;
import app.game2.GameSessionScreen;
import app.intro.IntroScene;
import app.loader.ContentLoader;
import app.menu2.MenuSteps;
import app.menu2.ModeSelectScreen;
import app.menu3.LimitedSelector;

import com.taltabex.aeaeaengine.platform.GameHost;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryModeTest {

    private GameHost host;

    @Before
    public void setUp() {
        MenuSteps.forgetStatics();
        host = new GameHost();
    }

    /** Loads still under way would hold up the next start's own on the shared loader pools. */
    @After
    public void drainLoads() {
        // A test that ends mid-load would otherwise slow or block the next test's start.
        until(host, StoryModeTest::loadsIdle, "loads done");
    }

    private static boolean loadsIdle() {
        // Both the pending futures and the ready sets have to be empty.
        return ContentLoader.pendingFutures.isEmpty() && Engine.loader.readySets.isEmpty();
    }

    private static ScreenStack storyStack() {
        return (ScreenStack) Engine.screenManager.stacks.get(0);
    }

    /** Runs frames until done; done is asked once a frame, as it may tap. */
    private static void until(GameHost host, BooleanSupplier done, String what) {
        // done is asked before the first frame, so a state already reached costs no frame.
        boolean reached = done.getAsBoolean();
        for (int i = 0; i < 5000 && !reached; i++) {
            host.frames(1);
            reached = done.getAsBoolean();
        }
        assertTrue(what + " not reached, " + GameHost.describe(), reached);
    }

    /** From the start to the main menu: the title is skipped, the input check answered KEEP. */
    private ModeSelectScreen mainMenu() {
        // The title counts as reached only once loads are idle, so the tap never lands during
        // loading.
        until(host, () -> Engine.screenManager.currentScreen == 14 && loadsIdle(), "the title");
        host.frames(30);
        host.tap(427, 240);
        until(host, () -> Engine.screenManager.currentScreen == 15 && GameHost.screen().stage == 2, "the input check");
        host.tap(327, 365);
        until(host, () -> Engine.screenManager.currentScreen == 2 && GameHost.screen().stage == 4, "the main menu");
        return (ModeSelectScreen) GameHost.screen();
    }

    /** On the main menu: the story card (the one in the centre), a save file, the chapter picker. */
    private static LimitedSelector openChapters(GameHost host, ModeSelectScreen menu, int file) {
        until(host, () -> menu.stage == 4, "the carousel");
        host.tap(427, 240);
        until(host, () -> menu.storyMenu != null && menu.storyMenu.stage == 0, "the save files");
        host.frames(30);
        // Save-file cards are 280 px apart from x 147: file 0 at 147, file 1 at 427, file 2 at
        // 707.
        host.tap(147 + 280 * file, 300);
        until(host, () -> menu.storyMenu.stage == 1, "the chapters");
        host.frames(30);
        // Item 2 of the story menu is the chapter picker.
        return (LimitedSelector) menu.storyMenu.items.get(2);
    }

    /** Taps a chapter card: the prologue is 0, the acts 1 to 8, the endgame 9. */
    private static void tapChapter(GameHost host, int chapter) {
        // Chapter cards are 84 px apart from x 49: the prologue at 49, chapter 3 at 301, the
        // endgame at 805.
        host.tap(49 + 84 * chapter, 300);
    }

    /** The story's screen plays a step; it ends by moving the stack on, past the steps without one. */
    private static void untilFight(GameHost host, int step) {
        until(host, () -> Engine.screenManager.currentScreen == 3 && storyStack().selectedIndex == step,
                "fight at step " + step);
    }

    /**
     * The player wins the fight with keys: each round, once under way, the CPU is brought low and the
     * player kept whole (the CPU's play can't be foretold), and the player walks up to it and kicks
     * until a blow knocks it out.
     */
    private static void winWithKeys(GameHost host) {
        GameSessionScreen session = (GameSessionScreen) GameHost.screen();
        // Bounded at 20000 passes. Until the round is under way with fighters, each pass runs one
        // frame.
        for (int i = 0; i < 20000 && Engine.screenManager.currentScreen == 3; i++) {
            BattleScene game = session.game;
            if (game == null || game.stage != 11 || game.fighters == null) {
                host.frames(1);
                continue;
            }
            CharacterActor player = game.fighters[0];
            CharacterActor cpu = game.fighters[1];
            // Every pass keeps the CPU at 1.0 or below and refills the player, so the player can
            // only win.
            cpu.hitRecovery.level = Math.min(cpu.hitRecovery.level, 1.0F);
            player.hitRecovery.level = CharacterActor.MAX_HEALTH;
            // Beyond 120 units apart, the player walks toward the CPU, D to the right and A to the
            // left, held for 10 frames. Within that gap the player kicks.
            if (Math.abs(cpu.body.x - player.body.x) > 120.0F) {
                int key = cpu.body.x > player.body.x ? KeyEvent.KEYCODE_D : KeyEvent.KEYCODE_A;
                host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
                host.frames(10);
                host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            } else {
                host.key(KeyEvent.KEYCODE_K);
            }
        }
    }

    /** The chapter a save file has reached: the place of its token in the file's row. */
    private static int progress(int file) {
        // The row lists one token per chapter. A stored value found nowhere in the row gives -1.
        int[] row = InputSettings.KEY_PRESETS[file];
        for (int i = 0; i < row.length; i++) {
            if (row[i] == InputSettings.keyBindings[file]) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void prologueFromTheMainMenuPlaysAndBackPausesIt() {
        ModeSelectScreen menu = mainMenu();
        LimitedSelector chapters = openChapters(host, menu, 0);
        // A new save file offers only the prologue.
        assertEquals(0, chapters.maxIndex);
        tapChapter(host, 0);
        until(host, () -> Engine.screenManager.currentScreen == 8, "the story");
        StoryScene story = (StoryScene) GameHost.screen();
        assertEquals(0, storyStack().selectedIndex);
        until(host, () -> story.scene != null && story.scene.currentNode != null, "the introduction");
        assertTrue(story.scene instanceof IntroScene);
        // Its dialog pages turn with taps until the next node plays.
        until(host, () -> {
            host.tap(427, 240);
            return story.scene.stage >= 1;
        }, "the second node");
        until(host, () -> !story.scene.transitioning, "the second node alone");

        // BACK opens the pause layer at stage 0, and the scene's clock must not move while it is
        // open.
        host.key(KeyEvent.KEYCODE_BACK);
        assertEquals(0, story.interfaceLayer.stage);
        float held = story.scene.totalTime;
        host.frames(30);
        assertEquals(held, story.scene.totalTime, 0f);
        // A tap at the centre resumes, which closes the layer (-1) and lets the clock run again.
        host.tap(427, 230);
        host.frames(30);
        assertEquals(-1, story.interfaceLayer.stage);
        assertTrue(story.scene.totalTime > held);
        // It opens again after a resume, once no node is cutting in; EXIT asks, YES leaves for the
        // main menu.
        until(host, () -> !story.scene.transitioning, "a node alone");
        host.key(KeyEvent.KEYCODE_BACK);
        host.frames(30);
        assertEquals(0, story.interfaceLayer.stage);
        // EXIT brings up the question at stage 3. The tap at (329, 266) answers YES.
        host.tap(427, 298);
        host.frames(60);
        assertEquals(3, story.interfaceLayer.stage);
        host.tap(329, 266);
        until(host, () -> Engine.screenManager.currentScreen == 2, "the main menu");
    }

    @Test
    public void storyStepsThroughItsFightsToTheEndCardRecordingProgress() {
        ModeSelectScreen menu = mainMenu();
        openChapters(host, menu, 1);
        tapChapter(host, 0);
        until(host, () -> Engine.screenManager.currentScreen == 8, "the story");
        // Picking file 1 makes it the current preset.
        assertEquals(1, InputSettings.presetIndex);
        // The introduction and Isamu's scene play to their ends as their pages are tapped on. Act 1
        // opens with steps that have no sequence yet, which pass on to the first fight.
        until(host, () -> {
            host.tap(427, 240);
            host.frames(30);
            return Engine.screenManager.currentScreen == 3;
        }, "the end of Isamu's scene");
        untilFight(host, 5);
        // Reaching the fight at step 5 records chapter 1 for file 1 only. It is saved in the
        // settings preferences under "80" as the token's decimal string.
        assertEquals(1, progress(1));
        assertEquals(0, progress(0));
        assertEquals(String.valueOf(InputSettings.KEY_PRESETS[1][1]),
                Engine.activity.getSharedPreferences("app.data3.settings", 0).getString("80", null));

        winWithKeys(host);
        untilFight(host, 8);
        winWithKeys(host);
        // Act 2's first step records it; the demo then ends on the thanks card.
        until(host, () -> Engine.screenManager.currentScreen == 11, "the thanks card");
        // Progress now stands at chapter 2 for file 1.
        assertEquals(2, progress(1));
        until(host, () -> GameHost.screen().stage == 5, "the thanks card's NEXT");
        host.frames(30);
        host.tap(749, 440);
        until(host, () -> Engine.screenManager.currentScreen == 2, "the main menu");
    }

    @Test
    public void savedProgressUnlocksTheChaptersUpToIt() {
        ModeSelectScreen menu = mainMenu();
        // Writing chapter 2's token straight into file 2 opens chapters 0 to 2.
        InputSettings.keyBindings[2] = InputSettings.KEY_PRESETS[2][2];
        LimitedSelector chapters = openChapters(host, menu, 2);
        assertEquals(2, chapters.maxIndex);
        // Chapter 3 is past maxIndex, so after 60 frames the picker is still on stage 1.
        tapChapter(host, 3);
        host.frames(60);
        assertEquals(1, menu.storyMenu.stage);
        // Chapter 1 leads to the same first fight at step 5 as a run from the prologue.
        tapChapter(host, 1);
        untilFight(host, 5);
        // Playing an earlier chapter again keeps the progress.
        assertEquals(2, progress(2));
    }

    @Test
    public void progressMatchingNoChapterOffersThePrologueLikeANewSave() {
        ModeSelectScreen menu = mainMenu();
        // 0 matches no place in the row, as the next assert checks.
        InputSettings.keyBindings[2] = 0;
        assertEquals(-1, progress(2));
        LimitedSelector chapters = openChapters(host, menu, 2);
        assertEquals(0, chapters.maxIndex);
        tapChapter(host, 0);
        until(host, () -> Engine.screenManager.currentScreen == 8, "the story");
        assertEquals(0, storyStack().selectedIndex);
    }

    /**
     * A player who stands still, held behind on health (the CPU's blows can't be foretold, and a
     * round level on the clock is played again), loses to the CPU by a KO or on the clock; GIVE UP
     * leaves.
     */
    @Test
    public void lostFightCanBeGivenUp() {
        ModeSelectScreen menu = mainMenu();
        // Setting file 0 to chapter 1's token opens act 1 for it.
        InputSettings.keyBindings[0] = InputSettings.KEY_PRESETS[0][1];
        openChapters(host, menu, 0);
        tapChapter(host, 1);
        untilFight(host, 5);
        // The player stays at half health or below and never acts, so the CPU takes every round.
        ArcadeLadderTest.playBehind(host, 0, CharacterActor.MAX_HEALTH / 2);
        until(host, () -> Engine.screenManager.currentScreen == 7 && GameHost.screen().stage == 2, "the game over choice");
        // GIVE UP leads back to the main menu.
        host.tap(464, 400);
        until(host, () -> Engine.screenManager.currentScreen == 2, "the main menu");
    }
}
