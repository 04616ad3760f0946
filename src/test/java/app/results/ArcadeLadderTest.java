package app.results;

import static org.junit.Assert.assertEquals;

import app.actor2.CharacterActor;
import app.core.listen.ScreenState;
import app.core.listen.ScreenStack;
import app.emoji.Engine;
import app.game2.GameSessionScreen;
import app.menu2.MenuSteps;
import app.menu2.ModeSelectScreen;

import com.taltabex.aeaeaengine.platform.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArcadeLadderTest {

    private static ScreenStack ladder() {
        // Stack 1 holds the arcade ladder; the story uses stack 0.
        return (ScreenStack) Engine.screenManager.stacks.get(1);
    }

    private static void untilFight(GameHost host, int step) {
        // The wait ends only on the fight screen (3) with the ladder at the given step, within
        // 5000 frames.
        for (int i = 0; i < 5000 && !(Engine.screenManager.currentScreen == 3 && ladder().selectedIndex == step); i++) {
            host.frames(1);
        }
        assertEquals(GameHost.describe(), 3, Engine.screenManager.currentScreen);
        assertEquals(step, ladder().selectedIndex);
    }

    /** Plays the fight out: each round, once it is under way, the loser's health drops to nothing. */
    static void knockOut(GameHost host, int loser) {
        playBehind(host, loser, 0.0F);
    }

    /**
     * Plays the fight out with the loser behind: each round, once it is under way, the loser's
     * health drops to the given level (or stays below it), so the other side takes the round by a
     * knock-out or on the clock, whatever the CPU plays, and the match ends in its fewest rounds.
     */
    static void playBehind(GameHost host, int loser, float health) {
        GameSessionScreen session = (GameSessionScreen) GameHost.screen();
        // Each pass handles one round. The loop ends once the fight screen is left, whether by a
        // win, a loss or the match ending.
        while (Engine.screenManager.currentScreen == 3) {
            // Stage 11 is the round under way. The wait also ends if the fight screen is left
            // first.
            for (int i = 0; i < 8000 && (session.game == null || session.game.stage != 11) && Engine.screenManager.currentScreen == 3; i++) {
                host.frames(1);
            }
            if (Engine.screenManager.currentScreen != 3) {
                return;
            }
            CharacterActor fighter = session.game.fighters[loser];
            // Taking the minimum means health is only ever lowered, never raised.
            fighter.hitRecovery.level = Math.min(fighter.hitRecovery.level, health);
            // Waiting for stage 2 before looking for the next stage 11 means one round is not
            // counted twice.
            for (int i = 0; i < 3000 && session.game != null && session.game.stage != 2 && Engine.screenManager.currentScreen == 3; i++) {
                host.frames(1);
            }
        }
    }

    @Test
    public void ladderFromTheMenuThroughWinsAndAContinueToItsEnd() {
        MenuSteps.forgetStatics();
        GameHost host = new GameHost();
        ModeSelectScreen menu = MenuSteps.answerInputCheck(host, true);
        MenuSteps.untilStage(host, 4);
        // The arcade card, left of the centre.
        host.tap(100, 240);
        host.frames(40);
        host.tap(460, 240);
        MenuSteps.untilStage(host, 7);
        MenuSteps.untilStage(host, menu.stackMenu, 0);
        host.frames(60);
        // SMALL, then NEXT past the match options, then fighter 2 and SELECT.
        host.tap(147, 325);
        MenuSteps.untilStage(host, menu.stackMenu, 1);
        host.frames(30);
        host.tap(749, 460);
        MenuSteps.untilStage(host, menu.stackMenu, 2);
        host.frames(30);
        host.tap(367, 92);
        host.tap(749, 460);

        untilFight(host, 1);
        // With fighters 2 and 6 unlocked, a SMALL stack is one drawn opponent, the player's rival
        // (10 on) and the boss, each behind the ladder screen; the Kon teaser stands for the boss.
        int[] levels = {6, 3, 6, 3, 6, 13};
        int[] opponents = {-1, 6, -1, 12, -1, 9};
        assertEquals(levels.length, ladder().items.size());
        for (int i = 0; i < levels.length; i++) {
            ScreenState state = (ScreenState) ladder().items.get(i);
            assertEquals(levels[i], state.level);
            if (levels[i] == 3) {
                assertEquals(2, state.state.getInt("CHARACTER_0", -1));
                assertEquals(opponents[i], state.state.getInt("CHARACTER_1", -1));
            }
        }

        // Fighter 1 loses here, so the player wins step 1; the ladder screen (6) then leads to
        // step 3.
        knockOut(host, 1);
        host.until(6, 600);
        untilFight(host, 3);
        // Here the player loses, which leads to screen 7. At its stage 2 the continue choice is
        // offered.
        knockOut(host, 0);
        host.until(7, 600);
        MenuSteps.untilStage(host, 2);
        // CONTINUE: the same opponent again, through the ladder screen.
        host.tap(188, 400);
        host.until(6, 600);
        untilFight(host, 3);
        knockOut(host, 1);
        host.until(13, 3000);
        // Winning the last fight moves the ladder to index 5, the teaser.
        assertEquals(5, ladder().selectedIndex);
        // The teaser ends the ladder on the main menu.
        host.until(2, 3000);
    }
}
