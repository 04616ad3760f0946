/*
 * Builds a tabbed settings screen out of navigable menus held in the inherited items list, and
 * uses numbered stages to decide which of them are shown. resolveTransition turns a mainPanel tab
 * index into a pending stage (tab 0→1, 1→2, 2→3, 3→4, 4→7, 5→10). startAt activates that stage's
 * menus, and update2 scales them each frame from the fader's progress. Stages 5, 6, 8 and 9 sit
 * under stages 4 and 7: matchesIndices forwards input to them, and transitionBack leaves them to
 * the superclass. Stage 12 is the exit path, which update2 finishes with release() and
 * super.start(). Several positions depend on whether input for ScreenManager.priorScreenId is
 * pressed or held.
 */
package app.screen;

import app.data3.ScreenManager;
import app.emoji.Engine;
import app.math.Vec2;
import app.menu3.KeyBindPrompt;
import app.menu3.KeyMappingMenu;
import app.menu3.MenuDialog;
import app.menu3.OptionSelector;
import app.menu3.OptionsMenu;
import app.menu3.ResetMappingsDialog;
import app.menu3.ResolutionMenu;
import app.menu3.ToggleOption;
import app.menu3.VolumeSlider;
import app.menu3.NavigableMenu;
import app.sprite2.BorderedSprite;
import app.sprite3.KeyedSprite;
import app.sprite3.Label;
import app.sprite3.Widget;

import com.taltabex.aeaeaengine.platform.input.InputManager;

import java.util.ArrayList;

public final class SettingsScreen extends MenuScreen {
    /**
     * Tab strip holding the two mirrored arrow widgets; resolveTransition rewrites its tabIndex
     * whenever it remaps a tab.
     */
    public final OptionsMenu mainPanel;
    public final ResolutionMenu bottomBar;
    public final ToggleOption fullscreenToggle;
    public final ToggleOption vsyncToggle;
    public final ToggleOption hideTechPopupsToggle;
    public final ToggleOption hideComboPopupsToggle;
    public final ToggleOption attractModeToggle;
    public final VolumeSlider slotTop;
    public final VolumeSlider slotUpper;
    public final VolumeSlider slotLower;
    public final VolumeSlider slotBottom;
    public final OptionSelector upperSelector;
    public final OptionSelector lowerSelector;
    /**
     * Each KeyMappingMenu gets its KeyBindPrompt at construction. The tech group is built with 1
     * and the combo group with 0, and these same values go to their ResetMappingsDialog.
     */
    public final KeyMappingMenu techPopupsSlider;
    public final KeyMappingMenu comboPopupsSlider;
    public final KeyBindPrompt techPopupsItem;
    public final KeyBindPrompt comboPopupsItem;
    public final ResetMappingsDialog techPopupsArrow;
    public final ResetMappingsDialog comboPopupsArrow;
    /**
     * resetDataButton is activated in stage 10, and confirmDialog only in stage 11.
     */
    public final MenuDialog resetDataButton;
    public final MenuDialog confirmDialog;

