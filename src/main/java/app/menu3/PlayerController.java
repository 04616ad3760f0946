/*
 * Handles one player's pointer and key-driven drag on a SecretSelectScreen, sharing its state with
 * FlickBall. aim is the pointer position, and dragStart and dragDelta hold the drag. Key presses
 * in matchesIndices add 2400 to one axis of dragDelta, and releases in matchesSlots take it back.
 * update(x, y) moves aim at most once per 16.7 ms and clamps it, and each change calls sendState,
 * which transmits only when the menu's mode6 is 2. When mode6 is 3, addFlickBall queues remote
 * FlickBalls that write the same three vectors back. enable and disable attach or detach this
 * object as an input listener and reset the drag, and update(float) draws the marker.
 */
package app.menu3;

import androidx.appcompat.widget.BuildSteps;

import ai.condition.Condition;
import app.buffer.PacketReader;
import app.buffer.PacketWriter;
import app.core.listen.Updatable;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.header.NetSession;
import app.math.Vec2;
import com.taltabex.aeaeaengine.graphics.GLRenderer;
import com.taltabex.aeaeaengine.platform.input.InputManager;

import java.util.ArrayList;

public final class PlayerController implements Condition, Updatable
{
    public final SecretSelectScreen menu;
    /**
     * Keys this controller answers to. Both key handlers return false unless the list contains
     * InputManager.keyButton.
     */
    public final ArrayList flicks;
    public boolean active;
    public final Vec2 aim;
    public final Vec2 dragStart;
    public final Vec2 dragDelta;
    /**
     * Remote flicks waiting to be replayed. addFlickBall starts only the first one, and enable
     * clears the list.
     */
    public final ArrayList flickBalls;
    /**
     * Sprite frame table. update(float) draws frame 86 or 87 and then frame 88.
     */
    public final int[] keyCodes;
    public float cooldown;
    public int playerIndex;
    /**
     * Nanosecond stamp of the last update(x, y) call. It starts at 0, so the first call sees a
     * huge gap and moves aim at once.
     */
    public long lastNanoTime;
    public float frameAccumulator;
    
    public PlayerController(final SecretSelectScreen menu9, final int[] array) {
        this.flicks = new ArrayList();
        this.active = false;
        this.aim = new Vec2();
        this.dragStart = new Vec2();
        this.dragDelta = new Vec2();
        this.flickBalls = new ArrayList();
        this.cooldown = 0.0f;
        this.lastNanoTime = 0L;
        this.frameAccumulator = 0.0f;
        this.menu = menu9;
        this.keyCodes = array;
    }
    
