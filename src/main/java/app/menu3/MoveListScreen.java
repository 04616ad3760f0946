/*
 * Builds and draws a per-fighter move list that shows one category of moves at a time, with
 * widgets for going back, paging between categories and opening a legend. The constructor sorts
 * the fighter's input sequences into two sets of five per-category lists through addMove, which
 * merges entries that share a lowercased label. Each update picks one of the two sets from whether
 * the player's input is idle, then draws the category in selectedIndex3: every move for the first
 * two categories and only the first move for the rest. selectItem is reached directly or through
 * the navigation and special-action overrides; it either hands a pending index to the controller
 * or steps selectedIndex3 past empty categories. setPlayer decides whose key group the screen
 * listens to, and loadCharacter activates the screen, which resets the category, before calling
 * it.
 */
package app.menu3;

import androidx.appcompat.widget.BuildSteps;

import app.actor2.CharacterActor;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.gameplay.BaseState;
import app.gfx.ColorUtil;
import app.input.InputSequence;
import app.input.InputTables;
import app.screen.TrainingModeScreen;
import app.sprite3.KeyedSprite;
import app.sprite3.Label;
import app.sprite3.Widget;

import com.taltabex.aeaeaengine.graphics.GLRenderer;
import com.taltabex.aeaeaengine.platform.input.InputManager;

import java.util.ArrayList;
import java.util.List;

public final class MoveListScreen extends NavigableMenu {
    /**
     * Translucent black (alpha 192) used as a shadow: most text and sprites are drawn first in
     * this color a few units off, then again in plain color on top.
     */
    public static final int HIGHLIGHT_COLOR = ColorUtil.argb(192, 0, 0, 0);
    /**
     * Translucent white used for the separator lines above and below moves.
     */
    public static final int LOWLIGTH_COLOR = ColorUtil.argb(192, 255, 255, 255);
    /**
     * Category titles, where index i pairs with CATEGORY_KINDS[i]. update relies on this order,
     * drawing all moves for indices 0 and 1 but only the first move for indices 2 to 4.
     */
    public static final String[] CATEGORY_NAMES = { "SPECIAL ATTACKS", "ENH. SPECIAL ATTACKS",
            "GRAPPLE", "UTILITY MANEUVER", "SUPER SPECIAL ATTACK" };
    /**
     * Part kind collected into each category: index i takes parts whose kind equals
     * CATEGORY_KINDS[i], so SUPER SPECIAL ATTACK at index 4 takes kind 4 while GRAPPLE at index 2
     * takes kind 5.
     */
    public static final int[] CATEGORY_KINDS = { 2, 3, 5, 6, 4 };

    public final CharacterActor fighter;
    /**
     * Set only through setPlayer; its idle state also picks which of the two move-list sets update
     * and selectItem use.
     */
    public int playerSlot;
    /**
     * 1 when the list is shifted left of position.x; it puts the portrait widget at -300 instead
     * of 300.
     */
    public int side = 0;
    /**
     * Horizontal center of the list text, the category arrow and the category buttons: 100 units
     * either side of position.x for the named fighters, 0 for any other.
     */
    public final float centerX;
    /**
     * Two sets, each holding five lists in CATEGORY_NAMES order: set 0 is filled from
     * fighter.hitboxes[0] and set 1 from fighter.hitboxes[1].
     */
    public final List<List<MenuItemData>>[] moveLists;
    /**
     * Index of the shown category, kept in 0..4 by selectItem and reset to 0 by clearSelection.
     */
    public int selectedIndex3 = 0;