    public SettingsScreen(int[] sprites, ScreenListener context) {
        super(sprites, 1, context);
        // tabIndex starts at 0, which matches the resolveTransition(0) call that update2 makes
        // while the stage is -1.
        this.mainPanel = new OptionsMenu(this, sprites, 427, 50, 0, 1);
        this.mainPanel.tabIndex = 0;
        this.mainPanel.wrapSelection = false;

        // widget0 and widget1 are mirror images: x is -175 versus +175, the KeyedSprite second
        // argument is 1 versus -1, and the last child's offset is -3 versus +3.
        Widget widget0 = new Widget(sprites[64], sprites[65],
                -175.0f, 331.0f, 77.4f, 51.0f, 0, false);
        widget0.addChild(new KeyedSprite(150, 1, 13.5f, 0.3f, 1, 0));
        widget0.addChild(new KeyedSprite(158, 1, 13.5f, 0.3f, 1, 2));
        widget0.addChild(new KeyedSprite(100, 1, 11.5f, 0.3f, 1, 3));
        widget0.addChild(new KeyedSprite(116, 1, 12.5f, 0.3f, 1, 4));
        widget0.addChild(new KeyedSprite(157, 1, 13.0f, 0.3f, 1, 1));
        widget0.addChild(new KeyedSprite(5, -3.00f, 9.25f, 0.36f, 2, -1));
        this.mainPanel.items.add(widget0);

        Widget widget1 = new Widget(sprites[66], sprites[67],
                175.0f, 331.0f, 77.4f, 51.0f, 0, false);
        widget1.addChild(new KeyedSprite(152, -1, 13.0f, 0.3f, 1, 0));
        widget1.addChild(new KeyedSprite(159, -1, 13.0f, 0.3f, 1, 2));
        widget1.addChild(new KeyedSprite(104, -1, 11.0f, 0.3f, 1, 3));
        widget1.addChild(new KeyedSprite(120, -1, 11.5f, 0.3f, 1, 4));
        widget1.addChild(new KeyedSprite(154, -1, 11.5f, 0.3f, 1, 1));
        widget1.addChild(new KeyedSprite(4, 3.00f, 9.25f, 0.36f, 2, -1));
        this.mainPanel.items.add(widget1);

        mainPanel.screen = this;
        // mainPanel is still added to items, so reset() clears its selection, even though it is
        // marked not selectable.
        this.mainPanel.selectable = false;
        this.items.add(this.mainPanel);

        this.bottomBar = new ResolutionMenu(this, sprites, 427, 280);
        bottomBar.active6 = true;
        // Starts at -1 rather than at one of the two widget indices added below.
        this.bottomBar.currentIndex = -1;
        this.bottomBar.wrapSelection = false;
        this.bottomBar.items.add(new Widget(sprites[64], sprites[65],
                -294.0f, 3.0f, 86.0f, 56.666668f, -1, false));
        this.bottomBar.items.add(new Widget(sprites[66], sprites[67],
                306.0f, 3.0f, 86.0f, 56.666668f, 1, false));
        // Runs after both widgets are added, so the bounds take both into account.
        this.bottomBar.updateBounds();

        this.fullscreenToggle = new ToggleOption(this, sprites, 190, "fullscreen", 2);
        this.vsyncToggle = new ToggleOption(this, sprites, 100, "vsync", 4);
        // Runs after bottomBar.updateBounds(), so both toggles take whatever size that call left
        // on bottomBar.
        this.fullscreenToggle.size.copyFrom(this.bottomBar.size);
        this.vsyncToggle.size.copyFrom(this.bottomBar.size);

        this.items.add(this.bottomBar);
        this.items.add(this.fullscreenToggle);
        this.items.add(this.vsyncToggle);

        // Built-in y values are 305, 230, 155 and 80, a 75-unit spacing. startAt and update2 later
        // reset them to these values or to 315/245/175/105, a 70-unit spacing, depending on input
        // state.
        this.slotTop = new VolumeSlider(this, sprites, 305, 0);
        this.slotUpper = new VolumeSlider(this, sprites, 230, 1);
        this.slotLower = new VolumeSlider(this, sprites, 155, 2);
        this.slotBottom = new VolumeSlider(this, sprites, 80, 3);
        this.items.add(this.slotTop);
        this.items.add(this.slotUpper);
        this.items.add(this.slotLower);
        this.items.add(this.slotBottom);

        this.upperSelector = new OptionSelector(this, sprites, 427, 270, 0);
        // Only upperSelector has its label blanked and its width zeroed; lowerSelector keeps
        // whatever its constructor set.
        upperSelector.label = "";
        upperSelector.labelWidth = 0.0f;
        upperSelector.enabled4 = true;
        upperSelector.wrapSelection = false;
        upperSelector.items.add(new Widget(sprites[64], sprites[65], -294.0f, 3.0f, 86.0f, 56.666668f, -1, false));
        upperSelector.items.add(new Widget(sprites[66], sprites[67], 306.0f, 3.0f, 86.0f, 56.666668f, 1, false));
        upperSelector.updateBounds();

        this.lowerSelector = new OptionSelector(this, sprites, 427, 160, 2);
        lowerSelector.enabled4 = true;
        lowerSelector.wrapSelection = false;
        lowerSelector.items.add(new Widget(sprites[64], sprites[65], -294.0f, 3.0f, 86.0f, 56.666668f, -1, false));
        lowerSelector.items.add(new Widget(sprites[66], sprites[67], 306.0f, 3.0f, 86.0f, 56.666668f, 1, false));
        lowerSelector.updateBounds();

        // Each prompt has to exist before its KeyMappingMenu, because the menu constructor
        // receives it.
        this.techPopupsItem = new KeyBindPrompt(this, sprites, 1);
        this.techPopupsSlider = new KeyMappingMenu(this, sprites, 1, this.techPopupsItem);
        this.techPopupsArrow = new ResetMappingsDialog(this, sprites, 1);

        this.comboPopupsItem = new KeyBindPrompt(this, sprites, 0);
        this.comboPopupsSlider = new KeyMappingMenu(this, sprites, 0, this.comboPopupsItem);
        this.comboPopupsArrow = new ResetMappingsDialog(this, sprites, 0);

        // clearSelection() in reset walks items in the order they are added here.
        this.items.add(this.upperSelector);
        this.items.add(this.lowerSelector);

        this.items.add(this.techPopupsSlider);
        this.items.add(this.techPopupsItem);
        this.items.add(this.techPopupsArrow);

        this.items.add(this.comboPopupsSlider);
        this.items.add(this.comboPopupsItem);
        this.items.add(this.comboPopupsArrow);

        // The toggles reuse the slider y values 305, 230 and 155, and the reset button below takes
        // 80. These rows are shown in stage 10, not alongside the sliders of stage 2.
        this.hideTechPopupsToggle = new ToggleOption(this, sprites, 305, "hide tech popups", 3);
        this.hideComboPopupsToggle = new ToggleOption(this, sprites, 230, "hide combo popups", 1);
        this.attractModeToggle = new ToggleOption(this, sprites, 155, "attract mode", 0);
        MenuDialog resetDataButton = new MenuDialog(this, sprites, 427, 80);
        Widget resetDataSlice0 = new Widget(sprites[11], sprites[12], 0, 0, 154.4f, 60.8f, 1, new Label("RESET DATA", -63.5f, 23.5f, 0.425f));
        resetDataButton.items.add(resetDataSlice0);
        this.resetDataButton = resetDataButton;

        // The two buttons sit at x -98 and +98 with the same size and y. YES is built with 1 and
        // NO with 0 in the same argument position.
        MenuDialog confirmDialog = new MenuDialog(this, sprites, 427, 120, 0, 2, 8);
        Widget confirmDialogYes = new Widget(sprites[11], sprites[12], -98.0f, 35.0f, 154.0f, 61.0f, 1, new Label("YES", -24, 23, 0.5f));
        confirmDialog.items.add(confirmDialogYes);
        Widget confirmDialogNo = new Widget(sprites[11], sprites[12], 98.0f, 35.0f, 154.0f, 61.0f, 0, new Label("NO", -16, 23, 0.5f));
        confirmDialog.items.add(confirmDialogNo);
        // The focus border is built on confirmDialogNo, not on YES.
        confirmDialog.focus = new BorderedSprite(confirmDialog, new Vec2(1.0f, 2.0f), 4, new Vec2(0, 3), confirmDialogNo);
        this.confirmDialog = confirmDialog;

        // These copies run after every bottomBar change in the constructor, so the four rows match
        // the size bottomBar has at this point.
        this.hideTechPopupsToggle.size.copyFrom(this.bottomBar.size);
        this.hideComboPopupsToggle.size.copyFrom(this.bottomBar.size);
        this.attractModeToggle.size.copyFrom(this.bottomBar.size);
        this.resetDataButton.size.copyFrom(this.bottomBar.size);

        this.items.add(this.hideTechPopupsToggle);
        this.items.add(this.hideComboPopupsToggle);
        this.items.add(this.attractModeToggle);
        this.items.add(this.resetDataButton);
        // confirmDialog is added last, so reset() clears its selection after every other menu.
        this.items.add(this.confirmDialog);

        // All four buttons start disabled; stages 1, 2, 3, 10 and 11 in startAt enable some of
        // them.
        this.buttonBar.setEnabled(false, false, false, false);

        // Both arrays have 14 entries, the same number of entries as items holds at this point.
        this.labels = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        this.ticker = new String[]{"   ", "   ", "   ", "   ", "   ", "   ", "   ", "   ", "   ", "   ", "   ", "   ", "   ", "   "};
        this.iconIndex = sprites[59];
        this.drawX = 730;
        this.drawY = 421;
        this.frameIcons = new int[]{sprites[68], sprites[69], sprites[70]};
        this.backgroundId = sprites[23];
        this.rowY = -298;
        // This BorderedSprite is given null where confirmDialog's focus was given a widget.
        this.subMenu = new BorderedSprite(this, new Vec2(2.0f, 2.0f), 4, new Vec2(6.0f, 3.0f), null);
    }