    @Override
    public final boolean matchesIndices(final int n, final int n2) {
        // A press counts only while the menu is active and unconfirmed, the key belongs to this
        // player, and input state 0 is 1 or 2.
        if (!this.menu.active6 || this.menu.confirmed || !this.flicks.contains(InputManager.keyButton)) {
            return false;
        }
        Engine.input.getClass();
        final int state = InputManager.getState(0);
        if (state != 1 && state != 2) {
            return false;
        }
        // n2 picks the direction: 0 subtracts 2400 from x, 1 adds 2400 to x, 2 adds 2400 to y and
        // 3 subtracts 2400 from y. Presses stack, so two presses of 0 give x = -4800.
        switch (n2) {
            case 0: {
                this.dragDelta.translate(-2400.0f, 0.0f);
                this.sendState(false);
                return true;
            }
            case 1: {
                this.dragDelta.translate(2400.0f, 0.0f);
                this.sendState(false);
                return true;
            }
            case 2: {
                this.dragDelta.translate(0.0f, 2400.0f);
                this.sendState(false);
                return true;
            }
            case 3: {
                this.dragDelta.translate(0.0f, -2400.0f);
                this.sendState(false);
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    @Override
    public final boolean matchesPoint(final int n, final float n2, final float n3) {
        // Point, range and area conditions never match; this controller reacts only to key indices
        // and slots.
        return false;
    }
    
    @Override
    public final boolean matchesRange(final int n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        return false;
    }
    
    @Override
    public final boolean matchesArea(final int n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        return false;
    }
    
    @Override
    public final boolean matchesSlots(final int n, final int n2) {
        // Same guard as matchesIndices, so a release is ignored whenever a press would be.
        if (!this.menu.active6 || this.menu.confirmed || !this.flicks.contains(InputManager.keyButton)) {
            return false;
        }
        Engine.input.getClass();
        final int state = InputManager.getState(0);
        if (state != 1 && state != 2) {
            return false;
        }
        switch (n2) {
            case 0: {
                // Release undoes the press only if that axis still leans the way the press pushed
                // it, so a release with no press does not push dragDelta the other way.
                if (this.dragDelta.x < 0.0f) {
                    this.dragDelta.translate(2400.0f, 0.0f);
                    this.sendState(false);
                }
                return true;
            }
            case 1: {
                // Example: after two presses of 1, x is 4800. One release brings it to 2400, still
                // positive, so a second release brings it to 0.
                if (this.dragDelta.x > 0.0f) {
                    this.dragDelta.translate(-2400.0f, 0.0f);
                    this.sendState(false);
                }
                return true;
            }
            case 2: {
                if (this.dragDelta.y > 0.0f) {
                    this.dragDelta.translate(0.0f, -2400.0f);
                    this.sendState(false);
                }
                return true;
            }
            case 3: {
                if (this.dragDelta.y < 0.0f) {
                    this.dragDelta.translate(0.0f, 2400.0f);
                    this.sendState(false);
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public final void update(final float n, final float n2) {
        Engine.clock.getClass();
        final long nanoTime = System.nanoTime();
        // Multiplying nanoseconds by 1e-6 gives milliseconds.
        this.frameAccumulator += (nanoTime - this.lastNanoTime) * 1.0E-6f;
        this.lastNanoTime = nanoTime;
        // At most one position update per ~60 Hz frame
        if (this.frameAccumulator >= 16.666666f) {
            // Reset to zero rather than reduced by 16.67, so any time beyond the threshold is
            // dropped.
            this.frameAccumulator = 0.0f;
            // aim takes x unchanged and y less 5. It is then clamped and sent with the snapshot
            // flag set.
            this.aim.x = n - 0.0f;
            this.aim.y = n2 - 5.0f;
            this.clampPosition();
            this.sendState(true);
        }
    }
    
    public final void disable() {
        // Detaches from both listener ids, zeroes the drag and sends the reset before marking this
        // controller inactive. aim is left where it was.
        Engine.input.removeListener(ScreenManager.priorScreenId, this);
        Engine.input.removeListener(ScreenManager.priorStackId, this);
        final PlayerController playerController = this;
        final Vec2 dragDelta = playerController.dragDelta;
        final float n = 0.0f;
        dragDelta.x = n;
        dragDelta.y = n;
        final PlayerController playerController2 = this;
        final Vec2 dragStart = playerController2.dragStart;
        final float n2 = 0.0f;
        dragStart.x = n2;
        dragStart.y = n2;
        this.sendState(false);
        final PlayerController playerController3 = this;
        playerController3.active = false;
    }
    
    public final void enable() {
        attach: {
            // Attaches when this player's input is pressed or held, or when the menu's mode6 is 3
            // or 2. Otherwise the labelled block is left and nothing changes.
            if (!InputManager.isPressed(this.playerIndex) && !InputManager.isHeld(this.playerIndex)) {
                final int mode6 = this.menu.mode6;
                if (mode6 != 3 && mode6 != 2) {
                    break attach;
                }
            }
            Engine.input.addListener(ScreenManager.priorScreenId, this);
            Engine.input.addListener(ScreenManager.priorStackId, this);
            final PlayerController playerController = this;
            final Vec2 dragDelta = playerController.dragDelta;
            final float n = 0.0f;
            dragDelta.x = n;
            dragDelta.y = n;
            final PlayerController playerController2 = this;
            final Vec2 dragStart = playerController2.dragStart;
            final float n2 = 0.0f;
            dragStart.x = n2;
            dragStart.y = n2;
            // Queued flicks are discarded, so replay after attaching starts from an empty list.
            this.flickBalls.clear();
            this.sendState(false);
            final PlayerController playerController3 = this;
            playerController3.active = true;
        }
    }
    
    public final void addFlickBall(final PacketReader packet) {
        // Only when mode6 is 3. In any other mode the packet is not read at all.
        if (this.menu.mode6 == 3) {
            this.flickBalls.add(new FlickBall(this, packet));
            // Only a ball that becomes the sole entry is started. Later ones wait in the list and
            // are not started here.
            if (this.flickBalls.size() == 1) {
                ((FlickBall)this.flickBalls.get(0)).computeFlick();
            }
        }
    }
    
    public final void clampPosition() {
        // Keeps a horizontal margin of 15.3 on both sides and holds y in the range 0 to
        // virtualHeight - 78.
        if (this.aim.x - 15.3f < 0.0f) {
            this.aim.x = 15.3f;
        }
        else if (this.aim.x + 15.3f > Engine.renderer.virtualWidth) {
            this.aim.x = Engine.renderer.virtualWidth - 15.3f;
        }
        if (this.aim.y + 78.0f > Engine.renderer.virtualHeight) {
            this.aim.y = Engine.renderer.virtualHeight - 78.0f;
        }
        else if (this.aim.y < 0.0f) {
            this.aim.y = 0.0f;
        }
        // Keep the pointer within a radius of 190 around the screen centre
        if ((this.aim.x - Engine.renderer.virtualWidth * 0.5f) * (this.aim.x - Engine.renderer.virtualWidth * 0.5f) + (this.aim.y - Engine.renderer.virtualHeight * 0.5f) * (this.aim.y - Engine.renderer.virtualHeight * 0.5f) > 36100.0f) {
            // Outside the circle, the point is moved along its angle onto the edge. Example: for a
            // virtual size of 800 by 480, aim (700, 240) lies 300 from the centre (400, 240); 300²
            // exceeds 36100 and the angle is 0, so aim becomes (590, 240).
            final float atan2 = (float)Math.atan2((double)(this.aim.y - Engine.renderer.virtualHeight * 0.5f), (double)(this.aim.x - Engine.renderer.virtualWidth * 0.5f));
            this.aim.x = (float)(Engine.renderer.virtualWidth / 2.0f + 190.0 * Math.cos(atan2));
            this.aim.y = Engine.renderer.virtualHeight * 0.5f + (float)(190.0 * Math.sin(atan2));
        }
    }
    
    public final void sendState(final boolean snapshot) {
        // Sends only when the menu's mode6 is 2. Otherwise nothing is written and cooldown keeps
        // its value.
        if (this.menu.mode6 == 2) {
            final NetSession net = Engine.network;
            final PacketWriter packetWriter = new PacketWriter((byte)4, 25);
            this.aim.encode(packetWriter);
            this.dragStart.encode(packetWriter);
            this.dragDelta.encode(packetWriter);
            packetWriter.writeByte2((byte)(snapshot ? 1 : 0));
            // Called after all fields are written, so the header length covers the whole body.
            packetWriter.fixHeaderLength();
            net.sendRequest(packetWriter, false);
            this.cooldown = 250.0f;
        }
    }
    
    @Override
    public final void update(final float n) {
        // Draws only while the menu is active and enable has set active.
        if (this.menu.active6 && this.active) {
            // Without a partner the marker uses frame 86 labelled 1P; with one, frame 87 labelled
            // 2P. The label is centred on aim.x at aim.y + 54.
            if (!this.menu.hasPartner()) {
                Engine.renderer.drawSpriteAlpha(this.keyCodes[86], this.aim.x, this.aim.y, 0.6f, this.menu.scale, false);
                final GLRenderer renderer = Engine.renderer;
                final float n2 = BuildSteps.centeredTextX(Engine.renderer, "1P", 0.36f, 2.0f, this.aim.x);
                final float n3 = this.aim.y + 54.000004f;
                final int color = ColorUtil.toColor(this.menu.scale);
                final String s = "1P";
                final float n4 = 0.36f;
                renderer.drawTextColored(n2, n3, n4, color, s);
            }
            else {
                Engine.renderer.drawSpriteAlpha(this.keyCodes[87], this.aim.x, this.aim.y, 0.6f, this.menu.scale, false);
                final GLRenderer renderer2 = Engine.renderer;
                final float n5 = BuildSteps.centeredTextX(Engine.renderer, "2P", 0.36f, 2.0f, this.aim.x);
                final float n6 = this.aim.y + 54.000004f;
                final int color2 = ColorUtil.toColor(this.menu.scale);
                final String s2 = "2P";
                final float n7 = 0.36f;
                renderer2.drawTextColored(n5, n6, n7, color2, s2);
            }
            // Frame 88 is drawn last, over the marker and its label.
            Engine.renderer.drawSpriteAlpha(this.keyCodes[88], this.aim.x, this.aim.y, 0.6f, this.menu.scale, false);
        }
    }
    
    static {
        Engine.renderer.getClass();
    }
}
