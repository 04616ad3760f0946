/*
 * One class drives two screens, and the constructor used fixes mode9. Mode 0 is a dimmed result
 * box with an OK button: showResult builds a concede or disconnect message naming the opponent and
 * prepares the matching voice clip, and OK, confirm or a pointer-0 touch return through
 * controller.start. Mode 1 is an arena-selection animation: resetMatch drops a body into physics
 * group 0 and starts a LoopTimer, update2 moves through stages 0 to 3 on bounces, timer end and
 * elapsed time, and update draws what the current stage shows. The fields actor, message and
 * secondaryButton hold different types in each mode and are cast where they are used.
 */
package app.menu3;

import app.anim.SoundVoice;
import app.animation2.LoopTimer;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.geometry.Body;
import app.geometry.World;
import app.gfx.ColorUtil;
import app.player.PlayerInfo;
import app.screen.MenuScreen;
import app.sprite3.Label;
import app.sprite3.Widget;
import app.stream.Codec;
import com.taltabex.aeaeaengine.graphics.GLRenderer;

public final class MatchEndScreen extends NavigableMenu {
    // 0: match result overlay, 1: animated arena selection
    public final int mode9;
    /**
     * In mode 0 this is the result box texture; in mode 1 resetMatch reuses it as the count of
     * ground bounces.
     */
    public int arenaTexture;
    /**
     * Mode 0: the concede voice clip. Mode 1: cast to Body, the falling object simulated in
     * physics group 0.
     */
    public Codec actor;
    /**
     * Mode 0: the result text built by showResult. Mode 1: cast to LoopTimer, whose cycles value
     * indexes the animation frames.
     */
    public Object message;
    /**
     * Mode 0: the disconnect voice clip. Mode 1: cast to int[], the frame table indexed by the
     * timer's cycles.
     */
    public Object secondaryButton;

    /**
     * playerSide 0, 1 or 2 selects the box texture, the button frames and both voice clips; any
     * other value adds no OK widget and leaves both clips null.
     */
    public MatchEndScreen(MenuScreen controller, int[] frames, int playerSide) {
        super(controller, frames, 427, 160, 0, -1);
        this.mode9 = 0;
        this.repeating = true;

        SoundVoice hover;
        SoundVoice escape;
        int controlBase;

        switch (playerSide) {
            case 0:
                this.arenaTexture = frames[0];
                controlBase = frames[2];
                this.items.add(new Widget(controlBase, frames[3], 0.0F, 30.0F, 154.0F, 61.0F, 0, new Label("OK", 23.0F, 0.5F)));
                this.actor = new SoundVoice(1, frames[50], 1.0F, 0.5F, false, 0, 0);
                hover = new SoundVoice(1, frames[49], 1.0F, 0.5F, false, 0, 0);
                this.secondaryButton = hover;
                break;
            case 1:
                this.arenaTexture = frames[19];
                controlBase = frames[4];
                this.items.add(new Widget(controlBase, frames[5], 0.0F, 30.0F, 154.0F, 61.0F, 0, new Label("OK", 23.0F, 0.5F)));
                this.actor = new SoundVoice(1, frames[25], 1.0F, 0.5F, false, 0, 0);
                escape = new SoundVoice(1, frames[24], 1.0F, 0.5F, false, 0, 0);
                this.secondaryButton = escape;
                break;
            case 2:
                this.arenaTexture = frames[85];
                controlBase = frames[11];
                this.items.add(new Widget(controlBase, frames[12], 0.0F, 30.0F, 154.0F, 61.0F, 0, new Label("OK", 23.0F, 0.5F)));
                this.actor = new SoundVoice(1, frames[235], 1.0F, 0.5F, false, 0, 0);
                escape = new SoundVoice(1, frames[234], 1.0F, 0.5F, false, 0, 0);
                this.secondaryButton = escape;
                break;
        }
    }

    /**
     * Mode 1 constructor sets no animation state; actor, message and secondaryButton must hold a
     * Body, a LoopTimer and an int[] before resetMatch or update run, or the casts throw.
     */
    public MatchEndScreen(MenuScreen controller, int[] frames, int centerX, int centerY) {
        super(controller, frames, centerX, centerY);
        this.mode9 = 1;
    }

