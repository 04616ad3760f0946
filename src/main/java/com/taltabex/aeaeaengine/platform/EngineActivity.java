/*
 * Boots the engine on Android. onCreate fills the static fields of Engine in a fixed order,
 * calling each load or setup method right after its constructor. It then inflates the layout, ties
 * the GL view to the renderer and the input view to the input manager, registers the screens and
 * posts the first frame callback. The lifecycle callbacks pass start, pause and shutdown to the
 * same seven Lifecycle parts. Key events go to the input manager first.
 */
package com.taltabex.aeaeaengine.platform;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Choreographer;
import android.view.KeyEvent;

import app.anim.SoundEngine;
import app.data2.SettingsData;
import app.data3.InputSettings;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.engine.EngineConfig;
import app.geometry.PhysicsWorld;
import app.gfx.Ids;
import app.gfx.Lifecycle;
import app.loader.ContentLoader;
import app.playgames.PlayGamesAuthProvider;

import com.taltabex.aeaea.R;
import com.taltabex.aeaeaengine.platform.audio.MusicTrackPlayer;
import com.taltabex.aeaeaengine.platform.content.AssetManager;
import com.taltabex.aeaeaengine.platform.graphics.GL1;
import com.taltabex.aeaeaengine.platform.graphics.GLRenderer;
import com.taltabex.aeaeaengine.platform.input.InputManager;
import com.taltabex.aeaeaengine.platform.input.InputView;
import com.taltabex.aeaeaengine.platform.net.netty.NettyLocalNet;
import com.taltabex.aeaeaengine.platform.utility.Clock;
import com.taltabex.aeaeaengine.platform.utility.Extensions;
import com.taltabex.aeaeaengine.platform.utility.ThreadPool;

/**
 * The launcher: creates the engine's objects in the order their constructors and static
 * initialisers need, joins the views to the renderer and the input, registers the screens and
 * starts the frame clock. Pause, resume and destroy go on to every Lifecycle part.
 */
public class EngineActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Engine.activity = this;
        Engine.context = this;
        Engine.application = getApplication();
        try {
            // The app's own package is looked up, so the checked exception is rethrown unchecked
            // and startup aborts rather than running with no version.
            Engine.version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Engine.clientId = getString(R.string.server_client_id);

        Engine.threadPool = new ThreadPool();
        Engine.clock = new Clock();
        Engine.extensions = new Extensions();
        Engine.gl = new GL1();
        Engine.assets = new AssetManager();
        Engine.config = new EngineConfig();
        // The config is loaded before the screen manager and settings are created, and the
        // settings load before the renderer and input exist.
        Engine.config.load();
        Engine.screenManager = new ScreenManager();
        Engine.settings = new SettingsData();
        Engine.settings.onLoad();
        Engine.renderer = new GLRenderer();
        Engine.input = new InputManager();
        InputSettings.load();
        Engine.sound = new SoundEngine();
        SoundEngine.musicTrack = new MusicTrackPlayer();
        SoundEngine.backupTrack = new MusicTrackPlayer();
        Engine.loader = new ContentLoader();
        Engine.physics = new PhysicsWorld();
        Engine.network = new NettyLocalNet();
        // Keys are generated on the network object right after it is built, before the layout or
        // any lifecycle call.
        Engine.network.generateKeys();
        Engine.matchmaking = new PlayGamesAuthProvider();
        Engine.matchmaking.resetSession();

        // The layout must be set before findViewById below can find the input view.
        setContentView(R.layout.main);
        GLRenderer renderer = (GLRenderer) Engine.renderer;
        renderer.initialize();
        // GLSurfaceView requires the client version to be set before setRenderer, and the render
        // mode only after it.
        GLRenderer.glView.setEGLContextClientVersion(1);
        GLRenderer.glView.setRenderer(renderer);
        // The view draws only when asked to, so frames come from the Choreographer callback posted
        // below rather than a continuous render thread.
        GLRenderer.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        InputView inputView = findViewById(Ids.inputView);
        inputView.setInputManager(Engine.input);
        // Focus goes to the input view so it receives key and touch events.
        inputView.requestFocus();

        Engine.screenManager.registerScreens();
        // A Choreographer callback fires once, on the next frame, so only the first frame is
        // scheduled here.
        Choreographer.getInstance().postFrameCallback(renderer.renderTask);
    }

    /** The parts that follow the Activity's lifecycle, in the order they were created. */
    private static Lifecycle[] parts() {
        // A new array is built on each call from the current statics.
        return new Lifecycle[] { Engine.screenManager, Engine.renderer, Engine.input, Engine.sound,
                Engine.loader, Engine.network, Engine.matchmaking };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GL view resumes before the parts start, mirroring onPause, which pauses the parts
        // before the view.
        GLRenderer.glView.onResume();
        for (Lifecycle part : parts()) {
            part.start();
        }
    }

    @Override
    protected void onPause() {
        for (Lifecycle part : parts()) {
            part.pause();
        }
        GLRenderer.glView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Parts shut down in creation order before the Activity's own teardown.
        for (Lifecycle part : parts()) {
            part.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default handling runs only when the input manager returns false, and the same onKey
        // serves both key down and key up.
        return Engine.input.onKey(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return Engine.input.onKey(keyCode, event) || super.onKeyUp(keyCode, event);
    }
}
