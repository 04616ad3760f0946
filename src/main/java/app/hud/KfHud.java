/*
 * Shows a two-player HUD: a timer bar, stock markers and character icons for each side, a
 * countdown number and two shield panels. The constructor can request the KFHUD pack. Its onLoaded
 * callback caches frame ids and scaled sizes, then requests the combo tracker pack, whose callback
 * goes to both panels. tick counts comboTimer down, plays warning sounds and advances the panels.
 * update draws everything and reads dataIds, so the KFHUD pack must have arrived first.
 */
package app.hud;

import app.actor2.CharacterActor;

import app.core.listen.Updatable;

import app.gfx.ColorUtil;

import app.geometry.PhysicsWorld;

import app.loader.LoadListener;

import app.emoji.Engine;

import app.roundtimer.RoundTimer;

/**
 * Two-player HUD display with a combo timer.
 */
public final class KfHud implements Updatable, LoadListener {
    // characters
    public final CharacterActor[] slots = new CharacterActor[2];

    // colors
    public final int fillColor = ColorUtil.argb(0xff, 0xff, 0xe0, 0x00);

    // content
    public int[] dataIds;
    /**
     * Entries 0-9 are digit frames indexed by digit value, and entry 10 is drawn in place of a
     * number when the timer has no duration. The size arrays cover only the ten digits.
     */
    public final int[] digitFrames = new int[11];
    public final float[] digitAdvances = new float[10], digitHeights = new float[10];
    /**
     * Both icon arrays are indexed by a character's charIndex, so that value must stay in 0-9.
     */
    public final int[] iconFrames = new int[10];
    public final float[] iconWidths = new float[10];
    /**
     * Holds the text of the seconds last drawn, rebuilt on each update.
     */
    public String contentName;
    public RoundTimer comboTimer;

    // state
    public final HudSlot[] slotHuds = new HudSlot[2];
    /**
     * textWidth is half the two-digit span including a 2-unit gap, and textHalfHeight is half the
     * height of the digit being drawn.
     */
    public float textWidth, textHalfHeight;
    /**
     * visible gates both drawing and the panels' update2 in tick. loaded turns true only after the
     * tracker pack has reached the panels.
     */
    public boolean visible = true, loaded = false;

    /**
     * Sets up components and optionally begins loading resources.
     * @param mainMenuBackground Whether to start loading the HUD content
     */
    public KfHud(final boolean mainMenuBackground) {
        // When false, nothing is requested here and dataIds stays null until onLoaded receives
        // KFHUD content.
        if (mainMenuBackground) {
            // HUD content
            Engine.loader.load("KFHUD Content", "Game/KFHUD/KFHUD.cbin", this, (short) 0, false);
        }

        // components
        slotHuds[0] = new HudSlot();
        slotHuds[1] = new HudSlot();
    }

    /**
     * Assigns a player to a particular slot on the HUD.
     * @param entity        Reference to the player who will control this slot
     * @param slotIndex     Index of the slot in which to place the character
     */
    public final void assignSlot(final CharacterActor entity, final int slotIndex) {
        // slotIndex must be 0 or 1, matching the two-element arrays. The panel's mode takes the
        // same index, and setStage restarts its stage cycle.
        slots[slotIndex] = entity;
        slotHuds[slotIndex].entity = entity;
        slotHuds[slotIndex].mode = slotIndex;
        slotHuds[slotIndex].setStage(0, true);
    }

    public final void tick(final float elapsedTime) {
        if (comboTimer != null) {
            final RoundTimer timer = comboTimer;
            // The countdown runs only while paused is true and roundDuration is not -1. update
            // draws the -1 case as the no-duration frame.
            if (timer.paused && timer.roundDuration != -1.0f) {
                // elapsedTime is in milliseconds and timeLeft in seconds, so a 16 ms tick removes
                // 0.016.
                timer.timeLeft -= elapsedTime / 1000.0f;

                // finished?
                if (timer.timeLeft <= 0.0f) {
                    // Clamping stops the count at zero, and clearing elapsed switches off the red
                    // overlay in update.
                    timer.timeLeft = 0;
                    timer.elapsed = 0;
                    timer.finished = true;
                }

                // update
                if (!timer.finished && timer.timeLeft < 11.0f) {
                    // fractional seconds
                    if (timer.timeLeft < 10.0f) {
                        // elapsed is reused as the fraction of the current second, which update
                        // turns into the red overlay's alpha. At 7.3 seconds it is 0.3, giving
                        // alpha (int)(0.3 * 255) = 76. Between 10 and 11 seconds it keeps its
                        // previous value.
                        timer.elapsed = timer.timeLeft % 1.0f;
                    }

                    // flash
                    if (timer.contentEnabled && timer.timeLeft <= timer.state) {
                        // state holds the whole second seen last tick, so the sound fires once
                        // each time a whole second is crossed. Going from 6.01 to 5.99 plays,
                        // because 5.99 <= 6, the count is above 4 and 6 is even. Crossing 5 is
                        // silent. Crossing 4 and every second after plays.
                        if (timer.timeLeft > 4.0f && timer.state % 2 == 0) {
                            timer.officialTemplate.play(0, 0.425f, 0.5f, 1.0f, false);
                        } else if (timer.timeLeft <= 4.0f) {
                            timer.officialTemplate.play(0, 0.425f, 0.5f, 1.0f, false);
                        }
                    }

                    // copy current
                    timer.state = (int)timer.timeLeft;
                }
            }
        }

        if (visible) {
            // Panels advance only while the HUD is visible, so their timers stop while it is
            // hidden.
            for (int i = 0; i < slotHuds.length; i++) {
                if (slotHuds[i] != null) {
                    slotHuds[i].update2(elapsedTime);
                }
            }
        }
    }

