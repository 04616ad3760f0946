/*
 * Lists 11 actions as KeyMappingButton rows followed by footer controls, and turns a choice into
 * the next step of a key-binding flow. Rows come first in items, so any index below entries.size()
 * is an action row and the rest are footer widgets that clearSelection appends and update draws.
 * variant decides which binding table the rows show and which controller stage comes next:
 * confirmSelection copies selectedIndex into settings.actionIndex and starts stage 9 or 6, while
 * openAlternate starts 8 or 5. Selection through selectItem and startGame is ignored while
 * InputManager.isIdle reports true for ScreenManager.priorScreenId.
 */
package app.menu3;

import app.data3.KeyBindings;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.screen.MenuScreen;
import app.sprite3.Label;
import app.sprite3.PlacedSprite;
import app.sprite3.Widget;
import com.taltabex.aeaeaengine.platform.input.InputManager;

public final class KeyMappingMenu extends LadderScreen {

    public final int variant;
    public final KeyBindPrompt settings;

    public KeyMappingMenu(MenuScreen menuScreen,int[] spriteFrames, int variant, KeyBindPrompt settings) {
        super(menuScreen,spriteFrames,80);
        this.variant=variant;
        this.settings=settings;
        // Each action is queued with -1 as its icon argument, its short name and description as
        // labels, and its index as the row id.
        for(int i2=0;i2< 11;i2++)
            this.queueEntry(-1, KeyBindings.actionShortNames[i2], KeyBindings.actionDescriptions[i2], i2);
    }

    @Override public boolean matchesIndices(int keyCode,int type) {
        // Shortcut keys act only while active6 is set. The accepted codes depend on the input
        // state and sub-state for the prior screen, and code 99 confirms in sub-state 1 but opens
        // the alternate stage in any other sub-state. Anything unmatched goes to the base class.
        if(active6) {
            switch(Engine.input.getState(ScreenManager.priorScreenId)) {
                case 1:
                    switch (keyCode) {
                        case 66:
                            this.confirmSelection();
                            return true;
                        case 112:
                            this.openAlternate();
                            return true;
                    }
                    break;
                case 2:
                    switch(Engine.input.getSubState(ScreenManager.priorScreenId)) {
                        case 1:
                            switch(keyCode) {
                                case 99:
                                    this.confirmSelection();
                                    return true;
                                case 108:
                                    this.openAlternate();
                                    return true;
                            }
                            break;
                        default:
                            switch(keyCode) {
                                case 96:
                                    this.confirmSelection();
                                    return true;
                                case 99:
                                    this.openAlternate();
                                    return true;
                            }
                    }
            }
        }
        return super.matchesIndices(keyCode,type);
    }

    @Override public void selectItem(Widget item) {
        // Action row: the base selection runs first and then the row is confirmed, but nothing
        // happens while input is idle.
        if(this.items.indexOf(item)<this.entries.size()) {
            if (InputManager.isIdle(ScreenManager.priorScreenId))
                return;
            super.selectItem(item);
        } else {
            // Footer ids: -3 (both Reset widgets) opens the alternate stage, and -2 (Select)
            // confirms the highlighted row unless input is idle. -1 (both Back widgets) activates
            // the controller at stage 0 and steps back at any other stage. Other ids do nothing.
            switch(item.mode) {
                case -3:
                    this.openAlternate();
                    return;
                case -2:
                    if(InputManager.isIdle(ScreenManager.priorScreenId))
                        return;
                    break;
                case -1:
                    if(this.controller.stage==0)
                        this.controller.activateItem();
                    else
                        this.controller.transitionBack();
                    return;
                default:
                    return;
            }
        }
        this.confirmSelection();
    }

    @Override public void clearSelection() {
        // Appends five footer widgets in this order: Reset label, framed RESET, Select, Back and
        // framed BACK; their mode ids drive selectItem. Each label widget gets six bind calls and
        // allowKeysOneTwo, while the framed ones use frames 11 and 12 with allowKeyZero.
        super.clearSelection();
        Widget item=new Widget(42.0f,-50.0f,-3,new Label("Reset",22.0f,2.0f,0.6f));
        item.bind(1,0,44);
        item.bind(2,0,148);
        item.bind(2,1,160);
        item.bind(2,2,132);
        item.bind(2,3,108);
        item.bind(2,4,124);
        item.allowKeysOneTwo();
        this.items.add(item);

        item = new Widget(frames[11],frames[12],310.0f,-83.0f,193.0f,76.0f,-3,new Label("RESET",24.0f,0.8f));
        item.allowKeyZero();
        this.items.add(item);

        item = new Widget(174.0f,-50.0f,-2,new Label("Select",22.0f,2.0f,0.6f));
        item.bind(1,0,26);
        item.bind(2,0,134);
        item.bind(2,1,156);
        item.bind(2,2,126);
        item.bind(2,3,95);
        item.bind(2,4,111);
        item.allowKeysOneTwo();
        this.items.add(item);

        item=new Widget(320.0f,-50.0f,-1,new Label("Back",22.0f,2.0f,0.6f));
        item.bind(1,0,33);
        item.bind(2,0,135);
        item.bind(2,1,155);
        item.bind(2,2,127);
        item.bind(2,3,94);
        item.bind(2,4,110);
        item.allowKeysOneTwo();
        this.items.add(item);

        item=new Widget(frames[11],frames[12],-310.0f,-83.0f,193.0f,76.0f,-1,new Label("BACK",24.0f,0.8f));
        item.allowKeyZero();
        this.items.add(item);

    }

    @Override public void addEntry(int i3, String str, String str2, int i2) {
        // Rows stack downward by the current item count n: y = (440 - 132n) * 0.4444, so the first
        // row sits at 195.56 and each following row 58.67 lower. With an icon (i3 > -1), the
        // labels start at -235 instead of -280 and the sprite is placed at -260.5.
        KeyMappingButton button=new KeyMappingButton(this.frames[75],this.frames[75],0.0f,(440-this.items.size()*132)*0.44444445f,582.6667f,62.0f,i2,true);
        button.mode8 = variant;
        button.labels.add(new Label(str,(i3>-1?45:0)-280,34.0f,0.55f));
        button.labels.add(new Label(str2,(i3>-1?45:0)-280,12.0f,0.35f));
        if(i3>-1)
            button.addChild(new PlacedSprite(i3,-260.5f,12.25f,0.4f));
        button.sticky=false;
        this.items.add(button);
    }


    @Override public void startGame() {
        // Confirms the highlighted row unless input is idle.
        if(!InputManager.isIdle(ScreenManager.priorScreenId))
            this.confirmSelection();
    }

    public void openAlternate() {
        // Variant 0 starts stage 8 and variant 1 starts stage 5; other variants do nothing.
        switch(this.variant) {
            case 0:
                this.controller.startAt(8);
                return;
            case 1:
                this.controller.startAt(5);
            default:
                return;
        }
    }

    public void confirmSelection() {
        // Hands the chosen row index to the prompt and resets the prompt to stage 0 before the
        // controller starts stage 9 (variant 0) or 6 (variant 1).
        this.settings.actionIndex=this.selectedIndex;
        this.settings.setStage(0,true);
        switch(this.variant) {
            case 0:
                this.controller.startAt(9);
                return;
            case 1:
                this.controller.startAt(6);
            default:
                return;
        }
    }

    @Override public void update(float v) {
        super.update(v);
        // Draws only the footer widgets, which sit after the rows, at the menu position with full
        // opacity.
        for(int i=this.entries.size();i<this.items.size();i++) {
            Widget button=this.items.get(i);
            button.render(this.position.x,this.position.y,1.0f);
        }
    }
}
