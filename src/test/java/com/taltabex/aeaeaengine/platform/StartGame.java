package com.taltabex.aeaeaengine.platform;

import android.view.KeyEvent;

import app.actor2.CharacterActor;
import app.battle2.BattleScene;
import app.emoji.Engine;
import app.game2.GameSessionScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the game under Robolectric and plays the steps given in
 * the system property "play", separated by ';': "frames N", "key NAME" (a KeyEvent name without
 * KEYCODE_), "tap X Y" (view pixels, 854x480), "attach" (a game pad), "pad NAME [N]" (a key of
 * that pad, held N frames, 3 by default). After each step it prints the screen showing. With the
 * property "pace" set, frames follow real time (1/60 s each); the property "qualifiers" sets the
 * screen (Robolectric's qualifiers, such as a tablet's "sw800dp-w1280dp-h800dp-land").
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    /** In a match: each fighter's x, state, health and rounds won. */
    private static String fighters() {
        if (!(GameHost.screen() instanceof GameSessionScreen)) {
            return "";
        }
        BattleScene game = ((GameSessionScreen) GameHost.screen()).game;
        String text = "";
        // Nothing is added when there is no game or fighter array, or for an empty slot; only the
        // first two slots are read.
        for (int i = 0; game != null && game.fighters != null && i < 2; i++) {
            CharacterActor f = game.fighters[i];
            text += f == null ? "" : String.format(", fighter %d x %.0f state %d health %.0f rounds %d",
                    i + 1, f.body.x, f.state, f.hitRecovery.level, f.phase);
        }
        return text;
    }

    @Test
    public void play() throws InterruptedException {
        GameHost host = new GameHost();
        boolean paced = System.getProperty("pace") != null;
        System.out.println("started: " + GameHost.describe());
        // With no play property it runs 600 frames, 10 s at 60 frames a second.
        for (String step : System.getProperty("play", "frames 600").split(";")) {
            // An empty step, as between the two ';' of "a;;b", gives the word "" and fails as
            // unknown; split drops a trailing ';'.
            String[] words = step.trim().split("\\s+");
            switch (words[0]) {
                case "frames":
                    if (paced) {
                        // one frame each 1/60 s of real time, as for two copies playing online
                        for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                            long start = System.nanoTime();
                            host.frames(1);
                            // Sleeps what is left of 16 ms: a frame that took 5 ms sleeps 11, one
                            // that took 20 ms sleeps none.
                            Thread.sleep(Math.max(0, 16 - (System.nanoTime() - start) / 1_000_000));
                        }
                    } else {
                        host.frames(Integer.parseInt(words[1]));
                    }
                    break;
                case "key":
                    host.key(KeyEvent.keyCodeFromString("KEYCODE_" + words[1]));
                    break;
                case "pad":
                    host.padKey(KeyEvent.keyCodeFromString("KEYCODE_" + words[1]),
                            words.length > 2 ? Integer.parseInt(words[2]) : 3);
                    break;
                case "attach":
                    host.attachPad();
                    break;
                case "tap":
                    host.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println(step.trim() + " -> screen " + GameHost.describe()
                    + ", stack " + Engine.screenManager.stackIndex + fighters());
        }
    }
}
