package com.taltabex.aeaeaengine.platform;

import android.os.Looper;
import android.view.InputDevice;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.anim.MusicTrack;
import app.battle2.MatchState;
import app.core.listen.BaseScreen;
import app.emoji.Engine;
import app.game2.GameSessionScreen;
import app.gfx.Ids;
import app.loader.ContentLoader;
import app.loader.SetLoader;

import com.taltabex.aeaeaengine.platform.graphics.GLRenderer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the game under Robolectric: starts the launcher Activity, plays the
 * GL thread (surface created and sized, one onDrawFrame a frame while the main looper's clock
 * moves on, which runs the Choreographer callback) and delivers keys and touches.
 */
public final class GameHost {
    /** The device id of the game pad that {@link #attachPad()} attaches. */
    public static final int PAD_ID = 7;

    public final ActivityController<EngineActivity> controller;
    public final EngineActivity activity;

    public GameHost() {
        // Frames come when the clock moves on, as on a device, not at every repost.
        ShadowChoreographer.setPaused(true);
        // Each frame below idles 17 ms, just over this delay, so at least one frame delay passes
        // per frame and the Choreographer callback posted for it runs.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Every music file plays as a ten-minute track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // A screen other than the default phone's, such as a tablet's "sw800dp-w1280dp-h800dp-land".
        if (System.getProperty("qualifiers") != null) {
            // Set before the Activity is built, so the Activity starts with that configuration.
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        controller = Robolectric.buildActivity(EngineActivity.class).setup();
        activity = controller.get();
        // The GL thread's part is played by hand: the surface exists and is 854x480 before the
        // first frame, the size StartGame's tap coordinates assume.
        GLRenderer renderer = renderer();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 854, 480);
    }

    public static GLRenderer renderer() {
        return (GLRenderer) Engine.renderer;
    }

    /** Runs n frames of 1/60 s each; fails once a screen has thrown (the error overlay shows). */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Loads are awaited before the clock moves, so their results are there for this frame.
            awaitLoads();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            renderer().onDrawFrame(null);
            // Checked after every frame, so a run stops at the frame where a screen threw, not
            // later.
            if (Engine.screenManager.lastError != null) {
                throw new AssertionError("screen error, " + describe(), Engine.screenManager.lastError);
            }
        }
    }

    /**
     * The game's clock runs far faster here than on a device, so it waits for the content that is
     * being parsed, decoded and registered on the worker threads, and for the track switches queued
     * on the music thread, as a device's frames would seem to. A load or a switch then takes the
     * same frames on any machine.
     */
    private static void awaitLoads() {
        // The music thread runs its tasks in order: once a task queued now has run, so have all.
        await(List.of(MusicTrack.executor.submit(() -> { })));
        await(ContentLoader.pendingFutures);
        for (Object set : Engine.loader.readySets) {
            await(((SetLoader) set).futures);
        }
        // A match loads its fighters and their CPU data on its own executor.
        if (Engine.screenManager.currentScreen > -1 && screen() instanceof GameSessionScreen
                && ((GameSessionScreen) screen()).game != null) {
            MatchState match = ((GameSessionScreen) screen()).game.stateMachine;
            if (match != null && match.task != null) {
                await(List.of(match.task));
                await(new ArrayList<>(match.characterLoads.values()));
                await(new ArrayList<>(match.aiLoads.values()));
            }
        }
    }

    private static void await(List<?> futures) {
        // Iterates a snapshot: futures added while waiting are left for the next frame's wait.
        for (Object future : futures.toArray()) {
            try {
                ((Future<?>) future).get();
            } catch (Exception e) {
                // the loader meets the same failure when it polls
            }
        }
    }

    /** Runs frames until the screen with the given index shows, or fails after max frames. */
    public void until(int screen, int max) {
        // The check comes before each frame, so no frame runs when the screen already shows, and
        // max 0 only checks.
        for (int i = 0; i < max && Engine.screenManager.currentScreen != screen; i++) {
            frames(1);
        }
        if (Engine.screenManager.currentScreen != screen) {
            throw new AssertionError("screen " + screen + " not reached, showing " + describe());
        }
    }

    /** Presses and releases a key, a few frames apart. */
    public void key(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // Frames between press and release, so the two land in different frames.
        frames(3);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(3);
    }

    /** Attaches a game pad, which the host then reports among its input devices. */
    public void attachPad() {
        shadowOf(activity.getSystemService(android.hardware.input.InputManager.class)).addInputDevice(
                InputDeviceBuilder.newBuilder().setId(PAD_ID).setName("pad")
                        .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_DPAD).build());
    }

    /** Presses a key of the game pad, holds it for the given frames and releases it. */
    public void padKey(int keyCode, int held) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // Taken anew for each action, because the held frames move the clock and the release
            // carries a later time.
            long now = SystemClock.uptimeMillis();
            // The device id and source tie the event to the pad that attachPad adds.
            activity.dispatchKeyEvent(new KeyEvent(now, now, action, keyCode, 0, 0, PAD_ID, 0, 0,
                    InputDevice.SOURCE_GAMEPAD));
            frames(action == KeyEvent.ACTION_DOWN ? held : 3);
        }
    }

    /** Taps at a point of the view, in its pixels. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(3);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(3);
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.findViewById(Ids.inputView).dispatchTouchEvent(event);
        // The event is not used after dispatch, so it goes back to the pool.
        event.recycle();
    }

    public static BaseScreen screen() {
        // Needs currentScreen at 0 or above; describe() checks for a negative index first.
        return (BaseScreen) Engine.screenManager.screens.get(Engine.screenManager.currentScreen);
    }

    public static String describe() {
        int index = Engine.screenManager.currentScreen;
        String name = index < 0 ? "none" : screen().getClass().getName();
        Exception error = Engine.screenManager.lastError;
        return index + " " + name + (error == null ? "" : " (error: " + error + ")");
    }
}
