/*
 * Drives a LogoScreen from the timeline. update2 copies the animated offset and scale into the
 * scene before updating it, and drawFrame calls the scene's update(f). A script variable stores
 * the frame index and finishes the scene.
 */
package app.stage;

import app.screen.LogoScreen;

public final class SceneView extends AnimationWrapper {
    public LogoScreen scene;

    @Override
    public final void setVariable(int n) {
        this.frameIndex = n;
        this.scene.finish();
    }

    @Override
    public final void update2(float f) {
        super.update2(f);
        this.scene.center.x = this.offsetX;
        this.scene.center.y = this.offsetY;
        this.scene.setScale(this.scaleX);
        this.scene.update2(f);
    }

    @Override
    public final void drawFrame(float f, float f2, float f3, float f4, float f5) {
        this.scene.update(f);
    }

    public SceneView(TimelineBuilder timelineBuilder) {
        super(timelineBuilder);
    }
}
