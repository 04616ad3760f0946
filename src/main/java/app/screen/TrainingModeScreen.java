/*
 * Runs a menu screen with one of two behaviours, chosen by the constructor that builds it. In the
 * training setup (mode 1) the user moves through numbered steps: 0 chooses guided tutorial or free
 * training, 1 a tutorial topic, 2 a module, 3 and 4 the two fighters and 6 the arena. Step 7
 * writes the choices into a property map and releases the screen, and step 9 shows a notice.
 * start(), transitionBack() and activateItem() pick the next step through pendingIndex, startAt()
 * activates the menu for the new step, and update2() runs each frame to scale menus with the fade
 * and to act at steps -1, 5, 7 and 8. The other behaviour (mode 0) sends keys, taps and step
 * changes to a round-ending confirmation and related menus, reading the same fields through
 * different casts.
 */
package app.screen;

import com.taltabex.aeaeaengine.graphics.GLRenderer;
import com.taltabex.aeaeaengine.platform.input.InputManager;

import java.util.ArrayList;
import java.util.Iterator;

import app.actor2.CharacterActor;
import app.animation2.AnimationState;
import app.animation2.SeededRandom;
import app.battle2.BattleScene;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.engine.PropertyMap;
import app.game2.GameSessionScreen;
import app.gfx.ColorUtil;
import app.input.TouchInputHandler;
import app.math.FadeEffect;
import app.math.Vec2;
import app.menu3.LadderScreen;
import app.menu3.LevelEndMenu;
import app.menu3.MenuDialog;
import app.menu3.MoveListScreen;
import app.menu3.NavigableMenu;
import app.menu3.OptionSelector;
import app.menu3.SecretSelectScreen;
import app.menu3.SettingItem;
import app.menu3.SpinWheel;
import app.particles.FloatRect;
import app.sprite2.BorderedSprite;
import app.sprite3.Label;
import app.sprite3.PlacedSprite;
import app.sprite3.Widget;
import app.tutorial.TutorialPreset;
import app.tutorial.TutorialPresets;

/**
 * Each public menu field is shared by both behaviours but holds a different type in each. Every
 * use therefore casts the field to the type its behaviour expects, and a cast made in the wrong
 * mode throws ClassCastException at runtime.
 */
