/*
 * Passes drawing to the inherited drawFrame, changing only the scale: mode 0 multiplies sc by two
 * thirds, so 1.5 becomes 1.0, and other modes keep it.
 */
package app.stage;

// Mode 0 draws at two thirds of the requested scale.
public final class ScaledNode extends AnimationWrapper {

    public final int mode;

    public ScaledNode(TimelineBuilder def, int mode) {
        super(def);
        this.mode = mode;
    }

    @Override
    public void drawFrame(float tick, float ox, float oy, float sc, float al) {
        switch(mode) {
            case 0: super.drawFrame(tick, ox, oy, sc * (2.0f / 3.0f), al); break;
            default: super.drawFrame(tick, ox, oy, sc, al); break;
        }
    }
}
