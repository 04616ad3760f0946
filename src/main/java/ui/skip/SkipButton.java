/*
 * Draws a hold-to-skip button and runs its stage machine, using stage and elapsed time from
 * AnimationState. The touch and key handlers only set the skipRequested and pointerDown flags.
 * update2 compares these flags with their copies from the previous frame to find new presses. It
 * counts taps, fills or drains holdProgress, calls the listener once the bar is full, and picks
 * the next stage. update draws the button for the current stage, so it depends on the stage and
 * progress that update2 leaves behind.
 */
package ui.skip;

import app.animation2.AnimationState;
import com.taltabex.aeaeaengine.platform.input.InputManager;
import ai.condition.Condition;
import app.data3.KeyBindings;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.core.listen.Updatable;
import app.particles.FloatRect;

import java.util.ArrayList;

public final class SkipButton extends AnimationState implements Updatable, Condition {
    /**
     * The key handlers check this first; while isLocked returns true they ignore key presses and
     * releases.
     */
    public final SkipGate gate;
    /**
     * Called once each time holdProgress reaches 1000 in stage 4.
     */
    public final SkipCallback listener;
    /**
     * Fixed by the constructor. When true, fades stop at about a quarter of full alpha instead of
     * reaching zero, and stage 2 draws a dim button.
     */
    public final boolean highlighted;

    /**
     * Area where the button is drawn. The progress bar sits at bottom - 10, inset 5 units on each
     * side.
     */
    public static final FloatRect skipBounds = new FloatRect(15, 465, 173, 430);
    /**
     * Touch coordinates are cast to int and tested against this rectangle. Only a touch inside it
     * requests a skip.
     */
    public static final FloatRect touchBounds = new FloatRect(0, 320, 280, 480);

    /**
     * Filled once in the constructor. The touch handlers act only if it holds 0, and the key
     * handlers only if it holds 1.
     */
    public final ArrayList activePointers;

    /**
     * The was* copies are taken at the end of update2, so a new press shows up as a rising edge
     * for exactly one update2 call.
     */
    public boolean pointerDown, wasPointerDown;
    public boolean skipRequested, wasSkipRequested;

    /**
     * Ranges from 0 to 1000. It gains or loses 1 per unit of delta in stage 4 and sets the filled
     * width of the bar.
     */
    public float holdProgress;
    public String label;
    public float labelScale, labelOffsetY;
    /**
     * Number of recent pointer presses. Each press reopens a 300-unit window, and the count decays
     * by one whenever a window runs out.
     */
    public int tapCount;
    public float tapWindowTimer;

    /**
     * Lets stage 4 move on by itself once the bar has drained and 500 units have passed since the
     * last press or release.
     */
    public boolean autoAdvance;
    /**
     * When set, three recent taps in stage 2 count as a skip request.
     */
    public boolean multiTapEnabled;

    public SkipButton(SkipGate gate, SkipCallback listener) {
        super();
        this.holdProgress = 0f;
        this.tapCount = 0;
        this.tapWindowTimer = 0f;
        this.autoAdvance = true;
        this.multiTapEnabled = true;
        this.activePointers = new ArrayList<>();
        this.gate = gate;
        this.listener = listener;
        this.highlighted = false;
        // The button begins idle in stage 2 and draws nothing unless highlighted.
        setStage(2, true);
        // The group is copied here once; afterwards the handlers read only this list.
        activePointers.addAll(Engine.input.getGroup(ScreenManager.priorScreenId));
    }

    @Override
    public final void start() {
        begin(true);
        // autoAdvance is set back to true only when begin leaves the button in stage 5.
        if (stage == 5) autoAdvance = true;
    }