public final class TrainingModeScreen extends MenuScreen {

//selects which of the two screen behaviours this instance runs: 1 is the training setup, 0 the other screen
public final int mode;
/**
 * In the training setup this holds the list of module ladders built in the constructor, indexed by
 * topic, so the selected index of tutorialMenu picks a ladder. Mode 0 reads the same field as a
 * FloatRect tap area.
 */
public Object sequenceLists;
/**
 * Guided tutorial is index 0 and free training is index 1. Its selectedIndex drives branches in
 * start() and transitionBack() and is stored as TRAINING_TYPE at step 7.
 */
public NavigableMenu trainingTypeMenu;
/**
 * The four-topic ladder. Its selectedIndex looks up the module ladder in sequenceLists and the
 * entry in TutorialPresets.presets. Mode 0 casts it to MenuDialog.
 */
public NavigableMenu tutorialMenu;
/**
 * An OptionSelector in the training setup. Mode 0 reads it as a BattleScene for its paused flag,
 * its session and its fighters.
 */
public AnimationState confirmDialog;
/**
 * A SpinWheel arena chooser in the training setup, and the only item that receives forwarded drags
 * and taps. Mode 0 uses it as a MenuDialog selector.
 */
public NavigableMenu stageSelect;
/**
 * Fighter chooser in the training setup. Mode 0 casts it to MoveListScreen to load a move list.
 */
public NavigableMenu player1Select;
/**
 * Opponent chooser. The constructor sets player1Select as its partner.
 */
public NavigableMenu player2Select;

/**
 * The base reset runs first. In the training setup, the screen then reopens with nothing chosen:
 * enabledButtons is refilled from the input group of ScreenManager.priorScreenId, every item's
 * selection is cleared, the confirm selector's enabled4 flag is turned off and all four bar
 * buttons are disabled.
 */
@Override
public void reset() {
    
    int screenMode = mode;
    super.reset();
    
    switch (screenMode) {
        case 1:
            {
                // The list is cleared before addAll, so the refill replaces the earlier inputs
                // instead of adding duplicates to them.
                ArrayList activeInputIds = enabledButtons;
                activeInputIds.clear();
                activeInputIds.addAll(Engine.input.getGroup(ScreenManager.priorScreenId));
                Iterator menuItemIter = items.iterator();
                NavigableMenu menuItem;
                while (menuItemIter.hasNext()) {
                    menuItem = (NavigableMenu)menuItemIter.next();
                    menuItem.clearSelection();
                }
                OptionSelector confirmMenu = (OptionSelector)confirmDialog;
                confirmMenu.enabled4 = false;
                
                buttonBar.setEnabled(false, false, false, false);
                return;
            }
        default:
            return;
    }
}

//---------------------------------------------------------------------- CONSTRUCTION

public TrainingModeScreen(int[] resources, ScreenListener context) {    
    
    // The base screen is built with its flag set to true. resources is a table of asset ids that
    // is read by position throughout the constructor.
    super(resources, true, context);
    // Mode 1 sends every overridden method into its training-setup branch.
    mode = 1;
    
    new SeededRandom();
    
    // Position of the training-type dialog. x 427 is also the x of the option selectors and of the
    // step 9 overlay.
    int x = 427;
    int y = 155;
    
    // Ladders are added here in a fixed order, so a topic index can serve directly as a list
    // index: 0 Basics, 1 Specials, 2 Advanced, 3 Techs, then the fighter-specific ladders.
    ArrayList sequences = new ArrayList();
    sequenceLists = sequences;
    
    //----------------------------------------------------- Menu items
    
    //choice between guided tutorial and free training
    MenuDialog menuA = new MenuDialog(this, resources, x, y, 0, 2, 13);
    // Index 0 is the guided tutorial and index 1 is free training. Both start() and
    // transitionBack() branch on this selectedIndex: 0 leads on to topic selection (pending step
    // 1), and 1 goes straight to fighter selection (pending step 3).
    menuA.items.add(new Widget(resources[9], resources[10], -180f, 0, new Label("GUIDED\nTUTORIAL", 42f, 0.65f),
            new PlacedSprite(resources[73], 0f, 80f, 0.6333333f)));
    menuA.items.add(new Widget(resources[9], resources[10], 180f, 1, new Label("FREE\nTRAINING", 42f, 0.65f),
            new PlacedSprite(resources[72], 0f, 75f, 0.6f)));
    // The focus border starts on the first widget, the guided tutorial.
    menuA.focus = new BorderedSprite(menuA,new Vec2(2, 2), 5, new Vec2(0, 3), (Widget)menuA.items.get(0));
    
    trainingTypeMenu = menuA;
        
    //main simple tutorial module selection
    LadderScreen ladderA = new LadderScreen(this, resources, 110);
    // The topic order here matches the order in which the module ladders are added to sequences,
    // because the selected topic index is used to fetch them with get().
    tutorialMenu = ladderA;
    ladderA.queueEntry(resources[102], "Basics", "Learn the basics of Konsui Fighter", 0);
    ladderA.queueEntry(resources[101], "Specials", "Unleash special attacks to overpower your foes", 1);
    ladderA.queueEntry(resources[100], "Advanced", "Maximize your offensive tactics with advanced techniques", 2);
    ladderA.queueEntry(resources[99], "Techs", "Undermine your opponents with technical maneuvers", 3);
    
    //basic modules
    LadderScreen ladder1 = new LadderScreen(this, resources, 110);
    // Module entries pass -1 as the icon resource. When the setup is confirmed, step 7 stores the
    // selectedIndex of this ladder under SEQUENCEID.
    ladder1.queueEntry(-1, "Movement","Learn how to move your fighter across the arena", 1);
    ladder1.queueEntry(-1, "Jumping","Learn how to jump with your fighter", 2);
    ladder1.queueEntry(-1, "Health Meter", "Learn how to track your fighter's health", 3);
    ladder1.queueEntry(-1, "Basic Attacks","Learn how to strike your opponent with light attacks", 4);
    ladder1.queueEntry(-1, "Blocking","Learn how to defend against your opponent's attacks", 5);
    ladder1.queueEntry(-1, "Power Slides", "Learn how to boost your actions with Power Slides", 6);
    // Each module ladder goes into sequences so it can be looked up by topic, and into items so
    // that it is hit-tested and cleared together with the rest.
    sequences.add(ladder1);
    items.add(ladder1);
    
    //specials modules
    ladder1 = new LadderScreen(this, resources, 110);
    ladder1.queueEntry(-1, "Special Attacks", "Learn how to perform special attacks", 7);
    ladder1.queueEntry(-1, "Move List", "Learn how to find your fighter's move list", 8);
    ladder1.queueEntry(-1, "Chip Damage", "Learn how to damage a blocking opponent", 9);
    ladder1.queueEntry(-1, "Charge Meter", "Learn how to gain charge", 10);
    ladder1.queueEntry(-1, "Enhanced Special Attacks", "Learn how to use charge to enhance your attacks", 11);
    ladder1.queueEntry(-1, "Super Special Attack", "Learn how to perform super special attacks", 12);
    sequences.add(ladder1);
    items.add(ladder1);

    //advanced modules
    ladder1 = new LadderScreen(this, resources, 110);
    ladder1.queueEntry(-1, "Throws", "Learn how to throw your opponent", 13);
    ladder1.queueEntry(-1, "Holds", "Learn how to grapple your opponent", 14);
    ladder1.queueEntry(-1, "Repeats", "Learn how to deal repeated blows", 15);
    ladder1.queueEntry(-1, "Shadow Buffer", "Learn how to make the most of your inputs", 16);
    ladder1.queueEntry(-1, "Combos", "Learn how to deal a barrage of blows to your opponent", 17);
    ladder1.queueEntry(-1, "Juggling", "Learn how to strike your opponent in mid-air", 18);
    ladder1.queueEntry(-1, "Hit Strength", "Learn how attack strength stuns your opponent", 19);
    ladder1.queueEntry(-1, "Countering", "Learn how to counter an incoming attack", 20);
    sequences.add(ladder1);
    items.add(ladder1);
    
    //techs modules
    ladder1 = new LadderScreen(this, resources, 110);
    // start() sends topic 3 from step 1 to the step 9 notice and does not open this list.
    ladder1.queueEntry(-1, "Utility Maneuvers", "Learn how utility maneuvers change the tide of battle", 21);    
    ladder1.queueEntry(-1, "Snap Blocking", "Learn to turn your opponent's strike into an advantage", 22);
    ladder1.queueEntry(-1, "Quick Recovery", "Learn how to quickly recover from a knockdown", 23);
    ladder1.queueEntry(-1, "Throw Busting", "Learn how to recover from being thrown", 24);
    ladder1.queueEntry(-1, "Hold Breaking", "Learn how to snap out of your opponent's grapple", 25);
    ladder1.queueEntry(-1, "Bursting", "Learn how to knock your opponent across the arena", 26);
    ladder1.queueEntry(-1, "Power Charging", "Learn how to quickly top-off your charge meter", 27);
    ladder1.queueEntry(-1, "Cross-ups", "Learn how to strike your opponent from behind", 28);
    ladder1.queueEntry(-1, "Attack Cancelling", "Learn how to swiftly chain attacks", 29);    
    ladder1.queueEntry(-1, "SS Counters", "Learn how to counter an opponent's super special attack", 30);
    sequences.add(ladder1);
    items.add(ladder1);


    //isamu modules
    ladder1 = new LadderScreen(this, resources, 110);
    // The fighter-specific ladders follow and take positions 4 to 13 of sequences, in the order
    // they are added.
    ladder1.queueEntry(-1, "Basics", "Learn the dynamics of Isamu's Light Attacks", 31);
    ladder1.queueEntry(-1, "Grapple", "Learn the dynamics of Isamu's Grapple Attack", 32);
    ladder1.queueEntry(-1, "Special Attacks", "Learn the dynamics of Isamu's Special Attacks", 33);
    ladder1.queueEntry(-1, "Super Special Attack", "Learn the dynamics of Isamu's Super Special Attack", 34);
    sequences.add(ladder1);
    items.add(ladder1);

    //hitan modules
    ladder1 = new LadderScreen(this, resources, 110);
    ladder1.queueEntry(-1, "Basics", "Learn the dynamics of Hitan's Light Attacks", 35);
    ladder1.queueEntry(-1, "Grapple", "Learn the dynamics of Hitan's Grapple Attack", 36);
    ladder1.queueEntry(-1, "Utility Maneuver", "Learn the dynamics of Hitan's Utility Maneuver", 37);
    ladder1.queueEntry(-1, "Special Attacks", "Learn the dynamics of Hitan's Special Attacks", 38);
    ladder1.queueEntry(-1, "Super Special Attack", "Learn the dynamics of Hitan's Super Special Attack", 39);
    sequences.add(ladder1);
    items.add(ladder1);

    //kenta modules
    ladder1 = new LadderScreen(this, resources, 110);
    ladder1.queueEntry(-1, "Basics", "Learn the dynamics of Kenta's Light Attacks", 40);
    ladder1.queueEntry(-1, "Grapple", "Learn the dynamics of Kenta's Grapple Attack", 41);
    ladder1.queueEntry(-1, "Special Attacks", "Learn the dynamics of Kenta's Special Attacks", 42);
    ladder1.queueEntry(-1, "Super Special Attack", "Learn the dynamics of Kenta's Super Special Attack", 43);
    sequences.add(ladder1);
    items.add(ladder1);

    //yasu modules
    ladder1 = new LadderScreen(this, resources, 110);
    ladder1.queueEntry(-1, "Basics", "Learn the dynamics of Yasu's Light Attacks", 44);
    ladder1.queueEntry(-1, "Strong Attacks", "Learn the dynamics of Yasu's Strong Attacks", 45);
    ladder1.queueEntry(-1, "Grapple", "Learn the dynamics of Yasu's Grapple Attack", 46);
    ladder1.queueEntry(-1, "Special Attacks", "Learn the dynamics of Yasu's Special Attacks", 48);
    ladder1.queueEntry(-1, "Enhanced Special Attacks", "Learn the dynamics of Yasu's Enhanced Special Attacks", 49);
    ladder1.queueEntry(-1, "Super Special Attack", "Learn the dynamics of Yasu's Super Special Attack", 50);
    sequences.add(ladder1);
    items.add(ladder1);

    //shinrou modules
    ladder1 = new LadderScreen(this, resources, 110);
    ladder1.queueEntry(-1, "Basics", "Learn the dynamics of Shinrou's Light Attacks", 51);
    ladder1.queueEntry(-1, "Strong Attacks", "Learn the dynamics of Shinrou's Strong Attacks", 52);
    ladder1.queueEntry(-1, "Grapple", "Learn the dynamics of Shinrou's Grapple Attack", 53);
    ladder1.queueEntry(-1, "Utility Maneuver", "Learn the dynamics of Shinrou's Utility Maneuver", 54);
    ladder1.queueEntry(-1, "Special Attacks", "Learn the dynamics of Shinrou's Special Attacks", 55);
    ladder1.queueEntry(-1, "Enhanced Special Attacks", "Learn the dynamics of Shinrou's Enhanced Special Attacks", 56);
    ladder1.queueEntry(-1, "Super Special Attack", "Learn the dynamics of Shinrou's Super Special Attack", 57);
    sequences.add(ladder1);
    items.add(ladder1);

    //itami modules
    ladder1 = new LadderScreen(this, resources, 110);
    ladder1.queueEntry(-1, "Basics", "Learn the dynamics of Itami's Light Attacks", 58);
    ladder1.queueEntry(-1, "Strong Attacks", "Learn the dynamics of Itami's Strong Attacks", 59);
    ladder1.queueEntry(-1, "Grapple", "Learn the dynamics of Itami's Grapple Attack", 60);
    ladder1.queueEntry(-1, "Special Attacks", "Learn the dynamics of Itami's Special Attacks", 62);
    ladder1.queueEntry(-1, "Enhanced Special Attacks", "Learn the dynamics of Itami's Enhanced Special Attacks", 63);
    ladder1.queueEntry(-1, "Super Special Attack", "Learn the dynamics of Itami's Super Special Attack", 64);
    sequences.add(ladder1);
    items.add(ladder1);

    //yuraku modules
    ladder1 = new LadderScreen(this, resources, 110);
    ladder1.queueEntry(-1, "Basics", "Learn the dynamics of Yuraku's Light Attacks", 65);
    ladder1.queueEntry(-1, "Strong Attacks", "Learn the dynamics of Yuraku's Strong Attacks", 66);
    ladder1.queueEntry(-1, "Grapple", "Learn the dynamics of Yuraku's Grapple Attack", 67);
    ladder1.queueEntry(-1, "Utility Maneuver", "Learn the dynamics of Yuraku's Utility Maneuver", 68);
    ladder1.queueEntry(-1, "Special Attacks", "Learn the dynamics of Yuraku's Special Attacks", 69);
    ladder1.queueEntry(-1, "Enhanced Special Attacks", "Learn the dynamics of Yuraku's Enhanced Special Attacks", 70);
    ladder1.queueEntry(-1, "Super Special Attack", "Learn the dynamics of Yuraku's Super Special Attack", 71);
    sequences.add(ladder1);
    items.add(ladder1);

    //kyouki modules
    ladder1 = new LadderScreen(this, resources, 110);
    ladder1.queueEntry(-1, "Basics", "Learn the dynamics of Kyouki's Light Attacks", 72);
    ladder1.queueEntry(-1, "Strong Attacks", "Learn the dynamics of Kyouki's Strong Attacks", 73);
    ladder1.queueEntry(-1, "Grapple", "Learn the dynamics of Kyouki's Grapple Attack", 74);
    ladder1.queueEntry(-1, "Utility Maneuver", "Learn the dynamics of Kyouki's Utility Maneuver", 75);
    ladder1.queueEntry(-1, "Special Attacks", "Learn the dynamics of Kyouki's Special Attacks", 76);
    ladder1.queueEntry(-1, "Enhanced Special Attacks", "Learn the dynamics of Kyouki's Enhanced Special Attacks", 77);
    ladder1.queueEntry(-1, "Super Special Attack", "Learn the dynamics of Kyouki's Super Special Attack", 78);
    sequences.add(ladder1);
    items.add(ladder1);

    //haku modules
    ladder1 = new LadderScreen(this, resources, 110);
    ladder1.queueEntry(-1, "Basics", "Learn the dynamics of Haku's Light Attacks", 79);
    ladder1.queueEntry(-1, "Strong Attacks", "Learn the dynamics of Haku's Strong Attacks", 80);
    ladder1.queueEntry(-1, "Grapple", "Learn the dynamics of Haku's Grapple Attack", 81);
    ladder1.queueEntry(-1, "Special Attacks", "Learn the dynamics of Haku's Special Attacks", 83);
    ladder1.queueEntry(-1, "Enhanced Special Attacks", "Learn the dynamics of Haku's Enhanced Special Attacks", 84);
    ladder1.queueEntry(-1, "Super Special Attack", "Learn the dynamics of Haku's Super Special Attack", 85);
    sequences.add(ladder1);
    items.add(ladder1);

    //kon modules
    ladder1 = new LadderScreen(this, resources, 110);
    ladder1.queueEntry(-1, "Basics", "Learn the dynamics of Kon's Light Attacks", 86);
    ladder1.queueEntry(-1, "Strong Attacks", "Learn the dynamics of Kon's Strong Attacks", 87);
    ladder1.queueEntry(-1, "Grapple", "Learn the dynamics of Kon's Grapple Attack", 88);
    ladder1.queueEntry(-1, "Utility Maneuver", "Learn the dynamics of Kon's Utility Maneuver", 89);
    ladder1.queueEntry(-1, "Special Attacks", "Learn the dynamics of Kon's Special Attacks", 90);
    ladder1.queueEntry(-1, "Enhanced Special Attacks", "Learn the dynamics of Kon's Enhanced Special Attacks", 91);
    ladder1.queueEntry(-1, "Super Special Attack", "Learn the dynamics of Kon's Super Special Attack", 92);
    sequences.add(ladder1);
    items.add(ladder1);


    // The confirm selector starts with enabled4 off, and reset() turns it off again each time the
    // screen resets.
    confirmDialog = new OptionSelector(this, resources, 160);
    ((OptionSelector)confirmDialog).enabled4 = false;
    
    // start() leaves step 6 only after tryLockSlot() succeeds on this wheel.
    stageSelect = new SpinWheel(this, resources);
    
    //select characters
    player1Select = new SecretSelectScreen(this, resources);
    // The fighter and opponent choosers are separate instances, and the next line links the
    // opponent chooser to the fighter chooser as its partner.
    player2Select = new SecretSelectScreen(this, resources);
    ((SecretSelectScreen)player2Select).partner = (SecretSelectScreen)player1Select;
    
    // The wheel and both choosers report to this one bar. The bar stays fully disabled until
    // startAt() enables the buttons for the first step.
    LevelEndMenu buttonBar = this.buttonBar;
    
    ((SpinWheel)stageSelect).wheelListener = buttonBar;
    ((SecretSelectScreen)player1Select).panel = buttonBar;
    ((SecretSelectScreen)player2Select).panel = buttonBar;
    
    buttonBar.setEnabled(false, false, false, false);
    
    // Shared size of the left and right arrow widgets on the three option selectors below.
    float itemWidth = 86f;
    float itemHeight = 56.666668f;
        
    
    //option selector
    NavigableMenu menuB = new SettingItem(this, resources, 427, 280, 0);
    menuB.wrapSelection = false;
    menuB.items.add(new Widget(resources[64], resources[65], -294f, 3f, itemWidth, itemHeight, -1, false));
    menuB.items.add(new Widget(resources[66], resources[67], 306f, 3f, itemWidth, itemHeight, 1, false));    
    
    
    //option selector
    NavigableMenu menuC = new SettingItem(this, resources, 427, 280, 2);
    menuC.wrapSelection = false;
    menuC.items.add(new Widget(resources[64], resources[65], -294f, 3f, itemWidth, itemHeight, -1, false));
    menuC.items.add(new Widget(resources[66], resources[67], 306f, 3f, itemWidth, itemHeight, 1, false));
    
    
    //option selector
    NavigableMenu menuD = new SettingItem(this, resources, 427, 160, 1);
    menuD.wrapSelection = false;
    menuD.items.add(new Widget(resources[64], resources[65], -294f, 3f, itemWidth, itemHeight, -1, false));
    menuD.items.add(new Widget(resources[66], resources[67], 306f, 3f, itemWidth, itemHeight, 1, false));
    
    // The order of items is the hit-test order for matchesRange(), matchesArea() and
    // matchesPoint(). Each stops at the first item whose handleTouch() accepts the point, so
    // earlier items win where areas overlap. The module ladders come first, and the training-type
    // dialog and topic ladder come last.
    items.add(menuB);
    items.add((OptionSelector)confirmDialog);
    
    items.add(menuC);
    items.add(menuD);
    items.add(stageSelect);
    items.add(player1Select);
    items.add(player2Select);
    
    items.add(menuA);
    items.add(ladderA);
    
    // Both arrays have ten entries. The non-empty labels at positions 0 to 4 and 6 name the
    // choices this class makes at steps 0 to 4 and 6.
    labels = new String[] {
        "select training mode", "select tutorial", "select tutorial", "select fighter", "select opponent", "", "select arena", "", "", ""};
    
    ticker = new String[] {
        "   choose between guided tutorials or free training   ", 
        "   choose a tutorial module on a particular topic for specialized training   ", 
        "   choose a tutorial module on a particular topic for specialized training   ", 
        "   ", 
        "   ", 
        "   ", 
        "   choose the arena that will host your training session   ", 
        "   ", 
        "   ", 
        "   "
    };
    
    
    iconIndex = resources[61];
    
    drawX = 730;
    drawY = 421;
        
    
    // Three asset ids, taken from resources 68, 69 and 70 in that order.
    int[] frameIcons = new int[3];
    frameIcons[1] = resources[69];
    frameIcons[2] = resources[70];
        
    frameIcons[0] = resources[68];
    
    
    this.frameIcons = frameIcons;
    this.backgroundId = resources[25];
    this.rowY = -287;
}

/**
 * Builds the base screen with the given options and selects mode 0. It assigns none of the menu
 * fields, which the mode 0 branches read through casts.
 */
public TrainingModeScreen(int[] resources, boolean firstOption, boolean secondOption, int firstValue, int secondValue, int thirdValue, ScreenListener context) {
    
    super(resources, firstOption, secondOption, firstValue, secondValue, thirdValue, context);
    mode = 0;
}
    
/**
 * In mode 0, any step after 0 goes back one step, and step 0 jumps to step 4, where update2()
 * releases the screen. The training setup queues step 8 and rewinds, and update2() releases the
 * screen at step 8.
 */
@Override
public final void activateItem() {
    
    switch (mode) {
        case 0:
            if (stage > 0) {
                
                transitionBack();
            }
            else {
                
                startAt(4);
            }
            return;
        default:
            setPendingIndex(8);
            rewind();
            return;
    }
}

/**
 * Mode 0 reacts only at step -1, and the input state of device 0 picks the rule. State 0 confirms
 * on action 15. States 1 and 2 confirm on key codes 67, 111, 108 or 109, or on action 15 with any
 * key code but 66. Any other state returns false. Example: state 2 with keyCode 66 and action 15
 * is not handled.
 */
@Override
public boolean matchesIndices(int keyCode, int action) {
    
    switch (mode) {
        case 0:
            {
                int step = this.stage;
                boolean handled = false;
                if (step == -1) {
                    int deviceType = InputManager.getState(0);
                    if (deviceType != 0
                            ? (deviceType == 1 || deviceType == 2)
                            && (keyCode == 67 || keyCode == 111 || keyCode == 108 || keyCode == 109 || action == 15 && keyCode != 66) : action == 15) {
                        confirmSelection();
                        handled = true;
                    }
                }
                return handled;
            }
        default:
            return super.matchesIndices(keyCode, action);
    }
}

// The bar's Select button (its mode 1, set at steps 3 and 4) calls this.
@Override
public void onShow() {
    
    switch (mode) {
        case 1:
            {
                int step = this.stage;
                LadderScreen tutorials = (LadderScreen)tutorialMenu;
                LevelEndMenu bar = buttonBar;
                // Nested tests on the step. Steps 1 and 2 enable the full bar only once something
                // is chosen. Steps 3 and 4 confirm the fighter or opponent in focus. All other
                // steps leave the bar as it is.
                if (step != 1) {
                    if (step != 2) {
                        NavigableMenu select;
                        if (step != 3) {
                            if (step != 4) {
                                return;
                            }
                            select = player2Select;
                        } else {
                            select = player1Select;
                        }
                        ((SecretSelectScreen)select).selectFocused();
                        return;
                    }
                    // At step 2 this fetches the module ladder of the chosen topic, so
                    // tutorials.selectedIndex must be a valid position in sequences here or get()
                    // throws.
                    if (((LadderScreen)((ArrayList)sequenceLists).get(tutorials.selectedIndex)).selectedIndex > -1) {
                        bar.setEnabled(true, true, true, true);
                        return;
                    }
                } else if (tutorials.selectedIndex > -1) {
                    bar.setEnabled(true, true, true, true);
                    return;
                }
                // Reached at step 1 or 2 when nothing is chosen: only the last two bar buttons
                // stay on.
                bar.setEnabled(false, false, true, true);
                return;
            }
        default:
            return;
    }
}

/**
 * The base back step runs first. stage still names the step being left, and a pendingIndex set
 * below overrides where the back step leads.
 */
@Override
public final void transitionBack() {
    
    switch (mode) {
        case 0:
            super.transitionBack();
            // In mode 0, going back from step 5 leads to step 0.
            if (this.stage == 5) {
                pendingIndex = 0;
            }
            return;
        default:
            {
                super.transitionBack();
                int step = this.stage;
                // Leaving the step 9 notice resets the elapsed time and returns to topic selection
                // (pending step 1). Going back from the arena returns to opponent selection.
                if (step == 9) {
                    elapsed = 0f;
                    pendingIndex = 1;
                } else if (step == 6) {
                    pendingIndex = 4;
                }
                // Going back out of a list clears its choice, so that entering it again starts
                // with nothing selected. At step 1 this clears the topic, and at step 2 the module
                // of the chosen topic.
                LadderScreen tutorials = (LadderScreen)tutorialMenu;
                if (step == 1) {
                    tutorials.clearSelection();
                } else if (step == 2) {
                    ((LadderScreen)((ArrayList)sequenceLists).get(tutorials.selectedIndex)).clearSelection();
                } else if (step == 3) {
                    // Going back from fighter selection leads to the module list for a guided
                    // tutorial (step 2), or to the training-type menu for free training (step 0).
                    int trainingType = ((MenuDialog)trainingTypeMenu).selectedIndex;
                    if (trainingType == 0) {
                        pendingIndex = 2;
                    } else if (trainingType == 1) {
                        pendingIndex = 0;
                    }
                }
                return;
            }
    }
}

/**
 * Training setup: only the first pointer is handled, and only while no step change is pending.
 * Items are tested in order, and each selectable item the pointer misses before the hit is reset.
 * The first hit item claims the touch, has its states reset if it is enabled, and makes the method
 * return true, so later items are never visited. With no hit the method returns false.
 */
@Override
public boolean matchesRange(int id, float x, float y, float down, float drag, float up) {
    
    switch (mode) {
        case 1:
            {
                if (id == 0 && pendingIndex == -1) {
                                            
                    touchConsumed = false;
                    
                    Iterator menuItemIter = items.iterator();
                    NavigableMenu menuItem;
                    //first see if the touch is within any menu item
                    while (menuItemIter.hasNext()) {
                        
                        menuItem = (NavigableMenu)menuItemIter.next();
                        
                        if (touchConsumed == false && menuItem.handleTouch(x, y, true)) {
                            
                            touchConsumed = true;
                            
                            // Only the arena wheel and the ladders get the full gesture through
                            // matchesRange(). Any other item that is hit is only claimed.
                            if (menuItem.equals((SpinWheel)this.stageSelect) || menuItem instanceof LadderScreen) {
                                
                                menuItem.matchesRange(id, x, y, down, drag, up);
                            }
                            
                            if (menuItem.enabled) {
                                
                                menuItem.resetItemStates();
                            }
                            
                            return true;
                        }
                        
                        //else if a different menu item
                        if (menuItem.selectable)
                            menuItem.resetItemStates();
                    }
                }
                
                return false;
            }
        default:
            return super.matchesRange(id, x, y, down, drag, up);
    }
}

//ends the round through the battle session and closes this menu
public void confirmSelection() {
    
    // A paused battle ends the round with tryEndRoundOnDefeat(), otherwise with tryEndRound().
    // Step 0 is queued in both cases, and confirmDialog must hold a BattleScene here.
    BattleScene confirmMenu = (BattleScene)confirmDialog;
    boolean paused = confirmMenu.paused;
    GameSessionScreen session = confirmMenu.session;
    if (paused) {
        session.tryEndRoundOnDefeat();
    }
    else {
        session.tryEndRound();
    }
    setPendingIndex(0);
}

/**
 * Confirm action. In the training setup, step 4 goes straight to step 5, and step 6 stays put
 * until the arena wheel locks a slot. In all other cases the base start runs and pendingIndex is
 * then chosen from the training type, topic or module. Mode 0 only uses the base start.
 */
@Override
public void start() {
    
    switch (mode) {
        case 1:
            {
                int step = this.stage;
                if (step == 4) {
                    startAt(5);
                } else {
                    SpinWheel stageWheel = (SpinWheel)stageSelect;
                    // Because of short-circuit evaluation, tryLockSlot() is only called at step 6.
                    if (step != 6 || stageWheel.tryLockSlot()) {
                        super.start();
                        int current = this.stage;
                        LadderScreen tutorials = (LadderScreen)tutorialMenu;
                        // The tests below use the step after super.start() has moved the screen
                        // on.
                        if (current != 0) {
                            SecretSelectScreen opponentSelect = (SecretSelectScreen)player2Select;
                            SecretSelectScreen fighterSelect = (SecretSelectScreen)player1Select;
                            if (current != 1) {
                                // When a module is confirmed, all three choosers are cleared and
                                // marked with fixed indices (fighter 2, opponent 6, arena 0), and
                                // step 7 is queued to write them out.
                                if (current == 2) {
                                    fighterSelect.clearSelection();
                                    opponentSelect.clearSelection();
                                    stageWheel.clearSelection();
                                    fighterSelect.markSelected(2);
                                    opponentSelect.markSelected(6);
                                    stageWheel.markSelected(0);
                                    setPendingIndex(7);
                                }
                            } else {
                                // Topic 3 goes to the step 9 notice and skips the preset lookup
                                // below.
                                if (tutorials.selectedIndex == 3) {
                                    pendingIndex = 9;
                                    return;
                                }
                                fighterSelect.clearSelection();
                                opponentSelect.clearSelection();
                                stageWheel.clearSelection();
                                // The preset is found by topic index, so TutorialPresets.presets
                                // must have an entry for each topic index that reaches here (0 to
                                // 2). The preset fixes both fighters and the arena, and the screen
                                // goes on to the module list of the topic (step 2).
                                TutorialPreset preset = TutorialPresets.presets[tutorials.selectedIndex];
                                fighterSelect.markSelected(preset.player1Character);
                                opponentSelect.markSelected(preset.player2Character);
                                stageWheel.markSelected(preset.stage);
                                buttonBar.unbindInputs();
                                setPendingIndex(2);
                            }
                        } else {
                            // Training type 0 clears the topic and goes to topic selection, and 1
                            // goes to fighter selection. Any other value leaves pendingIndex as
                            // the base start set it.
                            int trainingType = ((MenuDialog)trainingTypeMenu).selectedIndex;
                            if (trainingType != 0) {
                                if (trainingType == 1) {
                                    pendingIndex = 3;
                                }
                            } else {
                                tutorials.clearSelection();
                                pendingIndex = 1;
                            }
                        }
                        // rewind() runs only when the path above has queued step 7, the hand-off
                        // step.
                        if (pendingIndex == 7) {
                            rewind();
                        }
                    }
                }
                return;
            }
        default:
            super.start();
            return;
    }
}

/**
 * At step 9 the training setup draws the notice: a background region, a sprite and two lines of
 * text, all with the same fade factor.
 */
@Override
public void update(float delta) {
    
    // Mode is cached before super.update(), as in reset(). The overlay is drawn after the base
    // screen, so it sits on top.
    int screenMode = mode;
    super.update(delta);
    switch (screenMode) {
        case 1:
            if (stage == 9) {
                GLRenderer renderer = Engine.renderer;
                int[] res = layout;
                int pending = this.pendingIndex;
                // Fade factor: 1 when nothing is pending, getProgress(250, 0) while step 9 is the
                // pending step, and getRemaining(250, 0) while any other step is pending.
                renderer.drawRegionScaledFlip(res[76], 427f, 60f, false, 734f, 360f,
                        pending != -1 ? pending == 9 ? getProgress(250f, 0f) : getRemaining(250f, 0f) : 1f);
                GLRenderer spriteRenderer = Engine.renderer;
                int sprite = res[223];
                int spritePending = this.pendingIndex;
                spriteRenderer.drawSpriteAlpha(sprite, 427f, 144f, 0.5f,
                        spritePending != -1 ? spritePending == 9 ? getProgress(250f, 0f) : getRemaining(250f, 0f) : 1f, false);
                GLRenderer textRenderer = Engine.renderer;
                int textPending = this.pendingIndex;
                // The text colour gets the same fade factor through ColorUtil.withAlpha().
                int color = ColorUtil.withAlpha(-1,
                        textPending != -1 ? textPending == 9 ? getProgress(250f, 0f) : getRemaining(250f, 0f) : 1f);
                textRenderer.drawTextLayout("Join Early Access to practice with the techs tutorial,\ncovering advanced techniques to counter your foes!",
                        427f, 112f, 0.5f, color, 105, false, 1);
            }
            return;
        default:
            return;
    }
}

/**
 * Caches the mode, runs the base step change, then sets up the menu of the new step. Mode 0 steps
 * 0 and 5 break out of the switch to enable and activate the bar. In the training setup, steps 0,
 * 1, 2, 6 and 9 reach bar.activate(), and every other step returns early.
 */
@Override
public final void startAt(int step) {
    
    int screenMode = mode;
    super.startAt(step);
    switch (screenMode) {
        case 0:
            {
                NavigableMenu dialog = (MenuDialog)trainingTypeMenu;
                LevelEndMenu bar = buttonBar;
                NavigableMenu selector = (MenuDialog)stageSelect;
                switch (step) {
                    case -1:
                        // Step -1 in mode 0 clears the pending step.
                        pendingIndex = -1;
                        return;
                    case 0:
                        selector.activate();
                        break;
                    case 1:
                        {
                            // Mode 0 step 1 moves on at once, based on the step it came from. From
                            // step 0, selector choices 0, 1 and 2 lead to steps 4, 2 and 5, and
                            // other choices stay put. From step 2 it returns to step 0. Example:
                            // choice 2 sets next to 5.
                            int previous = this.previousIndex;
                            if (previous == 0) {
                                int selected = selector.selectedIndex;
                                int next;
                                if (selected != 0) {
                                    if (selected == 1) {
                                        setPendingIndex(2);
                                        return;
                                    }
                                    if (selected != 2) {
                                        return;
                                    }
                                    next = 5;
                                } else {
                                    next = 4;
                                }
                                setPendingIndex(next);
                                return;
                            }
                            if (previous == 2) {
                                setPendingIndex(0);
                                return;
                            }
                            return;
                        }
                    case 2:
                        {
                            // Mode 0 step 2 finds the input group that owns the selector's choice
                            // and loads a move list for a fighter whose animator is a
                            // TouchInputHandler. If both fighters have one, the owner's id picks
                            // player1Select (priorScreenId) or player2Select (priorStackId); if
                            // only one does, that fighter's list is loaded.
                            int owner = Engine.input.findGroup(selector.selectedIndex);
                            CharacterActor[] players = ((BattleScene)confirmDialog).fighters;
                            boolean firstIsTouch = players[0].animator instanceof TouchInputHandler;
                            if (firstIsTouch && players[1].animator instanceof TouchInputHandler) {
                                if (owner == ScreenManager.priorScreenId) {
                                    ((MoveListScreen)player1Select).loadCharacter(owner);
                                    return;
                                }
                                if (owner == ScreenManager.priorStackId) {
                                    ((MoveListScreen)player2Select).loadCharacter(owner);
                                }
                                return;
                            }
                            if (firstIsTouch) {
                                ((MoveListScreen)player1Select).loadCharacter(owner);
                                return;
                            }
                            if (players[1].animator instanceof TouchInputHandler) {
                                ((MoveListScreen)player2Select).loadCharacter(owner);
                            }
                            return;
                        }
                    case 3:
                        {
                            // Mode 0 step 3 activates tutorialMenu and replaces its held keys with
                            // the key codes of the input group that owns the selected id.
                            int selectedId = selector.selectedIndex;
                            NavigableMenu list = (MenuDialog)tutorialMenu;
                            list.activate();
                            list.heldKeys.clear();
                            InputManager input = Engine.input;
                            list.addKeyCodes(input.getGroup(input.findGroup(selectedId)));
                            return;
                        }
                    case 4:
                        selector.unbindInputs();
                        return;
                    case 5:
                        dialog.activate();
                        break;
                    case 6:
                        {
                            // Mode 0 step 6 releases the screen on choice 0, returns to step 0 on
                            // choice 1, and ignores other choices.
                            int selected = dialog.selectedIndex;
                            if (selected != 0) {
                                if (selected != 1) {
                                    return;
                                }
                                setPendingIndex(0);
                                return;
                            }
                            release();
                            return;
                        }
                    default:
                        return;
                }
                bar.setEnabled(true, false, true, false);
                bar.activate();
                return;
            }
        default:
            {
                LevelEndMenu bar = buttonBar;
                SpinWheel stageWheel = (SpinWheel)stageSelect;
                SecretSelectScreen fighterSelect = (SecretSelectScreen)player1Select;
                SecretSelectScreen opponentSelect = (SecretSelectScreen)player2Select;
                if (step != 0) {
                    LadderScreen tutorials = (LadderScreen)tutorialMenu;
                    if (step != 1) {
                        if (step != 2) {
                            // Steps 3 and 4 return before bar.activate(). They activate their
                            // chooser and switch the bar to mode 1, whose Select button onShow()
                            // turns into selectFocused().
                            if (step == 3) {
                                fighterSelect.setMode(0);
                                fighterSelect.activate();
                                bar.setMode(1);
                                return;
                            }
                            if (step == 4) {
                                opponentSelect.setMode(0);
                                opponentSelect.activate();
                                bar.setMode(1);
                                return;
                            }
                            // Step 6 turns on all four bar buttons together with the arena wheel.
                            // Step 9 turns on only the last two, and other steps return without
                            // touching the bar.
                            if (step != 6) {
                                if (step != 9) {
                                    return;
                                }
                                bar.setEnabled(false, false, true, true);
                            } else {
                                stageWheel.activate();
                                bar.setEnabled(true, true, true, true);
                            }
                        } else {
                            // Step 2 activates the module ladder of the chosen topic. The second
                            // bar button stays off until onShow() finds a module chosen.
                            int selected = tutorials.selectedIndex;
                            ((LadderScreen)((ArrayList)sequenceLists).get(selected)).activate();
                            bar.setEnabled(true, false, true, true);
                        }
                    } else {
                        tutorials.activate();
                        bar.setEnabled(true, false, true, true);
                    }
                } else {
                    // Step 0 clears the fighter, opponent and arena choices, so each pass through
                    // the setup starts empty.
                    fighterSelect.clearSelection();
                    opponentSelect.clearSelection();
                    stageWheel.clearSelection();
                    ((MenuDialog)trainingTypeMenu).activate();
                    bar.setEnabled(true, false, true, true);
                }
                bar.activate();
                return;
            }
    }
}

/**
 * Per-frame step logic that runs after the base update. Mode 0 releases the screen and moves to
 * step -1 once it reaches step 4. The training setup scales the menu of the current step with the
 * fader's progress and acts at steps -1, 5, 7 and 8.
 */
@Override
public final void update2(float delta) {
    
    switch (mode) {
        case 0:
            super.update2(delta);
            if (this.stage == 4) {
                release();
                startAt(-1);
            }
            return;
        default:
            {
                super.update2(delta);
                int step = this.stage;
                ArrayList sequences = (ArrayList)sequenceLists;
                NavigableMenu tutorials = (LadderScreen)tutorialMenu;
                NavigableMenu typeMenu = (MenuDialog)trainingTypeMenu;
                NavigableMenu bar = buttonBar;
                FadeEffect fader = this.fader;
                SpinWheel stageWheel = (SpinWheel)stageSelect;
                SecretSelectScreen fighterSelect = (SecretSelectScreen)player1Select;
                SecretSelectScreen opponentSelect = (SecretSelectScreen)player2Select;
                switch (step) {
                    case -1:
                        // Step -1 calls start() and registers this screen as a listener on the
                        // priorScreenId input group.
                        start();
                        Engine.input.addListener(ScreenManager.priorScreenId, this);
                        break;
                    case 0:
                        {
                            // The bar scales with the fade only when there is no previous step and
                            // the fader is at stage 1, or when step 8 is pending and the fader is
                            // at stage 3.
                            if (previousIndex < 0 && fader.stage == 1 || this.pendingIndex == 8 && fader.stage == 3) {
                                bar.scale = fader.getDefaultProgress(0f);
                            }
                            typeMenu.scale = fader.getDefaultProgress(0f);
                            int pending = this.pendingIndex;
                            if (pending != 3 && (pending != 0 || previousIndex != 3)) {
                                break;
                            }
                            // The whole screen follows the fade plus 0.025 when heading to fighter
                            // selection or coming back from it to step 0. Example: progress 0.5
                            // gives a scale of 0.525.
                            scale = fader.getDefaultProgress(0f) + 0.025f;
                            break;
                        }
                    case 1:
                        // The bar fades here only on the way to step 7.
                        if (this.pendingIndex == 7) {
                            bar.scale = fader.getDefaultProgress(0f);
                        }
                        tutorials.scale = fader.getDefaultProgress(0f);
                        break;
                    case 2:
                        if (this.pendingIndex == 7) {
                            bar.scale = fader.getDefaultProgress(0f);
                        }
                        ((LadderScreen)sequences.get(tutorials.selectedIndex)).scale = fader.getDefaultProgress(0f);
                        break;
                    case 3:
                        // The fighter chooser scales with the fade while leaving for step 0 or
                        // arriving from it, and is otherwise held at full size 1.
                        if (this.pendingIndex == 0 && fader.isFadingOut() || previousIndex == 0 && fader.isFadingIn()) {
                            fighterSelect.scale = fader.getDefaultProgress(0f);
                            break;
                        }
                        fighterSelect.scale = 1f;
                        break;
                    case 4:
                        // The opponent chooser scales only while fading in from step 6.
                        if (previousIndex == 6 && fader.isFadingIn()) {
                            opponentSelect.scale = fader.getDefaultProgress(0f);
                            break;
                        }
                        opponentSelect.scale = 1f;
                        break;
                    case 5:
                        if (this.pendingIndex == 6 && fader.isFadingOut()) {
                            opponentSelect.scale = fader.getDefaultProgress(0f);
                        } else {
                            opponentSelect.scale = 1f;
                        }
                        // Step 5 waits for the opponent selector to finish. Then start() moves
                        // the screen on, unless the user has already gone back to step 6.
                        if (!opponentSelect.isRevealing() && this.pendingIndex != 6) {
                            start();
                        }
                        break;
                    case 6:
                        if (this.pendingIndex == 7) {
                            bar.scale = fader.getDefaultProgress(0f);
                        }
                        stageWheel.scale = fader.getDefaultProgress(0f);
                        break;
                    case 7:
                        {
                            // pointerTracker receives the launch settings. putInt takes the value
                            // first and the key second, while putByte takes the key first.
                            PropertyMap props = this.pointerTracker;
                            props.putInt(typeMenu.selectedIndex, "TRAINING_TYPE");
                            // SEQUENCEID is written only for a guided tutorial with a topic
                            // chosen, and it is taken from that topic's module ladder.
                            if (typeMenu.selectedIndex == 0) {
                                int selected = tutorials.selectedIndex;
                                if (selected > -1) {
                                    props.putInt(((LadderScreen)sequences.get(selected)).selectedIndex, "SEQUENCEID");
                                }
                            }
                            props.putByte("LOADER_MODE", (byte) 1);
                            // Fighter and opponent come from the choosers' getSelectedIndex().
                            // Control modes, difficulties, round time and round count are fixed
                            // values.
                            props.putInt(fighterSelect.getSelectedIndex(), "CHARACTER_0");
                            props.putInt(opponentSelect.getSelectedIndex(), "CHARACTER_1");
                            props.putByte("CONTROLMODE_0", (byte) 0);
                            props.putByte("CONTROLMODE_1", (byte) 3);
                            props.putInt(0, "DIFFICULTY_0");
                            props.putInt(3, "DIFFICULTY_1");
                            props.putInt(-1, "ROUND_TIME");
                            props.putInt(1, "ROUND_COUNT");
                            props.putInt(stageWheel.getSelectedIndex(), "STAGE");
                            // The screen is released only after every setting is written. Step 8
                            // releases it without writing anything.
                            release();
                            break;
                        }
                    case 8:
                        release();
                        break;
                    default:
                        break;
                }
                return;
            }
    }
}

/**
 * Mode 0 defers to the base class. Unlike matchesRange(), this search passes false to
 * handleTouch() and resets no item states.
 */
@Override
public boolean matchesArea(int id, float x, float y, float down, float drag, float up) {
    
    switch (mode) {
        case 1:
            {
                // Only the first pointer while idle is handled. Only the arena wheel takes drag
                // gestures, and any other item hit stops the search with false.
                if (id == 0 && pendingIndex == -1) {
                    
                    Iterator menuItemIter = items.iterator();
                    NavigableMenu menuItem;
                    //find the first menu item under the touch
                    while (menuItemIter.hasNext()) {
                        
                        menuItem = (NavigableMenu)menuItemIter.next();
                        
                        if (menuItem.handleTouch(x, y, false)) {
                            
                            if (menuItem.equals((SpinWheel)this.stageSelect)) {
                                return ((SpinWheel)this.stageSelect).matchesArea(id, x, y, down, drag, up);
                            }
                            return false;
                        }
                    }
                }
                
                return false;
            }
        default:
            return super.matchesArea(id, x, y, down, drag, up);
    }
}

/**
 * Tap handling. In mode 0 a tap confirms when the battle is not paused, the priorScreenId group is
 * idle and the point lies in the FloatRect held in sequenceLists. Otherwise the base class handles
 * the tap.
 */
@Override
public final boolean matchesPoint(int id, float x, float y) {
    
    switch (mode) {
        case 0:
            {
                boolean handled;
                if (!((BattleScene)confirmDialog).paused && InputManager.isIdle(ScreenManager.priorScreenId)
                        && ((FloatRect)sequenceLists).contains(x, 480f - y)) {
                    confirmSelection();
                    handled = true;
                } else {
                    handled = super.matchesPoint(id, x, y);
                }
                return handled;
            }
        default:
            {
                // The training setup considers only the first pointer while nothing is pending. A
                // tap on the arena wheel goes to its matchesPoint(), and a tap on any other item,
                // or on none, returns false.
                if (id == 0 && pendingIndex == -1) {
                    
                    Iterator menuItemIter = items.iterator();
                    NavigableMenu menuItem;
                    //find the first menu item under the touch
                    while (menuItemIter.hasNext()) {
                        
                        menuItem = (NavigableMenu)menuItemIter.next();
                        
                        if (menuItem.handleTouch(x, y, false)) {
                            
                            SpinWheel stageWheel = (SpinWheel)this.stageSelect;
                            if (menuItem.equals(stageWheel)) {
                                return stageWheel.matchesPoint(id, x, y);
                            }
                            return false;
                        }
                    }
                }
                
                return false;
            }
    }
}

}
