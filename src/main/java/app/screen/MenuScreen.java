/*
 * Runs a menu screen that moves through numbered stages: it holds NavigableMenu items, answers key
 * and touch conditions for them, draws them each frame and fades between stages. start,
 * transitionBack and setPendingIndex only record pendingIndex and begin the fader. update2 makes
 * the switch through startAt once the fader is idle, then clears pendingIndex when the new stage
 * holds. enabledButtons gates input: id 0 turns on touch handling and id 1 key handling. A second
 * AnimationState, indicator, runs its own in, hold and out cycle for an icon overlay, and an
 * optional subMenu lets the navigate methods move a selection after openItem.
 */
package app.screen;

import com.taltabex.aeaeaengine.platform.input.InputManager;

import app.animation2.AnimationState;
import app.anim.SoundEngine;
import app.math.FadeEffect;
import app.math.Vec2;
import app.emoji.Engine;
import app.engine.PropertyMap;
import app.core.listen.Updatable;
import app.data3.ScreenManager;
import app.geometry.PhysicsWorld;
import app.gfx.ColorUtil;
import app.menu3.LevelEndMenu;
import app.menu3.NavigableMenu;
import app.sprite2.BorderedSprite;
import app.sprite2.Rotatable;
import app.sprite3.Label;
import app.sprite3.Widget;
import ai.condition.Condition;
import ai.condition.ConditionList;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply activateItem and may override onRight, onLeft, onCancel and onShow; the three
 * input hooks return false here, so those inputs go unhandled.
 */
public abstract class MenuScreen extends AnimationState implements Updatable, Condition, Rotatable {
    /**
     * Every element must be a NavigableMenu, since all loops cast to it; when the button bar
     * exists it is element 0, and update relies on that position to skip it in the item loop.
     */
    public final ArrayList<NavigableMenu> items = new ArrayList<>();
    public final PropertyMap pointerTracker = new PropertyMap();
    public final int margin;
    public final FadeEffect fader;
    public final Vec2 origin;
    /**
     * Integer button ids this screen accepts, kept free of duplicates by enableButtons; id 0 turns
     * on touch handling and id 1 key handling.
     */
    public final ArrayList enabledButtons;
    /**
     * The shorter constructors read entries 11 and 12 as the button x and y, so the array needs at
     * least 13 entries there.
     */
    public final int[] layout;
    /**
     * When true, release keeps this screen in the input listener lists and leaves item inputs
     * bound.
     */
    public final boolean detached;
    public final ScreenListener listener;
    /**
     * Sprite id of the indicator icon; -1 turns off all indicator drawing in update.
     */
    public int iconIndex = -1;
    /**
     * Stage waiting to be entered, or -1 for none; while it is not -1, every touch handler ignores
     * input.
     */
    public int pendingIndex;
    /**
     * Stage that was active before the last startAt; it reads -1 until the first switch.
     */
    public int previousIndex;
    public boolean touchConsumed;
    /**
     * Left x of the ticker text; it falls 0.15 per elapsed millisecond and is reset to the
     * renderer's virtual width on each stage change and after the text scrolls off.
     */
    public float scrollX = Engine.renderer.virtualWidth;
    /**
     * Moves through stage 0 idle, 1 entering, 2 shown and 3 leaving; update2 advances 1 to 2 and 3
     * to 0 after 250 ms each.
     */
    public final AnimationState indicator;
    public int[] frameIcons;
    /**
     * Caption and ticker text are indexed by the current stage, so each array needs an entry for
     * every stage drawn while active.
     */
    public String[] labels;
    public String[] ticker;
    public int drawX;
    public int drawY;
    public int rowY;
    public BorderedSprite subMenu;
    /**
     * navMode picks which pair of directions steps between items (0: previous and next, 1: back
     * and forward); navState must be 1 for any navigate method to act, and startAt sets them to -1
     * and 0.
     */
    public int navMode, navState;
    public LevelEndMenu buttonBar;
    /**
     * When false, stage changes skip waiting for the fader and no caption is drawn.
     */
    public boolean animated;
    /**
     * Lazy cache filled by getVisibleItems and cleared by startAt and reset.
     */
    public ArrayList visibleItems;
    public int backgroundId;
    public float scale;

    public MenuScreen(int[] layoutData, int startState, ScreenListener listener) {
        this(layoutData, false, true, startState, layoutData[11], layoutData[12], listener);
    }

