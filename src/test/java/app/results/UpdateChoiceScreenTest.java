package app.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.data3.InputSettings;
import app.emoji.Engine;
import app.menu2.MenuSteps;
import app.menu2.ModeSelectScreen;

import com.taltabex.aeaeaengine.platform.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateChoiceScreenTest {

    @Before
    public void setUp() {
        MenuSteps.forgetStatics();
    }

    @Test
    public void updateOnFirstRunOpensControllerMapping() {
        GameHost host = new GameHost();
        ModeSelectScreen menu = MenuSteps.answerInputCheck(host, false);
        MenuSteps.untilStage(host, 23);
        // Touch input: the settings open on the CONTROLLER CONFIG tab, its mapping list showing.
        MenuSteps.untilStage(host, menu.survivalMenu, 4);
        assertEquals(3, menu.survivalMenu.mainPanel.tabIndex);
        assertTrue(InputSettings.confirmedDefaults);
        assertEquals("true", Engine.activity.getSharedPreferences("app.data3.settings", 0)
                .getString("confirmedDefaultInputMappings", null));
    }

    @Test
    public void titleAsksOnlyWhileInputIsNeitherConfiguredNorConfirmed() {
        GameHost host = new GameHost();
        InputSettings.confirmedDefaults = true;
        MenuSteps.skipTitle(host);
        host.until(2, 3000);

        InputSettings.confirmedDefaults = false;
        InputSettings.applyKeyBindings();
        Engine.screenManager.switchTo(14);
        MenuSteps.skipTitle(host);
        host.until(2, 3000);
    }
}
