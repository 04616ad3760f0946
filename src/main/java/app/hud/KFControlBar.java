/*
 * Draws a two-sided combat HUD bar and animates its timers. update3 advances the glow, pulse,
 * flash, hit-effect, hue and message timers by dt, and update issues the draw calls that read
 * those values together with both fighters' meters and hit counters. Sprite ids arrive
 * asynchronously through onLoaded after the constructor requests the content. bindTrack supplies
 * the arena and, for player 0 or 1, the touch handler whose flag arrays drive the flash, hit
 * effects, button sprites and input prompt. update indexes spriteIds and arena.fighters without
 * checks, so both onLoaded and bindTrack must have run first; the loop counter loopIndex and the
 * static textBuilder are shared fields rather than locals.
 */
package app.hud;

import androidx.appcompat.widget.BuildSteps;

import app.battle2.BattleScene;
import app.core.listen.Updatable;
import app.data3.KeyBindings;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.input.InputTables;
import app.input.TouchInputHandler;
import app.loader.LoadListener;
import app.math.Vec2;
import app.geometry.PhysicsWorld;

import com.taltabex.aeaeaengine.platform.input.InputManager;

public final class KFControlBar implements Updatable, LoadListener {

    /**
     * Sprite index drawn with a pulsing alpha while fighter 0's hit counter is full; the matching
     * index for fighter 1 is written inline as 15.
     */
    private static final int BAR_L_FULL      = 14; // kLeftFull
    /**
     * Sprite index of the frame, which is drawn at scale 0.66796875 rather than BAR_SCALE and
     * whether or not a handler is bound.
     */
    private static final int FRAME           = 18;
    /**
     * Roughly two thirds; the common scale for bar sprites, button sprites and hit effects.
     */
    private static final float BAR_SCALE     = 0.6666667f;

    /**
     * Kept in [0, 360) by update3 and passed as the last argument of drawSpriteWithOrigin for
     * sprite 17; it only advances while a handler is bound.
     */
    public float hueAngle = 0f;
    /**
     * Counts down by dt and wraps within (0, 500]. Divided by 500 it gives the alpha of the
     * full-gauge glow sprites, so it stays 0 until the first update3 call.
     */
    public float scrollOffset;
    /**
     * Three phases staggered by 250 inside [0, 1000). The combo step loops turn each phase into a
     * table index with 360*phase/1000; for example, 500 gives index 180.
     */
    public final float[] laneOffsets = {500f, 250f, 0f};
    /**
     * Must be set by bindTrack before update runs, because update reads arena.fighters
     * unconditionally for the meters and gauges.
     */
    public BattleScene arena;

    /**
     * Left unchanged by bindTrack unless player is 0 or 1. While it is null, the flash, hit
     * effects, button sprites, input prompt and subtitles are all skipped, and sprite 50 is drawn
     * instead.
     */
    public TouchInputHandler chart;

    // shared loop counter for the update and draw loops
    public int loopIndex;

    /**
     * Null until onLoaded runs. update reads indices up to 50, so the loaded array needs at least
     * 51 entries.
     */
    public int[] spriteIds;
    public final int[] cachedSpriteIds = new int[13];
    public int[] arrowIds = new int[2];
    /**
     * On a trigger and on expiry, update3 resets the four flash fields together; the render path
     * reads only flashActive, flashPos, flashScale and flashAlpha.
     */
    public boolean flashActive = false;
    public float flashScale = 0.75f;
    public float flashAlpha = 0.f;
    public float flashTime = 0f;
    public final Vec2 flashPos = new Vec2();
    // FX sprites
    public boolean leftHitActive = false; 
    public boolean centerHitActive = false;
    public boolean rightHitActive = false;
    public boolean topHitActive = false;
    /**
     * Each timer counts up by dt until it reaches 150. In update the effect is drawn at y = -80*(1
     * - t/150) with alpha 0.2 + (1 - t/150); at t = 75 that gives y = -40 and alpha 0.7.
     */
    public float leftHitTimer = 0f; 
    public float centerHitTimer = 0f; 
    public float rightHitTimer = 0f; 
    public float topHitTimer = 0f;

    /**
     * Gates showMessage and the prompt/subtitle block in update. It starts false, and this class
     * never sets it to true, so a caller must.
     */
    public boolean active = false;         
    /**
     * Set to 1500 by showMessage and counted down to 0 by update3. Its fraction of 1500 chooses
     * the render phase: a fade-in above 0.75, a steady state above 0.25, and a fade-out below
     * that.
     */
    public float messageTimer = 0f;
    public String message;
    public boolean showEsTag = false;
    /**
     * When false, update3 returns at once, which freezes every timer, including messageTimer.
     */
    public boolean autoScroll;
    public String subtitle;
    /**
     * Horizontal offset added to x = 10 when the subtitle is drawn at y = 350.
     */
    public float subtitleOffset;
    public boolean dataLoaded;
    /**
     * When true, update3 clears subtitle once the timer runs out and update fades the message out;
     * when false, the steady-state branch keeps drawing it regardless of the timer.
     */
    public boolean hideWhenDone = true;