    /**
     * forfeit true builds "<opponent>\nconcedes!" and prepares actor; false builds "disconnected
     * from\n<opponent>" and prepares secondaryButton. The opponent is secondName when playerSide
     * is 0 and firstName otherwise, both read from ScreenManager.analytics, which must be set.
     */
    public void showResult(boolean forfeit) {
        this.activate();
        Object defeatClip;

        if (forfeit) {
            StringBuilder playerMessage = new StringBuilder();
            PlayerInfo match = ScreenManager.analytics;
            playerMessage.append(match.playerSide == 0 ? match.secondName : match.firstName);
            playerMessage.append("\nconcedes!");
            this.message = playerMessage.toString();
            defeatClip = this.actor;
        } else {
            StringBuilder playerMessage = new StringBuilder();
            playerMessage.append("disconnected from\n");
            PlayerInfo match = ScreenManager.analytics;
            playerMessage.append(match.playerSide == 0 ? match.secondName : match.firstName);
            this.message = playerMessage.toString();
            defeatClip = this.secondaryButton;
        }

        ((SoundVoice) defeatClip).prepareStream();
    }

    /**
     * Starts the mode 1 sequence. targetScreenId is kept in selectedIndex and later picks the
     * arena sprite (0 gives frames[209], anything else frames[210]) and the timer length after
     * landing (7 or 22 cycles).
     */
    public void resetMatch(int targetScreenId) {
        this.selectedIndex = targetScreenId;
        World group = Engine.physics.groups[0];
        // Group 0 is emptied by replacing both arrays with new 1024-slot ones and zeroing the
        // counts, so nothing from an earlier run remains.
        group.bodies = new Body[1024];
        group.bodyCount = 0;
        group.freeBodies = new Body[1024];
        group.freeCount = 0;
        Body defeatAnimation = (Body) this.actor;
        // The body is placed after it is added and the group is unlocked. Current and origin
        // coordinates are both set to (427, 240), because stage 0 draws at the origin.
        Engine.physics.addBody(0, defeatAnimation, false);
        Engine.physics.unlockGroup(0);
        defeatAnimation.x = 427.0F;
        defeatAnimation.originX = 427.0F;
        defeatAnimation.y = 240.0F;
        defeatAnimation.originY = 240.0F;
        LoopTimer messageTimer = (LoopTimer) this.message;
        // The timer loops over 29 cycles while the body falls; update2 shortens it once the
        // bounces are done.
        messageTimer.maxCycles = 29;
        messageTimer.looping = true;
        messageTimer.start();
        // Bounce counter reset; update2 ends stage 0 when it reaches 4.
        this.arenaTexture = 0;
        this.setStage(0, true);
    }

    @Override
    public void selectItem(Widget item) {
        switch (this.mode9) {
            case 0:
                // In mode 0, OK and confirm both just call controller.start, whatever item was
                // chosen.
                this.controller.start();
                return;
            default:
                super.selectItem(item);
                return;
        }
    }

    @Override
    public boolean selectFocused() {
        switch (this.mode9) {
            case 0:
                this.controller.start();
                return true;
            default:
                return super.selectFocused();
        }
    }

    @Override
    public boolean matchesRange(int pointerId, float x, float y, float regionTop, float regionLeft, float regionBottom) {
        boolean bool;
        switch (this.mode9) {
            case 0:
                bool = false;
                // Mode 0 ignores active6 and claims only pointer 0; other pointers report false.
                if (pointerId == 0) {
                    bool = true;
                    handleTouch(x, y, true);
                }
                break;
            default:
                bool = super.matchesRange(pointerId, x, y, regionTop, regionLeft, regionBottom);
                break;
        }

        return bool;
    }

    @Override
    public boolean matchesArea(int pointerId, float x, float y, float regionTop, float regionLeft, float regionBottom) {
        boolean bool;
        switch (this.mode9) {
            case 0:
                bool = false;
                if (pointerId == 0) {
                    handleTouch(x, y, false);
                    bool = true;
                }
                break;
            default:
                bool = super.matchesArea(pointerId, x, y, regionTop, regionLeft, regionBottom);
                break;
        }

        return bool;
    }

    @Override
    public boolean matchesPoint(int pointerId, float x, float y) {
        boolean bool;
        switch (this.mode9) {
            case 0:
                bool = false;
                if (pointerId == 0) {
                    handleTouch(x, y, false);
                    bool = true;
                }
                break;
            default:
                bool = super.matchesPoint(pointerId, x, y);
                break;
        }

        return bool;
    }