    /**
     * Builds the button bar only when buttonsOn is set, always in mode 0.
     */
    public MenuScreen(int[] layoutData, boolean buttonsOn, ScreenListener listener) {
        this(layoutData, false, buttonsOn, 0, layoutData[11], layoutData[12], listener);
    }

    /**
     * Sets up fader and indicator, optionally builds the hidden button bar, then takes on the
     * input button groups stored under ScreenManager's prior screen and stack ids.
     */
    public MenuScreen(int[] layoutData, boolean detached, boolean buttonsOn, int startState, int buttonX, int buttonY, ScreenListener listener) {
        animated = true;
        origin = new Vec2(0, 0f);
        visibleItems = null;
        backgroundId = -1;
        scale = 1f;
        margin = 10;
        enabledButtons = new ArrayList<>();
        fader = new FadeEffect();
        pendingIndex = -1;
        previousIndex = pendingIndex;
        touchConsumed = false;
        this.layout = layoutData;
        this.detached = detached;
        this.listener = listener;
        // reset restores these same fader defaults, so the two places must stay in step.
        fader.autoFade = false;
        fader.visible = false;
        fader.musicPosition = SoundEngine.musicTrack.volume;
        fader.fadeColor = -16777216;
        fader.setStage(0, true);
        // The indicator starts at stage 0, so no icon frame is drawn until resumeTransition.
        indicator = new AnimationState();
        indicator.reset(true);
        indicator.setStage(0, true);
        if (buttonsOn) {
            LevelEndMenu grid = new LevelEndMenu(this, null, 427, 20, -1, 1);
            grid.selectedIndex = -1;
            // startState picks this widget's x (196 for state 0, otherwise 174) and its third
            // argument (1 or 0).
            grid.items.add(new Widget(startState == 0 ? 196f : 174f, 10f, startState == 0 ? 1 : 0, new Label("", 22f, 2f, 0.6f)).bind(1, 0, 26)
                    .bind(2, 0, 134)
                    .bind(2, 1, 156)
                    .bind(2, 2, 126)
                    .bind(2, 3, 95)
                    .bind(2, 4, 111)
                    .allowKeysOneTwo());
            grid.items.add(new Widget(buttonX, buttonY, 322f, 0f, 193f, 76f, 1, new Label("NEXT", 24f, 0.8f)).allowKeyZero());
            grid.items.add(new Widget(320f, 10f, -1, new Label("Back", 22f, 2f, 0.6f)).bind(1, 0, 33)
                    .bind(2, 0, 135)
                    .bind(2, 1, 155)
                    .bind(2, 2, 127)
                    .bind(2, 3, 94)
                    .bind(2, 4, 110)
                    .allowKeysOneTwo());
            grid.items.add(new Widget(buttonX, buttonY, -322f, 0f, 193f, 76f, -1, new Label("BACK", 24f, 0.8f)).allowKeyZero());
            grid.items.add(new Widget(320f, 10f, 2, new Label("AUX", 22f, 2f, 0.6f)).bind(1, 0, 27).bind(2, 0, 148).bind(2, 1, 157).bind(2, 2, 132).bind(2, 3, 108).bind(2, 4, 124).allowKeysOneTwo());
            grid.items.add(new Widget(buttonX, buttonY, -322f, 0f, 193f, 76f, 2, new Label("AUX", 24f, 0.8f)).allowKeyZero());
            // The bar is laid out for startState but stays hidden and disabled until a subclass
            // shows it.
            grid.pendingMode = startState;
            grid.layoutForMode(startState);
            grid.visible = false;
            buttonBar = grid;
            buttonBar.setEnabled(false, false, false, false);
            // Added before any other item so it sits at index 0, where update expects it.
            items.add(buttonBar);
        }
        // Runs after the button bar is in items so the bar also gets these ids in its heldKeys; an
        // item added later does not receive them.
        enableButtons(Engine.input.getGroup(ScreenManager.priorScreenId));
        enableButtons(Engine.input.getGroup(ScreenManager.priorStackId));
    }

    /**
     * Tells the listener first, even for a detached screen. For an attached one it then removes
     * this condition from input groups 0 to 5 and unbinds each item's inputs.
     */
    public final void release() {
        if (listener != null) listener.onFinished(this);
        if (!detached) {
            InputManager input = Engine.input;
            for (int group = 0; group <= 5; group++) {
                ((ConditionList) input.listeners.get(group)).remove(this);
            }
            for (int a = 0; a < items.size(); a++) {
                ((NavigableMenu) items.get(a)).unbindInputs();
            }
        }
    }

