/*
 * Animated sprite that calls begin(true) when its animation ends; PairedSequence uses it as its
 * counting child.
 */
package game.stage2;

import app.stage.core.AnimatedSprite;
import app.stage.core.Stage;

public final class Countdown extends AnimatedSprite {
    @Override
    public final void onEnd() {
        begin(true);
    }

    public Countdown(Stage stage, float x, float y, float scale) {
        super(stage, x, y, scale);
    }
}
