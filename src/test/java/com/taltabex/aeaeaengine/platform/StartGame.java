package com.taltabex.aeaeaengine.platform;

import android.view.KeyEvent;

import app.emoji.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the game under Robolectric and plays the steps given in
 * the system property "play", separated by ';': "frames N", "key NAME" (a KeyEvent name without
 * KEYCODE_), "tap X Y" (view pixels, 854x480). After each step it prints the screen showing.
 * With the property "pace" set, frames follow real time (1/60 s each).
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void play() throws InterruptedException {
        GameHost host = new GameHost();
        boolean paced = System.getProperty("pace") != null;
        System.out.println("started: " + GameHost.describe());
        for (String step : System.getProperty("play", "frames 600").split(";")) {
            String[] words = step.trim().split("\\s+");
            switch (words[0]) {
                case "frames":
                    if (paced) {
                        // one frame each 1/60 s of real time, as for two copies playing online
                        for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                            long start = System.nanoTime();
                            host.frames(1);
                            Thread.sleep(Math.max(0, 16 - (System.nanoTime() - start) / 1_000_000));
                        }
                    } else {
                        host.frames(Integer.parseInt(words[1]));
                    }
                    break;
                case "key":
                    host.key(KeyEvent.keyCodeFromString("KEYCODE_" + words[1]));
                    break;
                case "tap":
                    host.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println(step.trim() + " -> screen " + GameHost.describe()
                    + ", stack " + Engine.screenManager.stackIndex);
        }
    }
}
