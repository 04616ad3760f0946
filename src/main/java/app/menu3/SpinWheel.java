/*
 * Runs a ten-slot wheel whose angle, in degrees kept within 0..360 by addAngle, maps to slots of
 * 36 degrees each. Pointer handlers drag the angle directly, set a fling velocity on release, or
 * treat a quick press and release as a tap that locks the centered slot or spins the wheel; key
 * handlers also spin it. update2 decays the velocity, snaps the wheel to the nearest slot center
 * and derives selectedSlot, which becomes the selection when it is unlocked in COMBO_FLAGS, while
 * update draws the slots. In mode 1, angle, velocity and drag state are sent over the network.
 */
package app.menu3;

import static app.data3.InputSettings.COMBO_FLAGS;

import app.animation2.SeededRandom;
import app.buffer.PacketWriter;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.screen.MenuScreen;

import java.util.List;

/**
 * Rotating ten-slot selection wheel driven by drags, taps and keys; in mode 1 its state is sent to the peer.
 */
public final class SpinWheel extends NavigableMenu {

    /**
     * Degrees in [0, 360); slot s is centered at s * 36.
     */
    public float angle;
    /**
     * 1 while a pointer is held on the wheel and 0 otherwise; the decay and snapping in update2
     * run only at 0.
     */
    public int dragState;
    public float angularVelocity;
    /**
     * The slot under the angle, recomputed in each update2 as (angle + 18) / 36 and wrapped into
     * 0..9.
     */
    public int selectedSlot;
    public int lastSlot;
    public float slotOffset;
    public float lastDragX;
    public final SeededRandom random;
    public int mode4;
    public long lastNanos;
    public float sendAccumulator;
    /**
     * A press on an aligned wheel sets pendingTap and starts a 200 ms tapTimer; a release while
     * the timer is still above 0 counts as a tap.
     */
    public boolean pendingTap;
    public float tapTimer;
    public float highlightTime;
    /**
     * The slot picked at random while slot 9 is selected, otherwise -1; getSelectedIndex reports
     * it in place of selectedIndex.
     */
    public int pendingSlot;
    public LevelEndMenu wheelListener;

    public SpinWheel(MenuScreen parent, int[] resources) {
        super(parent, resources, 427, 150);
        angle = 0.0F;
        dragState = 0;
        angularVelocity = 0.0F;
        selectedSlot = 0;
        lastSlot = -1;
        slotOffset = 0.0F;
        lastDragX = 0.0F;
        random = new SeededRandom();
        mode4 = 0;
        lastNanos = 0L;
        sendAccumulator = 0.0F;
        pendingTap = false;
        tapTimer = 0.0F;
        pendingSlot = -1;
        wrapSelection = false;
        enabled = false;
    }

