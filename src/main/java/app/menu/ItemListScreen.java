/*
 * Plays a list of dialogue entries one at a time in a text box. update2 moves the current entry
 * through stages, calling begin(true) once each stage's condition holds: stage 0 waits out the
 * entry's gravity, stages 1 and 4 last 250 each, stage 2 types the line and stage 3 holds it until
 * a press or timeout. After stage 4, showNext picks the following entry or sets stage 5 and
 * notifies listener. update draws what the current stage needs, comparing the entry with its
 * neighbours so that matching boxes, names and portraits carry over without fading. Presses arrive
 * through matchesPoint and matchesRange, which toggle touchHeld for update2 to read.
 */
package app.menu;

import androidx.appcompat.widget.BuildSteps;

import ai.condition.Condition;

import app.anim.SoundEngine;
import app.animation2.AnimationState;
import app.animation2.LoopTimer;
import app.buffer.PacketWriter;
import app.core.listen.Updatable;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.results.ResultsScreen;

import com.taltabex.aeaeaengine.graphics.GLRenderer;
import com.taltabex.aeaeaengine.platform.input.InputManager;

import game.battle.StoryPlayer;

import java.util.ArrayList;

// shows a sequence of entries in a text box: speaker name, typed text lines, portraits and a continue indicator

public final class ItemListScreen extends AnimationState implements Updatable, Condition {

    // set once a new press arrived while the current entry is shown
    public boolean confirmed;

    // whether a tracked pointer is currently down
    public boolean touchHeld;

    // touch state of the previous tick
    public boolean wasTouchHeld;

    // typing speed
    public float scrollSpeed;

    // typing speed multiplier while a skippable entry is confirmed
    public float boostFactor;

    // entry being displayed
    public StageSettings currentItem;

    // number of characters typed so far
    public float typeProgress;

    // notified whenever a new entry is shown
    public StoryPlayer selectionCallback;

    // notified when the last entry has finished
    public Resettable listener;

    // timer driving the blinking continue indicator
    public LoopTimer transition;

    // pointer ids that count as presses
    public ArrayList pressedKeys;

    // screen whose stage decides whether a press is sent over the session
    public ResultsScreen previousScreen;

    // entries (StageSettings objects) shown one after another
    public ArrayList items;

    // key codes that switch to the alternate box position while held
    public int[] keyCodes;

    // resource ids indexed by the entries (portraits and sounds)
    public int[] iconIds;

    // continue indicator textures
    public int[] textureIds;

    // texture drawn behind the box, -1 for none
    public int highlightTexture;

    /**
     * Index, slot and area matching never claim an event here; only matchesPoint and matchesRange
     * react, and only once stage is above -1.
     */
    @Override
    public final boolean matchesIndices(int a, int b) {
        return false;
    }

    @Override
    public final boolean matchesSlots(int a, int b) {
        return false;
    }

    // a release ends the current press
    @Override
    public final boolean matchesRange(int keyCode, float x, float y, float width, float height, float pivot) {
        // Releases are accepted in any stage from 0 upward, including stage 5 after the list has
        // finished, and always use pointer 0.
        if (stage > -1) {
            releaseKey(0);
            return true;
        }
        return false;
    }

