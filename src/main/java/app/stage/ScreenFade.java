/*
 * Holds the settings for a full-screen fill and copies them into a new GradientQuad when
 * createGradient runs, so later changes do not reach quads already built.
 */
package app.stage;

public final class ScreenFade extends TimelineBuilder
{

	public int colorTop;
	public int colorBottom;
	public int blendMode;
	public float width = 854;
    	public float height = 480;
    	

    public final GradientQuad createGradient() {
        GradientQuad p = new GradientQuad(this);
        p.width = width;
        p.height = height;
        p.colorA = colorTop;
        p.colorB = colorBottom;
        p.gradientMode = blendMode;
        return p;
    }

    // Fades to black over the given duration.
    public final void fadeTo(float duration) {
        setFadeColors(0.0f, 0.0f, duration, 0xff000000, 0xff000000);
    }

    public final void setFadeColors(float angle, float delay, float duration, int topColor, int bottomColor) {
        startBox(angle, delay, 1.0f, duration);
        // Every preset resets the size to 854 by 480 and blendMode to 0, so the quad draws
        // colorTop only and colorBottom has no visible effect.
        width = 854;
        height = 480;
        colorTop = topColor;
        colorBottom = bottomColor;
        blendMode = 0;
    }

    // Flat fill in a single color.
    public final void fillColor(int color) {
        setFadeColors(0.0f, 0.0f, 1.0f, color, color);
    }

    public final void fillColorAt(int color, float angle, float delay) {
        // The same flat fill, but with the given angle and delay and a duration of 0 instead of 1.
        setFadeColors(angle, delay, 0.0f, color, color);
    }

    @Override
    public final AnimationWrapper create() {
        throw null;
    }
}
