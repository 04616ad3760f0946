package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import app.data3.ScreenManager;
import app.emoji.Engine;
import app.menu2.MenuSteps;
import app.menu2.ModeSelectScreen;

import com.taltabex.aeaeaengine.platform.GameHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which player a game pad plays for, on a tablet with one pad attached. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class SecondPlayerSlotTest {

    /** From the carousel on the versus card: versus, PLAYER, where the free pad joins. */
    static VersusMenuScreen joinAsPlayerTwo(GameHost host, ModeSelectScreen menu) {
        VersusMenuScreen versus = MenuSteps.openVersus(host, menu);
        // Before PLAYER is tapped, the pad is still unclaimed.
        assertTrue(Engine.input.hasFreeSlot());
        host.tap(147, 325);
        MenuSteps.untilStage(host, versus, 1);
        // The pad, in no player's group, joins as player 2 in group 1.
        assertEquals(1, ScreenManager.priorStackId);
        // Group 1 holds exactly one entry, 2.
        assertEquals(Arrays.asList(2), Engine.input.getGroup(1));
        // The only pad is taken, so no slot is left.
        assertFalse(Engine.input.hasFreeSlot());
        return versus;
    }

    /**
     * A pad that no player's group holds plays as player 1's keys (here it turns the carousel);
     * once player 2 has left the versus menu, the pad is free again and is claimed again.
     */
    @Test
    public void freePadPlaysAsPlayerOneUntilClaimedAndIsFreeOncePlayerTwoLeaves() {
        MenuSteps.forgetStatics();
        GameHost host = new GameHost();
        host.attachPad();
        ModeSelectScreen menu = MenuSteps.answerInputCheck(host, true);
        MenuSteps.untilStage(host, 4);
        host.frames(30);
        // The unclaimed pad acts as player 1 and turns the carousel from 3 to 4.
        host.padKey(KeyEvent.KEYCODE_DPAD_RIGHT, 3);
        host.frames(40);
        assertEquals(4, menu.arcadeStack.snapIndex);
        VersusMenuScreen versus = joinAsPlayerTwo(host, menu);
        // Player 1 goes back twice, with Escape, to the carousel.
        host.frames(30);
        host.key(KeyEvent.KEYCODE_ESCAPE);
        MenuSteps.untilStage(host, versus, 0);
        host.frames(60);
        host.key(KeyEvent.KEYCODE_ESCAPE);
        MenuSteps.untilStage(host, 4);
        // -1 once player 2 has left: the claim is dropped.
        assertEquals(-1, ScreenManager.priorStackId);
        // The pad turns the carousel again, so it is free once more.
        host.padKey(KeyEvent.KEYCODE_DPAD_LEFT, 3);
        host.frames(40);
        assertEquals(3, menu.arcadeStack.snapIndex);
        host.padKey(KeyEvent.KEYCODE_DPAD_RIGHT, 3);
        host.frames(40);
        // A second join must succeed, which proves the slot was really released.
        joinAsPlayerTwo(host, menu);
    }
}
