/*
 * Builds a tree of timeline actions from which an AnimationWrapper is created. Each add method
 * appends one action to current, the list being filled. pushGroup and beginFigure save current on
 * stack and redirect it into the children of a new Composite or Sequence. The matching end call
 * pops the parent and appends that node to it. penX, penY, fadeLevel and lastAlpha hold the values
 * the previous action left, so later tweens start from them.
 */
package app.stage;

import app.action.Composite;
import app.action.Delay;
import app.action.EaseAction;
import app.action.Easing;
import app.action.Orbit;
import app.action.Sequence;
import app.action.SetAngle;
import app.action.SetPosition;
import app.action.SetScalar;
import app.action.SetVariable;
import app.action.Shake;
import app.action.WaitForMusic;
import app.animation2.SeededRandom;
import game.battle.SceneBuilder;
import java.util.ArrayList;
import java.util.List;

public class TimelineBuilder {
    public float lastAlpha = 1.0f;
    public float fadeLevel = 1.0f;
    public boolean loops = false;
    public boolean blinking = false;
    public boolean reserved = false;
    public short steps = 0;
    /**
     * Top-level action list; current starts here and startBox returns to it.
     */
    public final ArrayList rootList = new ArrayList();
    /**
     * Parent lists saved by pushGroup and beginFigure; each end call removes the last one.
     */
    public final ArrayList stack = new ArrayList();
    public List current = this.rootList;
    public Composite lastGroup;
    public Sequence lastFigure;
    public float penX;
    public float penY;
    public int layer;
    public String label;

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public AnimationWrapper create() {
        return new AnimationWrapper(this);
    }

    public final void addPause(float duration) {
        this.current.add(new Delay(duration * SceneBuilder.scale));
    }

    /**
     * Pops the saved parent and appends lastGroup, the Composite from the latest pushGroup.
     * Calling it with an empty stack throws IndexOutOfBoundsException.
     */
    public final void endGroupNode() {
        ArrayList arrayList = this.stack;
        this.current = (List) arrayList.get(arrayList.size() - 1);
        this.stack.remove(arrayList.size() - 1);
        this.current.add(this.lastGroup);
    }

    /**
     * Counterpart of endGroupNode for the Sequence made by beginFigure.
     */
    public final void endGroupFigure() {
        ArrayList arrayList = this.stack;
        this.current = (List) arrayList.get(arrayList.size() - 1);
        this.stack.remove(arrayList.size() - 1);
        this.current.add(this.lastFigure);
    }

    /**
     * Eases from fadeLevel to 1 and records 1, so a following fadeOut starts from full.
     */
    public final void fadeIn(float f) {
        this.current.add(new EaseAction(this.fadeLevel,1.0F, f * SceneBuilder.scale));
        this.fadeLevel = 1.0F;
    }

    public final void fadeOut(float f) {
        this.current.add(new EaseAction(this.fadeLevel,0.0F, f * SceneBuilder.scale));
        this.fadeLevel = 0.0F;
    }

    /**
     * For example, after fadeIn, fadeTo(0.5, d) eases from 1 to 0.5, and the next fade starts at
     * 0.5.
     */
    public final void fadeTo(float f, float f2) {
        this.current.add(new EaseAction(this.fadeLevel, f, f2 * SceneBuilder.scale));
        this.fadeLevel = f;
    }

    /**
     * Appends a pause, alpha 1, a further pause of 50 and then alpha 0, leaving fadeLevel at 0.
     */
    public final void pulse(float f) {
        this.addPause(f * SceneBuilder.scale);
        this.addAlpha(1.0F);
        this.addPause(50.0F * SceneBuilder.scale);
        this.addAlpha(0.0F);
    }

    public final void blink(float f) {
        // Runs f / 50 cycles, rounded up, of alpha 1, pause 25, alpha 0, pause 25. f 200 gives 4
        // cycles and f 210 gives 5.
        for (int i = 0; (float) i < f * SceneBuilder.scale / (50.0F * SceneBuilder.scale); ++i) {
            this.addAlpha(1.0F);
            this.addPause(25.0F * SceneBuilder.scale);
            this.addAlpha(0.0F);
            this.addPause(25.0F * SceneBuilder.scale);
        }
    }

    /**
     * Same as a box at the origin with both scalars set to 1.
     */
    public final void reset() {
        this.startBox(0.0F, 0.0F, 1.0F, 1.0F);
    }

    /**
     * Appends to the root list a group that sets position (f, f2), scalar 1 to f3 and scalar 0 to
     * f4. This also updates the pen, lastAlpha and fadeLevel.
     */
    public final void startBox(float f, float f2, float f3, float f4) {
        this.current = this.rootList;
        this.pushGroup();
        this.moveTo(f, f2);
        this.addAlphaLine(f3);
        this.addAlpha(f4);
        this.endGroupNode();
    }

    public final void addMove(float f, float f2, float f3) {
        this.addInterpolation(1, f, f2, f3 * SceneBuilder.scale);
    }