    /**
     * Passing true requests the content load with this object as listener. dataLoaded stays false
     * until onLoaded fires.
     */
    public KFControlBar(boolean init) {
        autoScroll = true;
        dataLoaded = false;
        if (init){
            Engine.loader.load("KFControlBar Content", 
                    "Game/KFControlBar/KFControlBar.cbin", this, (short) 0, false);
        }
    }

    /**
     * The animator of the chosen fighter must be a TouchInputHandler, or the cast throws
     * ClassCastException. Other player values set only arena and keep whatever chart was bound
     * before.
     */
    public final void bindTrack(BattleScene arena, int player) {
        this.arena = arena;
        if (player == 0 || player == 1) chart = (TouchInputHandler) arena.fighters[player].animator;
    }

    /**
     * Ignored while active is false. Otherwise it restarts the 1500-unit message cycle and
     * replaces any message already showing.
     */
    public final void showMessage(String message, String subtitle, boolean showES, boolean hideWhenDone) {
        if (!this.active) return;

        this.message = message;
        this.showEsTag = showES;
        this.subtitle = subtitle;
        // The subtitle offset starts at half the message width at 0.65 scale, then
        // BuildSteps.centeredTextX adjusts it using the subtitle text.
        subtitleOffset = (Engine.renderer.measureMaxLineWidth(message, 0.65f)/2.f);
        subtitleOffset = BuildSteps.centeredTextX(Engine.renderer, this.subtitle, 0.55f, 2.f, subtitleOffset);
        this.hideWhenDone = hideWhenDone;

        // update splits this value into quarters of 375: the first quarter fades in, the middle
        // half holds, and the last quarter fades out.
        messageTimer = 1500.f;
    }

    /**
     * The left accessors read fighter 0 and the right ones fighter 1. The Full methods check
     * meter, while the Value methods return hitCounter's ratio, which sizes the combo gauge quads.
     */
    public final boolean isLeftGaugeFull() {
        return arena.fighters[0].meter.isFull();
    }
    
    public final float getLeftGaugeValue() {
        return arena.fighters[0].hitCounter.getRatio();
    }
    
    public final boolean isRightGaugeFull() {
        return arena.fighters[1].meter.isFull();
    }
    
    public final float getRightGaugeValue() {
        return arena.fighters[1].hitCounter.getRatio();
    }

    /**
     * Advances all animation state by dt and draws nothing. It shares the loopIndex field with the
     * render loops, so it must not be called from inside update.
     */
    public final void update3(float dt) {
        if (!autoScroll) return;

        // Bar glow
        scrollOffset -= dt;
        while (scrollOffset <= 0) scrollOffset += 500f;

        // pulse phases for the combo gauge sprites
        for (loopIndex = 0; loopIndex < 3; loopIndex++) {
            // For example, a phase of 990 plus a dt of 16 reaches 1006 and wraps to 6, keeping the
            // later table index within 0 to 359.
            laneOffsets[loopIndex] += dt;
            while (laneOffsets[loopIndex] >= 1000f) laneOffsets[loopIndex] -= 1000f;
        }

        if (messageTimer > 0f){
            // The timer is clamped to exactly 0, so the outgoing render branch sees 0 and stops
            // drawing; clearing subtitle also ends the subtitle block in update.
            if ((messageTimer -= dt) < 0f){
                messageTimer = 0f;
                if (hideWhenDone) this.subtitle = null;
            }
        }
        
        if (chart != null) {
            // The payload is cast to boolean[], and indices up to 13 are read below, so the array
            // needs at least 14 entries.
            boolean[] hits = (boolean[]) chart.stateFlags.payload;

            // A new trigger restarts the flash from the start even if one is still running and
            // moves it to the latest touch point.
            if (hits[2]){
                flashActive = true;
                flashTime = 0f;
                flashAlpha = 0f;
                flashScale = 0.75f;
                // position at the last touch
                float px = chart.lastPoint.x;
                float py = chart.lastPoint.y;
                flashPos.x = px;
                flashPos.y = py;
            }

            if (flashActive) {
                flashTime += dt;
                if (flashTime < 250f) {
                    // At flashTime 125, f is 0.5, so alpha is 0.25 and scale is 0.875; from 250
                    // on, the else branch switches the flash off.
                    float flashTimef = flashTime / 250f;
                    // alpha: 0.5 -> 0.0
                    flashAlpha = 0.5f * (1f - flashTimef);
                    // scale: 0.75 -> 1.0
                    flashScale = 0.75f + (0.25f * flashTimef);
                } else {
                    // clamp-off
                    flashActive = false;
                    flashTime = 0f;
                    flashAlpha = 0f;
                    flashScale = 0.75f;
                }
            }
            // FX timers, reset after 150
            if (hits[6]){ leftHitTimer = 0f; leftHitActive = true;}
            // The timer advances inside the condition, so on the trigger frame it already holds
            // dt. With a dt of 16, the effect turns off on the tenth frame, when the timer reaches
            // 160.
            if (leftHitActive && ((leftHitTimer += dt) >= 150f)){ leftHitActive = false; leftHitTimer = 0f;}
            if (hits[5]){ centerHitTimer = 0f; centerHitActive = true;}
            if (centerHitActive && ((centerHitTimer += dt) >= 150f)){ centerHitActive = false; centerHitTimer = 0f;}
            if (hits[12]){ rightHitTimer = 0f; rightHitActive = true;}
            if (rightHitActive && ((rightHitTimer += dt) >= 150f)){ rightHitActive = false; rightHitTimer = 0f;}
            if (hits[13]){ topHitTimer = 0f; topHitActive = true;}
            if (topHitActive && ((topHitTimer += dt) >= 150f))   { topHitActive = false;  topHitTimer = 0f;}

            // hue cycle on the central component, sped up by both hit counters
            hueAngle = ((hueAngle + 0.01f*dt) + (float)(arena.fighters[1].hitCounter.level + arena.fighters[0].hitCounter.level)/12000f*4.f) % 360.f;
        }
    }

