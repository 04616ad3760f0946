/*
 * Flies a sprite for 4000 on an outbound path in stage 1, after which it parks undrawn in stage 2,
 * and back in stage 3, after which it returns to stage 0. Index 43 or 42 picks a mirrored wobble
 * and a different height.
 */
package game.stage;

import app.animation2.SeededRandom;
import app.stage.core.Stage;
import app.stage.core.StageObject;

public final class Swooper extends StageObject {

    public Swooper(Stage stage, int spriteSlotOffset) {
        super(stage, 0, spriteSlotOffset);
        new SeededRandom();
        setStage(0, true);
    }

    @Override
    public final void update(float delta) {
        if (stage != 2) {
            super.update(delta);
        }
    }

    @Override
    public final void update2(float delta) {
        super.update2(delta);
        if (stage != 1 && stage != 3)
            return;
        // x wobbles around 740 on an 80-period sine whose amplitude eases in over 2000, with the
        // two indexes starting at opposite ends of the 0 to 0.4 range.
        if (!hasElapsed(4000)) {
            if (index == 43) {
                x = 740 + easeInOutSine(0, 1, 2000) * easeInOutSineFrom(0, 0.4f, 80, 0);
            } else if (index == 42) {
                x = 740 + easeInOutSine(0, 1, 2000) * easeInOutSineFrom(0.4f, 0, 80, 0);
            }
            if (stage == 1 && index == 43) {
                y = easeInOutSine(0, 40, 4000);
            } else if (stage == 1 && index == 42) {
                y = easeInOutSine(0, -55, 4000);
            } else if (stage == 3 && index == 43) {
                // The return uses easeOutInSine instead of easeInOutSine on the same y range.
                y = easeOutInSine(0, 40, 4000);
            } else if (stage == 3 && index == 42) {
                y = easeOutInSine(0, -55, 4000);
            }
        } else {
            setStage(stage == 1 ? 2 : 0, true);
        }
    }
}
