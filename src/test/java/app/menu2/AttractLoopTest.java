/*
 * Drives the app from launch on a GameHost and checks the attract loop. From the logo screen it
 * reaches the title (screen 14) and then the demo (screen 1). The demo has two different fighters,
 * both with their TECH_POPUP_FLAGS entry set, and reaches stage 3 before returning to the title.
 * An idle main menu leaves for the title only once attract mode is on.
 */
package app.menu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.data3.InputSettings;
import app.emoji.Engine;
import app.game2.GameStateMachine;

import com.taltabex.aeaeaengine.platform.GameHost;
import com.taltabex.aeaeaengine.platform.input.InputManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttractLoopTest {

    @Before
    public void setUp() {
        // Each new GameHost reads these statics back, so clearing them keeps one test's choices
        // out of the next.
        MenuSteps.forgetStatics();
    }

    @Test
    public void copyrightLeadsToTitleAndTitleToDemo() {
        GameHost host = new GameHost();
        assertTrue(GameHost.screen() instanceof LogoScreen);
        host.until(14, 3000);
        host.until(1, 5000);
        GameStateMachine demo = (GameStateMachine) GameHost.screen();
        // The fighter ids index TECH_POPUP_FLAGS directly, so both must fall inside that array.
        assertNotEquals(demo.firstCharacter, demo.secondCharacter);
        assertTrue(InputSettings.TECH_POPUP_FLAGS[demo.firstCharacter]);
        assertTrue(InputSettings.TECH_POPUP_FLAGS[demo.secondCharacter]);
        assertTrue(demo.game != null);
        // The fighters load on worker threads, in as many frames as the machine needs.
        for (int i = 0; i < 8000 && demo.stage < 3; i++) {
            host.frames(1);
        }
        assertEquals(3, demo.stage);
        // The CPU-versus-CPU demo ends by itself (28 s at most) and gives the title back.
        host.until(14, 1800);
    }

    @Test
    public void idleMenuGoesBackToTitleOnlyInAttractMode() {
        GameHost host = new GameHost();
        ModeSelectScreen menu = MenuSteps.answerInputCheck(host, true);
        MenuSteps.untilStage(host, 4);
        // Backdates the last input by 61,000,000,000 ns (61 s), so the menu has been idle for over
        // a minute. With attract mode off it must still be at stage 4 after 60 frames.
        InputManager.lastInput = System.nanoTime() - 61_000_000_000L;
        host.frames(60);
        assertEquals(4, menu.stage);
        InputSettings.attractMode = true;
        // The same idle time with attractMode set must bring back the title within 300 frames.
        host.until(14, 300);
    }
}