    /**
     * Keeps the array reference in spriteIds and copies entries 0 to 12 before setting dataLoaded.
     * An array with fewer than 13 ids throws before dataLoaded becomes true, and update does not
     * check dataLoaded.
     */
    @Override
    public final void onLoaded(String name, int[] ids) {
        this.spriteIds = ids;
        cachedSpriteIds[0]  = ids[0];
        cachedSpriteIds[1]  = ids[1];
        cachedSpriteIds[2]  = ids[2];
        cachedSpriteIds[3]  = ids[3];
        cachedSpriteIds[4]  = ids[4];
        cachedSpriteIds[5]  = ids[5];
        cachedSpriteIds[6]  = ids[6];
        cachedSpriteIds[7]  = ids[7];
        cachedSpriteIds[8]  = ids[8];
        cachedSpriteIds[9]  = ids[9];
        cachedSpriteIds[10]  = ids[10];
        cachedSpriteIds[11]  = ids[11];
        cachedSpriteIds[12]  = ids[12];
        dataLoaded = true;
    }

    // rendering
    @Override
    public final void update(float dt) {
        // The draw calls run in a fixed sequence, so moving one changes which sprites are drawn
        // after which. The flash and the four hit effects need a bound handler and arena.stage
        // above 0.
        if (chart != null && (arena.stage > 0)){
            
            // press circle flash
            if (flashActive){
                // Sprite 45 is centred on the last touch point with a side of 106 times
                // flashScale; at scale 0.875 that is 92.75.
                Engine.renderer.drawRegionAlpha(
                    spriteIds[45],
                    flashPos.x, flashPos.y,
                    106.f * flashScale,
                    106.f * flashScale, 0.0f, flashAlpha);
            }

            // The hit effects are drawn only while InputManager.isIdle holds for
            // ScreenManager.priorScreenId.
            if (InputManager.isIdle(ScreenManager.priorScreenId)){
                // ---- FX ----
                if (leftHitActive){
                    // mappingVersion picks one of four fixed columns: 85.4, 208.8, 644.5 and
                    // 767.9. Left and center move only between versions 0/2 and 1/3, and any value
                    // outside 0 to 3 draws nothing.
                    switch(KeyBindings.mappingVersion){
                        case 0:
                        case 2:
                            Engine.renderer.drawSpriteAlpha(spriteIds[42],
                                85.4f,
                                -80.f * (1f - leftHitTimer / 150f),
                                BAR_SCALE,
                                0.2f + (1f - (leftHitTimer / 150f)),
                                false);
                            break;
                        case 1:
                        case 3:
                            Engine.renderer.drawSpriteAlpha(spriteIds[42],
                                644.5f,
                                -80.f * (1f - leftHitTimer / 150f),
                                BAR_SCALE,
                                0.2f + (1f - (leftHitTimer / 150f)),
                                false);
                            break;
                    }
                }
                if (centerHitActive){
                    switch(KeyBindings.mappingVersion){
                        case 0:
                        case 2:
                            Engine.renderer.drawSpriteAlpha(spriteIds[42],
                                208.8f,
                                -80.f * (1f - centerHitTimer / 150f),
                                BAR_SCALE,
                                0.2f + (1f - (centerHitTimer / 150f)),
                                false);
                            break; 
                        case 1:
                        case 3:
                            Engine.renderer.drawSpriteAlpha(spriteIds[42],
                                767.9f,
                                -80.f * (1f - centerHitTimer / 150f),
                                BAR_SCALE,
                                0.2f + (1f - (centerHitTimer / 150f)),
                                false);
                            break;
                    }
                }
                // The right and top effects are tinted and rotate through the columns, so each
                // version places all four effects in different columns. Version 0 gives left 85.4,
                // center 208.8, right 644.5 and top 767.9, while version 3 gives 644.5, 767.9,
                // 208.8 and 85.4.
                if (rightHitActive){
                    switch(KeyBindings.mappingVersion){
                        case 0:
                            Engine.renderer.drawSpriteTinted(spriteIds[42],
                                644.5f,
                                -80.f * (1f - rightHitTimer / 150f),
                                BAR_SCALE,
                                0.2f + (1f - (rightHitTimer / 150f)),
                                false,
                                ColorUtil.argb(0xff, 0xb2, 0xf4, 0xff));
                            break;
                        case 1:
                            Engine.renderer.drawSpriteTinted(spriteIds[42],
                                85.4f,
                                -80.f * (1f - rightHitTimer / 150f),
                                BAR_SCALE,
                                0.2f + (1f - (rightHitTimer / 150f)),
                                false,
                                ColorUtil.argb(0xff, 0xb2, 0xf4, 0xff));
                            break;
                        case 2:
                            Engine.renderer.drawSpriteTinted(spriteIds[42],
                                767.9f,
                                -80.f * (1f - rightHitTimer / 150f),
                                BAR_SCALE,
                                0.2f + (1f - (rightHitTimer / 150f)),
                                false,
                                ColorUtil.argb(0xff, 0xb2, 0xf4, 0xff));
                            break;
                        case 3:
                            Engine.renderer.drawSpriteTinted(spriteIds[42],
                                208.8f,
                                -80.f * (1f - rightHitTimer / 150f),
                                BAR_SCALE,
                                0.2f + (1f - (rightHitTimer / 150f)),
                                false,
                                ColorUtil.argb(0xff, 0xb2, 0xf4, 0xff));
                            break;
                    }
                }
                if (topHitActive){
                    switch(KeyBindings.mappingVersion){
                        case 0:
                            Engine.renderer.drawSpriteTinted(spriteIds[42],
                                767.9f,
                                -80.f * (1f - topHitTimer / 150f),
                                BAR_SCALE,
                                0.2f + (1f - (topHitTimer / 150f)),
                                false,
                                ColorUtil.argb(0xff, 0xff, 0xb2, 0xcc));
                            break;
                        case 1:
                            Engine.renderer.drawSpriteTinted(spriteIds[42],
                                208.8f,
                                -80.f * (1f - topHitTimer / 150f),
                                BAR_SCALE,
                                0.2f + (1f - (topHitTimer / 150f)),
                                false,
                                ColorUtil.argb(0xff, 0xff, 0xb2, 0xcc));
                            break;
                        case 2:
                            Engine.renderer.drawSpriteTinted(spriteIds[42],
                                644.5f,
                                -80.f * (1f - topHitTimer / 150f),
                                BAR_SCALE,
                                0.2f + (1f - (topHitTimer / 150f)),
                                false,
                                ColorUtil.argb(0xff, 0xff, 0xb2, 0xcc));
                            break;
                        case 3:
                            Engine.renderer.drawSpriteTinted(spriteIds[42],
                                85.4f,
                                -80.f * (1f - topHitTimer / 150f),
                                BAR_SCALE,
                                0.2f + (1f - (topHitTimer / 150f)), 
                                false,
                                ColorUtil.argb(0xff, 0xff, 0xb2, 0xcc));
                            break;
                    }
                }
            } 
        }
        
        // frame
        Engine.renderer.drawSpriteFlipped(spriteIds[FRAME], 427f, 0f, 0.66796875f, false);

        // combat ui
        if (chart != null) {
            // The button sprites are drawn only with a bound handler and while isIdle holds;
            // otherwise sprite 50 is drawn later.
            if (InputManager.isIdle(ScreenManager.priorScreenId)){

                // Exactly one of sprites 19, 21 and 20 is drawn, with flag 0 taking priority over
                // flag 1. x is 427 for versions 0 and 2 and 985.4 for versions 1 and 3.
                if (((boolean[]) chart.inputState.controlState.payload)[0]) {
                    switch(KeyBindings.mappingVersion){
                    case 0:
                        Engine.renderer.drawSpriteFlipped(spriteIds[19], 427f, 0f, BAR_SCALE, false);
                        break;
                    case 1:
                        Engine.renderer.drawSpriteFlipped(spriteIds[19], 985.4f, 0f, BAR_SCALE, false);
                        break;
                    case 2: 
                        Engine.renderer.drawSpriteFlipped(spriteIds[19], 427f, 0f, BAR_SCALE, false);
                        break;
                    case 3:
                        Engine.renderer.drawSpriteFlipped(spriteIds[19], 985.4f, 0f, BAR_SCALE, false);
                        break;
                    }
                } else if (((boolean[]) chart.inputState.controlState.payload)[1]) {
                    switch(KeyBindings.mappingVersion){
                    case 0:
                        Engine.renderer.drawSpriteFlipped(spriteIds[21], 427f, 0f, BAR_SCALE, false);
                        break;
                    case 1:
                        Engine.renderer.drawSpriteFlipped(spriteIds[21], 985.4f, 0f, BAR_SCALE, false);
                        break;
                    case 2: 
                        Engine.renderer.drawSpriteFlipped(spriteIds[21], 427f, 0f, BAR_SCALE, false);
                        break;
                    case 3:
                        Engine.renderer.drawSpriteFlipped(spriteIds[21], 985.4f, 0f, BAR_SCALE, false);
                        break;
                    }
                } else {
                    switch(KeyBindings.mappingVersion){
                    case 0:
                        Engine.renderer.drawSpriteFlipped(spriteIds[20], 427f, 0f, BAR_SCALE, false);
                        break;
                    case 1:
                        Engine.renderer.drawSpriteFlipped(spriteIds[20], 985.4f, 0f, BAR_SCALE, false);
                        break;
                    case 2: 
                        Engine.renderer.drawSpriteFlipped(spriteIds[20], 427f, 0f, BAR_SCALE, false);
                        break;
                    case 3:
                        Engine.renderer.drawSpriteFlipped(spriteIds[20], 985.4f, 0f, BAR_SCALE, false);
                        break;
                    }
                }

                // Flag 8 selects the second sprite of a pair. Versions 2 and 3 swap sprites 32/33
                // for 48/49, and versions 1 and 3 shift x to -131.4.
                if (((boolean[]) chart.inputState.controlState.payload)[8]) { 
                    switch(KeyBindings.mappingVersion){
                    case 0:
                        Engine.renderer.drawSpriteFlipped(spriteIds[33], 427f, 0f, BAR_SCALE, false);
                        break;
                    case 1:
                        Engine.renderer.drawSpriteFlipped(spriteIds[33], -131.4f, 0f, BAR_SCALE, false);
                        break;
                    case 2: 
                        Engine.renderer.drawSpriteFlipped(spriteIds[49], 427f, 0f, BAR_SCALE, false);
                        break;
                    case 3:
                        Engine.renderer.drawSpriteFlipped(spriteIds[49], -131.4f, 0f, BAR_SCALE, false);
                        break;
                    }
                } else {
                    switch(KeyBindings.mappingVersion){
                    case 0:
                        Engine.renderer.drawSpriteFlipped(spriteIds[32], 427f, 0f, BAR_SCALE, false);
                        break;
                    case 1:
                        Engine.renderer.drawSpriteFlipped(spriteIds[32], -131.4f, 0f, BAR_SCALE, false);
                        break;
                    case 2: 
                    Engine.renderer.drawSpriteFlipped(spriteIds[48], 427f, 0f, BAR_SCALE, false);
                        break;
                    case 3:
                        Engine.renderer.drawSpriteFlipped(spriteIds[48], -131.4f, 0f, BAR_SCALE, false);
                        break;
                    }
                }

                // Works the same way as flag 8: flag 9 picks between 22/23, or 46/47 for versions
                // 2 and 3, with the same x shift.
                if (((boolean[]) chart.inputState.controlState.payload)[9]) { 
                    switch(KeyBindings.mappingVersion){
                    case 0:
                        Engine.renderer.drawSpriteFlipped(spriteIds[23], 427f, 0f, BAR_SCALE, false);
                        break;
                    case 1:
                        Engine.renderer.drawSpriteFlipped(spriteIds[23], -131.4f, 0f, BAR_SCALE, false);
                        break;
                    case 2: 
                        Engine.renderer.drawSpriteFlipped(spriteIds[47], 427f, 0f, BAR_SCALE, false);
                        break;
                    case 3:
                        Engine.renderer.drawSpriteFlipped(spriteIds[47], -131.4f, 0f, BAR_SCALE, false);
                        break;
                    }
                } else {
                    switch(KeyBindings.mappingVersion){
                    case 0:
                        Engine.renderer.drawSpriteFlipped(spriteIds[22], 427f, 0f, BAR_SCALE, false);
                        break;
                    case 1:
                        Engine.renderer.drawSpriteFlipped(spriteIds[22], -131.4f, 0f, BAR_SCALE, false);
                        break;
                    case 2: 
                        Engine.renderer.drawSpriteFlipped(spriteIds[46], 427f, 0f, BAR_SCALE, false);
                        break;
                    case 3:
                        Engine.renderer.drawSpriteFlipped(spriteIds[46], -131.4f, 0f, BAR_SCALE, false);
                        break;
                    }
                }
            }
        }

        // Sprite 24 and everything after it are drawn whether or not a handler is bound, so arena
        // must already be set.
        Engine.renderer.drawSpriteFlipped(spriteIds[24], 427f, 0f, BAR_SCALE, false);
        // left-side meter
        Engine.renderer.drawQuad(380.22f - 76.72f * arena.fighters[0].meter.getRatio(),          12.68f + (16.67f * arena.fighters[0].meter.getRatio()),
                        380.22f,                                            12.68f,
                        376.9f,                                             8.67f,
                        376.9f - 93.4f * arena.fighters[0].meter.getRatio(),       8.67f,
                        ColorUtil.rgb(0xb8,0x00,0xac), 
                        ColorUtil.rgb(0xdc,0x00,0xce));
        
        // The glow alpha is half of scrollOffset/500, so it ranges from 0 to 0.5; at a
        // scrollOffset of 250 it is 0.25.
        if (isLeftGaugeFull()) 
            Engine.renderer.drawSpriteAlpha(spriteIds[25], 427f, 0f, BAR_SCALE, 0.5f * (scrollOffset / 500f), false);
        Engine.renderer.drawSpriteFlipped(spriteIds[26], 427f, 0f, BAR_SCALE, false);

        // right-side meter
        Engine.renderer.drawSpriteFlipped(spriteIds[34], 427f, 0f, BAR_SCALE, false);
        // Mirrors the left meter about x = 427: 380.22 and 473.78 both sit 46.78 from it, and the
        // gradient colors are swapped. At a ratio of 1 the outer corners reach x 550.5 and 570.5,
        // and the top edge reaches y 29.35.
        Engine.renderer.drawQuad(473.78f, 12.68f,
                        473.78f + (76.72f * arena.fighters[1].meter.getRatio()), 12.68f + (16.67f * arena.fighters[1].meter.getRatio()),
                        477.1f + (93.4f * arena.fighters[1].meter.getRatio()), 8.67f,
                        477.1f,                                         8.67f,
                        ColorUtil.rgb(0xdc,0x00,0xce), 
                        ColorUtil.rgb(0xb8,0x00,0xac));

        // Uses the same glow alpha as the left side, 0.5 * scrollOffset/500, so both full meters
        // pulse together.
        if (isRightGaugeFull()) 
            Engine.renderer.drawSpriteAlpha(spriteIds[35], 427f, 0f, BAR_SCALE, 0.5f * (scrollOffset / 500f), false);
        Engine.renderer.drawSpriteFlipped(spriteIds[36], 427f, 0f, BAR_SCALE, false);

        // combo gauges
        Engine.renderer.drawSpriteFlipped(spriteIds[27], 427f, 0f, BAR_SCALE, false);
        
        // left combo gauge
        Engine.renderer.drawQuad(284.5f, 63f,
                        284.5f + 94.f * getLeftGaugeValue(),           63f - (10.34f*getLeftGaugeValue()),
                        298.5f + 94.74f * getLeftGaugeValue(), 47.7f - (20.35f*getLeftGaugeValue()),
                        298.5f,                                            47.7f,
                        ColorUtil.argb(255, 78, 201, 255),
                        ColorUtil.argb(255, 78+(int)(66.f*getLeftGaugeValue()), 151+(int)(70.f*getLeftGaugeValue()), 255));

        // left combo steps
        for (loopIndex = 2; loopIndex >= 0; loopIndex--) {
            // Step loopIndex lights up once level reaches 6000*(loopIndex+1)/3, which is 2000,
            // 4000 or 6000. A level of 4500 lights steps 0 and 1 (sprites 28 and 29). Each step's
            // alpha is 0.4 plus a quarter of the table entry for its phase.
            if (arena.fighters[0].hitCounter.level >= (6000f * (loopIndex + 1) / 3f)) {
                switch (loopIndex) {
                case 0:
                    Engine.renderer.drawSpriteAlpha(spriteIds[28], 427f, 0f, BAR_SCALE, 0.4f + 0.25f * PhysicsWorld.sinTable[(int)(360*laneOffsets[loopIndex]/1000f)], false);
                    break;
                case 1:
                    Engine.renderer.drawSpriteAlpha(spriteIds[29], 427f, 0f, BAR_SCALE, 0.4f + 0.25f * PhysicsWorld.sinTable[(int)(360*laneOffsets[loopIndex]/1000f)], false);
                    break;
                case 2:
                    Engine.renderer.drawSpriteAlpha(spriteIds[30], 427f, 0f, BAR_SCALE, 0.4f + 0.25f * PhysicsWorld.sinTable[(int)(360*laneOffsets[loopIndex]/1000f)], false);
                    break;
                }
            }
        }
        Engine.renderer.drawSpriteFlipped(spriteIds[31], 427f, 0f, BAR_SCALE, false);

        // right combo gauge
        Engine.renderer.drawSpriteFlipped(spriteIds[37], 427f, 0f, BAR_SCALE, false);
        // Mirrors the left combo quad about x = 427 (284.5 and 569.5, 298.5 and 555.5). The inner
        // color brightens with the gauge value, reaching (144, 221, 255) at a value of 1.
        Engine.renderer.drawQuad(569.5f - (94.0f*getRightGaugeValue()),   63f - (10.34f*getRightGaugeValue()),
                        569.5f,                         63f,
                        555.5f,                         47.7f,
                        555.5f - (94.74f*getRightGaugeValue()),     47.7f - (20.35f*getRightGaugeValue()),
                        ColorUtil.argb(255, 78+(int)(66.f*getRightGaugeValue()), 151+(int)(70.f*getRightGaugeValue()), 255),
                        ColorUtil.argb(255, 78, 201, 255));

        // right combo steps
        for (loopIndex = 2; loopIndex >= 0; loopIndex--) {
            // Uses the same thresholds and the same three phases as the left steps, so matching
            // steps on both sides pulse in step.
            if (arena.fighters[1].hitCounter.level >= (6000f * (loopIndex + 1) / 3f)) {
                switch (loopIndex) {
                case 0:
                    Engine.renderer.drawSpriteAlpha(spriteIds[38], 427f, 0f, BAR_SCALE, 0.4f + 0.25f * PhysicsWorld.sinTable[(int)(360*laneOffsets[loopIndex]/1000f)], false);
                    break;
                case 1:
                    Engine.renderer.drawSpriteAlpha(spriteIds[39], 427f, 0f, BAR_SCALE, 0.4f + 0.25f * PhysicsWorld.sinTable[(int)(360*laneOffsets[loopIndex]/1000f)], false);
                    break;
                case 2:
                    Engine.renderer.drawSpriteAlpha(spriteIds[40], 427f, 0f, BAR_SCALE, 0.4f + 0.25f * PhysicsWorld.sinTable[(int)(360*laneOffsets[loopIndex]/1000f)], false);
                    break;
                }
            }
        }
        Engine.renderer.drawSpriteFlipped(spriteIds[41], 427f, 0f, BAR_SCALE, false);

        // combat bars separators
        Engine.renderer.drawSpriteFlipped(spriteIds[13], 427f, 0f, BAR_SCALE, false);
        // While a hit counter is full, its extra sprite is drawn along with a glow whose alpha is
        // scrollOffset/500, which can reach 1, twice the ceiling of the meter glows.
        if (arena.fighters[0].hitCounter.isFull()){
            Engine.renderer.drawSpriteFlipped(spriteIds[43], 427f, 0f, BAR_SCALE, false);
            Engine.renderer.drawSpriteAlpha(spriteIds[BAR_L_FULL], 427f, 0f, BAR_SCALE, scrollOffset / 500f, false);
        }
        if (arena.fighters[1].hitCounter.isFull()){
            Engine.renderer.drawSpriteFlipped(spriteIds[44], 427f, 0f, BAR_SCALE, false);
            Engine.renderer.drawSpriteAlpha(spriteIds[15], 427f, 0f, BAR_SCALE, scrollOffset / 500f, false);
        }

        // Each arrow is drawn at 0.9 alpha and rises to 1 once its fighter's hit counter is full;
        // the second arrow passes true for the final flag and sits one unit to the left.
        Engine.renderer.drawSpriteAlpha(arrowIds[0], 427.25f, 0f, BAR_SCALE, arena.fighters[0].hitCounter.isFull() ? 1f : 0.9f, false);
        Engine.renderer.drawSpriteAlpha(arrowIds[1], 426.25f, 0f, BAR_SCALE, arena.fighters[1].hitCounter.isFull() ? 1f : 0.9f, true);

        // Sprite 17 is drawn at y = 43 with hueAngle as its last argument; it is the only use of
        // the hue cycled in update3.
        Engine.renderer.drawSpriteWithOrigin(spriteIds[17], 426.5f, 43f, BAR_SCALE, false, 1f, hueAngle);
        Engine.renderer.drawSpriteFlipped(spriteIds[16], 426.75f, -0.75f, 0.66333336f, false);

        // This is the exact complement of the button-sprite condition, so each frame draws either
        // the button sprites or sprite 50, never both.
        if (!InputManager.isIdle(ScreenManager.priorScreenId) || chart == null)
        {
            Engine.renderer.drawSpriteFlipped(spriteIds[50], 427f, 0f, 0.6671875f, false);
        }

        // Subtitle renderer
        if (active && chart != null){
            // Selects label row 1 when isIdle fails and row 0 otherwise.
            boolean kbmorpher = !InputManager.isIdle(ScreenManager.priorScreenId);
            // The static builder is shared by every instance. setLength(0) drops the previous
            // frame's text before it is rebuilt.
            StringBuilder s = textBuilder;
            s.setLength(0);
            for (loopIndex = 0; loopIndex < chart.inputState.standardInputBuffer.length; loopIndex++) {
                // While body is flipped, codes 0 and 1 swap labels 0 and 1, and codes 2 and 3 swap
                // labels 2 and 3. Any other non-negative code maps straight to its own label, and
                // negative codes add nothing.
                switch (chart.inputState.standardInputBuffer[loopIndex]) {
                    case 0:
                        s.append(!chart.tileMap.body.flipped ?
                         InputTables.label(kbmorpher ? 1 : 0, 0) : 
                         InputTables.label(kbmorpher ? 1 : 0, 1));
                    break;
                    case 1:
                        s.append(chart.tileMap.body.flipped ?
                         InputTables.label(kbmorpher ? 1 : 0, 0) :
                         InputTables.label(kbmorpher ? 1 : 0, 1));
                    break;
                    case 2:
                        s.append(!chart.tileMap.body.flipped ?
                         InputTables.label(kbmorpher ? 1 : 0, 2) :
                         InputTables.label(kbmorpher ? 1 : 0, 3));
                    break;
                    case 3:
                        s.append(chart.tileMap.body.flipped ? 
                         InputTables.label(kbmorpher ? 1 : 0, 2) :
                         InputTables.label(kbmorpher ? 1 : 0, 3));
                    break;
                    default:
                        if (chart.inputState.standardInputBuffer[loopIndex] > -1){
                            s.append(InputTables.label(kbmorpher ? 1 : 0, chart.inputState.standardInputBuffer[loopIndex]));
                        }
                    break;
                }
            }
            // The prompt is drawn on every frame while active and bound, even when no subtitle is
            // set.
            Engine.renderer.drawInputPrompt(s);

            if (subtitle != null){
                float msgr;
                int c; 
                // Covers timer values from 1500 down to 1125, during which msgr falls from 1 to 0.
                // At 1312.5, msgr is 0.5, alpha is 127 and x is 7.5, so the text slides from x 5
                // to 10 as it appears.
                if (messageTimer / 1500.0f > 0.75f){ // incoming
                    msgr = (messageTimer - 1125.f) / (375.0f);
                    c = ColorUtil.argb((int)(255.0f-(255.0f*msgr)), 
                                    255,255,255);
                    Engine.renderer.drawTextColored((10.0f - (5.0f*msgr)), 
                                    370.0f, 0.65f, 
                                    c, 
                                    message);
                    // The tag is placed after the message using lastTextWidth, which depends on
                    // the drawTextColored call just before it, so the two calls must stay in this
                    // order.
                    if (showEsTag) Engine.renderer.drawTextLayout(" [ES]", 
                                    (10.0f - (5.0f*msgr))+Engine.renderer.lastTextWidth, 
                                    370.0f, 0.65f,
                                    c, 
                                    5,false,0);
                } else if (messageTimer / 1500.0f > 0.25f || !hideWhenDone) {  // on screen
                    // Covers timer values from 1125 down to 375, or any time while hideWhenDone is
                    // false, including after the timer reaches 0. Text is drawn without a fade,
                    // and the early return skips the faded subtitle draw at the end.
                    Engine.renderer.drawText(message, 10.0f, 370.0f, 0.65f);
                    if (showEsTag) Engine.renderer.drawText(" [ES]", 
                                    Engine.renderer.lastTextWidth+10.0f, 370.0f, 0.65f);
                    Engine.renderer.drawText(subtitle, subtitleOffset+10.0f, 350.0f, 0.55f);
                    return;
                } else {                                    // outgoing
                    // Covers the last 375 units, during which msgr falls from 1 to 0. At 187.5
                    // alpha is 127 and x is 12.5, so the text slides from 10 to 15 as it fades
                    // out; at 0 nothing is drawn.
                    if (hideWhenDone && (messageTimer > 0.0f)){
                        msgr = messageTimer / 375.f;
                        c = ColorUtil.argb((int)(255.0f*msgr),255,255,255);
                        Engine.renderer.drawTextColored((10.0f + (5.0f*(1.0f-msgr))), 
                                    370.0f, 0.65f,
                                    c, 
                                    message);
                        if (showEsTag) Engine.renderer.drawTextLayout(" [ES]", 
                                    (10.0f + (5.0f*(1.0f-msgr)))+Engine.renderer.lastTextWidth, 
                                    370.0f, 0.65f, c, 5,false,0);
                    } else {
                        return;
                    }
                }
                // Reached only from the incoming and outgoing branches, both of which assign c, so
                // the subtitle fades in step with the message.
                Engine.renderer.drawTextColored(10.0f+subtitleOffset,
                            350.0f, 0.55f, 
                            c, subtitle);
            }
        }
    }

    /**
     * Reused by every instance for the input prompt text and cleared at the start of each use.
     */
    public static final StringBuilder textBuilder = new StringBuilder();
}
