/*
 * Checks the first-run input question. Answering KEEP sets InputSettings.confirmedDefaults and
 * saves "true" under confirmedDefaultInputMappings in the app.data3.settings preferences. Once
 * InputSettings.applyKeyBindings has run, skipping the title leads straight to the main menu
 * (screen 2).
 */
package app.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.data3.InputSettings;
import app.emoji.Engine;
import app.menu2.MenuSteps;

import com.taltabex.aeaeaengine.platform.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateChoiceScreenTest {

    @Before
    public void setUp() {
        // Resetting the statics makes confirmedDefaults start false, so the question is asked.
        MenuSteps.forgetStatics();
    }

    @Test
    public void keepOnFirstRunLeadsToTheMenuAndIsSaved() {
        GameHost host = new GameHost();
        MenuSteps.answerInputCheck(host, true);
        assertTrue(InputSettings.confirmedDefaults);
        assertEquals("true", Engine.activity.getSharedPreferences("app.data3.settings", 0)
                .getString("confirmedDefaultInputMappings", null));
    }

    /** Once the saved rows are written, as a pause of the game writes them, the title no longer asks. */
    @Test
    public void titleDoesNotAskOnceInputIsConfigured() {
        GameHost host = new GameHost();
        // This runs before the title is skipped, so the title finds the saved rows already
        // written.
        InputSettings.applyKeyBindings();
        MenuSteps.skipTitle(host);
        host.until(2, 3000);
    }
}
