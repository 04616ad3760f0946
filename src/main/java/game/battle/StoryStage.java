/*
 * Plays one story scene built by a SceneBuilder, stepping through the stage values kept by
 * AnimationState. In stage 0 it updates delayBefore or leftTween, and the end of leftTween moves
 * the renderer to its next page. Stage 1 waits for finishRequested and then starts rightTween and
 * the engine, unless looping is set and some layer action is still running. Stage 2 updates
 * rightTween and then delayAfter. The constructor does not set the engine field, so it has to be
 * assigned before resetStage or the end of stage 1.
 */
package game.battle;

import androidx.appcompat.widget.BuildSteps;
import androidx.appcompat.widget.DialogBoxBuilder;

import java.util.ArrayList;

import app.action.Action;
import app.action.Listener;
import app.action.StunMessage;
import app.animation2.AnimationState;
import app.core.listen.Updatable;
import app.data3.SettingsMap;
import ui.skip.SkipGate;
import app.loader.LoadListener;
import app.menu.ItemListScreen;
import app.menu.Resettable;
import app.sequence.SequenceRunner;
import app.stage.AnimationWrapper;

public class StoryStage extends AnimationState implements Updatable, StunMessage, Listener, Resettable, LoadListener {

    /**
     * Recomputed on each update2: true only when no listener action of any layer is running. With
     * looping set, stage 1 ends only when it is true.
     */
    public boolean allFinished;
    public SequenceRunner engine;
    public ArrayList<AnimationWrapper> layers;
    public final ItemListScreen renderer;
    public boolean looping;
    public final String stageName;
    public boolean blocking;

    /**
     * Copied from config.baseScale and later overwritten by setScaleY; passed to every layer's
     * drawFrame.
     */
    public float scale = 1.0f;

    public float positionX;
    public float positionY;
    /**
     * Written by setScaleX and passed to the layers as their alpha.
     */
    public float alpha = 1.0f;

    public Action leftTween;
    public Action rightTween;
    /**
     * Optional waits around the node: delayBefore runs ahead of leftTween (the first node of a
     * sequence waits for the screen fade), delayAfter runs once rightTween is done (the last node).
     */
    public Action delayBefore;
    public Action delayAfter;
    /** Set on the first node of a chained sequence, which gets no edge delays. */
    public boolean chained;
    public boolean finishRequested;
    public static final SettingsMap nameTable;

    /**
     * Takes over config.actions as the same list and makes this stage each layer's host. Both
     * tweens are attached at once, so config must already hold a moveTween and a fadeTween.
     * onFinished is set before build so that the built renderer reports back here.
     */
    public StoryStage(SceneBuilder config) {
        layers = new ArrayList<>();
        looping = false;
        this.layers = config.actions;
        for (int i = 0; i < layers.size(); i++) {
            layers.get(i).host = this;
        }

        leftTween = config.moveTween;
        leftTween.attach(this, this);

        rightTween = config.fadeTween;
        rightTween.attach(this, this);

        DialogBoxBuilder configU = config.viewport;
        configU.onFinished = this;
        renderer = configU.build();

        looping = config.repeatable;

        stageName = config.name;
        blocking = config.blocking;

        scale = config.baseScale;
    }

    @Override
    public final void setY(float y) {
        positionY = y;
    }

    @Override
    public final float getAngle() {
        return 0;
    }

    /**
     * Only the end of leftTween advances the renderer's selection. Either tween ending calls
     * start() again; with a delayAfter, the end of that delay does so in place of rightTween.
     */
    @Override
    public final void onActionDone(Action action) {
        if (action == delayBefore) {
            leftTween.start();
            return;
        }
        if (action == rightTween && delayAfter != null) {
            delayAfter.start();
            return;
        }
        if (action == leftTween) {
            // The current item is cleared before showNext, and the transition is reset after it.
            renderer.currentItem = null;
            renderer.showNext();
            renderer.transition.reset();
        }
        // Reached when leftTween ends, when rightTween ends with no delayAfter, and when
        // delayAfter ends.
        start();
    }

    @Override
    public final float getY() {
        return positionY;
    }

    @Override
    public final void setVariableIndexed(int index, int value) {

    }

    @Override
    public final void setVariableText(int index, String value) {

    }

    @Override
    public final float getX() {
        return positionX;
    }

    @Override
    public final void setAngle(float angle) {

    }

    @Override
    public final void setScaleY(float scaleY) {
        this.scale = scaleY;
    }

    @Override
    public final int getValue(int index) {
        return -1;
    }

    @Override
    public final void onLoaded(String name, int[] data) {
        // Stores the loaded array as-is for tint colors; the name is ignored.
        this.tintColors = data;
    }

    @Override
    public final void start() {
        // begin(true) comes from AnimationState; layers are started again only when the stage
        // afterwards is 2.
        begin(true);
        if (stage == 2) {
            for (int i = 0; i < layers.size(); ++i) {
                layers.get(i).start();
            }
        }
    }

