/*
 * Animated sprite whose scale3 takes a bounded random walk: each update2 tick adds a step in
 * [-0.05, 0.05) and clamps the result to [0, 0.7].
 */
package game.stage2;

import app.animation2.SeededRandom;
import app.stage.core.AnimatedSprite;
import app.stage.core.Stage;

public final class Drifter extends AnimatedSprite {
    public SeededRandom random;

    @Override
    public final void update2(float dt) {
        super.update2(dt);

        // Example: 0.68 plus a step of 0.04 gives 0.72, which is then clamped to 0.7.
        float a = scale3 + ((random.nextFloat() + -0.5f) * 0.1f);
        scale3 = a;

        // keep the drifting value within [0, 0.7]
        if (a < 0.0f) scale3 = 0.0f;
        else if (a > 0.7f) scale3 = 0.7f;
    }

    public Drifter(Stage stage, float x, float y, float scale) {
        super(stage, x, y, scale);
    }
}
