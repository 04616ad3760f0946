/*
 * Lays out the level-end button row and drives it, setting up six widgets at indices 0 to 5 for
 * one of four modes and turning each press into a controller action. Callers set pendingMode and
 * call activate, or call setMode directly. layoutForMode rewrites positions, labels and widget
 * modes, and setEnabled and setMode then decide visibility. Mode 3 uses the extra items 4 and 5,
 * whose visibility follows the same next and select flags as items 0 and 1. The first setMode call
 * on an inactive menu also registers key codes and listeners for two input groups.
 */
package app.menu3;

import app.data3.ScreenManager;
import app.emoji.Engine;
import app.screen.MenuScreen;
import app.sprite3.Label;
import app.sprite3.Widget;
import com.taltabex.aeaeaengine.platform.input.InputManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Level end screen buttons
 *
 */
public final class LevelEndMenu extends NavigableMenu {

    /**
     * Mode applied by activate through setMode.
     */
    public int pendingMode;

    /** Current button mode: 0=Next, 1=Select, 2=Continue, 3=Rematch. */
    public int currentMode = -1;

    /**
     * Stored by setEnabled so that setMode can re-derive the visibility of items 4 and 5 after a
     * relayout in mode 3.
     */
    public boolean nextEnabled;
    public boolean selectEnabled;

    public LevelEndMenu(MenuScreen menuManager, int[] menuSprites,
              int npcSprite, int charIndex, int menuGfx2, int menuGfx3) {
        super(menuManager, menuSprites, npcSprite, charIndex, menuGfx2, menuGfx3);
    }

    @Override
    public void activate() {
        setMode(pendingMode);
    }


    public void setMode(int mode) {
        // layoutForMode hides items 4 and 5 outside mode 3 but never shows them, so the flags are
        // reapplied right after it.
        layoutForMode(mode);
        if(mode == 3) {
            if(nextEnabled) items.get(4).visible = true; else items.get(4).visible = false;
            if(selectEnabled) items.get(5).visible = true; else items.get(5).visible = false;
        } else {
            items.get(4).visible = false;
            items.get(5).visible = false;
        }

        // active6 guards registration, so repeated setMode calls add the key codes and listeners
        // only once; it is set before the listeners are added.
        if(!active6) {
            active6 = true;
            List g;
            g = Engine.input.getGroup(ScreenManager.priorScreenId);
            addKeyCodes(g);
            g = Engine.input.getGroup(ScreenManager.priorStackId);
            addKeyCodes(g);

            Engine.input.addListener(ScreenManager.priorScreenId, this);
            Engine.input.addListener(ScreenManager.priorStackId, this);
        }
    }

    @Override
    public void selectItem(Widget w) {
        if(currentMode == 3) {
            switch (w.mode) {
                // In mode 3, widget modes -1, 0 and 2 map to right, cancel and left on the
                // controller; mode 1 and any other value do nothing.
                case -1:
                    controller.onRight();
                    break;
                case 0:
                    controller.onCancel();
                    break;
                case 2:
                    controller.onLeft();
                    break;
                case 1:
                default:
                    break;
            }
        } else {
            // Outside mode 3, mode -1 activates the item in controller stage 0 and goes back in
            // any later stage, mode 0 depends on currentMode, and a positive mode goes straight to
            // start().
            if(w.mode <= 0) {
                if (w.mode < 0) {
                    if(controller.stage == 0)  {
                        controller.activateItem();
                    } else {
                        controller.transitionBack();
                    }

                    return;
                }
                // For example, in Select mode (1) item 0 carries widget mode 0, so pressing it
                // calls onShow rather than start().
                if(currentMode == 1) {
                    controller.onShow();
                    return;
                }
                // Mode 0 does nothing here; mode 2 only continues when the input is idle
                if (currentMode != 2 || !InputManager.isIdle(ScreenManager.priorScreenId)) return;
            }
            controller.start();
        }

    }



    @Override
    public boolean selectFocused() {
        // Confirm acts only when item 0 is visible, but always returns true.
        if(items.get(0).visible) selectItem(items.get(0));
        return true;
    }

    @Override
    public boolean goBack() {
        // Back uses item 2 (labelled Back or Quit) under the same visibility rule.
        if(items.get(2).visible) selectItem(items.get(2));

        return true;
    }

    @Override
    public boolean onSpecialAction() {
        // Unlike confirm and back, this returns false when its item is hidden.
        if(items.get(4).visible) {
            selectItem(items.get(4));
            return true;
        }

        return false;
    }