    @Override
    public boolean matchesArea(int resB, float x, float y, float resH, float resG, float resF) {
        // Drag move: the wheel turns 0.18 degrees per unit of x travel, so a 200-unit drag moves
        // exactly one 36-degree slot, and moving left raises the angle.
        if (heldKeys.contains(0)) {
            addAngle(lastDragX - x);
            sendState(false);
            lastDragX = x;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean matchesRange(int resA, float xA, float yA, float resD, float resC, float resB) {
        if (!heldKeys.contains(0)) {
            return false;
        }
        // A slow, short release on an aligned wheel leaves it stopped. Otherwise resD, scaled by
        // 0.25 and divided by resB, becomes the velocity with its sign flipped; for example, resD
        // 400 over 0.5 gives -200.
        if (isAligned() && !(Math.abs(resD) > 50F) && !(resB > 0.2F)) {
            angularVelocity = 0.0F;
        } else {
            angularVelocity = -(resD * 0.25F / resB);
        }
        dragState = 0;
        if (pendingTap) {
            pendingTap = false;
            if (tapTimer > 0.0F) {
                // Tap regions: the central box tries to lock the slot and starts the controller on
                // success, and taps left or right of it spin the wheel at -1200 or 1200.
                if (xA >= 242F && xA <= 612F && yA >= 125F && yA <= 376F) {
                    if (tryLockSlot()) {
                        controller.start();
                    }
                } else if (xA < 242F) {
                    angularVelocity = -1200F;
                } else if (xA > 612F) {
                    angularVelocity = 1200F;
                }
            }
        }
        sendState(true);
        return true;
    }

    @Override
    public void clearSelection() {
        angle = 0.0F;
        dragState = 0;
        highlightTime = 0.0F;
        pendingSlot = -1;
        setMode(0);
        sendAccumulator = 0.0F;
    }

    @Override
    public void resetItemStates() {
        super.resetItemStates();
        angle = selectedSlot * 36F;
        dragState = 0;
    }

    @Override
    public boolean handleTouch(float resB, float resA, boolean foc) {
        return active6;
    }

    @Override
    public boolean matchesIndices(int resB, int resA) {
        // Index 0 spins the wheel down and index 1 spins it up at 1200; other indices are not
        // handled.
        if (heldKeys.contains(1)) {
            if (resA == 0) {
                angularVelocity = -1200F;
                dragState = 0;
                sendState(false);
                return true;
            } else if (resA == 1) {
                angularVelocity = 1200F;
                dragState = 0;
                sendState(false);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean matchesSlots(int resB, int resA) {
        return false;
    }

    @Override
    public boolean matchesPoint(int resC, float resB, float resA) {
        if (heldKeys.contains(0)) {
            // Press: starts a drag at this x, and a tap is possible only when the wheel is already
            // settled on a slot.
            dragState = 1;
            lastDragX = resB;
            if (isAligned()) {
                pendingTap = true;
                tapTimer = 200F;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getSelectedIndex() {
        if (pendingSlot > -1) {
            return pendingSlot;
        } else {
            return selectedIndex;
        }
    }

    @Override
    public void resetSelection(int index) {
        selectedIndex = index;
        updateSlot();
    }

    @Override
    public void markSelected(int index) {
        selectedIndex = index;
        updateSlot();
        selectedSlot = index;
        // Setting lastSlot as well means the next update2 sees no slot change and does not call
        // wheelListener.
        lastSlot = index;
        angle = selectedSlot * 36F;
    }

    public void addAngle(float degrees) {
        // The input is scaled by 0.18 before it is added. Java's % keeps the sign, so a negative
        // result is shifted up; for example, angle 10 plus -100 * 0.18 gives -8, which is stored
        // as 352.
        angle = (degrees * 0.17999999F + angle) % 360F;
        if (angle < 0.0F) {
            angle = angle + 360F;
        }
    }

    public boolean tryLockSlot() {
        // Locking depends on the slot under the wheel; in mode 1 the packet then carries
        // selectedIndex and pendingSlot.
        if (COMBO_FLAGS[selectedSlot]) {
            // Starts a 250 ms highlight that update shrinks to nothing as update2 counts it down.
            highlightTime = 250F;
            if (mode4 == 1 && mode4 == 1) {
                PacketWriter out = new PacketWriter((byte) 9, 8);
                out.writeInt2(selectedIndex);
                out.writeInt2(pendingSlot);
                Engine.network.sendRequest(out, false);
            }
            return true;
        }
        return false;
    }

    @Override
    public void update(float timeDelta) {
        super.update(timeDelta);
        if (!active6) {
            return;
        }
        if (mode4 == 2) {
            scale = 0.75F;
        }
        // One quad per slot, each offset by 36 degrees. A slot not unlocked in COMBO_FLAGS uses
        // its alternate frame at 0.6 of the scale, while slot 9 always uses frame 19 and only its
        // size changes.
        Engine.renderer.drawPerspectiveQuad(frames[COMBO_FLAGS[0] ? 15 : 216], Engine.renderer.virtualWidth * 0.5F, Engine.renderer.virtualHeight * 0.5F, -angle, COMBO_FLAGS[0] ? scale : scale * 0.6F);
        Engine.renderer.drawPerspectiveQuad(frames[COMBO_FLAGS[1] ? 14 : 215], Engine.renderer.virtualWidth * 0.5F, Engine.renderer.virtualHeight * 0.5F, -angle + 36F, COMBO_FLAGS[1] ? scale : scale * 0.6F);
        Engine.renderer.drawPerspectiveQuad(frames[COMBO_FLAGS[2] ? 17 : 218], Engine.renderer.virtualWidth * 0.5F, Engine.renderer.virtualHeight * 0.5F, -angle + 72F, COMBO_FLAGS[2] ? scale : scale * 0.6F);
        Engine.renderer.drawPerspectiveQuad(frames[COMBO_FLAGS[3] ? 21 : 221], Engine.renderer.virtualWidth * 0.5F, Engine.renderer.virtualHeight * 0.5F, -angle + 108F, COMBO_FLAGS[3] ? scale : scale * 0.6F);
        Engine.renderer.drawPerspectiveQuad(frames[COMBO_FLAGS[4] ? 20 : 220], Engine.renderer.virtualWidth * 0.5F, Engine.renderer.virtualHeight * 0.5F, -angle + 144F, COMBO_FLAGS[4] ? scale : scale * 0.6F);
        Engine.renderer.drawPerspectiveQuad(frames[COMBO_FLAGS[5] ? 16 : 217], Engine.renderer.virtualWidth * 0.5F, Engine.renderer.virtualHeight * 0.5F, -angle + 180F, COMBO_FLAGS[5] ? scale : scale * 0.6F);
        Engine.renderer.drawPerspectiveQuad(frames[COMBO_FLAGS[6] ? 22 : 222], Engine.renderer.virtualWidth * 0.5F, Engine.renderer.virtualHeight * 0.5F, -angle + 216F, COMBO_FLAGS[6] ? scale : scale * 0.6F);
        Engine.renderer.drawPerspectiveQuad(frames[COMBO_FLAGS[7] ? 18 : 219], Engine.renderer.virtualWidth * 0.5F, Engine.renderer.virtualHeight * 0.5F, -angle + 252F, COMBO_FLAGS[7] ? scale : scale * 0.6F);
        Engine.renderer.drawPerspectiveQuad(frames[COMBO_FLAGS[8] ? 161 : 162], Engine.renderer.virtualWidth * 0.5F, Engine.renderer.virtualHeight * 0.5F, -angle + 288F, COMBO_FLAGS[8] ? scale : scale * 0.6F);
        Engine.renderer.drawPerspectiveQuad(frames[19], Engine.renderer.virtualWidth * 0.5F, Engine.renderer.virtualHeight * 0.5F, -angle + 324F, COMBO_FLAGS[9] ? scale : scale * 0.6F);
        if (highlightTime > 0.0F) {
            // Highlight on the selected index, its size falling linearly from full at 250 to zero.
            Engine.renderer.drawPerspectiveQuad(frames[163], Engine.renderer.virtualWidth * 0.5F, Engine.renderer.virtualHeight * 0.5F, -angle + selectedIndex * 36F, scale * (highlightTime / 250F));
        }
        if (mode4 != 2) {
            return;
        }
        // Only in mode 2, a pulsing label shows 2P or 1P with "selecting", depending on
        // Engine.network.ready.
        if (Engine.network.ready) {
            Engine.renderer.drawSpriteAlpha(frames[212], position.x - 70F, position.y + 76F, 0.6666667F, easeInOutSineFrom(0.5F, 1.0F, 750F, 0.0F), false);
            Engine.renderer.drawTextLayout("2P", position.x - 70F, position.y + 76F + 8F, 0.4F, ColorUtil.toColor(easeInOutSineFrom(0.5F, 1.0F, 750F, 0.0F)), 2, false, 1);
            Engine.renderer.drawSpriteAlpha(frames[88], position.x - 70F, position.y + 76F - 52F, 0.6666667F, easeInOutSineFrom(0.5F, 1.0F, 750F, 0.0F), false);
            Engine.renderer.drawTextLayout("selecting", position.x - 24F - 20F, position.y + 76F + 5F, 0.6F, ColorUtil.toColor(easeInOutSineFrom(0.5F, 1.0F, 750F, 0.0F)), 9, false, 0);
        } else {
            Engine.renderer.drawSpriteAlpha(frames[211], position.x - 70F, position.y + 76F, 0.6666667F, easeInOutSineFrom(0.5F, 1.0F, 750F, 0.0F), false);
            Engine.renderer.drawTextLayout("1P", position.x - 70F, position.y + 76F + 8F, 0.4F, ColorUtil.toColor(easeInOutSineFrom(0.5F, 1.0F, 750F, 0.0F)), 2, false, 1);
            Engine.renderer.drawSpriteAlpha(frames[88], position.x - 70F, position.y + 76F - 52F, 0.6666667F, easeInOutSineFrom(0.5F, 1.0F, 750F, 0.0F), false);
            Engine.renderer.drawTextLayout("selecting", position.x - 24F - 20F, position.y + 76F + 5F, 0.6F, ColorUtil.toColor(easeInOutSineFrom(0.5F, 1.0F, 750F, 0.0F)), 9, false, 0);
        }
    }

    public void sendState(boolean flag) {
        if (mode4 != 1) {
            return;
        }
        long now = System.nanoTime();
        // Converts nanoseconds to milliseconds; lastNanos starts at 0, so the first call measures
        // from that origin.
        float delta = (now - lastNanos) * 1e-06F;
        lastNanos = now;
        sendAccumulator += delta;
        // Sent at most about 60 times per second unless forced
        if (sendAccumulator < 16.666666F && !flag) {
            return;
        }
        sendAccumulator = 0.0F;
        PacketWriter out = new PacketWriter((byte) 8, 12);
        // Floats travel as their raw int bits, so they can be rebuilt exactly with
        // Float.intBitsToFloat.
        out.writeInt2(Float.floatToRawIntBits(angle));
        out.writeInt2(Float.floatToRawIntBits(angularVelocity));
        out.writeInt2(dragState);
        Engine.network.sendRequest(out, false);
    }

    @Override
    public void update2(float timeDelta) {
        super.update2(timeDelta);
        if (!active6) {
            return;
        }
        if (tapTimer > 0.0F) {
            tapTimer = tapTimer - timeDelta;
            if (tapTimer < 0.0F) {
                tapTimer = 0.0F;
            }
        }
        // While a held pointer's event has type 1, state is also sent from here, still subject to
        // the throttle.
        if (heldKeys.contains(0) && Engine.input.pointers.length > 0) {
            ai.condition.Attributes2 event = Engine.input.pointers[0];
            if (event.type == 1) {
                sendState(false);
            }
        }
        if (highlightTime > 0.0F) {
            highlightTime = highlightTime - timeDelta;
            if (highlightTime < 0.0F) {
                highlightTime = 0.0F;
            }
        }
        if (dragState == 0) {
            // The decay is applied per call and is not scaled by timeDelta. With int truncation, a
            // spin of 1200 falls to 1116, 1037, 964 and so on, drops below 400 on the 15th call,
            // and is zeroed there.
            angularVelocity = (int) (angularVelocity * 0.93F);
            if (Math.abs(angularVelocity) >= 400F) {
                // Velocity times seconds, further scaled by 0.18 in addAngle; for example, 1200
                // over a 16 ms step turns about 3.46 degrees.
                addAngle((timeDelta / 1000F) * angularVelocity);
            } else {
                angularVelocity = 0.0F;
                slotOffset = (angle - selectedSlot * 36F) / 36F;
                // Within 0.05 of a slot (1.8 degrees) the angle snaps exactly; farther away it
                // creeps toward the slot center at 0.045 degrees per ms.
                if (Math.abs(slotOffset) > 0.0F && Math.abs(slotOffset) <= 0.05F) {
                    angle = selectedSlot * 36F;
                } else if (Math.abs(slotOffset) > 0.0F) {
                    // The angle turns up when it is below the center. For slot 0, an angle above
                    // 342 also turns up, so it wraps past 360 to 0 instead of travelling back
                    // around.
                    float direction = (angle <= (float) (selectedSlot * 36) || (selectedSlot == 0 && angle > 342F)) ? 1.0F : -1.0F;
                    addAngle(direction * (0.25F * timeDelta));
                }
            }
        }
        // Adding 18 rounds to the nearest center; for example, angle 350 gives 10, which wraps to
        // slot 0.
        selectedSlot = (int) ((angle + 18F) / 36F);
        if (selectedSlot > 9) {
            selectedSlot -= 10;
        }
        if (selectedSlot < 0) {
            selectedSlot += 10;
        }
        if (selectedSlot != lastSlot) {
            if (wheelListener != null) {
                boolean unlocked = COMBO_FLAGS[selectedSlot];
                // The listener's controls are enabled only for an unlocked slot and never in mode
                // 2.
                wheelListener.setEnabled(unlocked && mode4 != 2, unlocked && mode4 != 2, true, true);
            }
        }
        lastSlot = selectedSlot;
        // Passing over a locked slot leaves selectedIndex at the last unlocked slot.
        if (COMBO_FLAGS[lastSlot]) {
            resetSelection(lastSlot);
        }
    }

    public void updateSlot() {
        if (selectedIndex == 9 && pendingSlot == -1) {
            // Slot 9 stands for a random pick among the unlocked slots 0..8
            while (pendingSlot == -1 || !COMBO_FLAGS[pendingSlot]) {
                pendingSlot = random.nextInt(9);
            }
        } else if (selectedIndex != 9) {
            pendingSlot = -1;
        }
    }

    public boolean isAligned() {
        slotOffset = (angle - selectedSlot * 36F) / 36F;
        return angularVelocity == 0.0F && Math.abs(slotOffset) <= 0.05F;
    }

    public void setMode(int value) {
        mode4 = value;
        if (mode4 == 1) {
            // Mode 1 adds the first input group to heldKeys and drops the second. Mode 2 drops
            // both, so handlers that test heldKeys lose those entries, and any other mode adds
            // both.
            addKeyCodes(Engine.input.getGroup(ScreenManager.priorScreenId));
            List bindings = Engine.input.getGroup(ScreenManager.priorStackId);
            if (bindings != null) {
                heldKeys.removeAll(bindings);
            }
        } else if (mode4 == 2) {
            List bindings = Engine.input.getGroup(ScreenManager.priorScreenId);
            if (bindings != null) {
                heldKeys.removeAll(bindings);
            }
            bindings = Engine.input.getGroup(ScreenManager.priorStackId);
            if (bindings != null) {
                heldKeys.removeAll(bindings);
            }
        } else {
            addKeyCodes(Engine.input.getGroup(ScreenManager.priorScreenId));
            addKeyCodes(Engine.input.getGroup(ScreenManager.priorStackId));
        }
    }
}