    // draws the current entry: box, speaker name, text, portraits and continue indicator
    @Override
    public final void update(float deltaTime) {
        if (currentItem != null) {
            // any held key selects the first position row, otherwise the second
            int held = 0;
            // Scans every configured key against the engine's pressed set and stops at the first
            // hit; an empty keyCodes array leaves held at 0.
            for (int keyCode : keyCodes) {
                if (Engine.input.pressedKeys.contains(keyCode)) {
                    held = 1;
                    break;
                }
            }
            // Flipping the flag maps no held key to row index 1 and a held key to index 0; the
            // Math.min calls below then fall back to index 0 for entries with a single spawn
            // point.
            int row = held ^ 1;

            StageSettings prevItem = null;
            StageSettings nextItem = null;

            float prevRow;
            // Neighbours are found by indexOf, so an entry object listed twice resolves to its
            // first occurrence, both here and in showNext.
            if (items.indexOf(currentItem) > 0) {
                prevItem = (StageSettings) items.get(items.indexOf(currentItem) - 1);
                float[] prev = prevItem.spawnPoints;
                prevRow = prev[Math.min(row, prev.length - 1)];
            } else {
                prevRow = 2.0F; // off-screen marker
            }

            float[] points = currentItem.spawnPoints;
            float currentRow = points[Math.min(row, points.length - 1)];

            float nextRow;
            if (items.indexOf(currentItem) < items.size() - 1) {
                nextItem = (StageSettings) items.get(items.indexOf(currentItem) + 1);
                float[] next = nextItem.spawnPoints;
                nextRow = next[Math.min(row, next.length - 1)];
            } else {
                nextRow = 2.0F;
            }

            // Row values are scaled by 120, the same unit as the default box height, so a row
            // value of 0.5 places the box at y = 60.
            float y = currentRow * 120.0F;
            GLRenderer renderer = Engine.renderer;
            ItemStyle style = currentItem.style;
            String speaker = currentItem.speaker;
            int stage = this.stage;

            // stage 1 fades in, stage 4 fades out, stages 2 and 3 are fully shown
            if (stage >= 1 && stage <= 4) {
                StageSettings neighbour = null;
                float neighbourRow = 0.0F;
                boolean shared = false;
                // shared stays false in stages 2 and 3. In stage 1 or 4 it also requires that the
                // entry coming in (this one in stage 1, the next one in stage 4) has no gravity
                // delay, so a delayed entry always fades its box and name fully.
                if (stage == 1) {
                    neighbour = prevItem;
                    neighbourRow = prevRow;
                    shared = items.indexOf(currentItem) != 0 && !(currentItem.gravity > 0.0F);
                } else if (stage == 4) {
                    neighbour = nextItem;
                    neighbourRow = nextRow;
                    // nextItem is only dereferenced after the last-index check, so it is never
                    // null here; the same short-circuit guards prevItem in the stage 1 portrait
                    // test.
                    shared = items.indexOf(currentItem) != items.size() - 1 && !(nextItem.gravity > 0.0F);
                }

                if (currentItem.enabled) {
                    // a box continued from or into the neighbour does not fade
                    boolean steadyBox = stage == 2 || stage == 3
                            || shared && neighbour.enabled && neighbourRow == currentRow;
                    // Any boxHeight of -1 or lower falls back to 120.
                    float boxHeight = style.boxHeight > -1.0F ? style.boxHeight : 120.0F;
                    float imageAlpha;
                    float boxAlpha;
                    if (steadyBox) {
                        imageAlpha = style.boxAlpha * 0.85F;
                        // 216.75 is 255 × 0.85, so with a boxAlpha of 1 the box alpha byte becomes
                        // 216 after the int cast, while imageAlpha keeps the same 0.85 on a 0–1
                        // scale.
                        boxAlpha = style.boxAlpha * 216.75F;
                    } else {
                        // The fade multiplies the steady values, so a fade of 1 reproduces the
                        // steady box exactly; stage 1 uses getProgress and stage 4 uses
                        // getRemaining over the same 250 window.
                        float fade = stage == 1 ? getProgress(250.0F, deltaTime) : getRemaining(250.0F, deltaTime);
                        imageAlpha = fade * 0.85F * style.boxAlpha;
                        boxAlpha = fade * 255.0F * 0.85F * style.boxAlpha;
                    }
                    // The highlight image is drawn before the tinted quad, and only when a texture
                    // was set and the entry is flagged scaled.
                    if (highlightTexture > -1 && currentItem.scaled) {
                        renderer.drawRegionScaledFlip(highlightTexture, renderer.virtualWidth / 2.0F, y, false,
                                renderer.virtualWidth, boxHeight, imageAlpha);
                    }
                    // Both colours share boxAlpha: the first is black and the second is a grey of
                    // 80 in each channel.
                    renderer.drawQuadTinted(ColorUtil.argb((int) boxAlpha, 0, 0, 0), 0.0F, y, renderer.virtualWidth,
                            boxHeight, false, ColorUtil.argb((int) boxAlpha, 80, 80, 80));
                }

                // An empty speaker string skips the name entirely, including its fade.
                if (!speaker.isEmpty()) {
                    // the same speaker in the same style keeps the name steady
                    boolean steadyName = stage == 2 || stage == 3
                            || shared && neighbour.speaker.equalsIgnoreCase(speaker) && neighbour.style.equals(style);
                    int nameColor = currentItem.color;
                    if (!steadyName) {
                        float fade = stage == 1 ? getProgress(250.0F, deltaTime) : getRemaining(250.0F, deltaTime);
                        // Only the alpha is rescaled by the fade; the blue channel is taken
                        // straight from the low byte of the colour.
                        nameColor = ColorUtil.argb((int) (fade * ColorUtil.alphaFactor(nameColor)), ColorUtil.red(nameColor),
                                ColorUtil.green(nameColor), nameColor & 0xff);
                    }
                    if (style.inlineName) {
                        renderer.drawLabel(speaker + style.nameSuffix, style.textArea.x, y + style.textArea.y,
                                style.textArea.x, style.textArea.width, style.textSize, nameColor);
                    } else {
                        // The centring helper receives the upper-cased name, while drawTextLayout
                        // draws the name as written.
                        float nameX = BuildSteps.centeredTextX(renderer, speaker.toUpperCase(), style.textSize, 2.0F, style.namePos.x);
                        renderer.drawTextLayout(speaker, nameX, y + style.namePos.y, style.textSize, nameColor,
                                speaker.length(), true, 0);
                    }
                }
            }

            // text lines
            int line = InputManager.clampIndex(currentItem.lines.length);
            // Stage 1 draws no text. The drawn line and the typing limit in update2 come from the
            // same clampIndex call, so both refer to the same line.
            if (stage == 2 || stage == 3 || stage == 4) {
                String text = style.textPrefix + currentItem.lines[line];
                // With an inline name the text starts at renderer.cursorX instead of the text
                // area's left edge, so it relies on the drawLabel call above having run earlier in
                // this frame.
                float textX = !speaker.isEmpty() && style.inlineName ? renderer.cursorX : style.textArea.x;
                int textColor;
                int visible;
                if (stage == 2) {
                    textColor = currentItem.color;
                    // visible counts the prefix too, so the prefix appears in full at once and
                    // only the line itself is typed; a typeProgress of 4.7 with a two-character
                    // prefix shows 6 characters.
                    visible = style.textPrefix.length() + (int) typeProgress;
                } else if (stage == 3) {
                    textColor = currentItem.color;
                    visible = currentItem.lines[line].length() + style.textPrefix.length();
                } else {
                    int color = currentItem.color;
                    // The fade-out replaces the colour's own alpha with getRemaining × 255 instead
                    // of scaling it.
                    textColor = ColorUtil.argb((int) (getRemaining(250.0F, deltaTime) * 255.0F), ColorUtil.red(color),
                            ColorUtil.green(color), color & 0xff);
                    visible = style.textPrefix.length() + (int) typeProgress;
                }
                renderer.drawWrappedText(style.fontId, text, textX, y + style.textArea.y, style.textArea.x,
                        style.textArea.width, style.lineSpacing, textColor, visible, style.textShadow,
                        style.textOutline, style.textAlign, currentItem.textEffect, false);
            }

            // portraits
            int[] icons = iconIds;
            int portrait = currentItem.portrait;
            if (icons != null && portrait > -1) {
                boolean flip = currentItem.flipPortrait;
                if (stage == 1) {
                    // prevItem is only read after the index check, so the first entry always takes
                    // the final fade-in branch.
                    if (items.indexOf(currentItem) != 0 && !(currentItem.gravity > 0.0F)
                            && prevItem.portrait == portrait && prevItem.style.equals(style)
                            && prevItem.flipPortrait == flip) {
                        // same portrait as before stays fully shown
                        renderer.drawRegionScaled(icons[portrait], style.portraitPos.x, y + style.portraitPos.y, flip,
                                style.portraitSize.x, style.portraitSize.y);
                    } else if (items.indexOf(currentItem) != 0 && prevItem.style.equals(style)
                            && prevItem.portrait != -1 && prevItem.flipPortrait == flip) {
                        // cross-fade from the previous portrait
                        ItemStyle prevStyle = prevItem.style;
                        // The cross-fade runs from 0.5/0.5 to 0/1, with the old portrait drawn at
                        // its own row and style. At a progress of 0.5 the old portrait is at 0.25
                        // and the new one at 0.75, continuing from the 0.5/0.5 that stage 4 of the
                        // previous entry ends on.
                        renderer.drawRegionScaledFlip(icons[prevItem.portrait], prevStyle.portraitPos.x,
                                prevRow * 120.0F + prevStyle.portraitPos.y, prevItem.flipPortrait,
                                prevStyle.portraitSize.x, prevStyle.portraitSize.y,
                                0.5F - getProgress(250.0F, deltaTime) * 0.5F);
                        renderer.drawRegionScaledFlip(icons[portrait], style.portraitPos.x, y + style.portraitPos.y, flip,
                                style.portraitSize.x, style.portraitSize.y, getProgress(250.0F, deltaTime) * 0.5F + 0.5F);
                    } else {
                        renderer.drawRegionScaledFlip(icons[portrait], style.portraitPos.x, y + style.portraitPos.y, flip,
                                style.portraitSize.x, style.portraitSize.y, getProgress(250.0F, deltaTime));
                    }
                } else if (stage == 2 || stage == 3) {
                    renderer.drawRegionScaled(icons[portrait], style.portraitPos.x, y + style.portraitPos.y, flip,
                            style.portraitSize.x, style.portraitSize.y);
                } else if (stage == 4) {
                    // Mirrors stage 1. An unchanged portrait on an undelayed next entry stays
                    // steady; otherwise the current portrait drops from 1 to 0.5 while the next
                    // rises from 0 to 0.5.
                    if (items.indexOf(currentItem) != items.size() - 1 && !(nextItem.gravity > 0.0F)
                            && nextItem.portrait == portrait && nextItem.style.equals(style)
                            && nextItem.flipPortrait == flip) {
                        renderer.drawRegionScaled(icons[portrait], style.portraitPos.x, y + style.portraitPos.y, flip,
                                style.portraitSize.x, style.portraitSize.y);
                    } else if (items.indexOf(currentItem) != items.size() - 1 && nextItem.style.equals(style)
                            && nextItem.portrait != -1 && nextItem.flipPortrait == flip) {
                        // cross-fade into the next portrait
                        renderer.drawRegionScaledFlip(icons[portrait], style.portraitPos.x, y + style.portraitPos.y, flip,
                                style.portraitSize.x, style.portraitSize.y, 1.0F - getProgress(250.0F, deltaTime) * 0.5F);
                        // A delayed next entry does not get its incoming half drawn during this
                        // fade-out.
                        if (nextItem.gravity <= 0.0F) {
                            ItemStyle nextStyle = nextItem.style;
                            renderer.drawRegionScaledFlip(icons[nextItem.portrait], nextStyle.portraitPos.x,
                                    nextRow * 120.0F + nextStyle.portraitPos.y, nextItem.flipPortrait,
                                    nextStyle.portraitSize.x, nextStyle.portraitSize.y,
                                    getProgress(250.0F, deltaTime) * 0.5F);
                        }
                    } else {
                        // Without a matching next portrait, the current one fades out alone.
                        renderer.drawRegionScaledFlip(icons[portrait], style.portraitPos.x, y + style.portraitPos.y, flip,
                                style.portraitSize.x, style.portraitSize.y, getRemaining(250.0F, deltaTime));
                    }
                }
            }

            // continue indicator
            int[] indicator = textureIds;
            // The indicator is only shown for entries that wait for input, and stage 3 reads two
            // ids, so textureIds needs at least two entries.
            if (indicator != null && currentItem.waitForInput) {
                if (stage == 3) {
                    // Over the first 250 of stage 3 the base texture fades in. After that it stays
                    // at full alpha while the second texture pulses by transition.getWave(), which
                    // update2 reset when typing finished.
                    if (hasElapsed(250.0F)) {
                        renderer.drawSpriteAlpha(indicator[0], style.indicatorPos.x, style.indicatorPos.y + y,
                                style.indicatorScale, 1.0F, false);
                        renderer.drawSpriteAlpha(indicator[1], style.indicatorPos.x, style.indicatorPos.y + y,
                                style.indicatorScale, transition.getWave(), false);
                    } else {
                        renderer.drawSpriteAlpha(indicator[0], style.indicatorPos.x, y + style.indicatorPos.y,
                                style.indicatorScale, getProgress(250.0F, deltaTime), false);
                    }
                } else if (stage == 4) {
                    renderer.drawSpriteAlpha(indicator[0], style.indicatorPos.x, y + style.indicatorPos.y,
                            style.indicatorScale, getRemaining(250.0F, deltaTime), false);
                }
            }
        }
    }