    public MoveListScreen(TrainingModeScreen parent, int player, CharacterActor character, int[] layout) {
        super(parent, layout, 427, 32, 0, 2);
        this.fighter = character;
        // Runs before any widget exists; it only records the slot and binds keys.
        setPlayer(player);
        switch (character.contentName) {
            // to left
            case "Kyouki":
            case "Yuraku":
            case "Kon":
            case "Itami":
            case "Kenta":
                centerX = position.x - 100f;
                side = 1;
                break;
            // to right
            case "Shinrou":
            case "Haku":
            case "Yasu":
            case "Hitan":
            case "Isamu":
                centerX = position.x + 100f;
                side = 0;
                break;
            // Other fighters keep side 0, so the portrait sits at 300 while the list centers at x
            // 0.
            default:
                centerX = 0f;
                break;
        }

        // Widget order fixes the items indices that selectItem tests: back 0, portrait 1, category
        // left 2, category right 3, legend 4, corner 5. Adding or moving a widget shifts these.
        Widget back = new Widget(320, -30, 0, new Label("Back", 22f, 2, 0.6f));
        back.bind(1, 0, 33);
        back.bind(2, 0, 135);
        back.bind(2, 1, 155);
        back.bind(2, 2, 127);
        back.bind(2, 3, 94);
        back.bind(2, 4, 110);
        back.allowKeysOneTwo();
        items.add(back);

        Widget portrait = new Widget(layout[4], layout[5],
                side == 1 ? -300f : 300f, -8, 80, 80, 0, false);
        portrait.allowKeyZero();
        items.add(portrait);

        // icon category left / button
        Widget categoryLeft = new Widget(layout[6], layout[7], centerX - position.x - 175, 331, 77.4f, 51f, 0, false);
        // The x given above is centerX - position.x - 175, an offset from position that lands 175
        // units left of the list's center; categoryRight below uses plus 175 for the other side.
        categoryLeft.addChild(new KeyedSprite(137, 4, 18, 0.2f, 1, 0));
        categoryLeft.addChild(new KeyedSprite(137, 4, 18, 0.2f, 1, 2));
        categoryLeft.addChild(new KeyedSprite(97, 4, 18, 0.2f, 1, 3));
        categoryLeft.addChild(new KeyedSprite(113, 4, 18, 0.2f, 1, 4));
        categoryLeft.addChild(new KeyedSprite(137, 4, 18, 0.2f, 1, 1));
        categoryLeft.addChild(new KeyedSprite(52, 6, 15, 0.25f, 2, -1));
        items.add(categoryLeft);
        // icon category right / button
        Widget categoryRight = new Widget(layout[8], layout[9], centerX - position.x + 175, 331, 77.4f, 51f, 0, false);
        categoryRight.addChild(new KeyedSprite(138, -4, 18, 0.2f, 1, 0));
        categoryRight.addChild(new KeyedSprite(138, -4, 18, 0.2f, 1, 2));
        categoryRight.addChild(new KeyedSprite(98, -4, 18, 0.2f, 1, 3));
        categoryRight.addChild(new KeyedSprite(114, -4, 18, 0.2f, 1, 4));
        categoryRight.addChild(new KeyedSprite(138, -4, 18, 0.2f, 1, 1));
        categoryRight.addChild(new KeyedSprite(53, -6, 15, 0.25f, 2, -1));
        items.add(categoryRight);
        // legend / button
        Widget legend = new Widget(172, -30, 4, new Label("Legend", 22f, 2, 0.6f));
        legend.bind(1, 0, 27);
        legend.bind(2, 0, 148);
        legend.bind(2, 1, 157);
        legend.bind(2, 2, 132);
        legend.bind(2, 3, 108);
        legend.bind(2, 4, 124);
        legend.allowKeysOneTwo();
        items.add(legend);

        Widget corner = new Widget(layout[15], layout[16], -386, 368, 72, 72, 0, false);
        corner.allowKeyZero();
        items.add(corner);
        // Java cannot create an array of a generic list type directly, so a raw array is built and
        // assigned unchecked.
        moveLists = new List[]{new ArrayList(), new ArrayList()};

        // one list of moves per category for each of the two input sets
        for (int i = 0; i < CATEGORY_NAMES.length; i++) {
            ArrayList<MenuItemData> groundList = new ArrayList<MenuItemData>();
            moveLists[0].add(groundList);
            // input.playerId indexes fighter.parts to find the part whose kind and label build the
            // entry. A part reached by several sequences is merged by addMove.
            for (InputSequence input : fighter.hitboxes[0]) {
                // Only sequences of direction 0 are listed.
                if (input.direction != 0)
                    continue;
                BaseState part = fighter.parts[input.playerId];
                if (part.kind == CATEGORY_KINDS[i]) {
                    // labels[0] becomes the entry's description and labels[1] its key; update
                    // shows the key when fighter.body.flipped is set and the description
                    // otherwise.
                    addMove(groundList, part, input.labels[0], input.labels[1]);
                }
            }

            ArrayList<MenuItemData> airList = new ArrayList<MenuItemData>();
            moveLists[1].add(airList);
            for (InputSequence input : fighter.hitboxes[1]) {
                if (input.direction != 0)
                    continue;
                BaseState part = fighter.parts[input.playerId];
                if (part.kind == CATEGORY_KINDS[i]) {
                    addMove(airList, part, input.labels[0], input.labels[1]);
                }
            }

        }
        wrapSelection = false;

    }

