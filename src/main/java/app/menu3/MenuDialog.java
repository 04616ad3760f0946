/*
 * Implements a family of dialogs in one class: the variant chosen at construction picks, in each
 * overridden method, either custom handling or the NavigableMenu default. Selecting an item
 * usually stores the item's mode in selectedIndex and calls controller.start(), though some
 * variants instead set a pending index, apply settings or go back. Variant 0 also routes touches
 * and input groups into ModeSelectScreen.selectedSlot, which its activate clears to -1. update
 * draws each variant's panel and text only while active6 is set, then lets the base class draw the
 * items over it.
 */
package app.menu3;

import androidx.appcompat.widget.BuildSteps;

import app.data3.InputSettings;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.input.InputTables;
import app.menu2.ModeSelectScreen;
import app.screen.MenuScreen;
import app.sprite2.Sized;
import app.sprite3.Widget;

import com.taltabex.aeaeaengine.platform.input.InputManager;

// Confirmation, pause and prompt dialogs; the variant selects behavior and layout.
public final class MenuDialog extends NavigableMenu {
	/**
	 * Picks the branch taken in each override; unmatched values get the base handling, except in
	 * selectItem, whose default records the mode and starts the controller.
	 */
	public final int variant;

	public MenuDialog(MenuScreen controller, int[] frames, int cancelAction, int itemCount, int maxSelectable, int gridCols, int variant) {
		super(controller, frames, cancelAction, itemCount, maxSelectable, gridCols);
		this.variant = variant;
	}

	/**
	 * The short form leaves the grid arguments to the base constructor and fixes the variant at 9,
	 * so a selection only sets the controller's pending index to 11.
	 */
	public MenuDialog(MenuScreen controller, int[] frames, int cancelAction, int itemCount) {
		super(controller, frames, cancelAction, itemCount);
		this.variant = 9;
	}

	/**
	 * Variant 0 stores the index returned by findGroup(1) as the selected slot and reports no
	 * match, bypassing the base slot matching; other variants defer to it.
	 */
	@Override
	public boolean matchesSlots(int slots, int modifier) {
		switch (variant) {
			case 0:
				ModeSelectScreen.selectedSlot = Engine.input.findGroup(1);
				break;
			default:
				return super.matchesSlots(slots, modifier);
		}
		return false;
	}

	@Override
	public final void selectItem(Widget item) {
		switch (variant) {
			case 0:
				this.selectedIndex = item.mode;
				// Variant 0 hands the chosen slot on to the screen manager as the prior screen id
				// and clears the prior stack id to -1 before starting.
				ScreenManager.priorScreenId = ModeSelectScreen.selectedSlot;
				ScreenManager.priorStackId = -1;
				controller.start();
				return;
			case 1:
				this.selectedIndex = item.mode;
				controller.start();
				return;
			case 2:
				// Only accepts the press while no action is pending.
				if (controller.pendingIndex != -1) return;
				this.selectedIndex = item.mode;
				controller.start();
				return;
			// Variant 6 records the choice but, instead of starting, sets the controller's pending
			// index to 2.
			case 6:
				this.selectedIndex = item.mode;
				controller.setPendingIndex(2);
				return;
			case 7:
				// An item whose mode is -1 is ignored here, so it neither changes selectedIndex
				// nor starts the controller.
				if (item.mode != -1) {
					this.selectedIndex = item.mode;
					controller.start();
				}
				return;
			case 8:
				this.selectedIndex = item.mode;
				// Any mode above 0 counts as confirmation; 0 or below skips the reset, but
				// transitionBack runs in both cases.
				if (this.selectedIndex > 0) {
					// Confirmed: reset to the first preset values and apply.
					InputSettings.keyBindings = new int[]{
						InputSettings.KEY_PRESETS[0][0],
						InputSettings.KEY_PRESETS[1][0],
						InputSettings.KEY_PRESETS[2][0]
					};
					InputSettings.applyKeyBindings();
					// The settings unload hook runs after the bindings are applied, so it sees the
					// reset values.
					Engine.settings.onUnload();
				}
				controller.transitionBack();
				return;
			case 9:
				// Variant 9 leaves selectedIndex unchanged and only sets the controller's pending
				// index to 11.
				controller.setPendingIndex(11);
				return;
			case 14:
				// Welcome dialog — every branch falls through to the default handler.
			case 13:
			case 12:
			case 11:
			case 10:
			// Variants 10 to 14 and any unlisted value, such as 3 or 4, record the mode and start
			// the controller.
			default:
				this.selectedIndex = item.mode;
				controller.start();
		}
	}

