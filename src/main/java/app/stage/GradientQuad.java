/*
 * Draws a width-by-height colored quad while stage is positive, fading with the actor's scaleY
 * times the caller's alpha. Each color keeps its red, green and low byte and gets a new alpha of
 * scaleY times al times ColorUtil.alphaFactor of that color.
 */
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
    public final void drawFrame(float tick, float ox, float oy, float sc, float al) {
        if(stage > 0) {
            float quadHeight = height;
            float quadWidth = width;
            int topColor = colorA;
            int bottomColor = colorB;
            GLRenderer r;
            // Modes outside 0 to 2 draw nothing.
            switch(gradientMode) {
                case 0:
                	r = Engine.renderer;

                	float x0 = ox + offsetX;
                	float y0 = oy + offsetY;
                	int color0 = ColorUtil.argb((int)(scaleY * al * ColorUtil.alphaFactor(topColor)), ColorUtil.red(topColor), ColorUtil.green(topColor), topColor & 255);

                	// Both color arguments are the same value, so the fill is flat. Height as well
                	// as width is scaled by scaleX; scaleY only affects opacity.
                	r.drawQuadTinted(color0, x0, y0, quadWidth * sc * scaleX, scaleX * (quadHeight * sc), true, color0);
                	break;

                case 1:
                	r = Engine.renderer;

                	float x1 = ox + offsetX;
                	float y1 = oy + offsetY;
                	r.drawQuadTinted(ColorUtil.argb((int)(scaleY * al * ColorUtil.alphaFactor(topColor)), ColorUtil.red(topColor), ColorUtil.green(topColor), topColor & 255), x1, y1, quadWidth * sc * scaleX, quadHeight * sc * scaleX, true, ColorUtil.argb((int)(scaleY * al * ColorUtil.alphaFactor(bottomColor)), ColorUtil.red(bottomColor), ColorUtil.green(bottomColor), bottomColor & 255));
                	break;

                case 2:
                	r = Engine.renderer;

                	float x2 = ox + offsetX;
                	float y2 = oy + offsetY;
                	// Same as mode 1 except that false is passed to drawQuadTinted.
                	r.drawQuadTinted(ColorUtil.argb((int)(scaleY * al * ColorUtil.alphaFactor(topColor)), ColorUtil.red(topColor), ColorUtil.green(topColor), topColor & 255), x2, y2, quadWidth * sc * scaleX, quadHeight * sc * scaleX, false, ColorUtil.argb((int)(scaleY * al * ColorUtil.alphaFactor(bottomColor)), ColorUtil.red(bottomColor), ColorUtil.green(bottomColor), bottomColor & 255));
                	break;
            }
        }
    }
}
