package app.data3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import app.data2.SettingsData;
import app.emoji.Engine;
import app.engine.EngineConfig;

import com.taltabex.aeaeaengine.platform.input.InputManager;

import org.junit.Test;

public class KeyBindingsTest {

    @Test
    public void keyboardKeyMovesToItsNewActionAndPadButtonsAreRefused() {
        // A fresh config, input map and settings for each run, since the bindings write into both
        // the input map and the settings, as checked below.
        Engine.config = new EngineConfig();
        Engine.input = new InputManager();
        Engine.settings = new SettingsData();
        KeyBindings.loadPrimaryBindings();
        KeyBindings.loadSecondaryBindings();
        // Row 0 holds each action's main key and row 1 its alternate, both indexed by action.
        int[] main = KeyBindings.secondaryKeys[0];
        int[] alternate = KeyBindings.secondaryKeys[1];
        // Gives Down (action 1) an alternate, so that taking its main key can move the alternate
        // up.
        alternate[1] = KeyEvent.KEYCODE_SPACE;

        // S, Down's main key, becomes Up's: Down's alternate moves up to be its main.
        assertTrue(KeyBindings.assignAltBinding(0, 0, KeyEvent.KEYCODE_S));
        assertEquals(KeyEvent.KEYCODE_S, main[0]);
        assertEquals(KeyEvent.KEYCODE_SPACE, main[1]);
        assertEquals(-1, alternate[1]);
        assertEquals(KeyBindings.actionCodes[0], Engine.input.keyMap.get(KeyEvent.KEYCODE_S));
        // The new main key is saved to settings under the action's name as well.
        assertEquals(KeyEvent.KEYCODE_S, Engine.settings.getInt("keyboardInput_0_JUMP", -1));

        // An alternate for an action without a main key becomes its main key.
        main[3] = -1;
        // The first argument picks the row: 1 asks for an alternate, yet it lands in main because
        // main is -1.
        assertTrue(KeyBindings.assignAltBinding(1, 3, KeyEvent.KEYCODE_Q));
        assertEquals(KeyEvent.KEYCODE_Q, main[3]);
        assertEquals(-1, alternate[3]);

        // The keyboard table has no icon for a pad button, so nothing changes.
        int[] before = main.clone();
        assertFalse(KeyBindings.assignAltBinding(0, 4, KeyEvent.KEYCODE_BUTTON_A));
        assertArrayEquals(before, main);
    }
}
