/*
 * Blocking notice shown while the connection is weak: activation prepares the retryButton clip,
 * and each update draws a dimmed panel, two status lines and four animated bars. matchesIndices
 * answers true for every coordinate.
 */
package app.menu3;

import app.anim.SoundVoice;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.screen.MenuScreen;

public final class PoorNetworkScreen extends NavigableMenu {
    public SoundVoice retryButton;

    public PoorNetworkScreen(MenuScreen controller, int[] frames, int centerX, int centerY, int layout, int option) {
        super(controller, frames, centerX, centerY, layout, option);
    }

    @Override
    public final boolean matchesIndices(int touchX, int touchY) {
        return true;
    }

    @Override
    public final void activate() {
        super.activate();
        // retryButton must be assigned before activate, or this call throws.
        this.retryButton.prepareStream();
    }

    @Override
    public final void update(float deltaTime) {
        if (this.active6) {
            int overlay = ColorUtil.withAlpha(-16777216, 0.5F);
            Engine.renderer.drawQuadTinted(overlay, 0.0F, 0.0F, Engine.renderer.virtualWidth, Engine.renderer.virtualHeight, true, overlay);
            Engine.renderer.drawRegionScaled(this.frames[0], this.position.x, this.position.y, false, 480.0F, 200.0F);
            Engine.renderer.drawCenteredText(this.position.x, this.position.y + 150.0F, 0.5F, -1, "Poor Network Quality");
            Engine.renderer.drawCenteredText(this.position.x, this.position.y + 110.0F, 0.5F, -1, "Attempting to Recover Connection");
            // Four bars 6 wide and 12 apart at x offsets -21, -9, 3 and 15. Each height eases
            // between 0 and 40 over a period of 1000, and the offsets 750, 500, 250 and 0 stagger
            // them 250 apart so they rise one after another.
            Engine.renderer.drawQuadTinted(-1, this.position.x - 21.0F, this.position.y + 40.0F, 6.0F, easeInOutSineFrom(0.0F, 40.0F, 1000.0F, 750.0F), true, -1);
            Engine.renderer.drawQuadTinted(-1, this.position.x - 9.0F, this.position.y + 40.0F, 6.0F, easeInOutSineFrom(0.0F, 40.0F, 1000.0F, 500.0F), true, -1);
            Engine.renderer.drawQuadTinted(-1, this.position.x + 3.0F, this.position.y + 40.0F, 6.0F, easeInOutSineFrom(0.0F, 40.0F, 1000.0F, 250.0F), true, -1);
            Engine.renderer.drawQuadTinted(-1, this.position.x + 15.0F, this.position.y + 40.0F, 6.0F, easeInOutSineFrom(0.0F, 40.0F, 1000.0F, 0.0F), true, -1);
        }

        // The parent update runs whether or not the notice is active.
        super.update(deltaTime);
    }

}
