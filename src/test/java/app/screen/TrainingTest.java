package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import app.battle2.BattleScene;
import app.emoji.Engine;
import app.engine.PropertyMap;
import app.game2.Intro;
import app.game2.TutorialScreen;
import app.menu2.MenuSteps;
import app.menu2.ModeSelectScreen;
import app.menu3.MenuDialog;
import app.menu3.SecretSelectScreen;
import app.stage.HudScreen;

import com.taltabex.aeaeaengine.platform.GameHost;
import com.taltabex.aeaeaengine.platform.input.InputManager;

import game.battle.FightScene;
import game.battle.StoryStage;

import java.util.ArrayList;
import java.util.List;

import objectives.Objective;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Guided and free training, from the main menu's training card (taps in view pixels). */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {
    private GameHost host;
    private ModeSelectScreen menu;

    @Before
    public void setUp() {
        MenuSteps.forgetStatics();
        host = new GameHost();
        menu = MenuSteps.answerInputCheck(host, true);
        MenuSteps.untilStage(host, 4);
        // the carousel turned twice to the training card, which opens the training menu
        host.tap(700, 240);
        host.frames(40);
        host.tap(700, 240);
        host.frames(40);
        host.tap(460, 240);
        MenuSteps.untilStage(host, 19);
        // Every test starts at rest on step 0.
        atStep(0);
    }

    /** Runs frames until the training menu rests at the step. */
    private TrainingModeScreen atStep(int step) {
        TrainingModeScreen training = menu.trainingMenu;
        // Both conditions are needed: the stage reached and no transition pending; bounded at 300
        // frames.
        for (int i = 0; i < 300 && (training.stage != step || training.pendingIndex != -1); i++) {
            host.frames(1);
        }
        assertEquals(step, training.stage);
        assertEquals(-1, training.pendingIndex);
        return training;
    }

    /**
     * Only a FightScene's HudScreen layers hold goals; any other node gives an empty list, which
     * the tap loop reads as "not there yet".
     */
    private static List<Objective> objectives(StoryStage node) {
        List<Objective> goals = new ArrayList<>();
        if (node instanceof FightScene) {
            for (Object layer : ((FightScene) node).layers) {
                if (layer instanceof HudScreen) {
                    goals.addAll(((HudScreen) layer).items);
                }
            }
        }
        return goals;
    }

    @Test
    public void guidedLessonRunsItsScriptAndGoesBackToTheTopics() {
        host.tap(247, 280);
        TrainingModeScreen training = atStep(1);
        // Basics, then its fourth module, Basic Attacks (sequence 4)
        host.tap(427, 140);
        atStep(2);
        host.tap(427, 320);
        host.until(5, 600);
        PropertyMap props = training.pointerTracker;
        // -9 as the default makes a missing key fail, where a missing key would be hidden if the
        // default matched 0.
        assertEquals(0, props.getInt("TRAINING_TYPE", -9));
        assertEquals(4, props.getInt("SEQUENCEID", -9));
        // the topic's preset: Isamu against Kyouki in the first arena
        assertEquals(2, props.getInt("CHARACTER_0", -9));
        assertEquals(6, props.getInt("CHARACTER_1", -9));
        assertEquals(0, props.getInt("STAGE", -9));
        TutorialScreen lesson = (TutorialScreen) GameHost.screen();
        assertEquals(4, lesson.sequenceId);
        for (int i = 0; i < 600 && lesson.stage != 2; i++) {
            host.frames(1);
        }
        assertEquals(2, lesson.stage);

        // taps speed up and then close each page, until the goals show
        for (int i = 0; i < 40 && objectives(lesson.tutorial.currentNode).isEmpty(); i++) {
            host.tap(427, 240);
            host.frames(30);
        }
        List<Objective> goals = objectives(lesson.tutorial.currentNode);
        assertEquals(2, goals.size());
        // The stage before the goals are met; it must advance afterwards.
        int node = lesson.tutorial.stage;
        // Keyboard mode, so U and J reach the fighter.
        InputManager.setState(0, 1);
        // Each key is pressed three times, 30 frames apart, to complete both goals.
        for (int key : new int[] {KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_J}) {
            for (int i = 0; i < 3; i++) {
                host.key(key);
                host.frames(30);
            }
        }
        assertTrue(goals.get(0).done && goals.get(1).done);
        // 200 frames for the script to move on after the goals.
        host.frames(200);
        assertTrue(lesson.tutorial.stage > node);

        // holding SKIP jumps to the next section; past the last one the lesson ends
        for (int i = 0; i < 8 && Engine.screenManager.currentScreen == 5; i++) {
            // A hold of 100 frames on SKIP; a plain tap only speeds up a page.
            host.touch(MotionEvent.ACTION_DOWN, 100, 60);
            host.frames(100);
            host.touch(MotionEvent.ACTION_UP, 100, 60);
            host.frames(60);
        }
        host.until(2, 600);
        MenuSteps.untilStage(host, 19);
        atStep(1);
    }

    @Test
    public void freeTrainingPlaysAnEndlessRoundUntilExitFromPause() {
        host.tap(607, 280);
        TrainingModeScreen training = atStep(3);
        // fighter 2 (upper left of the ring) and SELECT, opponent 6 (lower right) and SELECT
        host.tap(367, 92);
        host.frames(20);
        host.tap(749, 460);
        atStep(4);
        host.tap(487, 388);
        host.frames(20);
        host.tap(749, 460);
        atStep(6);
        host.tap(749, 460);
        host.until(4, 600);
        PropertyMap props = training.pointerTracker;
        assertEquals(1, props.getInt("TRAINING_TYPE", -9));
        assertEquals(2, props.getInt("CHARACTER_0", -9));
        assertEquals(6, props.getInt("CHARACTER_1", -9));

        Intro session = (Intro) GameHost.screen();
        for (int i = 0; i < 600 && session.stage != 2; i++) {
            host.frames(1);
        }
        assertEquals(2, session.stage);
        BattleScene game = session.game;
        host.frames(300);
        // full meters, no recovery and a clock that never runs
        assertEquals(game.fighters[0].meter.capacity, game.fighters[0].meter.level, 0f);
        assertFalse(game.fighters[1].hitRecovery.enabled);
        // -1 means the clock never counts down.
        assertEquals(-1f, game.roundClock.timeLeft, 0f);

        // pause, EXIT, YES
        InputManager.setState(0, 1);
        // In keyboard mode, DEL pauses the game.
        host.key(KeyEvent.KEYCODE_DEL);
        assertTrue(game.paused);
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_ENTER);
        host.frames(30);
        // Left moves from NO to YES on the confirm dialog.
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        host.key(KeyEvent.KEYCODE_ENTER);
        host.until(2, 600);
        MenuSteps.untilStage(host, 4);
    }

    @Test
    public void moduleWithoutAScriptLeadsBackToTheTopics() {
        host.tap(247, 280);
        atStep(1);
        // Advanced, then Repeats (sequence 15), for which the lesson has no script
        host.tap(427, 260);
        atStep(2);
        host.tap(427, 260);
        host.until(5, 600);
        assertEquals(15, ((TutorialScreen) GameHost.screen()).sequenceId);
        // Without a script the lesson returns by itself; this allows up to 1200 frames for that.
        host.until(2, 1200);
        MenuSteps.untilStage(host, 19);
        atStep(1);
    }

    @Test
    public void backStepsFollowThePathTaken() {
        TrainingModeScreen training = menu.trainingMenu;
        host.tap(247, 280);
        atStep(1);
        // Techs shows the early-access notice; back from it is the topic list
        host.tap(427, 320);
        atStep(9);
        training.transitionBack();
        atStep(1);
        host.tap(427, 140);
        atStep(2);
        // back from the fighters goes to the modules on the guided path ...
        training.startAt(3);
        training.transitionBack();
        atStep(2);
        // ... and to the training types on the free one
        ((MenuDialog) training.trainingTypeMenu).selectedIndex = 1;
        training.startAt(3);
        training.transitionBack();
        atStep(0);
        // Going back to step 0 clears player 1's fighter choice.
        assertEquals(-1, ((SecretSelectScreen) training.player1Select).selectedIndex);
    }
}
