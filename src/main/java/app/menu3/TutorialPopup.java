/*
 * Shows a popup with an OK button and a looping four-stage hint animation, drawn from frames2,
 * above two lines of text. update2 advances the stage on timers, and update draws the sprites for
 * the current stage. Pressing OK stores the item's mode and starts the controller.
 */
package app.menu3;

import androidx.appcompat.widget.BuildSteps;

import app.screen.IntroScene;
import app.emoji.Engine;
import app.math.Vec2;
import app.sprite2.BorderedSprite;
import app.sprite3.Label;
import app.sprite3.Widget;

// First-run / training tutorial prompt popup.
public final class TutorialPopup extends NavigableMenu {
	// Frames cycled by the hint animation.
	public final int[] frames2;

	public TutorialPopup(IntroScene stage, int[] frames, int[] frames2) {
		super(stage, frames, 427, 30, 0, 2);
		this.frames2 = frames2;
		// The OK label is shifted left by half its measured width so that it sits centered on the
		// widget.
		this.items.add(new Widget(frames[1], frames[2], 0.0F, 42.0F, 154.0F, 61.0F, 0, new Label("OK", -Engine.renderer.measureMaxLineWidth("OK", 0.6F) / 2.0F, 21.0f, 0.6F)));
		// The focus border is attached to the OK widget, which is the only item.
		this.focus = new BorderedSprite(this, new Vec2(1.0F, 2.0F), 4, new Vec2(0.0F, 3.0f), this.items.get(0));
		begin(true);
	}

	@Override
	public final void selectItem(Widget item) {
		this.selectedIndex = item.mode;
		this.controller.start();
	}

	@Override
	public final void update2(float dt) {
		super.update2(dt);
		// Stages 0 and 2 wait 3000 and stage 1 waits 1000 before calling begin(true). Stage 3
		// waits 1000 and then returns to stage 0 through setStage, closing the loop.
		switch (stage) {
			case 0:
				if (!hasElapsed(3000.0F)) {
					return;
				}
				break;
			case 1:
				if (!hasElapsed(1000.0F)) {
					return;
				}
				break;
			case 2:
				if (!hasElapsed(3000.0F)) {
					return;
				}
				break;
			case 3:
				if (!hasElapsed(1000.0F)) {
					return;
				}
				setStage(0, true);
				return;
			default:
				return;
		}
		begin(true);
	}

	@Override
	public final void update(float buttonWidth) {
		if (!this.active6) {
			return;
		}
		Engine.renderer.drawRegionScaled(frames[3], position.x, position.y, false, 310.0F * 2.0F, 200.0F * 2.0F);
		int[] frmSet3 = frames2;
		switch (stage) {
			case 0:
				Engine.renderer.drawSpriteFlipped(frmSet3[0], position.x, position.y + 115.0F, 0.41f, false);
				// The overlay alpha repeats every 750 of elapsed time: at 1125 it is 375 / 750 =
				// 0.5, and it drops back to 0 at 1500.
				Engine.renderer.drawSpriteAlpha(frmSet3[1], position.x, position.y + 115.0F, 0.41f, this.elapsed % 750.0F / 750.0F, false);
				break;
			case 1:
				Engine.renderer.drawSpriteFlipped(frmSet3[0], position.x, position.y + 115.0F, 0.41f, false);
				// Stages 1 and 3 fade their overlay with getProgress over 1000 instead of the
				// repeating ramp.
				Engine.renderer.drawSpriteAlpha(frmSet3[2], position.x, position.y + 115.0F, 0.41f, this.getProgress(1000.0F, 0.0F), false);
				break;
			case 2:
				Engine.renderer.drawSpriteFlipped(frmSet3[2], position.x, position.y + 115.0F, 0.41f, false);
				Engine.renderer.drawSpriteAlpha(frmSet3[3], position.x, position.y + 115.0F, 0.41f, this.elapsed % 750.0F / 750.0F, false);
				break;
			case 3:
				Engine.renderer.drawSpriteFlipped(frmSet3[2], position.x, position.y + 115.0F, 0.41f, false);
				Engine.renderer.drawSpriteAlpha(frmSet3[0], position.x, position.y + 115.0F, 0.41f, this.getProgress(1000.0F, 0.0F), false);
				break;
		}
		Engine.renderer.drawTextLayout("If you would like to play a guided tutorial\n", BuildSteps.centeredTextX(Engine.renderer, "If you would like to play a guided tutorial", 0.5F, 2.0f, position.x), position.y + 340.0F, 0.5F, -1, 44, false, 0);
		// The second line starts at renderer.penY, below where the first line ended.
		Engine.renderer.drawTextLayout("they can be found within the training menu\n", BuildSteps.centeredTextX(Engine.renderer, "they can be found within the training menu", 0.5F, 2.0f, position.x), Engine.renderer.penY, 0.5F, -1, 43, false, 0);
		super.update(buttonWidth);
	}
}