    @Override
    public final void onLoaded(final String contentKey, final int[] resourceIds) {
        // Keys are compared case-insensitively. The tracker pack is requested only from the KFHUD
        // branch, so dataIds is always set before loaded becomes true.
        if (contentKey.equalsIgnoreCase("KFHUD Content")) {
            dataIds = resourceIds;

            // HUD digits
            digitFrames[0] = resourceIds[13];
            digitFrames[1] = resourceIds[14];
            digitFrames[2] = resourceIds[15];
            digitFrames[3] = resourceIds[16];
            digitFrames[4] = resourceIds[17];
            digitFrames[5] = resourceIds[18];
            digitFrames[6] = resourceIds[19];
            digitFrames[7] = resourceIds[20];
            digitFrames[8] = resourceIds[21];
            digitFrames[9] = resourceIds[22];
            digitFrames[10] = resourceIds[23];

            // pre-calculate widths and heights
            for (int i = 0; i < 10; i++) {
                // Sizes are stored at the 0.6666667 scale used when drawing, so centring needs no
                // further scaling.
                digitAdvances[i] = 0.6666667f * Engine.renderer.getRegionFullWidth(digitFrames[i]);
                digitHeights[i] = 0.6666667f * Engine.renderer.getRegionHeight(digitFrames[i]);
            }

            // HUD icons
            iconFrames[0] = resourceIds[12];
            // The icon order does not follow the resource order: icon i is the frame for charIndex
            // i.
            iconFrames[1] = resourceIds[6];
            iconFrames[2] = resourceIds[5];
            iconFrames[3] = resourceIds[4];
            iconFrames[4] = resourceIds[11];
            iconFrames[5] = resourceIds[7];
            iconFrames[6] = resourceIds[9];
            iconFrames[7] = resourceIds[10];
            iconFrames[8] = resourceIds[3];
            iconFrames[9] = resourceIds[8];

            // pre-calculate widths
            for (int i = 0; i < 10; i++) {
                iconWidths[i] = 0.6666667f * Engine.renderer.getRegionFullWidth(iconFrames[i]);
            }

            // load combo tracker
            Engine.loader.load("KFComboTracker Content", "Game/KFComboTracker/KFComboTracker.cbin", this, (short) 0, false);
        } else if (contentKey.equalsIgnoreCase("KFComboTracker Content")) {
            // pass combo tracker content to the slot panels
            slotHuds[0].onLoaded(contentKey, resourceIds);
            slotHuds[1].onLoaded(contentKey, resourceIds);
            loaded = true;
        }
    }