    @Override
    public final void update(float delta) {
        // keyCode stays -1 when the input state is neither 1 nor 2, and that value is passed to
        // drawIcon unchanged.
        int keyCode = -1;
        switch (Engine.input.getState(ScreenManager.priorScreenId)) {
            case 1: keyCode = KeyBindings.findKeyCode(1, -1, 62); break;
            case 2: keyCode = KeyBindings.findKeyCode(2, Engine.input.getSubState(ScreenManager.priorScreenId), 97); break;
        }

        switch (stage) {
            // stages 0 and 4 show the button fully, with the hold progress bar
            case 0:
            case 4: {
                int quadColor = ColorUtil.argb(191, 127, 127, 127);
                // The height is passed as the negated span from bottom to top.
                Engine.renderer.drawQuadTinted(quadColor, skipBounds.left, skipBounds.top, skipBounds.width(), -(skipBounds.top - skipBounds.bottom), true, quadColor);
                Engine.renderer.drawCenteredText(skipBounds.left + skipBounds.width() / 2f, skipBounds.top + labelOffsetY, labelScale, -1, label);
                int barColor = ColorUtil.argb(95, 0, 0, 0);
                Engine.renderer.drawQuadTinted(barColor, skipBounds.left + 5, skipBounds.bottom - 10, skipBounds.width() - 10, 5, true, barColor);
                // The white fill covers holdProgress / 1000 of the bar. For example, 500 fills
                // half of width() - 10.
                Engine.renderer.drawQuadTinted(-1, skipBounds.left + 5, skipBounds.bottom - 10, (holdProgress / 1000f) * (skipBounds.width() - 10), 5, true, -1);
                Engine.renderer.drawIcon(keyCode, skipBounds.left + 69, skipBounds.top + 1, 0.22f, 1f);
                break;
            }
            // stages 1 and 5 fade the button out
            case 1:
            case 5: {
                // Without highlight, alpha is getRemaining × 255 × 0.75. A value of 1 gives
                // (int)191.25 = 191, the same alpha as the steady stages 0 and 4. A value of 0
                // gives 0.
                int quadColor = ColorUtil.argb((int) ((getRemaining(250f, 0f) * (highlighted ? 191.25f : 255f) + (highlighted ? 63.75f : 0f)) * 0.75f), 127, 127, 127);
                Engine.renderer.drawQuadTinted(quadColor, skipBounds.left, skipBounds.top, skipBounds.width(), -(skipBounds.top - skipBounds.bottom), true, quadColor);
                Engine.renderer.drawCenteredText(skipBounds.left + skipBounds.width() / 2f, skipBounds.top + labelOffsetY, labelScale, ColorUtil.argb((int) ((getRemaining(250f, 0f) * (highlighted ? 191.25f : 255f) + (highlighted ? 63.75f : 0f)) * 0.75f), 255, 255, 255), label);
                // The bar uses the same scheme: 127 × 0.75 = 95 at full, matching the steady bar
                // alpha.
                int barColor = ColorUtil.argb((int) ((getRemaining(250f, 0f) * (highlighted ? 95.25f : 127f) + (highlighted ? 31.75f : 0f)) * 0.75f), 0, 0, 0);
                Engine.renderer.drawQuadTinted(barColor, skipBounds.left + 5, skipBounds.bottom - 10, skipBounds.width() - 10, 5, true, barColor);
                // Icon alpha follows the same curve on a 0 to 1 scale and peaks at 0.75.
                Engine.renderer.drawIcon(keyCode, skipBounds.left + 69, skipBounds.top + 1, 0.22f, (getRemaining(250f, 0f) * (highlighted ? 0.75f : 1f) + (highlighted ? 0.25f : 0f)) * 0.75f);
                break;
            }
            case 2: {
                if (highlighted) {
                    int quadColor = ColorUtil.argb(63, 127, 127, 127);
                    Engine.renderer.drawQuadTinted(quadColor, skipBounds.left, skipBounds.top, skipBounds.width(), -(skipBounds.top - skipBounds.bottom), true, quadColor);
                    Engine.renderer.drawCenteredText(skipBounds.left + skipBounds.width() / 2f, skipBounds.top + labelOffsetY, labelScale, ColorUtil.toColor(0.25f), label);
                    int barColor = ColorUtil.argb(31, 0, 0, 0);
                    Engine.renderer.drawQuadTinted(barColor, skipBounds.left + 5, skipBounds.bottom - 10, skipBounds.width() - 10, 5, true, barColor);
                    Engine.renderer.drawIcon(keyCode, skipBounds.left + 69, skipBounds.top + 1, 0.22f, 0.25f);
                }
                break;
            }
            // stage 3 fades the button in
            case 3: {
                // Mirrors the fade-out formulas but uses getProgress. At full progress it reaches
                // the steady alphas 191, 95 and 0.75.
                int quadColor = ColorUtil.argb((int) ((getProgress(250f, 0f) * (highlighted ? 191.25f : 255f) + (highlighted ? 63.75f : 0f)) * 0.75f), 127, 127, 127);
                Engine.renderer.drawQuadTinted(quadColor, skipBounds.left, skipBounds.top, skipBounds.width(), -(skipBounds.top - skipBounds.bottom), true, quadColor);
                Engine.renderer.drawCenteredText(skipBounds.left + skipBounds.width() / 2f, skipBounds.top + labelOffsetY, labelScale, ColorUtil.argb((int) ((getProgress(250f, 0f) * (highlighted ? 191.25f : 255f) + (highlighted ? 63.75f : 0f)) * 0.75f), 255, 255, 255), label);
                int barColor = ColorUtil.argb((int) ((getProgress(250f, 0f) * (highlighted ? 95.25f : 127f) + (highlighted ? 31.75f : 0f)) * 0.75f), 0, 0, 0);
                Engine.renderer.drawQuadTinted(barColor, skipBounds.left + 5, skipBounds.bottom - 10, skipBounds.width() - 10, 5, true, barColor);
                Engine.renderer.drawIcon(keyCode, skipBounds.left + 69, skipBounds.top + 1, 0.22f, (getProgress(250f, 0f) * (highlighted ? 0.75f : 1f) + (highlighted ? 0.25f : 0f)) * 0.75f);
                break;
            }
        }
    }

