package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import app.data3.KeyBindings;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.menu2.MenuSteps;
import app.menu2.ModeSelectScreen;

import com.taltabex.aeaeaengine.platform.GameHost;
import com.taltabex.aeaeaengine.platform.input.InputManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Before
    public void setUp() {
        MenuSteps.forgetStatics();
    }

    /** Taps the tab strip's left or right arrow and waits for the tab's stage to settle. */
    private static void tab(GameHost host, SettingsScreen settings, float x, int stage) {
        host.tap(x, 75);
        settle(host, settings, stage);
    }

    /** Touches are taken once a stage is reached and no other is pending. */
    private static void settle(GameHost host, SettingsScreen settings, int stage) {
        MenuSteps.untilStage(host, settings, stage);
        // Up to 300 frames for the pending index to clear, since touches are ignored until then.
        for (int i = 0; i < 300 && settings.pendingIndex != -1; i++) {
            host.frames(1);
        }
    }

    /** From the start, UPDATE on the first-run question: the settings, ready for touches. */
    private static SettingsScreen openSettings(GameHost host) {
        ModeSelectScreen menu = MenuSteps.answerInputCheck(host, false);
        MenuSteps.untilStage(host, 23);
        // survivalMenu holds the settings screen here.
        SettingsScreen settings = menu.survivalMenu;
        // Stage 4 is where openSettings leaves the settings; the tab steps below count from it.
        settle(host, settings, 4);
        return settings;
    }

    @Test
    public void changedSettingsAndKeysComeBackAfterRecreate() {
        GameHost host = new GameHost();
        SettingsScreen settings = openSettings(host);
        tab(host, settings, 252, 3);
        // CONTROLS: the touch layout steps to SOUTHPAW, the control mode to KEYBOARD.
        host.tap(733, 290);
        assertEquals("TOUCH MODE: SOUTHPAW", settings.lowerSelector.label);
        host.tap(733, 180);
        // Control mode 1 is the KEYBOARD mode the comment above names.
        assertEquals(1, InputManager.getState(0));
        // AUDIO: music one step down.
        tab(host, settings, 252, 2);
        host.tap(133, 212);
        // One step down from the default 1.0.
        assertEquals(0.9f, ColorUtil.masterVolume, 0.001f);
        // KEYBOARD CONFIG: the first action (Up) gets Q as its key.
        tab(host, settings, 602, 3);
        tab(host, settings, 602, 4);
        tab(host, settings, 602, 7);
        host.tap(427, 160);
        // Stage 9 waits for a key press; the Q below is taken as the new key.
        settle(host, settings, 9);
        host.key(KeyEvent.KEYCODE_Q);
        assertEquals(KeyEvent.KEYCODE_Q, KeyBindings.secondaryKeys[0][0]);

        // The activity is stopped, then the statics are reset to other values, so the checks below
        // pass only if the values are read back from storage.
        host.controller.pause().stop();
        MenuSteps.forgetStatics();
        KeyBindings.secondaryKeys = null;
        ColorUtil.masterVolume = 1.0f;
        host = new GameHost();
        // The saved mapping rows carry version 1.
        assertEquals(1, KeyBindings.mappingVersion);
        assertEquals(0.9f, ColorUtil.masterVolume, 0.001f);
        assertEquals(KeyEvent.KEYCODE_Q, KeyBindings.secondaryKeys[0][0]);
        // The reloaded key map sends Q to the first action's code.
        assertEquals(KeyBindings.actionCodes[0], Engine.input.keyMap.get(KeyEvent.KEYCODE_Q));
        // The first-run answer was kept too: skipping the title leads straight to the menu.
        MenuSteps.skipTitle(host);
        host.until(2, 3000);
    }

    private static boolean fullScreen(GameHost host) {
        return (host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** A device without a touch screen has the VIDEO tab; fullscreen off stays off after a restart. */
    @Test
    public void fullscreenOffLeavesFullScreenAndComesBackAfterRecreate() {
        // The touchscreen feature is turned off before the host exists, so the settings show the
        // VIDEO tab.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        GameHost host = new GameHost();
        SettingsScreen settings = openSettings(host);
        tab(host, settings, 252, 2);
        tab(host, settings, 252, 1);
        assertTrue(fullScreen(host));
        host.tap(727, 288);
        // The fullscreen setting is held in colorOn.
        assertFalse(ColorUtil.colorOn);
        assertFalse(fullScreen(host));

        host.controller.pause().stop();
        // Forced back to true so that the assert below proves the reload.
        ColorUtil.colorOn = true;
        host = new GameHost();
        assertFalse(ColorUtil.colorOn);
        assertFalse(fullScreen(host));
    }
}
