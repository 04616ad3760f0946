/*
 * Choreographer frame callback that, while the renderer is not paused, adds the time since the
 * last frame to scratchOffset, capped at maxElapsed, and requests a render. It re-posts the
 * renderer's task on every frame, paused or not.
 */
package app.display;

import android.view.Choreographer;

import com.taltabex.aeaeaengine.platform.graphics.GLRenderer;

public final class RenderFrameCallback implements Choreographer.FrameCallback {
    public final GLRenderer renderer;

    public RenderFrameCallback(GLRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        GLRenderer glRenderer = this.renderer;
        if (!glRenderer.paused) {
            // The nanosecond gap times 0.000001 gives milliseconds; a gap of 16,666,667 ns adds
            // about 16.67.
            glRenderer.scratchOffset += (frameTimeNanos - glRenderer.lastFrameTime) * 0.000001f;
            if (glRenderer.scratchOffset > glRenderer.maxElapsed) {
                glRenderer.scratchOffset = glRenderer.maxElapsed;
            }
            glRenderer.lastFrameTime = frameTimeNanos;
            GLRenderer.glView.requestRender();
        }
        Choreographer.getInstance().postFrameCallback(glRenderer.renderTask);
    }
}
