/*
 * Runs a pause overlay for a StoryScene with two menus, RESUME/EXIT and a YES/NO confirmation,
 * chosen by the numeric stage that startAt handles. matchesIndices pauses the parent when the
 * overlay is idle at stage -1, and otherwise backs out of whichever menu is open. startAt resolves
 * the choice made in stages 1 and 4: it releases the screen on RESUME or YES and returns to the
 * main menu on NO.
 */
package app.screen;

import app.emoji.Engine;
import app.menu3.MenuDialog;
import app.data3.ScreenManager;
import app.menu3.LevelEndMenu;
import app.sprite2.BorderedSprite;
import app.sprite3.Label;
import app.sprite3.Widget;
import app.math.Vec2;
import app.menu3.NavigableMenu;
import app.results.StoryScene;

import com.taltabex.aeaeaengine.platform.input.InputManager;

public final class PauseScreen extends MenuScreen {
	public final StoryScene parentScreen;
	public final MenuDialog mainMenu;
	public final MenuDialog confirmMenu;
	
	public PauseScreen(final StoryScene parentScreen, final int[] typeLabels, final ScreenListener gameContext) {
		super(typeLabels, true, true, 1, typeLabels[1], typeLabels[2], gameContext);
		this.parentScreen = parentScreen;
		this.animated = false;
		this.buttonBar.position.translate(0.0f, -20.0f);
		// Item order matters, because startAt case 1 maps index 0 (RESUME) to stage 2 and index 1
		// (EXIT) to stage 3.
		final MenuDialog pauseMenu = new MenuDialog(this, typeLabels, 427, 130, 1, 2, 12);
		pauseMenu.items.add(new Widget(typeLabels[1], typeLabels[2], 0.0f, 90.0f, 154.0f, 61.0f, 0, new Label("RESUME", -45.0f, 23.0f, 0.5f)));
		pauseMenu.items.add(new Widget(typeLabels[1], typeLabels[2], 0.0f, 22.0f, 154.0f, 61.0f, 1, new Label("EXIT", -26.0f, 23.0f, 0.5f)));
		pauseMenu.focus = new BorderedSprite(pauseMenu, new Vec2(1.0f, 2.0f), 4, new Vec2(0.0f, 3.0f), pauseMenu.items.get(0));
		this.mainMenu = pauseMenu;
		final MenuDialog pauseMenu2 = new MenuDialog(this, typeLabels, 427, 160, 0, 2, 11);
		pauseMenu2.items.add(new Widget(typeLabels[1], typeLabels[2], -98.0f, 23.0f, 154.0f, 61.0f, 0, new Label("YES", -24.0f, 23.0f, 0.5f)));
		pauseMenu2.items.add(new Widget(typeLabels[1], typeLabels[2], 98.0f, 23.0f, 154.0f, 61.0f, 1, new Label("NO", -16.0f, 23.0f, 0.5f)));
		// The confirm prompt opens with focus on NO, which is item 1.
		pauseMenu2.focus = new BorderedSprite(pauseMenu2, new Vec2(1.0f, 2.0f), 4, new Vec2(0.0f, 3.0f), pauseMenu2.items.get(1));
		this.confirmMenu = pauseMenu2;
		this.items.add(this.mainMenu);
		this.items.add(this.confirmMenu);
		this.removeButtons(Engine.input.getGroup(ScreenManager.priorStackId));
	}
	
	@Override
	public final void activateItem() {
	}
	
	@Override
	public final boolean matchesIndices(final int keyCode, final int group) {
		if (this.enabledButtons.contains(1)) {
			final InputManager input = Engine.input;
			final int inputState = input.getState(ScreenManager.priorScreenId);
			final StoryScene parentScreen = this.parentScreen;
			// Outside input states 1 and 2, only group 15 is handled; in those two states the four
			// key codes below are checked instead and group is ignored.
			if (inputState != 1 && inputState != 2) {
				if (group == 15) {
					final int state = this.stage;
					// Idle at stage -1, the input pauses the parent, but only once that scene has
					// started (stage above -1) and is not transitioning.
					if (state == -1 && parentScreen.stage > -1 && !parentScreen.scene.transitioning) {
						parentScreen.pause();
						return true;
					}
					// Stage 0 closes through stage 2 and stage 3 queues a return to stage 0; any
					// other stage still consumes the input.
					if (state != 0) {
						if (state == 3) {
							this.setPendingIndex(0);
						}
					} else {
						this.startAt(2);
					}
					return true;
				}
			} else if (keyCode == 67 || keyCode == 111 || keyCode == 108 || keyCode == 109) {
				final int state = this.stage;
				if (state == -1 && parentScreen.stage > -1 && !parentScreen.scene.transitioning) {
					parentScreen.pause();
					return true;
				}
				// Past the pause check, key 108 is not consumed and falls through to return false.
				if (keyCode == 109 || keyCode == 111 || keyCode == 67) {
					if (state != 0) {
						if (state == 3) {
							this.setPendingIndex(0);
						}
					} else {
						this.startAt(2);
					}
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public final void startAt(final int state) {
		super.startAt(state);
		NavigableMenu menu = this.mainMenu;
		final LevelEndMenu buttonBar = this.buttonBar;
		switch (state) {
			case 0: {
				break;
			}
			case 1: {
				if (this.previousIndex == 0) {
					switch (menu.selectedIndex) {
						case 0: {
							this.setPendingIndex(2);
							return;
						}
						case 1: {
							this.setPendingIndex(3);
							return;
						}
						default: {
							return;
						}
					}
				}
				return;
			}
			case 2: {
				this.release();
				// Calling super directly puts the stage back to -1 without running this switch
				// again.
				super.startAt(-1);
				return;
			}
			case 3: {
				menu = this.confirmMenu;
				break;
			}
			case 4: {
				switch (this.confirmMenu.selectedIndex) {
					case 0: {
						this.release();
						return;
					}
					case 1: {
						this.setPendingIndex(0);
						return;
					}
					default: {
						return;
					}
				}
			}
			default: {
				return;
			}
		}
		// Only stages 0 and 3 reach here; they activate their menu and the bar with buttons 0 and
		// 2 enabled.
		menu.activate();
		buttonBar.setEnabled(true, false, true, false);
		buttonBar.activate();
	}
}
