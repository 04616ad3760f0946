/*
 * Shows a read-only summary of the current key labels for ten actions and asks whether to keep the
 * default mappings. Every input callback first picks an input group through applyInputMode: key
 * and slot events use mode 1, while touch events use mode 0 and are forwarded to handleTouch.
 * Touches reach the base handler only after clearSelection has set interactive. Selecting an item
 * then records its mode, restores the group saved in ModeSelectScreen.selectedSlot and starts the
 * controller. Drawing and touch forwarding happen only while active6 is set.
 */
package app.menu3;

import app.data3.KeyBindings;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.keys.ActionEntry;
import app.menu2.ModeSelectScreen;
import app.screen.MenuScreen;
import app.sprite3.Widget;

public final class KeyMappingScreen extends NavigableMenu {

    /**
     * Ten rows: the first five fill the left column and the rest fill the right, so the value 9,
     * listed fifth, closes the left column.
     */
    public static final ActionEntry[] ENTRIES={
        new ActionEntry( 0),
        new ActionEntry( 1),
        new ActionEntry( 2),
        new ActionEntry( 3),
        new ActionEntry( 9),
        new ActionEntry( 4),
        new ActionEntry( 5),
        new ActionEntry( 6),
        new ActionEntry( 7),
        new ActionEntry( 8),
    };

    public boolean interactive;

    public KeyMappingScreen(MenuScreen aRoot, int[] frames,int i2, int i3, int i4,int i5) {
        super(aRoot,frames,i2,i3,i4,i5);
    }

    /**
     * Stores the group in both ModeSelectScreen.selectedSlot and ScreenManager.priorScreenId
     * before applying it. That way later lookups keyed by priorScreenId and the restore in
     * selectItem see the same group.
     */
    public static void applyInputMode(int inputMode) {
        int group=Engine.input.findGroup(inputMode);
        ModeSelectScreen.selectedSlot=group;
        ScreenManager.priorScreenId=group;
        Engine.input.setGroup(group);
    }

    @Override public boolean matchesIndices(int code,int scenario) {
        // Key events switch to input mode 1 before the base class handles them.
        applyInputMode(1);
        return super.matchesIndices(code, scenario);
    }

    @Override public boolean handleTouch(float x,float y,boolean down) {
        if(this.interactive) {
            return super.handleTouch(x, y, down);
        }
        return false;
    }

    @Override public final void selectItem(Widget item) {
        // Does nothing until clearSelection has made the screen interactive; priorStackId is
        // cleared to -1 before the controller starts.
        if(this.interactive) {
            this.selectedIndex=((Widget)item).mode;
            ScreenManager.priorScreenId=ModeSelectScreen.selectedSlot;
            Engine.input.setGroup(ScreenManager.priorScreenId);
            ScreenManager.priorStackId=-1;
            this.controller.start();
        }
    }

    @Override public void clearSelection() {
        this.selectedIndex=-1;
        this.interactive=true;
    }


    @Override public boolean matchesRange(int type,float minX,float minY,float maxX,float maxY,float pressure) {
        // While the screen is active, the event is always consumed; only type 0 switches to mode 0
        // and forwards the touch with down set to true.
        if(this.active6) {
            if(type==0) {
                applyInputMode(0);
                this.handleTouch(minX,minY,true);
            }
            return true;
        }
        return false;
    }

    @Override public boolean matchesSlots(int i1,int i2) {
        // Switches to mode 1 but never consumes the event.
        applyInputMode(1);
        return false;
    }

    @Override public void update(float aa) {
        if(this.active6) {
            Engine.renderer.drawRegionScaled(this.frames[1],427.0f, 40.0f, false, 760.0f, 400.0f);
            Engine.renderer.drawQuadTinted(ColorUtil.withAlpha(-1, 0.0f),426.0f, 207.0f, 2.0f, 80.0f, false, -1);
            Engine.renderer.drawQuadTinted(-1,426.0f, 287.0f, 2.0f, 80.0f, false, ColorUtil.withAlpha(-1, 0.0f));
            for(int i2=0; i2<5; i2++) {
                // Each text is drawn twice: first in a shadow color at 0.75 alpha 2 units lower,
                // then in -1. Row i sits at 340 - 32i, so row 2 is at 276 with its shadow at 274,
                // and hints are placed 1 unit higher.
                Engine.renderer.drawCenteredIconText(110.0f, 338.0f-(i2*32),0.55f, ColorUtil.withAlpha(-16777216,0.75f),ENTRIES[i2].name);
                Engine.renderer.drawCenteredIconText(110.0f, 340.0f-(i2*32),0.55f, -1,ENTRIES[i2].name);
                Engine.renderer.drawCenteredIconText(240.0f, 339.0f-(i2*32),0.5f, ColorUtil.withAlpha(-16777216,0.75f),ENTRIES[i2].hint);
                Engine.renderer.drawCenteredIconText(240.0f, 341.0f-(i2*32),0.5f, -1,ENTRIES[i2].hint);
                Engine.renderer.drawCenteredIconText(370.0f, 338.0f-(i2*32),0.55f, ColorUtil.withAlpha(-16777216,0.75f), KeyBindings.getCurrentKeyLabel(ENTRIES[i2].actionId));
                Engine.renderer.drawCenteredIconText(370.0f, 340.0f-(i2*32),0.55f, -1,KeyBindings.getCurrentKeyLabel(ENTRIES[i2].actionId));
            }
             // The right column repeats the layout 375 units further right, with rows restarting
             // from index 5.
             for(int j2=5; j2<ENTRIES.length; j2++) {
                 Engine.renderer.drawCenteredIconText(485.0f, 338.0f-((j2-5)*32),0.55f,ColorUtil.withAlpha(-16777216,0.75f),ENTRIES[j2].name);
                 Engine.renderer.drawCenteredIconText(485.0f, 340.0f-((j2-5)*32),0.55f,-1,ENTRIES[j2].name);
                 Engine.renderer.drawCenteredIconText(615.0f, 339.0f-((j2-5)*32),0.5f,ColorUtil.withAlpha(-16777216,0.75f),ENTRIES[j2].hint);
                 Engine.renderer.drawCenteredIconText(615.0f, 341.0f-((j2-5)*32),0.5f,-1,ENTRIES[j2].hint);
                 Engine.renderer.drawCenteredIconText(745.0f, 338.0f-((j2-5)*32),0.55f,ColorUtil.withAlpha(-16777216,0.75f), KeyBindings.getCurrentKeyLabel(ENTRIES[j2].actionId));
                 Engine.renderer.drawCenteredIconText(745.0f, 340.0f-((j2-5)*32),0.55f,-1,KeyBindings.getCurrentKeyLabel(ENTRIES[j2].actionId));
             }
            // The prompt is drawn before the base update runs.
            Engine.renderer.drawTextLayout("KEEP DEFAULT INPUT MAPPINGS?",this.position.x,164.0f,0.5f,-1,28,false,1);
             super.update(aa);
         }
     }

    @Override public boolean matchesArea(int type,float x,float y,float f2,float f3,float f4) {
        // Consumes every event while active; type 0 touches switch to mode 0 and are forwarded
        // with down set to false.
        if(this.active6) {
            if(type==0) {
                applyInputMode(0);
                this.handleTouch(x,y,false);
            }
            return true;
        }
        return false;
    }

    @Override public boolean matchesPoint(int type,float x,float y) {
        // Consumes every event while active; type 0 touches switch to mode 0 and are forwarded
        // with down set to false.
        if(this.active6) {
            if(type==0) {
                applyInputMode(0);
                this.handleTouch(x,y,false);
            }
            return true;
        }
        return false;
    }
 }
