/*
 * Base timeline element that holds one Action per stage and can draw a sprite frame. The
 * constructor copies display flags from a TimelineBuilder and attaches every action in the
 * builder's rootList to this wrapper. start() launches the action for the current stage, and
 * update2 advances that action each tick. setVariable selects the frame and the position and scale
 * setters place and size it. onLoaded supplies the frame ids that drawFrame indexes.
 */
package app.stage;

import app.action.Action;
import app.action.Listener;
import app.action.StunMessage;
import app.animation2.AnimationState;
import app.core.listen.Updatable;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.loader.LoadListener;
import com.taltabex.aeaeaengine.platform.input.InputManager;
import game.battle.StoryStage;

import java.util.ArrayList;

public class AnimationWrapper extends AnimationState implements Updatable, StunMessage, Listener, LoadListener {
    public StoryStage host;
    public ArrayList listeners;
    public int[] frameIds;
    public float offsetX;
    public float offsetY;
    public int frameIndex;
    public float scaleX;
    public float scaleY;
    public boolean looping;
    public boolean flipped;
    public boolean requiresInput;
    public final String typeName;
    public final short typeCode;

    public AnimationWrapper(TimelineBuilder builder) {
        // Replaced by the builder's rootList below, so the wrapper shares that list instead of
        // copying it.
        listeners = new ArrayList();
        frameIndex = builder.layer;
        scaleX = 1.0F;
        scaleY = 0.0F;
        looping = builder.loops;
        flipped = builder.blinking;
        requiresInput = builder.reserved;
        typeName = builder.label;
        typeCode = builder.steps;
        ArrayList list = builder.rootList;
        listeners = list;
        // Each action gets this wrapper in both argument positions; an empty rootList attaches
        // nothing.
        for (int i = 0; i < list.size(); i++) {
            ((Action) listeners.get(i)).attach(this, this);
        }
    }

    @Override
    public void setVariable(int value) {
        // Chooses the index into frameIds that drawFrame reads; subclasses reinterpret value as a
        // command.
        frameIndex = value;
    }

    @Override
    public void setVariableText(int index, String text) {}

    @Override
    public void setVariableIndexed(int index, int value) {}

    @Override
    public int getValue(int index) { return -1; }

    @Override
    public final void onLoaded(String path, int[] frames) {
        frameIds = frames;
    }

    public void onStart() {}

    @Override
    public final void start() {
        begin(true);
        ArrayList list = listeners;
        // Nothing starts when the list is empty. Past the last stage, only a looping wrapper
        // restarts, and it jumps back to stage 1, so stage 0 is not replayed unless it is the only
        // one.
        if (list.size() > 0) {
            int i = stage;
            if (i < list.size() || looping) {
                if (stage >= list.size()) {
                    setStage(Math.min(1, list.size() - 1), true);
                }
                ((Action)list.get(stage)).start();
            }
        }
    }

    @Override
    public void update2(float deltaTime) {
        super.update2(deltaTime);
        // Ticks nothing before the first stage (-1) or once stage runs past the last action.
        if (stage > -1 && stage < listeners.size()) {
            Action action = (Action) listeners.get(stage);
            action.update(deltaTime);
        }
    }

    @Override
    public void update(float deltaTime) {
        // Subclasses change what this draws by overriding drawFrame.
        drawFrame(deltaTime, 0.0F, 0.0F, 1.0F, 1.0F);
    }

    public void drawFrame(float deltaTime, float parentX, float parentY, float parentScaleX, float parentScaleY) {
        // Draws only from stage 1 on, once frames are loaded and frameIndex is non-negative; with
        // requiresInput set it also waits until InputManager reports the prior screen idle.
        if (stage > 0) {
            if (frameIds != null && frameIndex > -1) {
                if (!requiresInput || InputManager.isIdle(ScreenManager.priorScreenId)) {
                    // Offsets add to the parent position and scales multiply; frameIndex must be a
                    // valid index into frameIds.
                    Engine.renderer.drawSpriteAlpha(frameIds[frameIndex], offsetX + parentX, offsetY + parentY, parentScaleX * scaleX, parentScaleY * scaleY, flipped);
                }
            }
        }
    }

    @Override
    public void setScale(float radius) {}

    @Override
    public float getRadius() { return 0.0F; }

    @Override
    public float getAngle() { return 0.0F; }

    @Override
    public void setAngle(float angle) {}

    @Override
    public final void setX(float x) { offsetX = x; }

    @Override
    public void setScaleX(float scaleX) {
        // setScaleX writes scaleY and setScaleY writes scaleX, and drawFrame multiplies
        // parentScaleX by scaleX, so a setScaleY value sizes the horizontal axis.
        scaleY = scaleX;
    }

    @Override
    public final void setScaleY(float scaleY) {
        scaleX = scaleY;
    }

    @Override
    public final void setY(float y) { offsetY = y; }

    @Override
    public final float getX() { return offsetX; }

    @Override
    public final float getY() { return offsetY; }

    public void setFramesIfEmpty(int[] frames) {
        // onLoaded always overwrites the ids, while this keeps any already present.
        if (frameIds == null) {
            frameIds = frames;
        }
    }

}