    @Override
    public final void update2(float delta) {
        super.update2(delta);

        if (InputManager.isIdle(ScreenManager.priorScreenId)) {
            label = "HOLD TO SKIP";
            labelScale = 0.45f;
            labelOffsetY = 0f;
        } else {
            label = "HOLD      TO SKIP";
            labelScale = 0.36f;
            labelOffsetY = 4;
        }

        // count taps; each one keeps the count alive for another 300 time units
        if (pointerDown && !wasPointerDown) {
            tapCount++;
            tapWindowTimer = 300f;
        }
        // Expiry subtracts only one tap and carries the overshoot into the next window. Example:
        // count 3, timer at -5 → count 2, timer 295. Three quick taps therefore take about 900
        // units to clear fully.
        if (tapWindowTimer > 0f) {
            tapWindowTimer -= delta;
            if (tapWindowTimer < 0f) {
                tapCount--;
                if (tapCount > 0) tapWindowTimer += 300f;
                else tapWindowTimer = 0f;
            }
        }

        switch (stage) {
            case 0: {
                // A new skip press before 4000 units have passed switches to the fade-in stage 3
                // instead.
                if (hasElapsed(4000f)) start();
                else if (skipRequested && !wasSkipRequested) setStage(3, true);
                break;
            }
            case 1: {
                if (hasElapsed(250f)) start();
                else if (skipRequested && !wasSkipRequested) setStage(3, true);
                break;
            }
            case 2: {
                // Clearing the tap state keeps leftover taps from triggering again the next time
                // the button returns to stage 2.
                if ((skipRequested && !wasSkipRequested) || (multiTapEnabled && tapCount >= 3)) {
                    tapCount = 0;
                    tapWindowTimer = 0f;
                    start();
                }
                break;
            }
            case 3: {
                if (hasElapsed(250f)) start();
                break;
            }
            case 4: {
                // Any press or release restarts elapsed, so the 500-unit auto-advance wait counts
                // from the moment of release.
                if (skipRequested != wasSkipRequested) elapsed = 0f;
                if (skipRequested) {
                    holdProgress += 1f * delta;
                    if (holdProgress >= 1000f) {
                        // Clamped so the bar never draws past full. Moving on through start()
                        // keeps the listener from firing again on later frames.
                        holdProgress = 1000f;
                        listener.onHoldComplete();
                        start();
                    }
                } else {
                    holdProgress -= 1f * delta;
                    if (holdProgress <= 0f) {
                        holdProgress = 0f;
                        if (autoAdvance && hasElapsed(500f)) start();
                    }
                }
                break;
            }
            case 5: {
                if (holdProgress < 1000f && skipRequested) {
                    // The time is mirrored within the 250-unit fade before switching to stage 3.
                    // For example, 100 becomes 150. This happens only while the bar is below full.
                    elapsed = 250f - elapsed;
                    setStage(3, true);
                }
                if (hasElapsed(250f)) {
                    // The bar is emptied before the return to idle stage 2, so the next hold
                    // starts from zero.
                    holdProgress = 0f;
                    setStage(2, true);
                }
                break;
            }
        }
        // These copies must come last so the edge checks above compare this frame with the
        // previous one.
        wasSkipRequested = skipRequested;
        wasPointerDown = pointerDown;
    }

