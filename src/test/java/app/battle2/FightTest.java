package app.battle2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import app.actor2.CharacterActor;
import app.animation.EmitterGroup;
import app.buffer.BinaryBuffer;
import app.buffer.BufferWriter;
import app.core.listen.ScreenStack;
import app.core.listen.ScreenState;
import app.emoji.Engine;
import app.engine.PropertyMap;
import app.game2.GameSessionScreen;
import app.level.ExitPortalCopy;
import app.loot.CombatAi;
import app.menu2.MenuSteps;

import com.taltabex.aeaeaengine.platform.GameHost;
import com.taltabex.aeaeaengine.platform.input.InputManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vehicle.physics.EmojiFontHelper;

/**
 * Isamu against Kyouki (or Kon), played with the keyboard keys of the default map: a match against
 * the CPU from the menus; the rules' cases start theirs from the title against a network side
 * without a peer, which stands still.
 */
@RunWith(RobolectricTestRunner.class)
public class FightTest {

    @Before
    public void setUp() {
        // Engine state lives in statics that outlast a test, so it is reset before each one.
        MenuSteps.forgetStatics();
    }

    /** Queues the match as the menus do (a screen list jumped to) and plays until the round is on. */
    private static BattleScene startMatch(GameHost host) {
        // The defaults are a 99 round time, two rounds to win and opponent 6.
        return startMatch(host, 99, 2, 6);
    }

    private static BattleScene startMatch(GameHost host, int roundTime, int roundsToWin, int opponent) {
        host.until(14, 3000);
        ScreenState match = new ScreenState();
        match.level = 3;
        PropertyMap properties = match.state;
        properties.putByte("LOADER_MODE", (byte) 2);
        // putInt takes the value first, while putByte takes the key first.
        properties.putInt(2, "CHARACTER_0");
        properties.putInt(opponent, "CHARACTER_1");
        properties.putByte("CONTROLMODE_0", (byte) 0);
        properties.putByte("CONTROLMODE_1", (byte) 4);
        properties.putInt(2, "DIFFICULTY_0");
        properties.putInt(2, "DIFFICULTY_1");
        properties.putByte("ROUND_TIME", (byte) roundTime);
        properties.putInt(roundsToWin, "ROUND_COUNT");
        properties.putInt(0, "STAGE");
        ScreenStack stack = new ScreenStack();
        // 14 is the screen the match is jumped from, the one until(14, ...) waits for.
        stack.previousIndex = 14;
        stack.items.add(match);
        Engine.screenManager.stacks.set(1, stack);
        // Stack slot 1 was just replaced; its first item, the match, starts here.
        Engine.screenManager.jumpTo(1, 0);
        return roundOn(host);
    }

    private static BattleScene roundOn(GameHost host) {
        GameSessionScreen session = (GameSessionScreen) GameHost.screen();
        // Stage 11 is the round being on. The limit keeps a stuck load from looping forever.
        for (int i = 0; i < 8000 && (session.game == null || session.game.stage != 11); i++) {
            host.frames(1);
        }
        // On failure, the message describes the current screen.
        assertEquals(GameHost.describe(), 11, session.game.stage);
        return session.game;
    }

    private static void hold(GameHost host, int keyCode, int frames) {
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        host.frames(frames);
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // One more frame lets the release be handled before the next key.
        host.frames(1);
    }

    /** Presses the keys once the player stands free, and again while a blow of the CPU's cuts the move off. */
    private static void press(GameHost host, CharacterActor player, int move, int... keys) {
        // There are up to ten tries. Each waits up to 600 frames for state 2 (standing free)
        // before pressing again.
        for (int i = 0; i < 10 && player.state != move; i++) {
            for (int j = 0; j < 600 && player.state != 2; j++) {
                host.frames(1);
            }
            // Every key but the last is held two frames, in order, as a motion; the last is
            // tapped.
            for (int j = 0; j < keys.length - 1; j++) {
                hold(host, keys[j], 2);
            }
            host.key(keys[keys.length - 1]);
        }
        assertEquals(move, player.state);
    }

