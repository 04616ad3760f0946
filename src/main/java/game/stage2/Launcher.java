/*
 * Timed backdrop layer that draws a different combination of sprites per stage and owns the
 * scene's projectiles. update2 moves it from stage 0 through 3 after 6500, 2000 and 2000 units.
 * Stage 3 has no transition, so it stays there until restarted from outside. Projectiles are
 * stepped in every update2 but drawn only while the stage is below 3.
 */
package game.stage2;

import app.animation2.SeededRandom;
import app.emoji.Engine;
import app.stage.core.Stage;
import app.stage.core.StageObject;

public final class Launcher extends StageObject {
    public SeededRandom random;
    public Projectile[] children;

    @Override
    public final void update(float dt) {
        // The parent update runs only while the stage is below 2.
        if (stage < 2) super.update(dt);

        int variant = stage;

        float alpha = 0;
        float scale = this.scale;
        Stage st = this.stage3;
        switch (variant) {
            case 1:
                alpha = getProgress(1000.0f, 0.0f);

                // The x position eases toward the camera by the scale factor: with scale 0 the
                // sprite stays at x, with scale 1 it follows the camera.
                Engine.renderer.drawSpriteAlpha(st.content[9], x + (st.game.stage4.camera.interpolateX(dt) - x) * scale, y, 2.0f / 3.0f, alpha, false);
            break;
            case 2:
                alpha = getRemaining(2000.0f, 0.0f);

                // Stage 2 draws three layers in order: content[index] and content[9] fade out with
                // getRemaining, and content[8] sits between them at full alpha.
                Engine.renderer.drawSpriteAlpha(st.content[index], x + (st.game.stage4.camera.interpolateX(dt) - x) * scale, y, 2.0f / 3.0f, alpha, false);
                Engine.renderer.drawSpriteAlpha(st.content[8], x + (st.game.stage4.camera.interpolateX(dt) - x) * scale, y, 2.0f / 3.0f, 1.0f, false);
                Engine.renderer.drawSpriteAlpha(st.content[9], x + (st.game.stage4.camera.interpolateX(dt) - x) * scale, y, 2.0f / 3.0f, alpha, false);
            break;
            case 3:
                // Stage 3 leaves only content[8] on screen, at full alpha.
                Engine.renderer.drawSpriteAlpha(st.content[8], x + (st.game.stage4.camera.interpolateX(dt) - x) * scale, y, 2.0f / 3.0f, 1.0f, false);
            break;
        }

        if (stage < 3) {
            for (int i = 0, j = children.length; i < j; i++) {
                children[i].update(dt);
            }
        }
    }

    @Override
    public final void update2(float dt) {
        super.update2(dt);

        for (int i = 0, j = children.length; i < j; i++) {
            children[i].update2(dt);
        }

        switch (stage) {
            case 0:
                if (hasElapsed(6500.0f)) {
                    begin(true);
                }
            break;
            case 1:
                if (hasElapsed(2000.0f)) {
                    begin(true);
                }
            break;
            case 2:
                if (hasElapsed(2000.0f)) {
                    begin(true);
                }
            break;
        }
    }

    public Launcher(Stage stage, int type, float x, float y, float targetWidth, float scaleX, float scaleY) {
        super(stage, type, x, y, targetWidth, scaleX, scaleY);
    }
}