    // advances the current entry through its stages
    @Override
    public final void update2(float deltaTime) {
        // The base class update runs first, and the loop timer advances on every tick regardless
        // of stage.
        super.update2(deltaTime);
        LoopTimer transition = this.transition;
        transition.update(deltaTime);
        // A press is the rising edge of touchHeld against the previous tick; confirmed latches it
        // until showNext clears it for the next entry.
        boolean pressedNow = !wasTouchHeld & touchHeld;
        confirmed = confirmed | pressedNow;
        if (pressedNow) {
            // Each new press is also sent as request 29 with a single zero byte, but only while
            // previousScreen exists, is in stage 4 and ScreenManager.analytics.health equals 1.
            if (previousScreen != null && ScreenManager.analytics.health == 1 && previousScreen.stage == 4) {
                PacketWriter packet = new PacketWriter((byte) 29, 1);
                packet.writeByte((byte) 0);
                Engine.network.sendRequest(packet, false);
            }
        }
        int stage = this.stage;
        if (stage == 0) {
            // Stage 0 uses the entry's gravity as the delay to wait out before the fade-in.
            if (hasElapsed(currentItem.gravity)) {
                begin(true);
            }
        } else if (stage == 1) {
            if (hasElapsed(250.0F)) {
                begin(true);
            }
        } else if (stage == 2) {
            // deltaTime is divided by 1000, so scrollSpeed is characters per second before
            // textSpeed and the boost apply. At 16 ms, a scrollSpeed of 30 and a textSpeed of 1, a
            // tick adds 0.48 characters, or 1.44 with boostFactor 3 on a confirmed skippable
            // entry.
            float step = deltaTime / 1000.0F * scrollSpeed
                    * (confirmed && currentItem.skippable ? boostFactor : 1.0F);
            typeProgress = step * currentItem.textSpeed + typeProgress;
            int line = InputManager.clampIndex(currentItem.lines.length);
            // Progress is clamped to the line length so that stages 3 and 4 draw exactly the whole
            // line; transition is reset here so the indicator pulse starts fresh in stage 3.
            if (typeProgress >= currentItem.lines[line].length()) {
                typeProgress = currentItem.lines[line].length();
                transition.reset();
                begin(true);
            }
        } else if (stage == 3) {
            boolean waits = currentItem.waitForInput;
            // Waiting entries advance only on a new press, the same edge as pressedNow. Other
            // entries advance after autoAdvanceDelay, or after 750 when skippable and the pointer
            // is held.
            if (waits && !wasTouchHeld && touchHeld
                    || !waits && (hasElapsed(currentItem.autoAdvanceDelay)
                            || touchHeld && currentItem.skippable && hasElapsed(750.0F))) {
                begin(true);
            }
        } else if (stage == 4) {
            if (hasElapsed(250.0F)) {
                // The stage 4 hand-off goes to showNext rather than begin, which either chooses
                // the next entry or ends the list.
                showNext();
            }
        }
        // Stored last, so every check above compares against the previous tick's state.
        wasTouchHeld = touchHeld;
    }

