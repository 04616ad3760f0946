package app.menu2;

import static org.junit.Assert.assertEquals;

import com.taltabex.aeaeaengine.platform.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModeSelectScreenTest {

    @Before
    public void setUp() {
        MenuSteps.forgetStatics();
    }

    /** A tap left or right of the centre card turns the carousel by one card. */
    private static void turn(GameHost host, ModeSelectScreen menu, float x, int card) {
        host.tap(x, 240);
        host.frames(40);
        assertEquals(card, menu.arcadeStack.snapIndex);
    }

    /**
     * A tap on the centre card opens its mode (the menu's stage 7 stack, 11 story, 15 versus, 19
     * training, 23 settings); BACK on the mode's button bar returns to the carousel.
     */
    private static void open(GameHost host, int entryStage, boolean back) {
        host.tap(460, 240);
        MenuSteps.untilStage(host, entryStage);
        if (back) {
            host.frames(60);
            host.tap(105, 422);
            MenuSteps.untilStage(host, 4);
        }
    }

    @Test
    public void carouselOpensEveryMode() {
        GameHost host = new GameHost();
        ModeSelectScreen menu = MenuSteps.answerInputCheck(host, true);
        MenuSteps.untilStage(host, 4);
        assertEquals(3, menu.arcadeStack.snapIndex);
        open(host, 11, true);
        turn(host, menu, 700, 4);
        open(host, 15, true);
        turn(host, menu, 100, 3);
        turn(host, menu, 100, 2);
        open(host, 7, true);
        // The carousel loops: left of the first mode comes the last.
        turn(host, menu, 100, 6);
        open(host, 23, true);
        turn(host, menu, 100, 5);
        open(host, 19, false);
    }
}
