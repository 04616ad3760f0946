/*
 * Draws a HUD panel at a movable position in three looks chosen by the inherited stage. Stage 0
 * draws the background, the selector's icon and a swaying lower frame. Stage 1 fades the label,
 * colour icon and extra overlays in over 1000 units. Stage 2 draws the label, colour icon and
 * extra. update2 advances the sway, the selector and the stage 1 timer.
 */
package app.particles;

import app.animation2.AnimationState;
import app.animation2.LoopTimer;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.math.Vec2;

public final class HudPanel extends AnimationState implements Updatable {

    public int background;

    public LoopTimer selector;
    public int extraId;

    public int[] icons;

    /**
     * Per-icon offsets from the panel position are indexed by the selector's cycles, so cycles
     * must stay below 5.
     */
    public static final Vec2[] OFFSETS = {new Vec2(-5.5f, 181f), new Vec2(-5.5f, 181f), new Vec2(-4f, 181f), new Vec2(-5f, 181f), new Vec2(-4.5f, 181f)};

    public float sway;

    public float elapsed2;
    public Vec2 position;
    public int labelId;

    public int frame;
    public int[] colors;

    @Override
    public final void update(float f) {
        final int l1 = this.stage;
        final int i2 = this.frame;
        final int[] arr = this.icons;
        final int j2 = this.background;
        final Vec2[] arr3 = HudPanel.OFFSETS;
        final LoopTimer l4 = this.selector;
        final Vec2 hz = this.position;
        // f now holds the progress of the 1000-unit timer, which is reused as the overlay alpha.
        f = getProgress(1000f, f);
        if (l1 != 0) {
            final int[] arr5 = this.colors;
            if (l1 != 1) {
                if (l1 == 2) {
                    Engine.renderer.drawRegionAt(this.labelId, hz.x,
                            hz.y);
                    Engine.renderer.drawRegionAt(arr5[l4.cycles],
                            hz.x + arr3[l4.cycles].x,
                            hz.y + arr3[l4.cycles].y);
                    Engine.renderer.drawRegionAt(this.extraId, hz.x,
                            hz.y + 336f + sway);
                }
            } else {
                Engine.renderer.drawRegionAt(j2, hz.x, hz.y);
                Engine.renderer.drawSpriteCentered(this.labelId, hz.x, hz.y,
                        ColorUtil.argb((int) (f * 255f), 255, 255, 255));
                Engine.renderer.drawRegionAt(arr[l4.cycles],
                        hz.x + arr3[l4.cycles].x,
                        hz.y + arr3[l4.cycles].y);
                Engine.renderer.drawSpriteCentered(arr5[l4.cycles],
                        hz.x + arr3[l4.cycles].x,
                        hz.y + arr3[l4.cycles].y,
                        ColorUtil.argb((int) (f * 255f), 255, 255, 255));
                // The lower frame sits at y + 336 plus the current sway.
                Engine.renderer.drawRegionAt(i2, hz.x,
                        hz.y + 336f + sway);
                Engine.renderer.drawSpriteCentered(this.extraId, hz.x,
                        hz.y + 336f + sway,
                        ColorUtil.argb((int) (f * 255f), 255, 255, 255));
            }
        } else {
            Engine.renderer.drawRegionAt(j2, hz.x, hz.y);
            Engine.renderer.drawRegionAt(arr[l4.cycles],
                    hz.x + arr3[l4.cycles].x,
                    hz.y + arr3[l4.cycles].y);
            Engine.renderer.drawRegionAt(i2, hz.x,
                    hz.y + 336f + sway);
        }
    }

    @Override
    public final void update2(float f) {
        float f4;

        super.update2(f);
        this.elapsed2 += f;
        this.selector.update(f);

        f = this.elapsed2 / 400f;
        f4 = 5f;
        // sway is a sine of elapsed time over 400 with amplitude 5, so one cycle takes about 2513
        // units.
        this.sway = (float) Math.sin(f) * f4;
        // Stage 1 ends after 1000 units, the same span as the fade.
        if (stage == 1 && hasElapsed(1000f)) begin(true);
    }
}