	@Override
	public boolean selectFocused() {
		switch (variant) {
			case 9:
				// The loop body returns on its first pass, so this is a single check: the first
				// item is selected and true returned only when the controller's subMenu target is
				// this dialog.
				Sized focused = this.controller.subMenu.target;
				while (true) {
					if (focused == this) {
						selectItem(items.get(0));
						return true;
					}
					return false;
				}
			default:
				return super.selectFocused();
		}
	}

	@Override
	public boolean matchesRange(int slotId, float x, float y, float borderColor, float selectedIndex, float maxSelectable) {
		// For variant 0, an inactive dialog rejects the touch. An active one claims it for every
		// slot, but only slot 0 resets the selected slot and forwards the point to handleTouch
		// with the active flag set.
		if (variant != 0) return super.matchesRange(slotId, x, y, borderColor, selectedIndex, maxSelectable);
		if (!active6) return false;
		if (slotId == 0) {
			ModeSelectScreen.selectedSlot = 0;
			handleTouch(x, y, true);
		}
		return true;
	}

	@Override
	public boolean matchesPoint(int slotId, float x, float y) {
		// Same as matchesRange for variant 0, except that handleTouch gets false as its active
		// flag.
		if (variant != 0) return super.matchesPoint(slotId, x, y);
		if (!active6) return false;
		if (slotId == 0) {
			ModeSelectScreen.selectedSlot = 0;
			handleTouch(x, y, false);
		}
		return true;
	}

	@Override
	public boolean matchesArea(int slotId, float x, float y, float borderColor, float selectedIndex, float maxSelectable) {
		// Mirrors matchesPoint for variant 0: slot 0 is forwarded with false, and other slots are
		// claimed without action.
		if (variant != 0) return super.matchesArea(slotId, x, y, borderColor, selectedIndex, maxSelectable);
		if (!active6) return false;
		if (slotId == 0) {
			ModeSelectScreen.selectedSlot = 0;
			handleTouch(x, y, false);
		}
		return true;
	}

	@Override
	public boolean goBack() {
		switch (variant) {
			case 2:
				// no back action.
				return false;
			default:
				return super.goBack();
		}
	}

	@Override
	public void activate() {
		switch (variant) {
			case 0:
				// Variant 0 clears the selected slot to -1 and binds inputs 0 to 3 in place of the
				// base activation.
				ModeSelectScreen.selectedSlot = -1;
				bindInputs(0, 1, 2, 3);
				return;
			default:
				super.activate();
		}
	}


	@Override
	public boolean matchesIndices(int index, int slotOffset) {
		// Refreshes the selected slot from input group 1 before the base index matching runs, for
		// variant 0 only.
		if (variant == 0) ModeSelectScreen.selectedSlot = Engine.input.findGroup(1);
		return super.matchesIndices(index, slotOffset);
	}