    /**
     * Starts the indicator's leaving phase only while it is entering or shown; at 0 or 3 nothing
     * changes.
     */
    public final void rewind() {
        if (indicator.stage == 1 || indicator.stage == 2) {
            indicator.startAt(3);
        }
    }

    /**
     * Undoes enableButtons for the given ids, in enabledButtons and in each item's heldKeys; a
     * null list does nothing.
     */
    public final void removeButtons(List list) {
        if (list != null) {
            enabledButtons.removeAll(list);
            for (NavigableMenu item : (ArrayList<NavigableMenu>) items) {
                item.heldKeys.removeAll(list);
            }
        }
    }

    /**
     * Acts only when a stage is set, button 1 is on and input state 0 is 1 or 2. A fresh press
     * maps by keyIndex alone; otherwise keyCode is tried first. The later keyIndex fallback knows
     * only 0 to 3, 15 and 17, so indices such as 8 or 9 act only on a fresh press. Returns the
     * handler's result, or false when nothing matches.
     */
    @Override
    public boolean matchesIndices(int keyCode, int keyIndex) {
        if (stage != -1 && enabledButtons.contains(1)) {
            int state = InputManager.getState(0);
            if (state == 1 || state == 2) {
                // a fresh press is handled by button index only
                if (InputManager.isJustPressed(0)) {
                    switch (keyIndex) {
                        case 10:
                        case 17:
                            return onLeft();
                        case 9:
                        case 13:
                            return onRight();
                        case 8:
                        case 12:
                        case 15:
                            return onCancel();
                        case 0:
                            return navigateNext();
                        case 1:
                            return navigatePrevious();
                        case 2:
                            return navigateBack();
                        case 3:
                            return navigateForward();
                        default:
                            return false;
                    }
                }
                // keyCode values 21, 22, 19 and 20 drive the four navigate methods and take
                // precedence over keyIndex.
                switch (keyCode) {
                    case 21:
                        return navigateNext();
                    case 22:
                        return navigatePrevious();
                    case 19:
                        return navigateBack();
                    case 20:
                        return navigateForward();
                    case 97:
                    case 109:
                    case 111:
                    case 67:
                        return onRight();
                    case 99:
                        return onLeft();
                    case 66:
                    case 96:
                    case 108:
                        return onCancel();
                }
                // unknown key codes fall back to the button index
                switch (keyIndex) {
                    case 0:
                        return navigateNext();
                    case 1:
                        return navigatePrevious();
                    case 2:
                        return navigateBack();
                    case 3:
                        return navigateForward();
                    case 15:
                        return onCancel();
                    case 17:
                        return onLeft();
                }
            }
        }
        return false;
    }

    /**
     * Offers the touch to items in order and stops at the first whose handleTouch with true
     * accepts it, resetting that item's states only if it is enabled. Items before it are reset
     * and items after it are left as they are. Touches are ignored while a stage change is pending
     * or button 0 is off.
     */
    @Override
    public boolean matchesRange(int touch, float x, float y1, float y2, float height1, float height2) {
        if (touch == 0 && pendingIndex == -1 && enabledButtons.contains(0)) {
            touchConsumed = false;
            for (int a = 0; a < items.size(); a++) {
                NavigableMenu item = (NavigableMenu) items.get(a);
                if (!touchConsumed && item.handleTouch(x, y1, true)) {
                    touchConsumed = true;
                    if (item.enabled) {
                        item.resetItemStates();
                    }
                    return true;
                }
                item.resetItemStates();
            }
        }
        return false;
    }