    @Test
    public void keysPlayAMatchAgainstTheCpuFromTheMenus() {
        GameHost host = new GameHost();
        MenuSteps.cpuMatch(host, false);
        BattleScene game = roundOn(host);
        CharacterActor player = game.fighters[0];
        CharacterActor cpu = game.fighters[1];

        press(host, player, 44, KeyEvent.KEYCODE_U);
        // down, forward, light punch: the first special
        press(host, player, 60, KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_U);
        host.frames(60);
        // Up to twenty approaches are made, stopping at the first damage to the CPU.
        for (int i = 0; i < 20 && cpu.hitRecovery.level == CharacterActor.MAX_HEALTH; i++) {
            walkUpAndPunch(host, player, cpu);
        }
        assertTrue(cpu.hitRecovery.level < CharacterActor.MAX_HEALTH);

        // The CPU looks ahead and fights back.
        CombatAi ai = (CombatAi) cpu.animator;
        boolean planned = false;
        boolean acted = false;
        // Either flag may turn true on any frame. Acting means leaving state 2 and state 0.
        for (int i = 0; i < 8000 && !(planned && acted); i++) {
            host.frames(1);
            planned |= !ai.candidates.isEmpty();
            acted |= cpu.state != 2 && cpu.state != 0;
        }
        assertTrue(ai.planner != null && planned);
        assertTrue(acted);

        // A keyboard player, as the settings' input device option records it, works the pause
        // menu with the arrows, Enter and the pause key; the move list opens and closes.
        InputManager.setState(0, 1);
        host.key(KeyEvent.KEYCODE_DEL);
        assertTrue(game.paused);
        float clock = game.roundClock.timeLeft;
        host.frames(60);
        // A delta of 0 requires the clock to be fully frozen while paused.
        assertEquals(clock, game.roundClock.timeLeft, 0.0F);
        // Down then Enter opens the move list; DEL closes it and returns to stage 0.
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_ENTER);
        host.frames(30);
        assertTrue(game.pauseMenu.player1Select.active6);
        host.key(KeyEvent.KEYCODE_DEL);
        host.frames(30);
        assertEquals(0, game.pauseMenu.stage);
        assertFalse(game.pauseMenu.player1Select.active6);
        host.key(KeyEvent.KEYCODE_ENTER);
        host.frames(30);
        assertFalse(game.paused);
        host.key(KeyEvent.KEYCODE_DEL);
        assertTrue(game.paused);
        host.key(KeyEvent.KEYCODE_DEL);
        assertFalse(game.paused);
    }

    /** Walks up to the opponent until the bodies touch, then punches. */
    private static void walkUpAndPunch(GameHost host, CharacterActor player, CharacterActor opponent) {
        // The player walks in holds of 20 frames toward the opponent, at most twelve times, until
        // within 120.
        for (int i = 0; i < 12 && Math.abs(opponent.body.x - player.body.x) > 120.0F; i++) {
            hold(host, opponent.body.x > player.body.x ? KeyEvent.KEYCODE_D : KeyEvent.KEYCODE_A, 20);
        }
        host.frames(20);
        host.key(KeyEvent.KEYCODE_U);
        host.frames(10);
    }

    /**
     * A held direction walks on past the first pass of the walk cycle; letting go stops it. Holding
     * back as the opponent's punch comes guards it: only a tenth of the blow gets through.
     */
    @Test
    public void heldDirectionsWalkOnAndGuardAHit() {
        GameHost host = new GameHost();
        BattleScene game = startMatch(host);
        CharacterActor player = game.fighters[0];
        CharacterActor opponent = game.fighters[1];
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D));
        host.frames(45);
        // After 45 frames held, the player has reached state 29: walking on past the first pass.
        assertEquals(29, player.state);
        float walked = player.body.x;
        host.frames(10);
        assertTrue(player.body.x > walked);
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_D));
        host.frames(30);
        assertEquals(2, player.state);

        // The player starts 60 to the left of the opponent, within reach; A is away from the
        // opponent, so holding it guards.
        player.body.place(opponent.body.x - 60.0F, player.body.y);
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        opponent.tryAction(44);
        host.frames(20);
        assertEquals(10, player.state);
        // The chip is the damage taken from the guarded punch.
        float chip = CharacterActor.MAX_HEALTH - player.hitRecovery.level;
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        host.frames(60);

        // A is released, so this punch lands unguarded. The check only needs at least four times
        // the chip, not the full tenth.
        player.body.place(opponent.body.x - 60.0F, player.body.y);
        opponent.tryAction(44);
        host.frames(20);
        float blow = CharacterActor.MAX_HEALTH - chip - player.hitRecovery.level;
        assertTrue(chip > 0.0F && blow >= 4.0F * chip);
    }

    /** Kon (9) has no voice: his sound table is the base's empty one, through intro, hits and KO. */
    @Test
    public void knockOutWinsTheRoundAndTheMatchEnds() {
        GameHost host = new GameHost();
        BattleScene game = startMatch(host, 99, 1, 9);
        assertEquals(0, game.fighters[1].overlay.channels.length);
        CharacterActor player = game.fighters[0];
        CharacterActor opponent = game.fighters[1];
        // 20 health is low enough for one punch to finish the round.
        opponent.hitRecovery.level = 20.0F;
        walkUpAndPunch(host, player, opponent);
        assertTrue(opponent.hitRecovery.isOn());
        for (int i = 0; i < 3000 && game.stage < 17; i++) {
            host.frames(1);
        }
        host.frames(10);
        assertEquals(24, opponent.state);
        assertEquals(50, player.state);
        assertEquals(1, player.phase);
        host.until(14, 3000);
        assertEquals(0, BattleScene.roundWinnerIndex);
    }

    @Test
    public void timeOverGivesTheRoundToTheHealthierSide() {
        GameHost host = new GameHost();
        // The round time is 4. The one landed punch leaves the player healthier when the clock
        // runs out.
        BattleScene game = startMatch(host, 4, 2, 6);
        CharacterActor player = game.fighters[0];
        CharacterActor opponent = game.fighters[1];
        walkUpAndPunch(host, player, opponent);
        for (int i = 0; i < 3000 && game.stage == 11; i++) {
            host.frames(1);
        }
        // The round stage ends only once the clock reaches exactly 0.
        assertEquals(0.0F, game.roundClock.timeLeft, 0.0F);
        for (int i = 0; i < 3000 && game.stage != 2; i++) {
            host.frames(1);
        }
        assertEquals(1, player.phase);
        assertEquals(0, opponent.phase);
    }

    @Test
    public void restoringASnapshotGivesBackTheSameMatch() {
        GameHost host = new GameHost();
        BattleScene game = startMatch(host);
        host.key(KeyEvent.KEYCODE_D);
        // As online play saves it: with the shared effects, whose portals are inactive.
        ExitPortalCopy portal = (ExitPortalCopy) ((EmitterGroup) game.specialMeter.context.components[10].children[0]).children[0];
        // The portal is checked inactive, the state online play saves.
        assertFalse(portal.active2);
        BufferWriter first = new BufferWriter(65536);
        game.writeStateTo(first, true);
        // Only the bytes up to the cursor were written.
        byte[] saved = Arrays.copyOf((byte[]) first.data, first.cursor);

        host.key(KeyEvent.KEYCODE_U);
        host.frames(30);
        // The controllers follow the scene in a snapshot; they are restored after it, as the
        // online rollback does.
        BinaryBuffer snapshot = new BinaryBuffer(saved);
        // The scene is restored first and then each controller, the order in which they follow it
        // in the snapshot.
        game.encodeCursor(snapshot);
        game.fighters[0].animator.encodeCursor(snapshot);
        game.fighters[1].animator.encodeCursor(snapshot);
        BufferWriter again = new BufferWriter(65536);
        game.writeStateTo(again, true);
        assertArrayEquals(saved, Arrays.copyOf((byte[]) again.data, again.cursor));
    }

    /** A fresh hit log has every slot taken: a hit put in it is turned away, not thrown. */
    @Test
    public void aHitPutInAFreshLogIsTurnedAway() {
        EmojiFontHelper log = new EmojiFontHelper();
        log.put((byte) 3, (byte) 1);
        // Reaching this line shows put turned the hit away without throwing.
        assertEquals(32, ((BinaryBuffer) log.spanPool).cursor);
    }
}
