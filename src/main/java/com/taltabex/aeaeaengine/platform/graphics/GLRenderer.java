/*
 * Runs the engine from the GLSurfaceView's GL thread. The constructor sets an 854 by 480 virtual
 * screen and builds a batched quad pipeline: a fixed index buffer and a direct vertex buffer of
 * interleaved vertices, 8 floats each. onSurfaceCreated sets fixed-function GL state, points the
 * vertex, color and texture arrays into that buffer and reloads .cgg textures. onDrawFrame
 * advances input, network, sound, physics and the current screen in fixed 16.67 ms steps, then
 * clears and draws. shutdown defers its work to the end of the frame when a frame is being drawn.
 */
package com.taltabex.aeaeaengine.platform.graphics;

import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.taltabex.aeaeaengine.content.AssetManager;
import com.taltabex.aeaeaengine.platform.utility.ThreadPool;

import callbacks.AttachCallback;

import app.display.RotationListener;
import app.display.RenderFrameCallback;

import app.emoji.Engine;
import app.gfx.Ids;
import app.data3.ScreenManager;
import app.core.listen.BaseScreen;
import app.animation2.NamedThreadFactory;
import app.math.AtlasEntry;
import app.math.Resolution;
import app.gfx.ColorUtil;
import animation.GlyphQuad;