    /**
     * Adds one entry per lowercased part label. sortOrder records lock state across duplicates: 0
     * when seen only unlocked, 1 only locked, 2 both. Example: an unlocked part gives 0, a later
     * locked part with the same label turns it to 2, and a further unlocked one leaves it at 2.
     * Every field other than sortOrder comes from the first part only.
     */
    public static void addMove(ArrayList<MenuItemData> moves, BaseState part, String description, String key) {
        for (int i = 0; i < moves.size(); i++) {
            MenuItemData existing = moves.get(i);
            // Both sides are lowercased, so labels that differ only in case merge into one entry.
            if (existing.title.equals(part.label.toLowerCase())) {
                if (existing.sortOrder == 0) {
                    if (!part.locked)
                        return;
                    existing.sortOrder = 2;
                    return;
                }

                if (existing.sortOrder == 1 && !part.locked) {
                    existing.sortOrder = 2;
                }
                return;
            }
        }

        MenuItemData item = new MenuItemData();
        item.title = part.label.toLowerCase();
        item.subtitle = part.title;
        item.description = description;
        item.key = key;
        item.sortOrder = part.locked ? 1 : 0;
        // Integer division truncates toward zero: counter -6000 gives 3 stars, -3999 gives 1, and
        // any counter above -2000 gives 0 or less, which draws no stars. The byte cast wraps
        // results above 127.
        item.flags = (byte) (part.counter / -2000);
        moves.add(item);
    }

    @Override
    public final void activate() {
        super.activate();
        // Each activation starts on category 0 with no widget selected, even when category 0 is
        // empty in the current set.
        clearSelection();
    }

