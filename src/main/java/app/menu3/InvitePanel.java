/*
 * Shows a two-choice prompt over a dimmed screen, sends the chosen widget's mode as a one-byte
 * network answer, then moves the controller to another screen. The variant field picks the packet
 * opcode and the screen reached on answer 1: opcode 31 and screen 12 for variant 0, opcode 33 and
 * screen 16 otherwise. Apart from that, both branches of every method behave the same. The confirm
 * key, the back action and pointer 0 all lead into selectItem, and update draws only while active6
 * is set.
 */
package app.menu3;

import app.anim.SoundVoice;
import app.buffer.PacketWriter;
import app.emoji.Engine;
import app.screen.MenuScreen;
import app.sprite3.Widget;
import app.gfx.ColorUtil;

/**
 * Two-choice prompt whose answer is sent as a packet before switching screens.
 *
 */
public final class InvitePanel extends NavigableMenu {

    /**
     * Text drawn centered 160 units below the panel origin at scale 0.48 in update; it is passed
     * to drawCenteredText as it stands.
     */
    public String label;
    /**
     * Fixed at construction: 0 selects opcode 31 and screen 12 for answer 1, and any other value
     * selects opcode 33 and screen 16.
     */
    public final int variant;
    /**
     * When set, update adds four animated white bars between the panel origin and the label.
     */
    public boolean showBars;
    public SoundVoice primaryIcon;
    public SoundVoice secondaryIcon;

    public InvitePanel(MenuScreen menuManager, int[] menuSprites,
      int npcSprite, int charIndex, int menuGfx2, int menuGfx3, int variant) {
        super(menuManager, menuSprites, npcSprite, charIndex, menuGfx2, menuGfx3);
        this.variant = variant;
    }

    @Override
    public void selectItem(Widget w) {
        // The widget's mode, not its list position, decides the answer, and it is stored in
        // selectedIndex before any packet is sent.
        selectedIndex = w.mode;
        switch(variant) {
            case 0:
                switch (selectedIndex) {
                    case 0:
                        // Mode 0 sends opcode 31 with payload byte 0, then breaks out to the
                        // shared startAt(2) below.
                        Engine.network.sendRequest(new PacketWriter((byte)31, 1)
                          .writeByte2((byte)0), false);
                        break;
                    case 2:
                        // Mode 2 sends no packet; it drops the input bindings and also ends at
                        // startAt(2).
                        unbindInputs();
                        break;

                    case 1:
                        Engine.network.sendRequest(new PacketWriter((byte)31, 1)
                          .writeByte2((byte)1), false);
                        // Mode 1 goes to screen 12 and returns, so the shared startAt(2) below is
                        // skipped.
                        controller.startAt(12);
                        return;

                    // Any other mode, such as -1, is ignored: no packet and no screen change.
                    default:
                        return;

                }
                // Reached only by modes 0 and 2.
                controller.startAt(2);
                break;

            default:
                switch (selectedIndex) {
                    case 0:
                        // Same flow as variant 0 but with opcode 33 in both packets.
                        Engine.network.sendRequest(new PacketWriter((byte)33, 1)
                          .writeByte2((byte)0), false);
                        break;
                    case 2:
                        unbindInputs();
                        break;

                    case 1:
                        Engine.network.sendRequest(new PacketWriter((byte)33, 1)
                          .writeByte2((byte)1), false);
                        // Answer 1 leads to screen 16 here instead of 12.
                        controller.startAt(16);
                        return;

                    default:
                        return;

                }
                controller.startAt(2);
                break;
        }
    }


    @Override
    public boolean selectFocused() {
        Object target;

        switch(variant) {
            case 0:
                // In stage 1 the confirm key activates whatever widget the focus sprite points at;
                // in stage 2 it always picks the item at index 2.
                if (stage == 1) {
                    target = focus.target;
                } else if (stage == 2) {
                    target = items.get(2);
                } else {
                    // In any other stage nothing is selected, yet true is still returned.
                    return true;
                }
                selectItem((Widget) target);
                return true;

            default:
                if (stage == 1) {
                    target = focus.target;
                } else if (stage == 2) {
                    target = items.get(2);
                } else {
                    return true;
                }
                selectItem((Widget) target);
                return true;
        }
    }

    @Override
    public boolean goBack() {
        switch(variant) {
            case 0:
                // Back always selects the item at index 1, so that widget's mode decides which
                // answer back sends.
                selectItem((Widget) items.get(1));
                return true;

            default:
                selectItem((Widget) items.get(1));
                return true;
        }
    }

    @Override
    public boolean matchesRange(int pointerId, float x, float y, float pressure, float size, float time) {
        switch(variant) {
            case 0:
                // Only pointer 0 is forwarded, and this is the only one of the three pointer
                // methods that passes true as handleTouch's third argument.
                if(active6) {
                    if (pointerId == 0) this.handleTouch(x, y, true);
                }
                // The result is active6 whatever the pointer id, so while active even an
                // unforwarded pointer is reported as matched.
                return active6;

            default:
                if(active6) {
                    if (pointerId == 0) this.handleTouch(x, y, true);
                }
                return active6;
        }
    }