    /**
     * Same gating as matchesRange, but passes false to handleTouch and resets no item states; the
     * first item that accepts wins.
     */
    @Override
    public boolean matchesArea(int touch, float x1, float y1, float x2, float y2, float height) {
        if (touch == 0 && pendingIndex == -1 && enabledButtons.contains(0)) {
            for (int a = 0; a < items.size(); a++) {
                if (((NavigableMenu) items.get(a)).handleTouch(x1, y1, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean matchesSlots(int x, int y) {
        return false;
    }

    /**
     * Same as matchesArea for a single point.
     */
    @Override
    public boolean matchesPoint(int touch, float x, float y) {
        if (touch == 0 && pendingIndex == -1 && enabledButtons.contains(0)) {
            for (int a = 0; a < items.size(); a++) {
                if (((NavigableMenu) items.get(a)).handleTouch(x, y, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The Rotatable angle is taken from the fader's progress.
     */
    @Override
    public final float getAngle() {
        return fader.getDefaultProgress(0f);
    }

    /**
     * Requests the next stage; at stage 2 this sets pendingIndex to 3, and update2 makes the
     * switch once the fader is idle.
     */
    @Override
    public void start() {
        if (animated) fader.updateFade(250f);
        pendingIndex = stage + 1;
    }

    /**
     * Requests any stage; passing -1 cancels a pending request.
     */
    public final void setPendingIndex(int i) {
        if (animated) fader.updateFade(250f);
        pendingIndex = i;
    }

    /**
     * At stage 0 this sets pendingIndex to -1, which cancels any request instead of moving back,
     * and no fade starts.
     */
    public void transitionBack() {
        if (animated && stage > 0) fader.updateFade(250f);
        pendingIndex = stage - 1;
    }

    /**
     * Draw order: background, items other than the button bar, indicator icons, caption, ticker,
     * button bar, then subMenu.
     */
    @Override
    public void update(float elapsedTimeInMillis) {
        if (backgroundId > -1) {
            Engine.renderer.drawSpriteAlpha(backgroundId, 154f, rowY, 0.75f, scale, false);
        }
        // the button bar is drawn last, on top of the other items
        for (int a = buttonBar != null ? 1 : 0; a < items.size(); a++) {
            ((NavigableMenu) items.get(a)).update(elapsedTimeInMillis);
        }
        if (iconIndex > -1) {
            if (indicator.stage == 1) {
                // The frame index is min(2.99 × progress, 2), so progress 0.5 gives frame 1 and
                // from about 0.67 on frame 2. The x moves from 854 by sinTable[progress × 90] ×
                // 132, and stage 2 then draws the frame fixed at 722.
                Engine.renderer.drawSpriteAlpha(frameIcons[(int) Math.min(2.99f * indicator.getProgress(250f, elapsedTimeInMillis), 2f)], 854f - PhysicsWorld.sinTable[(int) (indicator.getProgress(250f, elapsedTimeInMillis) * 90f)] * 132f, 425f, 2f / 3f, indicator.getProgress(250f, elapsedTimeInMillis), false);
                // The icon's alpha follows this screen's own stage progress, not the indicator's.
                Engine.renderer.drawSpriteAlpha(iconIndex, drawX, drawY, 0.7f, getProgress(250f, 0f), false);
            } else if (indicator.stage == 2) {
                Engine.renderer.drawSpriteFlipped(frameIcons[2], 722f, 425f, 2f / 3f, false);
                Engine.renderer.drawSpriteAlpha(iconIndex, drawX, drawY, 0.7f, 1f, false);
            } else if (indicator.stage == 3) {
                // Mirror of stage 1 using remaining time, so the frames and slide run backwards.
                Engine.renderer.drawSpriteAlpha(frameIcons[(int) Math.min(2.99f * indicator.getRemaining(250f, elapsedTimeInMillis), 2f)], 854f - PhysicsWorld.sinTable[(int) (indicator.getRemaining(250f, elapsedTimeInMillis) * 90f)] * 132f, 425f, 2f / 3f, indicator.getRemaining(250f, elapsedTimeInMillis), false);
                Engine.renderer.drawSpriteAlpha(iconIndex, drawX, drawY, 0.7f, getRemaining(250f, 0f), false);
            }
        }
        // The caption is right-aligned to x 848 by subtracting its measured width at scale 0.56.
        if (active && labels != null && animated) {
            if (fader.stage == 1) {
                // Entering: the caption starts margin (10) pixels to the right and slides into
                // place as the remaining fade time shrinks, with its color from fader progress.
                Engine.renderer.drawTextColored(848f - Engine.renderer.measureMaxLineWidth(labels[stage], 0.56f) + fader.getRemaining(fader.fadeDuration, elapsedTimeInMillis) * margin, 395f, 0.56f, ColorUtil.toColor(fader.getDefaultProgress(elapsedTimeInMillis)), labels[stage]);
            } else if (fader.stage == 2) {
                Engine.renderer.drawTextColored(848f - Engine.renderer.measureMaxLineWidth(labels[stage], 0.56f), 395f, 0.56f, -1, labels[stage]);
            } else if (fader.stage == 3) {
                // Leaving: the caption slides left by up to margin pixels as the fade advances.
                Engine.renderer.drawTextColored(848f - Engine.renderer.measureMaxLineWidth(labels[stage], 0.56f) - fader.getProgress(fader.fadeDuration, elapsedTimeInMillis) * margin, 395f, 0.56f, ColorUtil.toColor(fader.getDefaultProgress(elapsedTimeInMillis)), labels[stage]);
            }
        }
        if (active && ticker != null) {
            // The draw x subtracts this frame's 0.15 × elapsed step on top of scrollX, which
            // update2 also lowers; at 16 ms that step is 2.4 pixels.
            Engine.renderer.drawTextColored(scrollX - 0.15f * elapsedTimeInMillis, 2f, 0.6f, ColorUtil.toColor(fader.getDefaultProgress(elapsedTimeInMillis)), ticker[stage]);
            // cursorX is read after the draw; once it reaches 0 or less, the ticker restarts from
            // the right edge.
            if (Engine.renderer.cursorX <= 0f) scrollX = Engine.renderer.virtualWidth;
        }
        if (buttonBar != null) {
            buttonBar.update(elapsedTimeInMillis);
        }
        if (subMenu != null) {
            subMenu.update(elapsedTimeInMillis);
        }
    }

    @Override
    public void update2(float elapsedTimeInMillis) {
        super.update2(elapsedTimeInMillis);
        indicator.update2(elapsedTimeInMillis);
        if (indicator.stage == 1) {
            if (indicator.hasElapsed(250f)) {
                indicator.setStage(2, true);
            }
        } else if (indicator.stage == 3) {
            if (indicator.hasElapsed(250f)) {
                indicator.setStage(0, true);
            }
        }
        // Runs even with no ticker, so scrollX keeps falling until the next reset.
        scrollX -= 0.15f * elapsedTimeInMillis;
        for (int n = 0; n < items.size(); n++) {
            ((NavigableMenu) items.get(n)).update2(elapsedTimeInMillis);
        }
        if (animated) {
            fader.update2(elapsedTimeInMillis);
        }
        // When animated, a switch waits for the fader to go idle. For example, after start() at
        // stage 0 pendingIndex is 1; once the fader is idle, every item's inputs are unbound, the
        // stage becomes 1 and a 250 ms fade starts. pendingIndex clears on a later update2 once
        // the fader holds.
        if (pendingIndex != -1 && stage != pendingIndex && (!animated || fader.isIdle())) {
            for (int a = 0; a < items.size(); a++) {
                ((NavigableMenu) items.get(a)).unbindInputs();
            }
            startAt(pendingIndex);
            if (animated) fader.startFade(250f);
        } else if (stage == pendingIndex && (!animated || fader.isHolding())) {
            // Clearing pendingIndex here lets touch handling resume.
            pendingIndex = -1;
        }
        if (subMenu != null) {
            subMenu.update2(elapsedTimeInMillis);
        }
    }

    /**
     * Resets per-stage state: previousIndex, ticker position, visible-item cache and navigation.
     * navState 0 makes the navigate methods return false until openItem, and subMenu is put at
     * stage -1.
     */
    @Override
    public void startAt(int index) {
        previousIndex = stage;
        setStage(index, true);
        scrollX = Engine.renderer.virtualWidth;
        visibleItems = null;
        navMode = -1;
        navState = 0;
        if (subMenu != null) subMenu.setStage(-1, true);
    }

    @Override
    public final Vec2 position() {
        return origin;
    }

    public void onShow() {
    }

    public abstract void activateItem();

    /**
     * Restores the constructor's animation defaults and cancels any pending stage; animated,
     * backgroundId, iconIndex and the navigation fields keep their values.
     */
    public void reset() {
        reset(true);
        pendingIndex = -1;
        fader.autoFade = false;
        fader.visible = false;
        fader.musicPosition = SoundEngine.musicTrack.volume;
        fader.fadeColor = -16777216;
        fader.setStage(0, true);
        indicator.reset(true);
        indicator.setStage(0, true);
        scale = 1f;
        visibleItems = null;
    }

    /**
     * Built once from items whose active6 is set and reused until startAt or reset clears it, so
     * changes to active6 in between are not seen.
     */
    public final ArrayList getVisibleItems() {
        if (visibleItems == null) {
            visibleItems = new ArrayList();
            for (NavigableMenu item : (ArrayList<NavigableMenu>) items) {
                if (item.active6) {
                    visibleItems.add(item);
                }
            }
        }
        return visibleItems;
    }

    public boolean onRight() {
        return false;
    }

    public boolean onLeft() {
        return false;
    }

    public boolean onCancel() {
        return false;
    }

    /**
     * Adds each id once to enabledButtons and, when it is not negative, once to every current
     * item's heldKeys; a null list does nothing.
     */
    public final void enableButtons(List list) {
        if (list != null) {
            for (Integer integer : (List<Integer>) list) {
                if (!enabledButtons.contains(integer)) {
                    enabledButtons.add(integer);
                }
                for (NavigableMenu item : (ArrayList<NavigableMenu>) items) {
                    if (integer > -1 && !item.heldKeys.contains(integer)) {
                        item.heldKeys.add(integer);
                    }
                }
            }
        }
    }

    /**
     * Acts only after openItem has set navState to 1. In navMode 0 it moves subMenu to the visible
     * item before its target, if that item is visible; in navMode 1 it forwards to the target's
     * navigateRight. Returns true whenever it acts, even if nothing moved.
     */
    public final boolean navigatePrevious() {
        if (subMenu != null && navState == 1) {
            if (navMode == 0) {
                // A target missing from the visible list gives indexOf -1, which fails this test,
                // so nothing moves.
                if (getVisibleItems().indexOf(subMenu.target) > 0) {
                    NavigableMenu item = (NavigableMenu) getVisibleItems().get(getVisibleItems().indexOf(subMenu.target) - 1);
                    if (item.visible) {
                        subMenu.setTarget(item);
                    }
                }
            } else if (navMode == 1) {
                ((NavigableMenu) subMenu.target).navigateRight();
            }
            return true;
        }
        return false;
    }

    /**
     * Counterpart of navigatePrevious: navMode 0 moves to the following visible item, and navMode
     * 1 forwards to the target's navigateLeft.
     */
    public final boolean navigateNext() {
        if (subMenu != null && navState == 1) {
            if (navMode == 0) {
                // A target missing from the list gives -1, so with 3 visible items -1 < 2 holds
                // and the selection jumps to element 0; an empty list gives -1 < -1 and nothing
                // moves.
                if (getVisibleItems().indexOf(subMenu.target) < getVisibleItems().size() - 1) {
                    NavigableMenu item = (NavigableMenu) getVisibleItems().get(getVisibleItems().indexOf(subMenu.target) + 1);
                    if (item.visible) {
                        subMenu.setTarget(item);
                    }
                }
            } else if (navMode == 1) {
                ((NavigableMenu) subMenu.target).navigateLeft();
            }
            return true;
        }
        return false;
    }

    /**
     * Roles are swapped here: navMode 1 steps to the preceding visible item, and navMode 0
     * forwards to the target's navigateUp.
     */
    public final boolean navigateBack() {
        if (subMenu != null && navState == 1) {
            if (navMode == 1) {
                if (getVisibleItems().indexOf(subMenu.target) > 0) {
                    NavigableMenu item = (NavigableMenu) getVisibleItems().get(getVisibleItems().indexOf(subMenu.target) - 1);
                    if (item.visible) {
                        subMenu.setTarget(item);
                    }
                }
            } else if (navMode == 0) {
                ((NavigableMenu) subMenu.target).navigateUp();
            }
            return true;
        }
        return false;
    }

    /**
     * navMode 1 steps to the following visible item and navMode 0 forwards to navigateDown; a
     * missing target jumps to element 0 as in navigateNext.
     */
    public final boolean navigateForward() {
        if (subMenu != null && navState == 1) {
            if (navMode == 1) {
                if (getVisibleItems().indexOf(subMenu.target) < getVisibleItems().size() - 1) {
                    NavigableMenu item = (NavigableMenu) getVisibleItems().get(getVisibleItems().indexOf(subMenu.target) + 1);
                    if (item.visible) {
                        subMenu.setTarget(item);
                    }
                }
            } else if (navMode == 0) {
                ((NavigableMenu) subMenu.target).navigateDown();
            }
            return true;
        }
        return false;
    }

    /**
     * Restarts the indicator's entering phase only from idle or leaving, so calling it while
     * entering or shown has no effect.
     */
    public final void resumeTransition() {
        if (indicator.stage == 3 || indicator.stage == 0) {
            indicator.startAt(1);
        }
    }

    /**
     * Points subMenu at menuItem and turns navigation on in mode 1, where back and forward step
     * between items; without a subMenu nothing changes.
     */
    public final void openItem(NavigableMenu menuItem) {
        if (subMenu != null) {
            subMenu.defaultTarget = menuItem;
            navMode = 1;
            navState = 1;
            subMenu.resetTarget();
        }
    }
}