    @Override // app.screen.MenuScreen
    public final void activateItem() {
        // Queues the exit stage 12, which update2 later completes. transitionBack also reaches
        // this for every stage it does not hand to the superclass.
        this.setPendingIndex(12);
        this.rewind();
    }

    @Override // app.screen.MenuScreen
    public final boolean matchesIndices(int index, int other) {
        // In the nested stages, input goes only to the matching widget: 9 to comboPopupsItem, 8 to
        // comboPopupsArrow, 6 to techPopupsItem and 5 to techPopupsArrow. The forwarded call's
        // result is dropped and true is returned without consulting the superclass.
        switch (this.stage) {
            case 9:
                this.comboPopupsItem.matchesIndices(index, other);
                return true;
            case 8:
                this.comboPopupsArrow.matchesIndices(index, other);
                return true;
            case 6:
                this.techPopupsItem.matchesIndices(index, other);
                return true;
            case 5:
                this.techPopupsArrow.matchesIndices(index, other);
                return true;
            default:
                return super.matchesIndices(index, other);
        }
    }

    @Override // app.screen.MenuScreen
    public final void transitionBack() {
        // Stages 11, 9, 8, 6 and 5 use the superclass behaviour. Every other stage, including the
        // top-level tabs 1, 2, 3, 4, 7 and 10, queues stage 12 through activateItem.
        switch (this.stage) {
            case 11:
            case 9:
            case 8:
            case 6:
            case 5:
                super.transitionBack();
                return;
            default:
                activateItem();
        }
    }