    @Override
    public boolean matchesArea(int pointerId, float x, float y, float pressure, float size, float time) {
        switch(variant) {
            case 0:
                if(active6) {
                    if (pointerId == 0) this.handleTouch(x, y, false);
                }
                return active6;

            default:
                if(active6) {
                    if (pointerId == 0) this.handleTouch(x, y, false);
                }
                return active6;
        }
    }

    @Override
    public boolean matchesPoint(int pointerId, float x, float y) {
        switch(variant) {
            case 0:
                if(active6) {
                    if (pointerId == 0) this.handleTouch(x, y, false);
                }
                return active6;

            default:
                if(active6) {
                    if (pointerId == 0) this.handleTouch(x, y, false);
                }
                return active6;
        }
    }

    @Override
    public void update(float dt) {
        switch(variant) {
            case 0: {
                if (active6) {

                    int color;

                    // The color is set to black at half alpha and reused as the tint, dimming the
                    // whole virtual screen behind the panel.
                    Engine.renderer.drawQuadTinted(color = ColorUtil.withAlpha(0xFF000000, 0.5F),
                            0.0F, 0.0F,
                            Engine.renderer.virtualWidth,
                            Engine.renderer.virtualHeight,
                            true,
                            color);

                    // Panel frame 19 is stretched to 460 by 220 at the panel position.
                    Engine.renderer.drawRegionScaled(
                            frames[19],
                            position.x, position.y, false, 460.0F, 220.0F);

                    Engine.renderer.drawCenteredText(
                            position.x, position.y + 160.0F, 0.48F, 0xFFFFFFFF, label);

                    // The four bars sit 12 units apart (x offsets -21, -9, 3, 15), each 6 wide,
                    // starting 50 below the origin.
                    if (showBars) {

                        color = 0xFFFFFFFF;

                        // Each bar passes the same 0, 40 and 1000 to easeInOutSineFrom but a last
                        // argument 250 lower than its left neighbour's (750, 500, 250, 0), so
                        // their heights are staggered.
                        Engine.renderer.drawQuadTinted(0xFFFFFFFF,
                                position.x - 21.0F,
                                position.y + 50.0F,
                                6.0F,
                                easeInOutSineFrom(0.0F, 40.0F, 1000.0F, 750.0F), true, color);

                        Engine.renderer.drawQuadTinted(0xFFFFFFFF,
                                position.x - 9.0F,
                                position.y + 50.0F,
                                6.0F,
                                easeInOutSineFrom(0.0F, 40.0F, 1000.0F, 500.0F), true, color);

                        Engine.renderer.drawQuadTinted(0xFFFFFFFF,
                                3.0F + position.x,
                                position.y + 50.0F,
                                6.0F,
                                easeInOutSineFrom(0.0F, 40.0F, 1000.0F, 250.0F), true, color);

                        Engine.renderer.drawQuadTinted(0xFFFFFFFF,
                                position.x + 15.0F,
                                position.y + 50.0F,
                                6.0F,
                                easeInOutSineFrom(0.0F, 40.0F, 1000.0F, 0.0F), true, color);
                    }
                    // Called after the panel and text, so the base menu's drawing comes after them
                    // in the frame; when inactive, neither runs.
                    super.update(dt);
                }
            }
                break;

            default: {
                if (active6) {
                    int color;

                    // This branch draws the same overlay, panel, label and bars as variant 0.
                    Engine.renderer.drawQuadTinted(color = ColorUtil.withAlpha(0xFF000000, 0.5F),
                            0.0F, 0.0F,
                            Engine.renderer.virtualWidth,
                            Engine.renderer.virtualHeight,
                            true,
                            color);

                    Engine.renderer.drawRegionScaled(
                            frames[19],
                            position.x, position.y, false, 460.0F, 220.0F);

                    Engine.renderer.drawCenteredText(
                            position.x, position.y + 160.0F, 0.48F, 0xFFFFFFFF, label);

                    if (showBars) {

                        color = 0xFFFFFFFF;

                        Engine.renderer.drawQuadTinted(0xFFFFFFFF,
                                position.x - 21.0F,
                                position.y + 50.0F,
                                6.0F,
                                easeInOutSineFrom(0.0F, 40.0F, 1000.0F, 750.0F), true, color);

                        Engine.renderer.drawQuadTinted(0xFFFFFFFF,
                                position.x - 9.0F,
                                position.y + 50.0F,
                                6.0F,
                                easeInOutSineFrom(0.0F, 40.0F, 1000.0F, 500.0F), true, color);

                        Engine.renderer.drawQuadTinted(0xFFFFFFFF,
                                3.0F + position.x,
                                position.y + 50.0F,
                                6.0F,
                                easeInOutSineFrom(0.0F, 40.0F, 1000.0F, 250.0F), true, color);

                        Engine.renderer.drawQuadTinted(0xFFFFFFFF,
                                position.x + 15.0F,
                                position.y + 50.0F,
                                6.0F,
                                easeInOutSineFrom(0.0F, 40.0F, 1000.0F, 0.0F), true, color);
                    }
                    super.update(dt);
                }
            }

                break;
        }
    }
}