    @Override
    public final boolean matchesRange(int source, float x, float y, float start, float end, float direction) {
        // Releasing the pointer clears both the skip request and pointerDown. The method returns
        // true only when it acted.
        if (source == 0 && activePointers.contains(0)) {
            skipRequested = false;
            pointerDown = false;
            return true;
        }
        return false;
    }

    @Override
    public final boolean matchesArea(int source, float currentX, float currentY, float previousX, float previousY, float type) {
        if (source == 0 && activePointers.contains(0)) {
            // Dragging outside touchBounds cancels a running hold, and dragging back inside
            // requests the skip again.
            if (touchBounds.contains((int) currentX, (int) currentY)) {
                if (stage != 6) skipRequested = true;
            } else if (skipRequested) skipRequested = false;
            // pointerDown is set even outside touchBounds, so moves and presses anywhere still
            // count toward tapCount.
            pointerDown = true;
            return true;
        }
        return false;
    }

    @Override
    public final boolean matchesPoint(int action, float x, float y) {
        if (action == 0 && activePointers.contains(0)) {
            // A press outside touchBounds does not request a skip but is still counted as a tap
            // through pointerDown.
            if (touchBounds.contains((int) x, (int) y)) {
                if (stage != 6) skipRequested = true;
            }
            pointerDown = true;
            return true;
        }
        return false;
    }

    @Override
    public final boolean matchesIndices(int slot, int action) {
        // Key presses count only when the stage is not negative, the gate is open, activePointers
        // holds 1, and the input state is 1 or 2.
        if (stage > -1 && !gate.isLocked() && activePointers.contains(1)) {
            int state = Engine.input.getState(ScreenManager.priorScreenId);
            if (state == 1 || state == 2) {
                // isJustPressed decides which codes match: the action values 9 or 13, or else the
                // slot values 62, 97 or 109.
                if (InputManager.isJustPressed(ScreenManager.priorScreenId)) {
                    if (action == 9 || action == 13) {
                        if (stage != 6) skipRequested = true;
                        return true;
                    }
                } else if (slot == 62 || slot == 97 || slot == 109) {
                    if (stage != 6) skipRequested = true;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean matchesSlots(int slot, int action) {
        // Mirrors matchesIndices with the same checks, but a matching key clears the skip request,
        // which ends a hold.
        if (stage > -1 && !gate.isLocked() && activePointers.contains(1)) {
            int state = Engine.input.getState(ScreenManager.priorScreenId);
            if (state == 1 || state == 2) {
                if (InputManager.isJustPressed(ScreenManager.priorScreenId)) {
                    if (action == 9 || action == 13) {
                        skipRequested = false;
                        return true;
                    }
                } else if (slot == 62 || slot == 97 || slot == 109) {
                    skipRequested = false;
                    return true;
                }
            }
        }
        return false;
    }
}