    @Override // app.screen.MenuScreen
    public final void reset() {
        // The superclass reset runs first. After it, enabledButtons is rebuilt from the group that
        // Engine.input returns for ScreenManager.priorScreenId.
        super.reset();

        this.enabledButtons.clear();
        this.enabledButtons.addAll(Engine.input.getGroup(ScreenManager.priorScreenId));

        ArrayList<NavigableMenu> list = this.items;
        // Clears every menu in items, in the order the constructor added them.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).clearSelection();
        }
        // Done last, so the screen comes back with all four buttons disabled, as the constructor
        // left them.
        this.buttonBar.setEnabled(false, false, false, false);
    }

    /**
     * Maps a tab index to a pending stage, possibly after remapping the tab first. Worked example:
     * restricted, index 0, stage 2 gives tabIndex 5 and pending stage 10. Unrestricted, index 2,
     * stage 2 gives tabIndex 3 and pending stage 4. An index outside 0–5 leaves the pending stage
     * unchanged.
     */
    public final void resolveTransition(int index) {
        // When restricted, only tab 0 is remapped: to 5 from stage 2, to 1 from stage 10, and to 2
        // from anywhere else. For example, at the initial stage -1 it becomes 2, which queues
        // stage 3.
        if (Engine.isRestricted() && index == 0) {
            if (this.stage == 2) {
                this.mainPanel.tabIndex = 5;
                index = 5;
            } else if (this.stage == 10) {
                this.mainPanel.tabIndex = 1;
                index = 1;
            } else {
                this.mainPanel.tabIndex = 2;
                index = 2;
            }
        } else if (!Engine.isRestricted() && index == 2) {
            if (this.stage == 2 || this.pendingIndex == 2) {
                this.mainPanel.tabIndex = 3;
                index = 3;
            } else if (this.stage == 4 || this.pendingIndex == 4) {
                this.mainPanel.tabIndex = 1;
                index = 1;
            }
        }
        switch (index) {
            case 0:
                setPendingIndex(1);
                break;
            case 1:
                setPendingIndex(2);
                break;
            case 2:
                setPendingIndex(3);
                break;
            case 3:
                setPendingIndex(4);
                break;
            case 4:
                setPendingIndex(7);
                break;
            case 5:
                setPendingIndex(10);
                break;
        }
    }

    @Override // app.screen.MenuScreen
    public final void startAt(int index) {
        // The superclass start runs before any of this screen's menus are activated.
        super.startAt(index);
        switch (index) {
            case 1:
                // Stage 1 shows bottomBar with its two toggles, enables buttons in the pattern
                // true, false, true, true, and opens bottomBar.
                this.mainPanel.activate();
                this.bottomBar.activate();
                this.fullscreenToggle.activate();
                this.vsyncToggle.activate();
                this.buttonBar.setEnabled(true, false, true, true);
                this.buttonBar.activate();
                this.openItem(this.bottomBar);
                return;
            case 2:
                // Sliders are placed before activation, using the same two layouts that update2
                // reapplies every frame in stage 2.
                if (InputManager.isPressed(ScreenManager.priorScreenId) || InputManager.isHeld(ScreenManager.priorScreenId)) {
                    this.slotTop.position.x = 427;
                    this.slotTop.position.y = 305;
                    this.slotUpper.position.x = 427;
                    this.slotUpper.position.y = 230;
                    this.slotLower.position.x = 427;
                    this.slotLower.position.y = 155;
                    this.slotBottom.position.x = 427;
                    this.slotBottom.position.y = 80;
                } else {
                    this.slotTop.position.x = 427;
                    this.slotTop.position.y = 315;
                    this.slotUpper.position.x = 427;
                    this.slotUpper.position.y = 245;
                    this.slotLower.position.x = 427;
                    this.slotLower.position.y = 175;
                    this.slotBottom.position.x = 427;
                    this.slotBottom.position.y = 105;
                }
                this.mainPanel.activate();
                this.slotTop.activate();
                this.slotUpper.activate();
                this.slotLower.activate();
                this.slotBottom.activate();
                // Unlike stages 1, 3, 10 and 11, the first button stays disabled here.
                this.buttonBar.setEnabled(false, false, true, true);
                this.buttonBar.activate();
                this.openItem(this.slotTop);
                return;
            case 3:
                this.mainPanel.activate();
                this.upperSelector.activate();
                this.lowerSelector.activate();
                this.buttonBar.setEnabled(true, false, true, true);
                this.buttonBar.activate();
                this.openItem(this.upperSelector);
                return;
            case 4:
                // The slider anchor is 80 when input for priorScreenId is pressed or held, and 103
                // otherwise. Stages 4 and 7 change neither the buttonBar nor the opened item.
                if (InputManager.isPressed(ScreenManager.priorScreenId) || InputManager.isHeld(ScreenManager.priorScreenId)) {
                    this.techPopupsSlider.setAnchor(427, 80);
                } else {
                    this.techPopupsSlider.setAnchor(427, 103);
                }
                this.mainPanel.activate();
                this.techPopupsSlider.activate();
                return;
            case 5:
                // The nested stages 5, 6, 8 and 9 activate only their single widget; mainPanel and
                // the slider stay as the previous stage left them.
                this.techPopupsArrow.activate();
                return;
            case 6:
                this.techPopupsItem.activate();
                return;
            case 7:
                if (InputManager.isPressed(ScreenManager.priorScreenId) || InputManager.isHeld(ScreenManager.priorScreenId)) {
                    this.comboPopupsSlider.setAnchor(427, 80);
                } else {
                    this.comboPopupsSlider.setAnchor(427, 103);
                }
                this.mainPanel.activate();
                this.comboPopupsSlider.activate();
                return;
            case 8:
                this.comboPopupsArrow.activate();
                return;
            case 9:
                this.comboPopupsItem.activate();
                return;
            case 10:
                this.mainPanel.activate();
                this.hideTechPopupsToggle.activate();
                this.hideComboPopupsToggle.activate();
                this.attractModeToggle.activate();
                this.resetDataButton.activate();
                this.buttonBar.setEnabled(true, false, true, true);
                this.buttonBar.activate();
                this.openItem(this.hideTechPopupsToggle);
                return;
            case 11:
                // The dialog is not opened with openItem, unlike the stages 1, 2, 3 and 10 panels.
                this.confirmDialog.activate();
                this.buttonBar.setEnabled(true, false, true, true);
                this.buttonBar.activate();
                return;
            case 0:
            // Stages 0 and 12 show only mainPanel and buttonBar, and keep the current button
            // enable states.
            case 12:
                this.mainPanel.activate();
                this.buttonBar.activate();
                return;
            default:
                return;
        }
    }

    @Override // app.screen.MenuScreen
    public final void update2(float f) {
        // The superclass update runs before this screen reads fader.stage and previousIndex.
        super.update2(f);
        // The && pairs bind before ||, so the fade applies when previousIndex is below 1 and the
        // fader is in stage 1, or when stage 12 is pending and the fader is in stage 3. Otherwise
        // both scales snap to 1.0; stage cases below can overwrite mainPanel's value.
        if (this.previousIndex < 1 && this.fader.stage == 1 || this.pendingIndex == 12 && this.fader.stage == 3) {
            this.buttonBar.scale = this.fader.getDefaultProgress(0.0f);
            this.mainPanel.scale = this.fader.getDefaultProgress(0.0f);
        } else {
            this.buttonBar.scale = 1.0f;
            this.mainPanel.scale = 1.0f;
        }
        switch (this.stage) {
            case -1:
                // Registers this screen as a listener for priorScreenId, then resolves tab 0.
                // Unrestricted, that queues stage 1; restricted, the remap to tab 2 queues stage
                // 3.
                Engine.input.addListener(ScreenManager.priorScreenId, this);
                this.resolveTransition(0);
                return;
            case 1:
                this.bottomBar.scale = this.fader.getDefaultProgress(0.0f);
                this.fullscreenToggle.scale = this.fader.getDefaultProgress(0.0f);
                this.vsyncToggle.scale = this.fader.getDefaultProgress(0.0f);
                return;
            case 2:
                // The slider order is bottom to top, and all four use the same fader progress
                // value.
                NavigableMenu slotBottom = this.slotBottom;
                slotBottom.scale = this.fader.getDefaultProgress(0.0f);
                NavigableMenu slotLower = this.slotLower;
                slotLower.scale = this.fader.getDefaultProgress(0.0f);
                NavigableMenu slotUpper = this.slotUpper;
                slotUpper.scale = this.fader.getDefaultProgress(0.0f);
                NavigableMenu slotTop = this.slotTop;
                slotTop.scale = this.fader.getDefaultProgress(0.0f);
                // Positions are reapplied every frame, so the layout follows the pressed or held
                // state of priorScreenId while this stage is active.
                if (InputManager.isPressed(ScreenManager.priorScreenId) || InputManager.isHeld(ScreenManager.priorScreenId)) {
                    slotTop.position.x = 427;
                    slotTop.position.y = 305;
                    slotUpper.position.x = 427;
                    slotUpper.position.y = 230;
                    slotLower.position.x = 427;
                    slotLower.position.y = 155;
                    slotBottom.position.x = 427;
                    slotBottom.position.y = 80;
                    return;
                }
                slotTop.position.x = 427;
                slotTop.position.y = 315;
                slotUpper.position.x = 427;
                slotUpper.position.y = 245;
                slotLower.position.x = 427;
                slotLower.position.y = 175;
                slotBottom.position.x = 427;
                slotBottom.position.y = 105;
                return;
            case 3:
                this.upperSelector.scale = this.fader.getDefaultProgress(0.0f);
                this.lowerSelector.scale = this.fader.getDefaultProgress(0.0f);
                return;
            case 4:
                if (InputManager.isPressed(ScreenManager.priorScreenId) || InputManager.isHeld(ScreenManager.priorScreenId)) {
                    this.techPopupsSlider.setAnchor(427, 80);
                } else {
                    this.techPopupsSlider.setAnchor(427, 103);
                }
                // Coming back from stage 5, the slider is held at full scale instead of fading in
                // again.
                if (this.previousIndex == 5) {
                    this.techPopupsSlider.scale = 1.0f;
                    return;
                } else {
                    this.techPopupsSlider.scale = this.fader.getDefaultProgress(0.0f);
                    return;
                }
            case 5:
                // Nested stages pin mainPanel and the slider at 1.0, overriding any fade set by
                // the earlier check.
                this.mainPanel.scale = 1.0f;
                this.techPopupsSlider.scale = 1.0f;
                this.techPopupsArrow.scale = 1.0f;
                return;
            case 6:
                this.mainPanel.scale = 1.0f;
                this.techPopupsSlider.scale = 1.0f;
                this.techPopupsItem.scale = 1.0f;
                return;
            case 7:
                if (InputManager.isPressed(ScreenManager.priorScreenId) || InputManager.isHeld(ScreenManager.priorScreenId)) {
                    this.comboPopupsSlider.setAnchor(427, 80);
                } else {
                    this.comboPopupsSlider.setAnchor(427, 103);
                }
                // Same as stage 4: returning from stage 8 keeps comboPopupsSlider at full scale.
                if (this.previousIndex == 8) {
                    this.comboPopupsSlider.scale = 1.0f;
                    return;
                } else {
                    this.comboPopupsSlider.scale = this.fader.getDefaultProgress(0.0f);
                    return;
                }
            case 8:
                this.mainPanel.scale = 1.0f;
                this.comboPopupsSlider.scale = 1.0f;
                this.comboPopupsArrow.scale = 1.0f;
                return;
            case 9:
                this.mainPanel.scale = 1.0f;
                this.comboPopupsSlider.scale = 1.0f;
                this.comboPopupsItem.scale = 1.0f;
                return;
            case 10:
                // Only the four stage-10 rows are faded here; mainPanel and buttonBar keep the
                // scales set above.
                this.hideTechPopupsToggle.scale = this.fader.getDefaultProgress(0.0f);
                this.hideComboPopupsToggle.scale = this.fader.getDefaultProgress(0.0f);
                this.resetDataButton.scale = this.fader.getDefaultProgress(0.0f);
                this.attractModeToggle.scale = this.fader.getDefaultProgress(0.0f);
                return;
            case 11:
                this.confirmDialog.scale = this.fader.getDefaultProgress(0.0f);
                return;
            case 12:
                this.buttonBar.scale = this.fader.getDefaultProgress(0.0f);
                this.mainPanel.scale = this.fader.getDefaultProgress(0.0f);
                // After the last scales are set, release() runs, then the superclass start, ending
                // this screen's exit stage.
                this.release();
                super.start();
                return;
            default:
                return;
        }
    }
}
