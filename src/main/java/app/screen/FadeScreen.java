/*
 * Plays a timed intro animation once its frame ids arrive. onLoaded stores the ids, builds the
 * tween from frames[2] and calls begin(true). update2 advances the shared progress value each tick
 * and calls begin(true) again when stage 1 or 2 has run for hasElapsed(1500). update draws from
 * stage and progress: stage 1 draws four eased quads, sprite ids[1] and a fading-in ids[0], while
 * stages 2 and 3 draw only ids[0] at a rising, then fixed, alpha. Both update methods do nothing
 * in other stages.
 */
package app.screen;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import app.anim.SoundVoice;
import app.animation2.AnimationState;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.loader.LoadListener;

public final class FadeScreen extends AnimationState implements Updatable, LoadListener {

    /**
     * Frame ids from onLoaded; update reads indices 0 and 1, so onLoaded must run before update
     * reaches stages 1 to 3.
     */
    public int[] ids;
    public SoundVoice tween;
    /**
     * Scales every drawn size; at 0.85 the sprites get size 0.85/3 ≈ 0.283 and the wide quads 489
     * × 0.85 ≈ 415.7.
     */
    public float progress;

    @Override
    public final void onLoaded(String assetName, int[] frames) {
        ids = frames;

        // frames needs at least three entries, since index 2 feeds the tween.
        tween = new SoundVoice(1, frames[2], 1.0f, 0.5f, false, 0, 0);

        begin(true);
    }

    @Override
    public final void update(float deltaTime) {
        GLRenderer gl;
        int id;
        float x, y;
        float size, alpha;
        switch (stage) {
        case 1: {
            gl = Engine.renderer;
            float ease = easeInOutSine(240 + 62 * progress, 240 - 122 * progress, 1500);
            float setX = 427.0f - 245 * progress;
            gl.drawQuadTinted(0, setX, ease, 489 * progress, 30 * progress, false, -1);
            ease = easeInOutSine(240 + 92 * progress, 240 - 92 * progress, 1500);
            gl.drawQuadTinted(-1, setX, ease, 489 * progress, 30 * progress, false, 0);
            setX = easeInOutSine(427.0f - 305 * progress, 427 + 245 * progress, 1500);
            gl.drawQuadTinted(0, setX, 240 - 62 * progress, 30 * progress, 124 * progress, true, -1);
            setX = easeInOutSine(427.0f - 275 * progress, 427 + 275 * progress, 1500);
            gl.drawQuadTinted(-1, setX, 240 - 62 * progress, 30 * progress, 124 * progress, true, 0);
            gl.drawSpriteWithOrigin(ids[1], gl.virtualWidth / 2.0f, gl.virtualHeight / 2.0f,
                (1.0f / 3.0f) * progress, false, 1.0f, 0);
            // Stage 1 only sets up the ids[0] draw here and issues it after the switch, so it
            // lands on top of the quads and ids[1].
            gl = Engine.renderer;
            id = ids[0];
            x = gl.virtualWidth / 2.0f;
            y = gl.virtualHeight / 2.0f;
            size = (1.0f / 3.0f) * progress;
            alpha = lerp(0, 0.6f, 1500);
            break;
        }
        case 2:
            gl = Engine.renderer;
            gl.drawSpriteWithOrigin(ids[0], gl.virtualWidth / 2.0f, gl.virtualHeight / 2.0f,
                (1.0f / 3.0f) * progress, false, lerp(0.6f, 0.8f, 500), 0);
            return;
        case 3:
            gl = Engine.renderer;
            gl.drawSpriteWithOrigin(ids[0], gl.virtualWidth / 2.0f, gl.virtualHeight / 2.0f,
                (1.0f / 3.0f) * progress, false, 0.8f, 0);
            return;
        default: return;
        }
        gl.drawSpriteWithOrigin(id, x, y, size, false, alpha, 0);
    }

    @Override
    public final void update2(float deltaTime) {
        super.update2(deltaTime);

        // The tween advances in every stage from 0 on, including stages the switch below ignores.
        if (stage >= 0) {
            tween.update2(deltaTime);
        }

        switch (stage) {
        case 1:
            progress = easeInSine(0.82500005f, 0.8f, 1500);
            if (!hasElapsed(1500)) {
                return;
            }
            break;
        case 2:
            progress = easeOutSine(0.82500005f, 0.85f, 1500);
            if (!hasElapsed(1500)) {
                return;
            }
            // Pins progress to its end value, so later stages draw at exactly 0.85 whatever the
            // last eased sample was.
            progress = 0.85f;
            break;
        default:
            return;
        }
        // Reached only once stage 1 or 2 has run its 1500 span.
        begin(true);
    }
}