    @Override
    public final void update(float dt) {
        // Returning here also skips super.update.
        if (!active6 || fighter == null)
            return;
        // player portrait
        Engine.renderer.drawSpriteAlpha(fighter.presetValue, position.x, position.y, 0.5379528f, scale, false);
        // The same rule picks the list in selectItem. If the two disagree, the shown category
        // could be one that was skipped as empty.
        int listIndex = !InputManager.isIdle(playerSlot) ? 1 : 0;
        // selectedIndex3 stays in 0..4 and each set has five lists, so this get stays in range.
        List<MenuItemData> moves = moveLists[listIndex].get(selectedIndex3);

        // icon ic_arrow category
        Engine.renderer.drawSpriteFlipped(frames[10], centerX, position.y + 339, 0.48f, false);
        // category name
        Engine.renderer.drawText(CATEGORY_NAMES[selectedIndex3], centerX - Engine.renderer.measureMaxLineWidth(CATEGORY_NAMES[selectedIndex3], 0.48f) / 2, position.y + 346.5f, 0.48f);

        // An empty category draws only its arrow and name.
        if (moves.size() > 0) {
            switch (selectedIndex3) {
                case 0:
                case 1:
                    // special and enhanced special attacks
                    for (int i = 0; i < moves.size(); i++) {
                        MenuItemData item = moves.get(i);
                        if (i > 0) {
                            // separator between moves
                            Engine.renderer.drawQuadTinted(0, centerX - 165, 362.5f - i * 60, 165, 1f, true, LOWLIGTH_COLOR);
                            Engine.renderer.drawQuadTinted(LOWLIGTH_COLOR, centerX, 362.5f - i * 60, 165, 1f, true, 0);
                        }
                        float move_x = BuildSteps.centeredTextX(Engine.renderer, item.title, 0.65f, 2, centerX);
                        Engine.renderer.drawTextColored(move_x, (position.y + 301) - i * 60, 0.65f, HIGHLIGHT_COLOR, item.title);
                        Engine.renderer.drawText(item.title, move_x, (position.y + 305) - i * 60, 0.65f);
                        // Stars are laid 10 units apart, starting 22.5 units right of the title's
                        // right edge. For example, a 100-wide title at centerX 400 puts the first
                        // star at 472.5.
                        for (int s = 0; s < item.flags; s++) {
                            // star colector ic_star on move
                            Engine.renderer.drawSpriteTinted(frames[12], (centerX + Engine.renderer.measureMaxLineWidth(item.title, 0.65f) / 2 + 22.5f) + s * 10, (position.y + 293) - i * 60, 0.2f, 1f, false, HIGHLIGHT_COLOR);
                            Engine.renderer.drawSpriteFlipped(frames[12], (centerX + Engine.renderer.measureMaxLineWidth(item.title, 0.65f) / 2 + 22.5f) + s * 10, (position.y + 295) - i * 60, 0.2f, false);
                        }
                        float key_x = BuildSteps.centeredTextX(Engine.renderer, fighter.body.flipped ? item.key : item.description, 0.7f, 2, centerX);
                        Engine.renderer.drawTextColored(key_x, (position.y + 268) - i * 60, 0.7f, HIGHLIGHT_COLOR, fighter.body.flipped ? item.key : item.description);
                        Engine.renderer.drawText(fighter.body.flipped ? item.key : item.description, key_x, (position.y + 272) - i * 60, 0.7f);

                        // list key on move
                        float key_lable_x = Engine.renderer.measureMaxLineWidth(item.title, 0.65f) / 2 + centerX + 20;
                        // The label set follows the idle state of ScreenManager.priorScreenId, not
                        // playerSlot.
                        int type = !InputManager.isIdle(ScreenManager.priorScreenId) ? 1 : 0;
                        // sortOrder 0 shows label 18, 1 shows label 17, and 2 shows both, with a
                        // slash drawn 30 units along between them.
                        switch (item.sortOrder) {
                            case 0:
                                Engine.renderer.drawTextColored(key_lable_x, (position.y + 314) - i * 60, 0.3f, HIGHLIGHT_COLOR, InputTables.label(type, 18));
                                Engine.renderer.drawText(InputTables.label(type, 18), key_lable_x, (position.y + 316) - i * 60, 0.3f);
                                break;
                            case 1:
                                Engine.renderer.drawTextColored(key_lable_x, (position.y + 314) - i * 60, 0.3f, HIGHLIGHT_COLOR, InputTables.label(type, 17));
                                Engine.renderer.drawText(InputTables.label(type, 17), key_lable_x, (position.y + 316) - i * 60, 0.3f);
                                break;
                            case 2:
                                Engine.renderer.drawTextColored(key_lable_x, (position.y + 314) - i * 60, 0.3f, HIGHLIGHT_COLOR, InputTables.label(type, 18) + "   " + InputTables.label(type, 17));
                                Engine.renderer.drawText(InputTables.label(type, 18) + "   " + InputTables.label(type, 17), key_lable_x, (position.y + 316) - i * 60, 0.3f);

                                Engine.renderer.drawTextColored(key_lable_x + 30, (position.y + 313) - i * 60, 0.3f, HIGHLIGHT_COLOR, "/");
                                Engine.renderer.drawText("/", key_lable_x + 30, (position.y + 315) - i * 60, 0.3f);

                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 2:
                case 3:
                case 4:
                    // grapple, utility maneuver, super special attack
                    MenuItemData item = moves.get(0);
                    // top quad grey button
                    Engine.renderer.drawQuadTinted(0, centerX - 165, 322.5f, 165, 1f, true, LOWLIGTH_COLOR);
                    Engine.renderer.drawQuadTinted(LOWLIGTH_COLOR, centerX, 322.5f, 165, 1f, true, 0);

                    // bottom quad grey button
                    Engine.renderer.drawQuadTinted(0, centerX - 165, 202.5f, 165, 1f, true, LOWLIGTH_COLOR);
                    Engine.renderer.drawQuadTinted(LOWLIGTH_COLOR, centerX, 202.5f, 165, 1f, true, 0);

                    // long titles are wrapped word by word
                    float titleWidth = Engine.renderer.measureMaxLineWidth(item.title, 0.65f);
                    float move_x = titleWidth > 240 ? centerX : BuildSteps.centeredTextX(Engine.renderer, item.title, 0.65f, 2, centerX);
                    if (titleWidth > 240) {
                        String[] wrappedText = item.title.split(" ");
                        for (int j = 0; j < wrappedText.length; j++) {
                            float wrapped_x = BuildSteps.centeredTextX(Engine.renderer, wrappedText[j], 0.65f, 2, centerX);
                            if (wrapped_x < move_x) {
                                move_x = wrapped_x;
                            }
                            Engine.renderer.drawTextColored(wrapped_x, (position.y + 301) - 105 + 50 - j * 22 + 5, 0.65f, HIGHLIGHT_COLOR, wrappedText[j]);
                            Engine.renderer.drawTextColored(wrapped_x, (position.y + 305) - 105 + 50 - j * 22 + 5, 0.65f, -1, wrappedText[j]);
                        }
                    } else {
                        Engine.renderer.drawTextColored(move_x, (position.y + 301) - 105 + 50, 0.65f, HIGHLIGHT_COLOR, item.title);
                        Engine.renderer.drawTextColored(move_x, (position.y + 305) - 105 + 50, 0.65f, -1, item.title);
                    }

                    // star collection
                    for (int s = 0; s < item.flags; s++) {
                        // centerX * 2 - move_x mirrors the title's left edge about centerX to give
                        // its right edge. With centerX 400 and move_x 330, the first star sits at
                        // 492.5.
                        Engine.renderer.drawSpriteTinted(frames[12], (centerX * 2 - move_x + 22.5f) + s * 10, (position.y + 303) - 115 + 50 + (titleWidth > 240 ? 5 : 0), 0.2f, 1f, false, HIGHLIGHT_COLOR);
                        Engine.renderer.drawSpriteFlipped(frames[12], (centerX * 2 - move_x + 22.5f) + s * 10, (position.y + 305) - 115 + 50 + (titleWidth > 240 ? 5 : 0), 0.2f, false);
                    }

                    // special moves data
                    if (selectedIndex3 != 4) {
                        // Outside the super category, the input text is drawn only when both
                        // strings are present. When either is empty, an entry titled Rapid Recall
                        // shows the frames[11] sprite instead. Titles are stored lowercase, so the
                        // match has to ignore case.
                        if (!item.description.isEmpty() && !item.key.isEmpty()) {
                            float key_x = BuildSteps.centeredTextX(Engine.renderer, fighter.body.flipped ? item.key : item.description, 0.7f, 2, centerX);
                            Engine.renderer.drawTextColored(key_x, (position.y + 268) - 105 + 50 + (titleWidth > 240 ? -5 : 0), 0.7f, HIGHLIGHT_COLOR, fighter.body.flipped ? item.key : item.description);
                            Engine.renderer.drawText(fighter.body.flipped ? item.key : item.description, key_x, (position.y + 272) - 105 + 50 + (titleWidth > 240 ? -5 : 0), 0.7f);
                        } else if (item.title.equalsIgnoreCase("Rapid Recall")) {
                            Engine.renderer.drawSpriteFlipped(frames[11], centerX, (position.y + 268) - 130 + 50 + (titleWidth > 240 ? -8 : 0) + 7.25f, 0.4f, false);
                        }
                    }
                    // Grapple and utility show the part title as a small subtitle lower down; the
                    // super category draws the frames[11] sprite where input text would go.
                    switch (selectedIndex3) {
                        case 2:
                        case 3:
                            Engine.renderer.drawText(item.subtitle, BuildSteps.centeredTextX(Engine.renderer, item.subtitle, 0.4f, 2, centerX), (position.y + 138) + 50, 0.4f);
                            break;
                        case 4:
                            Engine.renderer.drawSpriteFlipped(frames[11], centerX, (position.y + 268) - 130 + 50 + (titleWidth > 240 ? -8 : 0), 0.4f, false);
                            break;
                    }
                    int typeSpecial = (!InputManager.isIdle(ScreenManager.priorScreenId)) ? 1 : 0;
                    // Uses the same mirrored right edge as the stars, 20 units out; the label
                    // mapping below matches the first two categories, raised 5 units for wrapped
                    // titles.
                    float key_lable_x = centerX * 2 - move_x + 20;
                    switch (item.sortOrder) {
                        case 0:
                            Engine.renderer.drawTextColored(key_lable_x, (position.y + 315) - 106 + 50 + (titleWidth > 240 ? 5 : 0), 0.3f, HIGHLIGHT_COLOR, InputTables.label(typeSpecial, 18));
                            Engine.renderer.drawText(InputTables.label(typeSpecial, 18), key_lable_x, (position.y + 315) - 104 + 50 + (titleWidth > 240 ? 5 : 0), 0.3f);
                            break;
                        case 1:
                            Engine.renderer.drawTextColored(key_lable_x, (position.y + 315) - 106 + 50 + (titleWidth > 240 ? 5 : 0), 0.3f, HIGHLIGHT_COLOR, InputTables.label(typeSpecial, 17));
                            Engine.renderer.drawText(InputTables.label(typeSpecial, 17), key_lable_x, (position.y + 315) - 104 + 50 + (titleWidth > 240 ? 5 : 0), 0.3f);
                            break;
                        case 2:
                            Engine.renderer.drawTextColored(key_lable_x, (position.y + 315) - 106 + 50 + (titleWidth > 240 ? 5 : 0), 0.3f, HIGHLIGHT_COLOR, InputTables.label(typeSpecial, 18) + "   " + InputTables.label(typeSpecial, 17));
                            Engine.renderer.drawText(InputTables.label(typeSpecial, 18) + "   " + InputTables.label(typeSpecial, 17), key_lable_x, (position.y + 315) - 104 + 50 + (titleWidth > 240 ? 5 : 0), 0.3f);

                            Engine.renderer.drawTextColored(key_lable_x + 30, (position.y + 312) - 106 + 50 + (titleWidth > 240 ? 5 : 0), 0.3f, HIGHLIGHT_COLOR, "/");
                            Engine.renderer.drawText("/", key_lable_x + 30, (position.y + 314) - 104 + 50 + (titleWidth > 240 ? 5 : 0), 0.3f);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
        // Called last, after all of this screen's drawing.
        super.update(dt);
    }

    @Override
    public final void selectItem(Widget item) {
        // Buttons are told apart only by their position in items, as set in the constructor.
        int idx = items.indexOf(item);
        if (idx == 0 || idx == 1) {
            controller.setPendingIndex(0);
            return;
        }
        switch (idx) {
            case 2:
                // shift move list -
                selectedIndex3 = selectedIndex3 - 1;
                if (selectedIndex3 < 0)
                    selectedIndex3 = 4;
                int idxList = !InputManager.isIdle(playerSlot) ? 1 : 0;
                // Empty categories are skipped, so at least one category in the chosen set must
                // hold a move for this loop to end.
                while (moveLists[idxList].get(selectedIndex3).size() == 0) {
                    selectedIndex3 = selectedIndex3 - 1;
                    if (selectedIndex3 < 0)
                        selectedIndex3 = 4;
                }
                break;
            case 3:
                // shift move list +
                selectedIndex3 = selectedIndex3 + 1;
                if (selectedIndex3 > 4)
                    selectedIndex3 = 0;
                int idx0 = !InputManager.isIdle(playerSlot) ? 1 : 0;
                // Mirror of the backward step: past 4 wraps to 0, and empty categories are skipped
                // upward.
                while (moveLists[idx0].get(selectedIndex3).size() == 0) {
                    selectedIndex3 = selectedIndex3 + 1;
                    if (selectedIndex3 > 4)
                        selectedIndex3 = 0;
                }
                break;
            case 4:
            case 5:
                // Legend and corner both set pending index 3.
                controller.setPendingIndex(3);
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean selectFocused() {
        // Returning false means the confirm action does nothing here. Buttons act only through
        // selectItem.
        return false;
    }

    @Override
    public final void clearSelection() {
        selectedIndex = -1;
        selectedIndex3 = 0;
    }

    @Override
    public final boolean onSpecialAction() {
        // Acts as a press on the legend widget at index 4.
        selectItem(items.get(4));
        return true;
    }

    @Override
    public final boolean navigateLeft() {
        // Pages back through the category-left widget at index 2. Returns true even when no other
        // category is non-empty and the index ends where it started.
        selectItem(items.get(2));
        return true;
    }

    @Override
    public final boolean navigateRight() {
        // Pages forward through the category-right widget at index 3.
        selectItem(items.get(3));
        return true;
    }

    /** Opens the list for the player who asked for it: shown, and taking that player's keys. */
    public final void loadCharacter(int player) {
        // activate runs clearSelection first, so the list reopens at category 0 and no widget is
        // selected before keys are rebound.
        activate();
        setPlayer(player);
    }

    public final void setPlayer(int player) {
        playerSlot = player;
        // Old keys are dropped first, so a player matching neither ScreenManager id leaves the
        // screen with no key codes bound.
        heldKeys.clear();
        if (player == ScreenManager.priorScreenId ||
                playerSlot == ScreenManager.priorStackId) {
            addKeyCodes(Engine.input.getGroup(player));
        }
    }
}
