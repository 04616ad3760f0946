package app.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.actor2.CharacterActor;
import app.data3.ScreenManager;
import app.menu2.MenuSteps;
import app.menu2.ModeSelectScreen;

import com.taltabex.aeaeaengine.platform.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersusTest {

    /** After the fight: the closing quote holds until a tap, then the trophies count up. */
    private static void results(GameHost host) {
        host.until(16, 6000);
        ResultsScreen results = (ResultsScreen) GameHost.screen();
        // Waits up to 3000 frames for the closing quote: results stage 1, with its current node's
        // renderer at stage 3.
        for (int i = 0; i < 3000 && !(results.scene != null && results.scene.stage == 1 && results.scene.currentNode != null
                && results.scene.currentNode.renderer.stage == 3); i++) {
            host.frames(1);
        }
        // 120 more frames with no tap; stage 1 must still hold, so the quote waits for a tap
        // rather than a timer.
        host.frames(120);
        assertEquals(1, results.scene.stage);
        host.tap(427, 240);
        // Stage 13 is reached only after the tap, once the trophies have counted.
        MenuSteps.untilStage(host, 13);
    }

    /** From the start to the shortest CPU match. */
    private static ModeSelectScreen startCpuMatch(GameHost host) {
        // The session's trophies live in a static; a test before this one in the JVM left its own.
        ScreenManager.analytics = null;
        ModeSelectScreen menu = MenuSteps.cpuMatch(host, true);
        // The selections that cpuMatch(host, true) leaves; the rest of the test relies on this
        // shortest setup.
        assertEquals(1, menu.versusMenu.roundCountPanel.selectedIndex);
        assertEquals(0, menu.versusMenu.roundTimePanel.selectedIndex);
        return menu;
    }

    @Test
    public void cpuMatchToResultsTrophiesRematchAndQuit() {
        MenuSteps.forgetStatics();
        GameHost host = new GameHost();
        startCpuMatch(host);
        ArcadeLadderTest.knockOut(host, 1);
        results(host);
        assertEquals(1, ScreenManager.analytics.trophies0);
        assertEquals(0, ScreenManager.analytics.trophies1);

        // REMATCH: the same match again; a side at 99 trophies keeps 99 and is flagged instead.
        host.tap(744, 460);
        host.until(3, 600);
        // Set just before the fight so the win has to hit the cap: 99 stays 99, and trophyCounted0
        // records the win.
        ScreenManager.analytics.trophies0 = 99;
        ArcadeLadderTest.knockOut(host, 1);
        results(host);
        assertEquals(99, ScreenManager.analytics.trophies0);
        assertTrue(ScreenManager.analytics.trophyCounted0);

        // QUIT, YES: the main menu, and the session with its trophies is dropped.
        host.tap(109, 460);
        host.frames(30);
        host.tap(329, 325);
        host.until(2, 600);
        // The session object itself is gone, not just reset.
        assertNull(ScreenManager.analytics);
    }

    /**
     * The player stays idle and the game ends the match itself (the CPU's knock-out or the clock);
     * the player is held behind on health, as a round that the clock ends level is drawn and played
     * again, and the CPU's blows can't be foretold. SELECT FIGHTER then reopens the versus menu on
     * the fighters of the match (CHARACTER_0 and _1).
     */
    @Test
    public void idleMatchEndsByItselfAndSelectFighterReopensTheVersusMenu() {
        MenuSteps.forgetStatics();
        GameHost host = new GameHost();
        ModeSelectScreen menu = startCpuMatch(host);
        // A fresh session from startCpuMatch.
        assertEquals(2, ScreenManager.analytics.score);
        assertEquals(6, ScreenManager.analytics.lives);
        // Player 0 is held half a health bar behind, so a clock ending can't leave the round level
        // and replay it.
        ArcadeLadderTest.playBehind(host, 0, CharacterActor.MAX_HEALTH / 2);
        results(host);
        assertEquals(0, ScreenManager.analytics.trophies0);
        assertEquals(1, ScreenManager.analytics.trophies1);
        host.tap(543, 460);
        host.until(2, 600);
        // Up to 3000 frames for the mode screen to settle on the versus menu's fighter step.
        for (int i = 0; i < 3000 && !(menu.stage == 15 && menu.versusMenu.stage == 2); i++) {
            host.frames(1);
        }
        assertEquals(2, menu.versusMenu.stage);
        // The match's CHARACTER_0 and CHARACTER_1, preselected.
        assertEquals(2, menu.versusMenu.player1Panel.selectedIndex);
        assertEquals(6, menu.versusMenu.player2Panel.selectedIndex);
    }
}