    @Override
    public void update(float dt) {
        // Nothing is drawn while the stage is negative.
        if (stage > -1) {
            for (int i = 0; i < layers.size(); ++i) {
                layers.get(i).drawFrame(dt, this.positionX, this.positionY, this.alpha, this.scale);
            }
        }
    }

    @Override
    public final void setScale(float scale) {

    }

    @Override
    public final void setX(float x) {
        positionX = x;
    }

    @Override
    public void reset() {
        // Acted on by the next update2 in stage 1; StoryPlayer overrides this to wait for its
        // sprites first.
        finishRequested = true;
    }

    @Override
    public final void setScaleX(float scaleX) {
        this.alpha = scaleX;
    }

    @Override
    public final void setVariable(int value) {

    }

    @Override
    public void update2(float dt) {
        if (stage > -1) {
            if (stage == 0) {
                // delayBefore takes the frame while it runs; leftTween advances only once
                // delayBefore has stopped or when there is none.
                if (delayBefore != null && delayBefore.running) {
                    delayBefore.update(dt);
                } else {
                    leftTween.update(dt);
                }
            } else if (stage == 2) {
                rightTween.update(dt);
                // delayAfter is fed only after rightTween stops, so the two run back to back
                // within stage 2.
                if (delayAfter != null && !rightTween.running) {
                    delayAfter.update(dt);
                }
            }

            // Cleared as soon as any layer still has a running action
            allFinished = true;

            for (int i = 0; i < layers.size(); ++i) {
                AnimationWrapper anim = layers.get(i);
                anim.update2(dt);

                boolean result = true;

                int index;
                // A layer counts as finished when none of its listener actions is running; an
                // empty listener list counts as finished.
                for (index = 0; index < anim.listeners.size(); ++index) {
                    Action action = (Action) anim.listeners.get(index);
                    if (action.running) {
                        result = false;
                        break;
                    }
                }

                allFinished &= result;
            }

            if (stage == 1) {
                // finishRequested is not cleared here; resetStage clears it.
                if (finishRequested && (looping == false || allFinished)) {
                    rightTween.start();
                    start();

                    // The engine must be assigned by this point.
                    engine.start();
                }
            }
        }
    }

    @Override
    public final float getRadius() {
        return 0;
    }

    /**
     * Returns the scene to its start: clears the skip gate, goes back to stage 0 and drops any
     * finish request. Each layer is reset, started and stepped once with dt 0. Then delayBefore is
     * started if present, and leftTween otherwise.
     */
    public void resetStage() {
        ((SkipGate) engine.sequenceManager).reset();
        setStage(0, true);
        finishRequested = false;
        for (int i = 0; i < layers.size(); i++) {
            AnimationWrapper wrapper = layers.get(i);
            wrapper.reset(true);
            wrapper.start();
            wrapper.update2(0.0f);
        }
        if (delayBefore != null) {
            delayBefore.start();
        } else {
            leftTween.start();
        }
    }

    public int[] tintColors;

    static {
        // Each nameTwo call passes two index/name pairs into the table, and the builders read
        // names back with nameTable.get(index). Index 28, used by SceneBuilder.addLineScaled, is
        // passed with DOCTOR.
        SettingsMap table = new SettingsMap();

        BuildSteps.nameTwo(23, table, "AYUMU", 19, "AYUMU");
        BuildSteps.nameTwo(20, table, "AYUMU", 21, "AYUMU");
        BuildSteps.nameTwo(22, table, "AYUMU", 24, "AYUMU");
        BuildSteps.nameTwo(25, table, "TEGATA", 26, "DOCTOR");
        BuildSteps.nameTwo(27, table, "SAKAN", 28, "DOCTOR");
        BuildSteps.nameTwo(29, table, "HAKU", 30, "HAKU");
        BuildSteps.nameTwo(2, table, "ISAMU", 3, "ISAMU");
        BuildSteps.nameTwo(0, table, "HITAN", 1, "HITAN");
        BuildSteps.nameTwo(8, table, "ITAMI", 9, "ITAMI");
        BuildSteps.nameTwo(4, table, "KENTA", 5, "KENTA");
        BuildSteps.nameTwo(31, table, "KON", 32, "KON");
        BuildSteps.nameTwo(6, table, "KYOUKI", 7, "KYOUKI");
        BuildSteps.nameTwo(17, table, "MEI-HUA", 16, "MEI-HUA");
        BuildSteps.nameTwo(18, table, "MEI-HUA", 33, "NURSE");
        BuildSteps.nameTwo(10, table, "SHINROU", 11, "SHINROU");
        BuildSteps.nameTwo(12, table, "YASU", 13, "YASU");
        BuildSteps.nameTwo(14, table, "YURAKU", 15, "YURAKU");
        BuildSteps.nameTwo(34, table, "???", 35, "BAKU");
        BuildSteps.nameTwo(36, table, "BAKU", 37, "BAKU");
        BuildSteps.nameTwo(38, table, "BAKU", 39, "NURSE");
        BuildSteps.nameTwo(46, table, "MIRAGE", 54, "MIRAGE");
        nameTable = table;
    }
}
