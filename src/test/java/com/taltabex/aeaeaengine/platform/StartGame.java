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
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void play() {
        GameHost host = new GameHost();
        System.out.println("started: " + GameHost.describe());
        for (String step : System.getProperty("play", "frames 600").split(";")) {
            String[] words = step.trim().split("\\s+");
            switch (words[0]) {
                case "frames":
                    host.frames(Integer.parseInt(words[1]));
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