    @Override
    public final void update(float deltaTime) {
        switch (this.mode9) {
            case 0:
                if (this.active6) {
                    GLRenderer renderer = Engine.renderer;
                    // Half-alpha overlay over the whole virtual screen, then the box and the
                    // message at y offset 136 from its centre.
                    int overlay = ColorUtil.withAlpha(-16777216, 0.5F);
                    renderer.drawQuadTinted(overlay, 0.0F, 0.0F, renderer.virtualWidth, renderer.virtualHeight, true, overlay);
                    Engine.renderer.drawRegionScaled(this.arenaTexture, this.position.x, this.position.y, false, 480.0F, 200.0F);
                    Engine.renderer.drawCenteredText(this.position.x, 136.0F + this.position.y, 0.45F, -1, (String) this.message);
                }
                // In mode 0 the parent update runs after the box, and it runs even when inactive.
                super.update(deltaTime);
                return;
            default:
                // In mode 1 the parent update runs first, so the stage sprite is drawn above it.
                super.update(deltaTime);
                if (this.active6) {
                    int stage = this.stage;
                    LoopTimer timer = (LoopTimer) this.message;
                    int[] timerFrames = (int[]) this.secondaryButton;
                    switch (stage) {
                        case 0: {
                            Body body = (Body) this.actor;
                            // Stage 0 follows the falling body through its origin; timerFrames
                            // needs an entry for every cycles value the timer reaches.
                            Engine.renderer.drawSpriteAlpha(timerFrames[timer.cycles], body.originX, body.originY, 0.6666667F, 1.0F, false);
                            break;
                        }
                        case 1:
                            Engine.renderer.drawSpriteAlpha(timerFrames[timer.cycles], this.position.x, this.position.y, 0.6666667F, 1.0F, false);
                            break;
                        case 2:
                            Engine.renderer.drawSpriteAlpha(this.selectedIndex == 0 ? this.frames[209] : this.frames[210], this.position.x, this.position.y, 0.6666667F, 1.0F, false);
                            // Text y moves from 140 to 160 over 500 while the colour fades in
                            // through getProgress; stage 3 keeps y at 160, so the hand-off has no
                            // jump.
                            Engine.renderer.drawCenteredText(this.position.x, lerp(140.0F, 160.0F, 500.0F), 0.6F, ColorUtil.toColor(getProgress(500.0F, 0.0F)), "SELECTS ARENA");
                            break;
                        case 3:
                            // Over 250 the sprite slides 100 left and the text 100 right, and both
                            // fade through getRemaining.
                            Engine.renderer.drawSpriteAlpha(this.selectedIndex == 0 ? this.frames[209] : this.frames[210], lerp(this.position.x, this.position.x - 100.0F, 250.0F), this.position.y, 0.6666667F, getRemaining(250.0F, 0.0F), false);
                            Engine.renderer.drawCenteredText(lerp(this.position.x, 100.0F + this.position.x, 250.0F), 160.0F, 0.6F, ColorUtil.toColor(getRemaining(250.0F, 0.0F)), "SELECTS ARENA");
                            break;
                    }
                }
                return;
        }
    }

    @Override
    public void update2(float deltaTime) {
        int mode = this.mode9;
        // mode9 is read before the parent step, and update2 does nothing more in mode 0.
        super.update2(deltaTime);
        switch (mode) {
            case 1:
                if (this.active6) {
                    LoopTimer timer = (LoopTimer) this.message;
                    timer.update(deltaTime);
                    switch (this.stage) {
                        case 0: {
                            // The body moves under the physics step, and the stage waits until y
                            // is at or below position.y.
                            Engine.physics.step(0, deltaTime);
                            Body body = (Body) this.actor;
                            float groundY = this.position.y;
                            if (!(body.y <= groundY)) {
                                return;
                            }
                            // bounce on the ground, losing energy each time
                            body.y = groundY;
                            body.originY = groundY;
                            // Each landing snaps the body to the ground and reverses velocity at
                            // 65%: a landing speed of 10 rebounds at 6.5, then 4.225, so the
                            // bounces shrink.
                            body.velY = -body.velY * 0.65F;
                            if (++this.arenaTexture != 4) {
                                return;
                            }
                            // On the fourth landing the timer length becomes 7 cycles for
                            // selectedIndex 0 or 22 otherwise; looping is cleared only while
                            // cycles is still below that length, and stage 0 then ends.
                            timer.maxCycles = this.selectedIndex == 0 ? 7 : 22;
                            if (timer.looping && timer.cycles < timer.maxCycles) {
                                timer.looping = false;
                            }
                            break;
                        }
                        case 1:
                            if (timer.looping && timer.cycles < timer.maxCycles) {
                                timer.looping = false;
                            }
                            // Stage 1 ends only once the timer reports finished; the looping check
                            // above runs again each frame.
                            if (!timer.finished) {
                                return;
                            }
                            break;
                        case 2:
                            // Stage 2 waits until hasElapsed(2000) is true, and stage 3 waits for
                            // 250 before handing back through controller.start.
                            if (!hasElapsed(2000.0F)) {
                                return;
                            }
                            break;
                        case 3:
                            if (!hasElapsed(250.0F)) {
                                return;
                            }
                            this.controller.start();
                            break;
                        default:
                            return;
                    }
                    // Each stage that completes reaches begin(true); stages past 3 return without
                    // it.
                    begin(true);
                }
                return;
            default:
                return;
        }
    }
}