    /**
     * Both axes share the easing and the scaled duration and start from the pen, which then moves
     * to the target. With the pen at (0, 0) and target (10, 5), x eases 0 to 10 and y eases 0 to
     * 5.
     */
    public final void addInterpolation(int easing, float targetX, float targetY, float duration) {
        List arrayList = this.current;
        float startX = this.penX;
        float startY = this.penY;
        float scaledDuration = duration * SceneBuilder.scale;
        Composite motionGroup = new Composite(1);
        motionGroup.children = new Easing(easing, startX, targetX, scaledDuration);
        motionGroup.active = new Easing(easing, startY, targetY, scaledDuration);
        arrayList.add(motionGroup);
        this.penX = targetX;
        this.penY = targetY;
    }

    /**
     * Only the newest Composite is held in lastGroup, and endGroupNode appends that one.
     */
    public final void pushGroup() {
        this.lastGroup = new Composite(0);
        ArrayList arrayList = (ArrayList) this.lastGroup.children;
        this.stack.add(this.current);
        this.current = arrayList;
    }

    /**
     * time is stored as given, without SceneBuilder.scale.
     */
    public final void addWait(float f) {
        List arrayList = this.current;
        WaitForMusic waitForMusic = new WaitForMusic();
        waitForMusic.time = f;
        arrayList.add(waitForMusic);
    }

    /**
     * Starts at the pen but leaves penX and penY unchanged; the first argument is scaled and
     * divided by 10000.
     */
    public final void addCurveTo(float f, float f2, float f3, float f4, float f5) {
        this.current.add(new Orbit(this.penX, this.penY, f * SceneBuilder.scale / 10000.0F, f2, f3, f4 * SceneBuilder.scale, f5 * SceneBuilder.scale, -1.0F));
    }

    public final void addCurveToRelative(float f, float f2, float f3, float f4, float f5) {
        this.current.add(new Orbit(this.penX, this.penY, f * SceneBuilder.scale / 10000.0F, f2, f3, f4 * SceneBuilder.scale, f5 * SceneBuilder.scale, 0.0F * SceneBuilder.scale));
    }

    /**
     * Shakes around the pen position with absolute coordinates and an easing from f to f2 over the
     * scaled f3. The pen is not moved.
     */
    public final void addGlowBox(float f, float f2, float f3) {
        List arrayList = this.current;
        float f4 = this.penX;
        float f5 = this.penY;
        float scaledDuration = f3 * SceneBuilder.scale;
        Shake glowGroup = new Shake();
        glowGroup.relative = false;
        glowGroup.noise = new SeededRandom();
        glowGroup.ease = new Easing(0, f, f2, scaledDuration);
        glowGroup.baseX = f4;
        glowGroup.baseY = f5;
        glowGroup.relative = false;
        arrayList.add(glowGroup);
    }

    public final void addAlphaMove(float f, float f2) {
        this.addAlphaStep(1, f, f2 * SceneBuilder.scale);
    }

    /**
     * Eases from lastAlpha to the target and records it. addAlphaLine sets the same starting
     * value, while addAlpha and the fade methods track fadeLevel instead.
     */
    public final void addAlphaStep(int easing, float targetAlpha, float duration) {
        List arrayList = this.current;
        float startAlpha = this.lastAlpha;
        float scaledDuration = duration * SceneBuilder.scale;
        EaseAction alphaGroup = new EaseAction();
        alphaGroup.easing = new Easing(easing, startAlpha, targetAlpha, scaledDuration);
        arrayList.add(alphaGroup);
        this.lastAlpha = targetAlpha;
    }

    public final void beginFigure() {
        this.lastFigure = new Sequence(0);
        this.lastFigure.step = 0;
        ArrayList figureChildren = (ArrayList) this.lastFigure.children;
        this.stack.add(this.current);
        this.current = figureChildren;
    }

    /**
     * Instant SetScalar(0); it also updates fadeLevel so the next fade starts here.
     */
    public final void addAlpha(float alpha) {
        SetScalar setAlphaAction = new SetScalar(0);
        setAlphaAction.value = alpha;
        this.current.add(setAlphaAction);
        this.fadeLevel = alpha;
    }

    /**
     * Instant jump; later interpolations, curves and shakes start from this point.
     */
    public final void moveTo(float targetX, float targetY) {
        SetPosition setPositionAction = new SetPosition();
        setPositionAction.targetX = targetX;
        setPositionAction.targetY = targetY;
        this.current.add(setPositionAction);
        this.penX = targetX;
        this.penY = targetY;
    }

    public final void addAlphaLine(float alpha) {
        SetScalar setAlphaLineAction = new SetScalar(1);
        setAlphaLineAction.value = alpha;
        this.current.add(setAlphaLineAction);
        this.lastAlpha = alpha;
    }

    public final void setRotation(float angle) {
        this.current.add(new SetAngle(angle));
    }

    public final void addLoop(int n) {
        this.current.add(new SetVariable(n));
    }
}
