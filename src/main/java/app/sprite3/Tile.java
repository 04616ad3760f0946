/*
 * A textured tile whose drawn size and opacity grow with phase, and which can add a white glow
 * quad inset inside it. Its update does nothing, so phase has to be set from outside.
 */
package app.sprite3;

import app.core.listen.Updatable;

import app.emoji.Engine;

import app.gfx.ColorUtil;

import app.math.Vec2;

public final class Tile implements Updatable {
    public float phase = 0;
    public final Vec2 size;
    public final int textureId;

    public Tile(int id) {
        this.size = new Vec2();
        this.textureId = id;
        this.size.x = 216;
        this.size.y = 400;
    }

    public final void draw(float x, float glow, float alpha) {
        // Skip tiles entirely outside the visible width.
        if (scaledWidth() / 2 + x <= 0 || x - (scaledWidth() / 2) >= Engine.renderer.virtualWidth) return;

        // Phase 0 gives a scale of 0.6 and alpha times 0.85; phase 1 gives a scale of 1.0 and the
        // full alpha.
        float widthScale = 0.6f + (0.39999998f * this.phase);
        float baseH = this.size.y * widthScale, tileAlpha = alpha * (0.85f + (0.14999998f * this.phase));

        Engine.renderer.drawRegionScaledFlip(
                this.textureId,
                x,
                20,
                false,
                scaledWidth(),
                baseH,
                tileAlpha);

        // The glow sits 16 units in from each side, scaled. A glow of 0.5 at alpha 1 gives a tint
        // alpha of 127.
        if (glow > 0) {
            float borderW = ((this.size.x - 32) * widthScale), borderH = ((this.size.y - 32) * widthScale);
            int hPrime = (int) (255 * glow * alpha);
            int tint = ColorUtil.argb(hPrime, 255, 255, 255);

            Engine.renderer.drawQuadTinted(
                    tint,
                    x - scaledWidth() / 2 + (16 * widthScale),
                    20 + (22 * widthScale),
                    borderW,
                    borderH,
                    true,
                    tint
            );
        }

    }

    /**
     * At phase 0 this is 216 × 0.6 = 129.6.
     */
    public final float scaledWidth() {
        return this.size.x * (0.6f + (0.39999998f * this.phase));
    }

    @Override
    public final void update(float dt) {
    }

}
