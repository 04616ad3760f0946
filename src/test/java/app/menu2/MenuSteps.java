package app.menu2;

import app.animation2.AnimationState;
import app.data3.InputSettings;
import app.data3.KeyBindings;
import app.emoji.Engine;
import app.screen.VersusMenuScreen;

import com.taltabex.aeaeaengine.platform.GameHost;
import com.taltabex.aeaeaengine.platform.input.InputManager;

import java.util.Arrays;

/** Steps a player takes from the start to the main menu, and the statics they leave behind. */
public final class MenuSteps {
    private MenuSteps() {
    }

    /** Clears what a run before left in statics that the next start would read back. */
    public static void forgetStatics() {
        // A button still held at the end of an earlier test would otherwise count as pressed at
        // the next start.
        Arrays.fill(InputManager.buttonState, 0);
        InputSettings.confirmedDefaults = false;
        InputSettings.attractMode = false;
        KeyBindings.mappingVersion = 0;
        ModeSelectScreen.pendingMode = 0;
    }

    /**
     * Runs frames until the current screen is at the given stage. Content loads on worker
     * threads while the frames run, so the bound is wide.
     */
    public static void untilStage(GameHost host, int stage) {
        // Screens get 5000 frames, panels 600. A miss fails with the current screen and the stage
        // it stopped at, not a hang.
        for (int i = 0; i < 5000 && GameHost.screen().stage != stage; i++) {
            host.frames(1);
        }
        if (GameHost.screen().stage != stage) {
            throw new AssertionError("stage " + stage + " not reached, " + GameHost.describe()
                    + " at stage " + GameHost.screen().stage);
        }
    }

    /** Runs frames until a panel of the current screen is at the given stage. */
    public static void untilStage(GameHost host, AnimationState panel, int stage) {
        for (int i = 0; i < 600 && panel.stage != stage; i++) {
            host.frames(1);
        }
        if (panel.stage != stage) {
            throw new AssertionError("panel stage " + stage + " not reached, at " + panel.stage);
        }
    }

    /** Waits for the title and taps it, which skips it. */
    public static void skipTitle(GameHost host) {
        host.until(14, 3000);
        // The tap comes 30 frames after the title shows, not on its first frame.
        host.frames(30);
        host.tap(427, 240);
    }

    /** From the start to the first-run question, answered KEEP or UPDATE, then to the menu. */
    public static ModeSelectScreen answerInputCheck(GameHost host, boolean keep) {
        skipTitle(host);
        host.until(15, 3000);
        untilStage(host, 2);
        // KEEP is the left button at x 327, UPDATE the right one at 527, on the same row.
        host.tap(keep ? 327 : 527, 365);
        host.until(2, 3000);
        // Index 2 of the screen list is the same number that host.until waited for just before.
        return (ModeSelectScreen) Engine.screenManager.screens.get(2);
    }

    /** From the start to the main menu's carousel, turned to the versus card. */
    public static ModeSelectScreen versusCard(GameHost host) {
        ModeSelectScreen menu = answerInputCheck(host, true);
        untilStage(host, 4);
        // A tap right of centre turns the carousel from its first card, 3, to card 4, the versus
        // card. The 40 frames let the turn finish.
        host.tap(700, 240);
        host.frames(40);
        return menu;
    }

    /** From the carousel on the versus card: the versus menu, ready for its first choice. */
    public static VersusMenuScreen openVersus(GameHost host, ModeSelectScreen menu) {
        host.tap(460, 240);
        untilStage(host, 15);
        VersusMenuScreen versus = menu.versusMenu;
        // Panel stage 0 is the versus menu waiting for its first choice. The further 60 frames
        // come before any tap on it.
        untilStage(host, versus, 0);
        host.frames(60);
        return versus;
    }

    /**
     * From the start to a match against the CPU: versus, CPU, the shortest match when asked (one
     * round to win, 30 s on the clock, by the rows' left arrows), NEXT, fighters 2 and 6, the
     * stage wheel.
     */
    public static ModeSelectScreen cpuMatch(GameHost host, boolean shortest) {
        ModeSelectScreen menu = versusCard(host);
        VersusMenuScreen versus = openVersus(host, menu);
        host.tap(607, 325);
        untilStage(host, versus, 1);
        host.frames(30);
        if (shortest) {
            // One tap on the first row's left arrow, then three on the second row's.
            host.tap(133, 247);
            for (int i = 0; i < 3; i++) {
                host.tap(133, 342);
            }
        }
        host.tap(749, 460);
        untilStage(host, versus, 2);
        host.frames(30);
        // Fighter 2, then NEXT.
        host.tap(367, 92);
        host.tap(749, 460);
        untilStage(host, versus, 3);
        host.frames(30);
        // Fighter 6, then NEXT. Stage 5 is the stage wheel, and the centre tap starts the fight on
        // screen 3.
        host.tap(487, 388);
        host.tap(749, 460);
        untilStage(host, versus, 5);
        host.frames(30);
        host.tap(427, 240);
        host.until(3, 3000);
        return menu;
    }
}