    @Override
    public final void update(final float elapsedTime) {
        if (visible) {
            // background
            Engine.renderer.drawSpriteFlipped(dataIds[0], 427.0f, 0.5f, 0.6666667f, false);

            // player 1
            if (slots[0] != null) {
                // Player 1's bar grows leftward as hitRecovery's ratio rises. At ratio 0 both
                // edges sit on x = 338 and 308 and the quad has no width. At ratio 1 it reaches x
                // = 33 on top and x = 20 below. The far end's colour loses 166 * ratio from green,
                // so at ratio 1 green drops from 224 to 58 while the near end keeps fillColor.
                final int[] frames = iconFrames;
                final float[] widths = iconWidths;
                final int fillColor = this.fillColor;
                final float[] sinTable = PhysicsWorld.sinTable;
                final float[] cosTable = PhysicsWorld.cosTable;

                // background
                Engine.renderer.drawQuad(
                    338.000f - (305.000f * slots[0].hitRecovery.getRatio()),
                    414.000f + (28.000f * slots[0].hitRecovery.getRatio()),
                    338.000f,
                    414.000f,
                    308.000f,
                    438.000f,
                    308.000f - (288.000f * slots[0].hitRecovery.getRatio()),
                    438.000f + (14.000f * slots[0].hitRecovery.getRatio()),
                    ColorUtil.argb(0xff, ColorUtil.red(fillColor), ColorUtil.green(fillColor) - (int)(166.0f * slots[0].hitRecovery.getRatio()), fillColor & 0xff),
                    fillColor
                );

                // stock
                for (int i = 0; i < slots[0].phase; i++) {
                    // phase sets how many stock markers are drawn, each 27 units farther along
                    // table entry 175 from (339, 394).
                    Engine.renderer.drawSpriteWithOrigin(dataIds[2], 339.000f + (cosTable[175] * (i * 27)), 394.000f + (sinTable[175] * (i * 27)), 0.6666667f, false, 1.0f, -2.0f);
                }

                // With flagJ set, the dataIds[24] sprite sits 44.33 units out along entry 357 and
                // the icon is pushed past it. Otherwise the icon is centred half its width from
                // (20, 466).
                if (slots[0].flagJ) {
                    // double
                    Engine.renderer.drawSpriteWithOrigin(dataIds[24], 20.000f + (cosTable[357] * 44.333336f), 466.000f + (sinTable[357] * 44.333336f), 0.6666667f, false, 1.0f, -2.5f);
                    Engine.renderer.drawSpriteWithOrigin(frames[slots[0].charIndex], 20.000f + (cosTable[357] * (88.66667f + (widths[slots[0].charIndex] / 2.000f))), 466.000f + (sinTable[357] * (88.66667f + (widths[slots[0].charIndex] / 2.000f))), 0.6666667f, false, 1.0f, -2.5f);
                } else {
                    // single
                    Engine.renderer.drawSpriteWithOrigin(frames[slots[0].charIndex], 20.000f + (cosTable[357] * (widths[slots[0].charIndex] / 2.000f)), 466.000f + (sinTable[357] * (widths[slots[0].charIndex] / 2.000f)), 0.6666667f, false, 1.0f, -2.5f);
                }
            }

            // player 2
            if (slots[1] != null) {
                // Player 2's bar mirrors player 1: it starts at x = 516 and 546 and, at ratio 1,
                // extends to 821 and 834. Its fill and darkened colours are swapped to match.
                final int fillColor = this.fillColor;
                final int[] frames = iconFrames;
                final float[] widths = iconWidths;
                final float[] sinTable = PhysicsWorld.sinTable;
                final float[] cosTable = PhysicsWorld.cosTable;

                // background
                Engine.renderer.drawQuad(
                    516.000f,
                    414.000f,
                    516.000f + (305.000f * slots[1].hitRecovery.getRatio()),
                    414.000f + (28.000f * slots[1].hitRecovery.getRatio()),
                    546.000f + (288.000f * slots[1].hitRecovery.getRatio()),
                    438.000f + (14.000f * slots[1].hitRecovery.getRatio()),
                    546.000f,
                    438.000f,
                    fillColor,
                    ColorUtil.argb(0xff, ColorUtil.red(fillColor), ColorUtil.green(fillColor) - (int)(166.0f * slots[1].hitRecovery.getRatio()), fillColor & 0xff)
                );

                // stock
                for (int i = 0; i < slots[1].phase; i++) {
                    // Player 2's stock markers step 27 units along table entry 5 from (515, 394).
                    Engine.renderer.drawSpriteWithOrigin(dataIds[2], 515.000f + (cosTable[5] * (i * 27)), 394.000f + (sinTable[5] * (i * 27)), 0.6666667f, false, 1.0f, 2.0f);
                }

                // Player 2's extra sprite is placed a full icon width plus 44.33 from (834, 467),
                // so it clears the icon drawn half a width out.
                if (slots[1].flagJ) {
                    // double
                    Engine.renderer.drawSpriteWithOrigin(dataIds[24], 834.000f + (cosTable[183] * (widths[slots[1].charIndex] + 44.333336f)), 467.000f + (sinTable[183] * (widths[slots[1].charIndex] + 44.333336f)), 0.6666667f, false, 1.0f, 2.5f);
                    Engine.renderer.drawSpriteWithOrigin(frames[slots[1].charIndex], 834.000f + (cosTable[183] * (widths[slots[1].charIndex] / 2.000f)), 466.000f + (sinTable[183] * (widths[slots[1].charIndex] / 2.000f)), 0.6666667f, false, 1.0f, 2.5f);
                } else {
                    // single
                    Engine.renderer.drawSpriteWithOrigin(frames[slots[1].charIndex], 834.000f + (cosTable[183] * (widths[slots[1].charIndex] / 2.000f)), 466.000f + (sinTable[183] * (widths[slots[1].charIndex] / 2.000f)), 0.6666667f, false, 1.0f, 2.5f);
                }
            }

            // frame
            Engine.renderer.drawSpriteFlipped(dataIds[1], 427.0f, 0.0f, 0.6666667f, false);

            // combo timer
            if (comboTimer != null) {
                final int[] numbers = digitFrames;
                if (comboTimer.roundDuration == -1.0f) {
                    Engine.renderer.drawSpriteFlipped(numbers[10], 425.5f, 426.5f, 0.6666667f, false);
                } else {
                    // number
                    contentName = Integer.toString((int)Math.ceil(comboTimer.paused && comboTimer.roundDuration != -1.0f ? Math.max(comboTimer.timeLeft - (elapsedTime / 1000.0f), 0.0f) : comboTimer.timeLeft));

                    // 2 digits?
                    if (contentName.length() > 1) {
                        // calculate number draw offsets
                        textWidth = (digitAdvances[contentName.charAt(0) - 48] + digitAdvances[contentName.charAt(1) - 48] + 2.0f) / 2.0f;
                        textHalfHeight = (digitHeights[contentName.charAt(0) - 48] / 2.0f);

                        // draw
                        Engine.renderer.drawSpriteFlipped(numbers[contentName.charAt(0) - 48], 425.5f - textWidth + (digitAdvances[contentName.charAt(0) - 48] / 2.0f), 435.0f - textHalfHeight, 0.6666667f, false);

                        // calculate number draw offsets
                        textHalfHeight = (digitHeights[contentName.charAt(1) - 48] / 2.0f);

                        // draw
                        Engine.renderer.drawSpriteFlipped(numbers[contentName.charAt(1) - 48], 425.5f + textWidth - (digitAdvances[contentName.charAt(1) - 48] / 2.0f), 435.0f - textHalfHeight, 0.6666667f, false);
                    } else {
                        // calculate number draw offsets
                        textHalfHeight = (digitHeights[contentName.charAt(0) - 48] / 2.0f);

                        // draw
                        Engine.renderer.drawSpriteFlipped(numbers[contentName.charAt(0) - 48], 425.5f, 435.0f - textHalfHeight, 0.6666667f, false);
                    }

                    // flash?
                    if (comboTimer.elapsed > 0.0f) {
                        // 2 digits?
                        if (contentName.length() > 1) {
                            // calculate number draw offsets
                            textWidth = (digitAdvances[contentName.charAt(0) - 48] + digitAdvances[contentName.charAt(1) - 48] + 2.0f) / 2.0f;
                            textHalfHeight = (digitHeights[contentName.charAt(0) - 48] / 2.0f);

                            // draw
                            Engine.renderer.drawSpriteTinted(numbers[contentName.charAt(0) - 48], 425.5f - textWidth + (digitAdvances[contentName.charAt(0) - 48] / 2.0f), 435.0f - textHalfHeight, 0.6666667f, 1.0f, false, ColorUtil.argb((int)(comboTimer.elapsed * 255.0f), 0xff, 0x00, 0x00));

                            // calculate number draw offsets
                            textHalfHeight = (digitHeights[contentName.charAt(1) - 48] / 2.0f);

                            // draw
                            Engine.renderer.drawSpriteTinted(numbers[contentName.charAt(1) - 48], 425.5f + textWidth - (digitAdvances[contentName.charAt(1) - 48] / 2.0f), 435.0f - textHalfHeight, 0.6666667f, 1.0f, false, ColorUtil.argb((int)(comboTimer.elapsed * 255.0f), 0xff, 0x00, 0x00));
                        } else {
                            // calculate number draw offsets
                            textHalfHeight = (digitHeights[contentName.charAt(0) - 48] / 2.0f);

                            // draw
                            Engine.renderer.drawSpriteTinted(numbers[contentName.charAt(0) - 48], 425.5f, 435.0f - textHalfHeight, 0.6666667f, 1.0f, false, ColorUtil.argb((int)(comboTimer.elapsed * 255.0f), 0xff, 0x00, 0x00));
                        }
                    }
                }
            }

            // shield bars
            for (int i = 0; i < slotHuds.length; i++) {
                if (slotHuds[i] != null) {
                    slotHuds[i].update(elapsedTime);
                }
            }
        }
    }
}