    public void layoutForMode(int mode) {
        // The early return on an unchanged mode is why currentMode starts at -1: the first call
        // always lays out.
        if (mode == currentMode) return;
        currentMode = mode;
        
        // Update button 0 (next/select/continue/rematch)
        Widget btn0 = items.get(0);
        // The final x for item 0 comes from the switch below: 196 in mode 0, -116 in mode 3 and
        // 174 otherwise.
        btn0.offset.x = (mode == 0) ? 196.0F : 174.0F;
        btn0.offset.y = 10.0F;
        Label label0 = btn0.labels.get(0);
        switch (mode) {
            case 0: label0.text = "Next"; break;
            case 1: label0.text = "Select"; break;
            case 2: label0.text = "Continue"; break;
            case 3: label0.text = "Rematch"; break;
            default: label0.text = ""; break;
        }
        switch (mode) {
            case 0: btn0.offset.x = 196.0F; break;
            case 3: btn0.offset.x = -116.0F; break;
            default: btn0.offset.x = 174.0F; break;
        }
        // Only mode 0 gives items 0 and 1 widget mode 1, so in selectItem they go straight to
        // start(). Every other mode gives them 0.
        btn0.mode = (mode == 0) ? 1 : 0;
        
        // Update button 1 (next/select/rematch)
        Widget btn1 = items.get(1);
        btn1.offset.x = 322.0F;
        btn1.offset.y = 0.0F;
        Label label1 = btn1.labels.get(0);
        switch (mode) {
            case 0: label1.text = "NEXT"; break;
            case 2: label1.text = "NEXT"; break;
            case 1: label1.text = "SELECT"; break;
            case 3:
                // In mode 3 item 1 moves from 322 to 313, and its label shrinks to 0.7 and drops
                // to y 26.
                btn1.offset.translate(-9.0F, 0.0F);
                label1.size = 0.7F;
                label1.offset.y = 26.0F;
                label1.text = "REMATCH";
                break;
            default: label1.text = ""; break;
        }
        btn1.mode =(mode == 0) ? 1 : 0;
        
        // Update button 2 (back/quit)
        Widget btn2 = items.get(2);
        btn2.offset.x = 320.0F;
        btn2.offset.y = 10.0F;
        Label label2 = btn2.labels.get(0);
        label2.text = (mode == 3) ? "Quit" : "Back";
        
        // Update button 3 (back/quit)
        Widget btn3 = items.get(3);
        btn3.offset.x = -322.0F;
        btn3.offset.y = 0.0F;
        Label label3 = btn3.labels.get(0);
        if (mode == 3) {
            label3.size = 0.7F;
            label3.offset.y = 26.0F;
            label3.text = "QUIT";
        } else {
            label3.text = "BACK";
        }
        
        // Update button 4 (select fighter)
        Widget btn4 = items.get(4);
        btn4.offset.x = 320.0F;
        btn4.offset.y = 10.0F;
        // Outside mode 3 item 4 is hidden; in mode 3 its visibility is left to setMode and
        // setEnabled.
        if(mode != 3) {
            btn4.visible = false;
        } else {
            Label label4 = btn4.labels.get(0);
            label4.text = "Select Fighter";
        }

        // Item 4 ends at x 58 in mode 3 and 174 otherwise.
        btn4.offset.x = (mode == 3) ? 58.0F : 174.0F;

        // Update button 5 (select fighter label)
        Widget btn5 = items.get(5);
        btn5.offset.x = -322.0F;
        btn5.offset.y = 0.0F;
        if(mode != 3) {
            btn5.visible = false;

        } else {
            // Item 5 moves from -322 to 112 and gets a two-line label.
            btn5.offset.translate(434.0f, 0.0F);
            ArrayList<Label> v = btn5.labels;
            Label label5 = v.get(0);
            label5.size = 0.7F;
            label5.offset.y = 38.0F;
            label5.text = "SELECT\nFIGHTER";
        }

    }


    public void setEnabled(boolean enableNext, boolean enableSelect,
                                      boolean enableBack, boolean enablePrev) {
        nextEnabled = enableNext;
        selectEnabled = enableSelect;
        // Items 0 to 3 follow their flags directly, whatever the mode.
        if (enableNext) {
            items.get(0).visible = true;
        } else {
            items.get(0).visible = false;
        }
        if (enableSelect) {
            items.get(1).visible = true;
        } else {
            items.get(1).visible = false;
        }
        if (enableBack) {
            items.get(2).visible = true;
        } else {
            items.get(2).visible = false;
        }
        if (enablePrev) {
            items.get(3).visible = true;
        } else {
            items.get(3).visible = false;
        }
        // Items 4 and 5 reuse the next and select flags, but only in mode 3; other modes hide
        // them.
        if(currentMode == 3) {
            if (enableNext) {
                items.get(4).visible = true;
            } else {
                items.get(4).visible = false;
            }
            if (enableSelect) {
                items.get(5).visible = true;
            } else {
                items.get(5).visible = false;
            }
        } else {
            items.get(4).visible = false;
            items.get(5).visible = false;
        }
    }



}
