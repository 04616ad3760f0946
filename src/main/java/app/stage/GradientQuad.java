package app.stage;

import app.emoji.Engine;
import app.gfx.ColorUtil;
import com.taltabex.aeaeaengine.graphics.GLRenderer;

public final class GradientQuad extends AnimationWrapper
{

    public float width;
    public float height;
    public int colorA;
    public int colorB;
    // 0 draws colorA only; 1 and 2 draw colorA into colorB with the flag set or cleared.
    public int gradientMode;

    public GradientQuad(TimelineBuilder def) {
        super(def);
    }

    @Override
    public final void draw(float tick, float ox, float oy, float sc, float al) {
        // Nothing is drawn until a figure has been reached.
        if(lastFigure > 0) {
            float quadHeight = height;
            float quadWidth = width;
            int topColor = colorA;
            int bottomColor = colorB;
            GLRenderer r;
            // A gradientMode outside 0 to 2 draws nothing.
            switch(gradientMode) {
                case 0:
                	r = Engine.renderer;

                	float x0 = ox + loops;
                	float y0 = oy + blink;
                	// Alpha is scaled by reserved and al. Red and green come from ColorUtil, and
                	// blue is the low byte of the color.
                	int color0 = ColorUtil.argb((int)(reserved * al * ColorUtil.alphaFactor(topColor)), ColorUtil.red(topColor), ColorUtil.green(topColor), topColor & 255);

                	// The same color is passed for both ends, so the quad is flat. label scales
                	// both width and height.
                	r.drawQuadTinted(color0, x0, y0, quadWidth * sc * label, label * (quadHeight * sc), true, color0);
                	break;

                case 1:
                	r = Engine.renderer;

                	float x1 = ox + loops;
                	float y1 = oy + blink;
                	// Modes 1 and 2 differ only in the boolean passed to drawQuadTinted.
                	r.drawQuadTinted(ColorUtil.argb((int)(reserved * al * ColorUtil.alphaFactor(topColor)), ColorUtil.red(topColor), ColorUtil.green(topColor), topColor & 255), x1, y1, quadWidth * sc * label, quadHeight * sc * label, true, ColorUtil.argb((int)(reserved * al * ColorUtil.alphaFactor(bottomColor)), ColorUtil.red(bottomColor), ColorUtil.green(bottomColor), bottomColor & 255));
                	break;

                case 2:
                	r = Engine.renderer;

                	float x2 = ox + loops;
                	float y2 = oy + blink;
                	r.drawQuadTinted(ColorUtil.argb((int)(reserved * al * ColorUtil.alphaFactor(topColor)), ColorUtil.red(topColor), ColorUtil.green(topColor), topColor & 255), x2, y2, quadWidth * sc * label, quadHeight * sc * label, false, ColorUtil.argb((int)(reserved * al * ColorUtil.alphaFactor(bottomColor)), ColorUtil.red(bottomColor), ColorUtil.green(bottomColor), bottomColor & 255));
                	break;
            }
        }
    }
}