import io.netty.channel.AbstractChannel;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer extends com.taltabex.aeaeaengine.graphics.GLRenderer
        implements GLSurfaceView.Renderer {

    /**
     * Static so other code can reach the view; initialize looks it up in the activity window by
     * id.
     */
    public static GLView glView;
    public int touchCounter;
    public final RenderFrameCallback renderTask;
    /**
     * Stays null below API 28 or when the device cannot detect orientation, and shutdown checks
     * for that null.
     */
    public RotationListener orientationListener;
    /** Most time, in ms, that the frame callback lets build up for the fixed steps. */
    public float maxElapsed;
    /** Time of the last frame callback, in ns. */
    public long lastFrameTime;
    /** Set when the viewport must be laid out again on the GL thread. */
    public volatile boolean resizePending;
    public boolean keepAspectRatio;
    public Future fontTask;
    public int whiteTexture;

    public GLRenderer() {
        // 66.666664 ms is four fixed steps of 16.666666 ms.
        maxElapsed = 66.666664F;
        scratchFactor = 1.0F;
        virtualWidth = 854.0F;
        virtualHeight = 480.0F;
        // 854 / 480 gives about 1.779.
        aspectRatio = (double) 854.0F / 480.0F;
        keepAspectRatio = true;
        scaleX = 1.0F;
        scaleY = 1.0F;
        running = false;
        suspended = false;
        this.dirty = false;
        renderThread = null;
        textures = new ArrayList<>();
        regions = new ArrayList<>();
        boundTexture = 0;
        fontIndex = -1;
        font = null;
        lastFontScale = -1.0F;
        fonts = null;
        rendering = false;
        paused = false;
        fontTask = null;
        fontTextureIds = null;
        ThreadPool threadPool = Engine.threadPool;
        threadPool.getClass();
        // Single worker thread made by a factory named "font-parser"; shutdown stops it with
        // shutdownNow.
        loader = Executors.newFixedThreadPool(1, new NamedThreadFactory(threadPool, "font-parser", 0));
        fontPath = "Interface/font.cxml";
        // The font's content set is the config's FontContentSet.
        fontName = Engine.config.locale;
        whiteTexture = -1;
        colors = new float[16];
        lastRegionIndex = -1;
        lastColor1 = -1;
        lastColor2 = -1;
        lastAlpha = -1.0F;
        nestingDepth = 0;
        // 128 quads sets the size of both the index buffer and the vertex buffer below.
        maxQuads = 128;
        quadCount = 0;
        vertexCount = 0;
        this.glyphs = new GlyphQuad[1024];
        textures = new ArrayList<>();
        regions = new ArrayList<>();
        ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        ByteBuffer.allocateDirect(176).order(ByteOrder.nativeOrder());
        // 4096 floats is 128 quads times 4 vertices times 8 floats.
        vertexData = new float[4096];

        // two triangles per quad, sharing the first and third vertex
        short[] indices = new short[768];
        // Each quad uses 4 vertices and 6 indices: (v, v+1, v+2) and (v+2, v+3, v). 768 indices
        // therefore cover 128 quads, which is maxQuads.
        int index = 0;
        int vertex = 0;
        while (index < 768) {
            // For the second quad, index 6 and vertex 4, the loop writes 4, 5, 6, 6, 7, 4 into
            // indices 6 to 11.
            indices[index + 5] = (short) vertex;
            indices[index] = (short) vertex;
            indices[index + 1] = (short) (vertex + 1);
            short third = (short) (vertex + 2);
            indices[index + 3] = third;
            indices[index + 2] = third;
            indices[index + 4] = (short) (vertex + 3);
            index += 6;
            // The last quad starts at vertex 508, well inside the short range.
            vertex = (short) (vertex + 4);
        }
        // 128 * 96 / 8 is 1536 bytes, exactly 768 shorts, the size of the index array.
        ByteBuffer indexBytes = ByteBuffer.allocateDirect(maxQuads * 96 / 8);
        indexBytes.order(ByteOrder.nativeOrder());
        ShortBuffer indexShorts = indexBytes.asShortBuffer();
        indexBuffer = indexShorts;
        ((Buffer) indexShorts).clear();
        indexShorts.put(indices);
        ((Buffer) indexShorts).flip();
        getObjectPointer(indexShorts);

        // 128 * 960 is 122880 bytes; each vertex takes 32 bytes in the layout set in
        // onSurfaceCreated.
        ByteBuffer vertexBytes = ByteBuffer.allocateDirect(maxQuads * 960);
        vertexBytes.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexBytes.asFloatBuffer();
        // Every glyph slot is filled with a reset quad up front, so none of the 1024 entries is
        // null.
        for (int i = 0; i < glyphs.length; i++) {
            GlyphQuad quad = new GlyphQuad();
            quad.reset();
            glyphs[i] = quad;
        }
        touchCounter = 0;
        // Created last, once all buffers exist.
        renderTask = new RenderFrameCallback(this);
    }

    /**
     * Sets immersive fullscreen (or leaves it, as the full-screen flag says), finds the GL view,
     * and on API 28 and above adds an orientation listener and an attach listener.
     */
    @Override
    public final void initialize() {
        Window window = Engine.activity.getWindow();
        View root = window.getDecorView();
        // With colorOn false, SYSTEM_UI_FLAG_VISIBLE clears all the immersive flags set in the
        // other branch.
        root.setSystemUiVisibility(!ColorUtil.colorOn ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // The mask is 1152, so colorOn sets every masked bit, otherwise only bit 128 stays set and
        // the rest of the mask is cleared.
        window.setFlags(ColorUtil.colorOn ? 1152 : 128, 1152);
        glView = window.findViewById(Ids.glView);
        // Below API 28 neither listener is added and orientationListener keeps its earlier value.
        if (Build.VERSION.SDK_INT >= 28) {
            androidx.emoji2.text.WindowCompatApi28.extendIntoShortEdgeCutout(window.getAttributes());
            orientationListener = new RotationListener(this, Engine.activity);
            if (orientationListener.canDetectOrientation())
                orientationListener.enable();
            else
                orientationListener = null;
            glView.addOnAttachStateChangeListener(new AttachCallback(this, 2));
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // running stays false until all setup below is done; onDrawFrame tests it before stepping
        // or drawing.
        running = false;
        renderThread = Thread.currentThread();
        Engine.gl.getClass();
        GLES10.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        Engine.gl.getClass();
        GLES10.glMatrixMode(GLES10.GL_PROJECTION);
        Engine.gl.getClass();
        GLES10.glLoadIdentity();
        Engine.gl.getClass();
        // Origin at bottom left with y upward, matching the y flip the input code applies with
        // virtualHeight.
        GLES10.glOrthof(0.0F, virtualWidth, 0.0F, virtualHeight, 1.0F, -1.0F);
        Engine.gl.getClass();
        GLES10.glEnable(GLES10.GL_TEXTURE_2D);
        Engine.gl.getClass();
        GLES10.glEnable(GLES10.GL_BLEND);
        Engine.gl.getClass();
        // Source colors are added unscaled, so textures are expected to carry premultiplied alpha.
        GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        Engine.gl.getClass();
        GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
        Engine.gl.getClass();
        GLES10.glEnableClientState(GLES10.GL_COLOR_ARRAY);
        Engine.gl.getClass();
        GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        Engine.gl.getClass();
        GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
        ((Buffer) vertexBuffer).position(0);
        Engine.gl.getClass();
        GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 32, vertexBuffer);
        ((Buffer) vertexBuffer).position(2);
        Engine.gl.getClass();
        GLES10.glColorPointer(4, GLES10.GL_FLOAT, 32, vertexBuffer);
        ((Buffer) vertexBuffer).position(6);
        Engine.gl.getClass();
        GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 32, vertexBuffer);
        deleteTextures(false);
        // A new EGL context drops the old texture objects, so each .cgg entry is cached again and
        // reloaded; other entries are not reloaded here.
        for (int i = 0; i < textures.size(); ++i) {
            AtlasEntry entry = (AtlasEntry) textures.get(i);
            if (entry.name.endsWith(".cgg")) {
                AssetManager assets = Engine.assets;
                entry.timestamp = assets.cacheCGGTexture(entry.name, entry.frameCount,
                        entry.loaded);
                loadTexture(entry);
            }
        }
        bindTexture(0);
        boundTexture = -1;
        running = true;
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        onSurfaceChanged2(width, height);
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        // Set for the whole callback and cleared at its end.
        dirty = true;
        if (running) {
            Engine.renderer.getClass();
            onFrame();
            // With scratchOffset at 40 ms, two steps run and about 6.67 ms carries over to the
            // draw below and to the next frame; each step lasts 16.666666 times scratchFactor.
            for (; scratchOffset >= 16.666666F; scratchOffset -= 16.666666F) {
                ScreenManager manager = Engine.screenManager;
                float timeStep = 16.666666F * scratchFactor;
                // Subsystems advance only while a screen is current and the manager's paused flag
                // is set.
                if (manager.currentScreen > -1 && manager.paused) {
                    try {
                        Engine.input.update(timeStep);
                        Engine.network.update(timeStep);
                        Engine.sound.update(timeStep);
                        Engine.physics.update(timeStep);
                        // update2 simulates the screen; its update draws, in the pass below.
                        ((BaseScreen) manager.screens.get(manager.currentScreen)).update2(timeStep);
                        AbstractChannel channel = Engine.network.datagramChannel;
                        if (channel != null)
                            channel.flush();
                    } catch (Exception e) {
                        // A failing step is stored and the loop goes on with the next step.
                        manager.lastError = e;
                    }
                }
            }
            rendering = true;
            if (running) {
                Engine.gl.getClass();
                GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
                // The leftover time goes to the screens only at nesting depth 0; otherwise they
                // get 0.
                Engine.screenManager.update(nestingDepth == 0 ? scratchOffset * scratchFactor : 0.0F);
                flush();
            }
            rendering = false;
        }
        // Resizes requested from other threads run here, on the GL thread, with the stored pixel
        // size.
        if (resizePending) {
            onSurfaceChanged2(widthPixel, heightPixel);
            resizePending = false;
        }
        // shutdown called during a frame only sets paused, so it runs here once rendering is
        // false.
        if (paused)
            shutdown();
        dirty = false;
    }

    /**
     * Runs once a frame on the GL thread before the fixed steps: content sets advance here, since
     * their textures can only be uploaded on this thread.
     */
    @Override
    public final void onFrame() {
        // Receives the accumulated offset before the fixed steps use it up.
        Engine.loader.poll(scratchOffset);
    }

    /**
     * Renders into a surface of the chosen size, which the compositor scales to the screen.
     */
    @Override
    public final void setResolution(Resolution resolution) {
        ColorUtil.currentResolution = resolution;
        // setFixedSize is posted to the view's thread rather than called from the caller's thread.
        glView.post(() -> glView.getHolder().setFixedSize(resolution.width, resolution.height));
    }

    @Override
    public final void shutdown() {
        // While a frame is drawing, only paused is set and onDrawFrame repeats this call; the
        // orientation listener is disabled in both cases.
        if (!rendering) {
            suspended = true;
            release();
            loader.shutdownNow();
            paused = false;
        } else {
            paused = true;
        }
        if (orientationListener != null)
            orientationListener.disable();
    }
}
