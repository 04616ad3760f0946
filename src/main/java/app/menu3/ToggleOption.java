/*
 * Draws one labelled toggle row whose single widget mirrors a setting chosen by option, and flips
 * and saves that setting when selected. update2 copies the current setting into the widget's
 * pressed state each frame. update draws the box and label. Touch and selection are gated by
 * enabled2.
 */
package app.menu3;

import androidx.appcompat.widget.BuildSteps;

import app.data3.InputSettings;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.screen.MenuScreen;
import app.sprite2.Sized;
import app.sprite3.Widget;

// Checkbox row that toggles a single setting.
public final class ToggleOption extends NavigableMenu {
	/**
	 * Set to true in the constructor; when false, touches are refused, selection does nothing and
	 * updateValue dims scale to 0.5.
	 */
	public final boolean enabled2;
	public final int option; // which setting this toggle controls
	public final String label;

	public ToggleOption(MenuScreen stage, int[] frames, int itemId, String label, int option) {
		super(stage, frames, 427, itemId);
		this.option = option;
		this.enabled2 = true;
		this.wrapSelection = false;
		// This widget is the only item; items.get(0) refers to it everywhere below.
		Widget toggle = new Widget(frames[139], frames[140], 300.0F, 2.0F, 49.920002F, 54.24F, 0, true);
		toggle.active = false;
		this.items.add(toggle);
		// Bounds are recomputed after the widget is added so that they include it.
		this.updateBounds();
		this.label = label;
	}

	@Override
	public final boolean handleTouch(float cornerRadius, float maxDim, boolean active) {
		return this.enabled2 && super.handleTouch(cornerRadius, maxDim, active);
	}

	@Override
	public final boolean selectFocused() {
		// Single pass despite the loop: the first item is selected only when the controller's
		// subMenu target is this row.
		Sized next = this.controller.subMenu.target;
		while (true) {
			if (next == this) {
				selectItem(items.get(0));
				return true;
			}
			return false;
		}
	}

	public final void updateValue(float dt) {
		super.update2(dt);
		if (!this.enabled2) {
			scale = 0.5f;
		}
	}

	@Override
	public final void update2(float dt) {
		// Re-reads the setting every frame so the box follows changes made elsewhere; options
		// above 3 show colorOff.
		switch (option) {
			case 0:
				updateValue(dt);
				this.items.get(0).pressed = InputSettings.attractMode;
				return;
			case 1:
				updateValue(dt);
				this.items.get(0).pressed = InputSettings.hideComboPopups;
				return;
			case 2:
				updateValue(dt);
				this.items.get(0).pressed = ColorUtil.colorOn;
				return;
			case 3:
				updateValue(dt);
				this.items.get(0).pressed = InputSettings.hideTechPopups;
				return;
			default:
				updateValue(dt);
				this.items.get(0).pressed = ColorUtil.colorOff;
				return;
		}
	}

	@Override
	public final void update(float buttonWidth) {
		if (this.active6) {
			super.update(buttonWidth);
			Engine.renderer.drawSpriteAlpha(frames[71], position.x + 6.0F, position.y + 8.5F, 0.53333336f, scale, false);
			Engine.renderer.drawTextColored(BuildSteps.centeredTextX(Engine.renderer, label, 0.64000005F, 2.0F, position.x + 6.0F), position.y + 16.0F, 0.64000005F, ColorUtil.toColor(scale), label);
		}
	}

	@Override
	public final void selectItem(Widget item) {
		switch (option) {
			case 0:
				if (this.enabled2) {
					InputSettings.attractMode = !InputSettings.attractMode;
					InputSettings.save();
				}
				return;
			case 1:
				if (this.enabled2) {
					InputSettings.hideComboPopups = !InputSettings.hideComboPopups;
					InputSettings.save();
				}
				return;
			case 2:
				if (this.enabled2) {
					// Option 2 does not flip colorOn here; it calls invalidate and applyChanges,
					// and the box then shows whatever colorOn holds.
					Engine.invalidate();
					Engine.applyChanges();
				}
				return;
			case 3:
				if (this.enabled2) {
					InputSettings.hideTechPopups = !InputSettings.hideTechPopups;
					InputSettings.save();
				}
				return;
			default:
				// No action for this option.
				return;
		}
	}
}