	@Override
	public void update(float dt) {
		switch (variant) {
			case 0:
				if (!active6) return;
				// Panel frame 85 is stretched to 460 by 220 around the dialog position.
				Engine.renderer.drawRegionScaled(frames[85], position.x, position.y, false, 460f, 220f);
				// The base items are drawn after the panel.
				super.update(dt);
				return;
			case 1:
				if (active6) {
					Engine.renderer.drawRegionScaled(frames[85], position.x, position.y, false, 460f, 220f);
					Engine.renderer.drawCenteredText(position.x, position.y + 160f, 0.65f, -1, "Are you sure you want\nto exit konsui fighter?");
					super.update(dt);
				}
				return;
			case 3:
				if (!active6) return;
				Engine.renderer.drawSpriteFlipped(frames[0], position.x, position.y, 0.6666667f, false);
				// The title is centered by hand: it is measured at scale 0.75 and shifted left
				// from position.x by half its width.
				float w = Engine.renderer.measureMaxLineWidth("Exit to Main Menu?", 0.75f);
				Engine.renderer.drawText("Exit to Main Menu?", position.x - 0.5f * w, position.y + 195f, 0.75f);
				Engine.renderer.drawCenteredText(position.x, position.y + 154f, 0.5f, -1, "current progress will be\nlost if you continue.");
				super.update(dt);
				return;
			case 4:
				if (!active6) return;
				Engine.renderer.drawSpriteFlipped(frames[1], position.x, position.y, 0.6666667f, false);
				float pw = Engine.renderer.measureMaxLineWidth("PAUSED", 0.8f);
				Engine.renderer.drawText("PAUSED", position.x - 0.5f * pw, position.y + 265f, 0.8f);
				super.update(dt);
				break;
			case 6:
				// Controls legend.
				if (active6) {
					Engine.renderer.drawSpriteAlpha(frames[0], position.x, position.y, 0.8f, scale, false);
					Engine.renderer.drawSpriteAlpha(frames[10], position.x, position.y + 292.0F, 0.4F, scale, false);
					Engine.renderer.drawTextLayout("icon legend", position.x, position.y + 297.0F, 0.5F, -1, 11, false, 1);
					// Picks the label set for InputTables: 1 when the button for priorScreenId is
					// not pressed, 0 when it is.
					int scheme = !InputManager.isPressed(ScreenManager.priorScreenId) ? 1 : 0;
					Engine.renderer.drawText(InputTables.label(scheme, 0) + " " + InputTables.label(scheme, 1), position.x - 220.0F + 2.0F + 15.0F, position.y + 262.0F - 10.0F, 0.6F);
					Engine.renderer.drawText(InputTables.label(scheme, 11), position.x + 5.0F + 10.0F + 15.0F, position.y + 260.0F - 9.0F, 0.6F);
					Engine.renderer.drawText(InputTables.label(scheme, 3), position.x - 208.0F + 5.0F + 15.0F, BuildSteps.heightFrom(position.y, 220.0F, 5.0F, 10.0F), 0.6F);
					Engine.renderer.drawText(InputTables.label(scheme, 4), position.x + 5.0F + 10.0F + 15.0F, BuildSteps.heightFrom(position.y, 220.0F, 5.0F, 10.0F), 0.6F);
					Engine.renderer.drawText(InputTables.label(scheme, 6), position.x - 208.0F + 5.0F + 15.0F, BuildSteps.heightFrom(position.y, 180.0F, 10.0F, 7.0F), 0.6F);
					Engine.renderer.drawText(InputTables.label(scheme, 7), position.x - 2.0F + 5.0F + 10.0F + 15.0F, BuildSteps.heightFrom(position.y, 180.0F, 10.0F, 7.0F), 0.6F);
					// Scheme 0 labels in this row get a small extra x offset, 6 on the left and 5
					// on the right.
					Engine.renderer.drawText(InputTables.label(scheme, 8), position.x - 218.0F + 5.0F + 15.0F + (scheme == 0 ? 6.0F : 0.0F), BuildSteps.heightFrom(position.y, 140.0F, 15.0F, 7.0F), 0.6F);
					Engine.renderer.drawText(InputTables.label(scheme, 9), position.x - 10.0F + 5.0F + 10.0F + 15.0F + (scheme == 0 ? 5.0F : 0.0F), BuildSteps.heightFrom(position.y, 140.0F, 15.0F, 7.0F), 0.6F);
					Engine.renderer.drawSpriteFlipped(frames[11], position.x - 196.0F + 5.0F + 15.0F, BuildSteps.heightFrom(position.y, 100.0F, 15.0F, 10.0F), 0.3F, false);
					Engine.renderer.drawText(InputTables.label(scheme, 10), position.x - 10.0F + 5.0F + 10.0F + 15.0F, position.y + 100.0F + 15.0F - 2.0F - 10.0F, 0.8F);
					Engine.renderer.drawText(InputTables.label(scheme, 18), position.x - 216.0F + 5.0F + 15.0F, BuildSteps.heightFrom(position.y, 75.0F, 15.0F, 10.0F), 0.5F);
					Engine.renderer.drawText(InputTables.label(scheme, 17), position.x - 8.0F + 5.0F + 10.0F + 15.0F, BuildSteps.heightFrom(position.y, 75.0F, 15.0F, 10.0F), 0.5F);
					// The tinted copy of frame 12 is drawn first, then the plain copy with a base
					// offset of 42 instead of 40 is drawn over it.
					Engine.renderer.drawSpriteTinted(frames[12], position.x - 198.0F + 5.0F + 15.0F, BuildSteps.heightFrom(position.y, 40.0F, 15.0F, 10.0F), 0.3F, 1.0F, false, MenuPalette.chargeTint);
					Engine.renderer.drawSpriteFlipped(frames[12], position.x - 198.0F + 5.0F + 15.0F, BuildSteps.heightFrom(position.y, 42.0F, 15.0F, 10.0F), 0.3F, false);
					Engine.renderer.drawText("forward / back", position.x - 156.0F + 15.0F, position.y + 268.0F - 10.0F, 0.4F);
					Engine.renderer.drawText("jump", position.x + 40.0F + 10.0F + 15.0F, position.y + 268.0F - 10.0F, 0.4F);
					Engine.renderer.drawText("dash", position.x - 156.0F + 15.0F, BuildSteps.heightFrom(position.y, 228.0F, 5.0F, 10.0F), 0.4F);
					Engine.renderer.drawText("hold", position.x + 40.0F + 10.0F + 15.0F, BuildSteps.heightFrom(position.y, 228.0F, 5.0F, 10.0F), 0.4F);
					Engine.renderer.drawText("punch", position.x - 156.0F + 15.0F, BuildSteps.heightFrom(position.y, 188.0F, 10.0F, 10.0F), 0.4F);
					Engine.renderer.drawText("kick", position.x + 40.0F + 10.0F + 15.0F, BuildSteps.heightFrom(position.y, 188.0F, 10.0F, 10.0F), 0.4F);
					Engine.renderer.drawText("strong punch", position.x - 156.0F + 15.0F, BuildSteps.heightFrom(position.y, 148.0F, 15.0F, 10.0F), 0.4F);
					Engine.renderer.drawText("strong kick", position.x + 40.0F + 10.0F + 15.0F, BuildSteps.heightFrom(position.y, 148.0F, 15.0F, 10.0F), 0.4F);
					Engine.renderer.drawText("super special", position.x - 156.0F + 15.0F, BuildSteps.heightFrom(position.y, 110.0F, 15.0F, 10.0F), 0.4F);
					Engine.renderer.drawText("repeat attack", position.x + 40.0F + 10.0F + 15.0F, BuildSteps.heightFrom(position.y, 110.0F, 15.0F, 10.0F), 0.4F);
					Engine.renderer.drawText("ground attack", position.x - 156.0F + 15.0F, BuildSteps.heightFrom(position.y, 76.0F, 15.0F, 10.0F), 0.4F);
					Engine.renderer.drawText("air attack", position.x + 40.0F + 10.0F + 15.0F, BuildSteps.heightFrom(position.y, 76.0F, 15.0F, 10.0F), 0.4F);
					Engine.renderer.drawText("charge cost", position.x - 156.0F + 15.0F, BuildSteps.heightFrom(position.y, 40.0F, 20.0F, 10.0F), 0.4F);
					super.update(dt);
				}
				return;
			case 8:
				// Reset confirmation.
				if (active6) {
					Engine.renderer.drawSpriteAlpha(frames[76], position.x, position.y, 0.6666667f, scale, false);
					// The text color follows scale through ColorUtil.toColor, so it changes
					// together with the sprite alpha above.
					Engine.renderer.drawCenteredText(position.x, position.y + 210f, 0.6f, ColorUtil.toColor(scale), "THIS OPERATION WILL RESET\nALL GAME PROGRESSION,\nINCLUDING STORY MODE SAVE FILES.\n\nDO YOU WISH TO PROCEED?");
					super.update(dt);
				}
				return;
			case 11:
				if (active6) {
					Engine.renderer.drawRegionScaled(frames[3], position.x, position.y, false, 400f, 160f);
					// centeredTextX takes the renderer, text, scale and position.x to compute the
					// left edge, replacing the manual measure-and-halve used by variants 3 and 4.
					Engine.renderer.drawTextColored(BuildSteps.centeredTextX(Engine.renderer, "Exit to Main Menu?", 0.75f, 2.0f, position.x), position.y + 110f, 0.75f, -1, "Exit to Main Menu?");
					super.update(dt);
				}
				return;
			case 12:
				// Pause dialog — simple title card.
				if (active6) {
					Engine.renderer.drawRegionScaled(frames[0], position.x, position.y, false, 217f, 220f);
					Engine.renderer.drawTextColored(BuildSteps.centeredTextX(Engine.renderer, "PAUSED", 0.8f, 2.0f, position.x), position.y + 170f, 0.8f, -1, "PAUSED");
					super.update(dt);
				}
				return;
			case 14:
				// Welcome / tutorial prompt.
				if (active6) {
					Engine.renderer.drawRegionScaled(frames[3], position.x, position.y, false, 540f, 240f);
					Engine.renderer.drawTextColored(BuildSteps.centeredTextX(Engine.renderer, "Welcome to Konsui Fighter!", 0.7f, 2.0f, position.x), position.y + 180f, 0.7f, -1, "Welcome to Konsui Fighter!\n");
					// Follow-on lines start at renderer.penY, where the previous draw left the
					// pen; centering is measured on the text without its newline characters.
					Engine.renderer.drawTextColored(BuildSteps.centeredTextX(Engine.renderer, "Would you like to play a tutorial", 0.5f, 2.0f, position.x), Engine.renderer.penY, 0.5f, -1, "\nWould you like to play a tutorial\n");
					Engine.renderer.drawTextColored(BuildSteps.centeredTextX(Engine.renderer, "covering the basics of gameplay?", 0.5f, 2.0f, position.x), Engine.renderer.penY, 0.5f, -1, "covering the basics of gameplay?\n");
					super.update(dt);
				}
				return;
			// Variants without drawing code, such as 2, 5, 7, 9, 10 and 13, draw only the base
			// items and skip the active6 check made by the cases above.
			default:
				super.update(dt);
		}
	}
}
