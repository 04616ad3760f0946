/*
 * Plays a local versus match on a tablet layout: the attached pad joins as player 2, each side
 * confirms its fighter, and the fight checks that the keyboard moves only fighter 0 while the pad
 * moves only fighter 1. The pad then punches every round until screen 3 gives way to the results
 * screen (16).
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import app.actor2.CharacterActor;
import app.battle2.BattleScene;
import app.emoji.Engine;
import app.game2.GameSessionScreen;
import app.menu2.MenuSteps;

import com.taltabex.aeaeaengine.platform.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Versus against a second local player: a tablet with a game pad attached. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class LocalVersusTest {

    @Test
    public void padJoinsAsPlayerTwoAndPlaysTheMatchToTheResults() {
        MenuSteps.forgetStatics();
        GameHost host = new GameHost();
        host.attachPad();
        // The helper asserts that the pad took group 1 and that no free slot is left, so the pad
        // input below reaches player 2 alone.
        VersusMenuScreen versus = SecondPlayerSlotTest.joinAsPlayerTwo(host, MenuSteps.versusCard(host));

        // The shortest rounds, then player 1 picks with a tap and Enter, player 2 with the pad.
        host.key(KeyEvent.KEYCODE_A);
        host.key(KeyEvent.KEYCODE_A);
        host.key(KeyEvent.KEYCODE_A);
        host.padKey(KeyEvent.KEYCODE_BUTTON_A, 3);
        MenuSteps.untilStage(host, versus, 2);
        host.frames(60);
        host.tap(367, 92);
        host.key(KeyEvent.KEYCODE_ENTER);
        assertTrue(versus.player1Panel.confirmed);
        assertFalse(versus.player2Panel.confirmed);
        host.padKey(KeyEvent.KEYCODE_DPAD_DOWN, 20);
        host.padKey(KeyEvent.KEYCODE_DPAD_RIGHT, 8);
        host.padKey(KeyEvent.KEYCODE_BUTTON_A, 3);
        assertEquals(6, versus.player2Panel.selectedIndex);
        MenuSteps.untilStage(host, versus, 5);
        host.frames(30);
        host.tap(427, 240);
        host.until(3, 3000);

        BattleScene game = ((GameSessionScreen) GameHost.screen()).game;
        // This waits for stage 11, the same stage the punch loop below requires before it acts.
        for (int i = 0; i < 8000 && game.stage != 11; i++) {
            host.frames(1);
        }
        CharacterActor one = game.fighters[0];
        CharacterActor two = game.fighters[1];
        // Both positions are taken first, so each move can be checked against the other fighter
        // staying exactly still (delta 0.0).
        float oneX = one.body.x;
        float twoX = two.body.x;
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D));
        host.frames(20);
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_D));
        host.frames(30);
        assertTrue(one.body.x > oneX);
        assertEquals(twoX, two.body.x, 0.0F);
        oneX = one.body.x;
        host.padKey(KeyEvent.KEYCODE_DPAD_LEFT, 20);
        assertTrue(two.body.x < twoX);
        assertEquals(oneX, one.body.x, 0.0F);

        // Each round the pad walks up to player 1 and lands a punch, so it wins on time.
        for (int i = 0; i < 400 && Engine.screenManager.currentScreen == 3; i++) {
            // The pad attacks only while player 1's hitRecovery level is full; otherwise 60 idle
            // frames pass, and at most 400 passes are made.
            if (game.stage == 11 && one.hitRecovery.level == CharacterActor.MAX_HEALTH) {
                host.padKey(KeyEvent.KEYCODE_DPAD_LEFT, 40);
                host.padKey(KeyEvent.KEYCODE_BUTTON_X, 3);
            } else {
                host.frames(60);
            }
        }
        // After the loop, player 2's phase must be ahead of player 1's before the results screen
        // is awaited.
        assertTrue(two.phase > one.phase);
        host.until(16, 3000);
    }
}
