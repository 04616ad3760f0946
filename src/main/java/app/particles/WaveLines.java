/*
 * Draws seven pairs of horizontal lines mirrored about the screen's vertical centre. A perspective
 * projection of each entry in depths sets its placement and brightness. The projected offset and
 * brightness pass through static fields shared by all instances.
 */
package app.particles;

import app.core.listen.Updatable;
import app.emoji.Engine;
import app.gfx.ColorUtil;

public final class WaveLines implements Updatable {

    public float[] depths;

    public static float brightness;
    public static float offset;

    public static final float centerY;
    public static final float lineSpacing;

    @Override
    public final void update(float f) {
        int j = 0;
        // depths must hold at least seven entries.
        while (j < 7) {
            // project the line's depth and draw it mirrored around the centre
            float b2 = depths[j];
            float f4 = lineSpacing * b2;
            float f1 = centerY;
            f1 += f4;
            // Example with centerY 240: depth -150 gives f1 160, offset 450 / 600 * 160 = 120 and
            // brightness 300 / 600 = 0.5. The lines land at y 360 and 120 with alpha 63.
            offset = (450f / (450f - b2)) * f1;
            brightness = (b2 + 450f) / (450f - b2);

            Engine.renderer.drawQuadTinted(ColorUtil.argb((int) (127f * brightness),
                    64 + (int) (191f * brightness), 92 + (int) (163f * brightness),
                    240 + (int) (15f * brightness)),
                    0.0f, centerY + offset, Engine.renderer.virtualWidth, 2.0f, true,
                    ColorUtil.argb((int) (127f * brightness), 64 + (int) (191f * brightness),
                            92 + (int) (163f * brightness), 240 + (int) (15f * brightness)));

            float f0 = centerY - offset;
            Engine.renderer.drawQuadTinted(ColorUtil.argb((int) (127f * brightness),
                    64 + (int) (191f * brightness), 92 + (int) (163f * brightness),
                    240 + (int) (15f * brightness)),
                    0.0f, f0, Engine.renderer.virtualWidth, 2.0f, true,
                    ColorUtil.argb((int) (127f * brightness), 64 + (int) (191f * brightness),
                            92 + (int) (163f * brightness), 240 + (int) (15f * brightness)));
            ++j;
        }
    }

    static {
        centerY = Engine.renderer.virtualHeight / 2f;
        // lineSpacing scales depth so that a depth of 450 maps to centerY.
        lineSpacing = WaveLines.centerY / 450f;
    }
}
