/*
 * Plays a sound instead of drawing. setVariable 0 starts playback through SoundEngine and stores
 * the stream handle, and 1 stops it and sets the handle back to -1, the no-stream value. Scale
 * changes also set the live stream's volume. onStart adds and starts an EaseAction only for a
 * looping sound that is already playing.
 */
package app.stage;

import app.action.EaseAction;
import app.anim.SoundEngine;

public final class SoundSprite extends AnimationWrapper {
    public int soundHandle;
    public int channel;
    public boolean loop;
    public float delay;

    public SoundSprite(TimelineBuilder builder) {
        super(builder);
    }

    @Override
    public final void setScaleX(float scaleX) {
        scaleY = scaleX;
        int handle = soundHandle;
        if (handle > -1) {
            // Skipped when no stream plays, but scaleY still keeps the value for the next
            // playSound call.
            SoundEngine.setStreamVolume(soundHandle, scaleX);
        }
    }

    @Override
    public final void update(float deltaTime) {}

    @Override
    public final void setVariable(int value) {
        switch (value) {
            case 0:
                // frameIds[frameIndex] supplies the sound id, so frames must be loaded first.
                soundHandle = SoundEngine.playSound(
                        channel,
                        null,
                        frameIds[frameIndex],
                        scaleY,
                        0.5f,
                        loop,
                        1.0f);
                return;
            case 1:
                SoundEngine.stopStream(soundHandle);
                soundHandle = -1;
        }
    }

    @Override
    public final void drawFrame(float deltaTime, float parentX, float parentY, float parentScaleX, float parentScaleY) {}

    @Override
    public final void onStart() {
        if (loop && soundHandle > -1) {
            EaseAction action = new EaseAction(1.0f, 0.0f, delay);
            action.target = this;
            action.listener = this;
            // Appends to listeners, the list shared with the builder's rootList.
            listeners.add(action);
            action.start();
        }
    }
}