    // shows the first or following entry, or finishes after the last one
    public final void showNext() {
        ArrayList items = this.items;
        int size = items.size();
        int[] icons = iconIds;
        // A null currentItem with a non-empty list means the list has not started yet; an empty
        // list falls straight into the finishing branch.
        boolean first = size > 0 && currentItem == null;
        if (!first && (items.size() <= 0 || items.indexOf(currentItem) >= items.size() - 1)) {
            // Stage 5 has no drawing branch in update and no case in update2, so the box
            // disappears and ticks only advance the base class and the timer.
            setStage(5, true);
            transition.running = false;
            if (listener != null) {
                listener.reset();
            }
        } else {
            currentItem = (StageSettings) items.get(first ? 0 : items.indexOf(currentItem) + 1);
            // Entries with a positive gravity first wait in stage 0; others start fading in at
            // once.
            if (currentItem.gravity > 0.0F) {
                setStage(0, true);
            } else {
                setStage(1, true);
            }
            if (currentItem.soundIndex != -1) {
                // Sound resources share iconIds with the portraits, so soundIndex indexes the same
                // array.
                SoundEngine.playSound(currentItem.soundGroup, this, icons[currentItem.soundIndex], 1.0F, 0.5F, false, 1.0F);
            }
            if (selectionCallback != null) {
                selectionCallback.onEntryShown(currentItem);
            }
        }
        // Both are reset on every call, so a press during the previous entry never boosts the next
        // one.
        confirmed = false;
        typeProgress = 0.0F;
    }

    @Override
    public final boolean matchesArea(int keyCode, float x, float y, float width, float height, float pivot) {
        return false;
    }

    public final void pressKey(int pointer) {
        // contains boxes the int, so pressedKeys must hold Integer values for a pointer to count;
        // ids outside the list leave touchHeld unchanged.
        if (pressedKeys.contains(pointer)) {
            touchHeld = true;
        }
    }

    // a press starts tracking the pointer
    @Override
    public final boolean matchesPoint(int keyCode, float x, float y) {
        // Presses are taken in any stage from 0 upward and always use pointer 0, so pressedKeys
        // needs to contain 0 for touch to work.
        if (stage > -1) {
            pressKey(0);
            return true;
        }
        return false;
    }

    public final void releaseKey(int pointer) {
        if (pressedKeys.contains(pointer)) {
            touchHeld = false;
        }
    }
}
