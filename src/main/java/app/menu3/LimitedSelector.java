/*
 * Restricts a navigable menu so that moving right stops once the focus is on the item at maxIndex.
 * Selecting an item whose mode is above maxIndex is ignored. An accepted selection records the
 * mode and starts the controller.
 */
package app.menu3;

import app.screen.MenuScreen;
import app.sprite3.Widget;

// Menu that only accepts items up to maxIndex.
public final class LimitedSelector extends NavigableMenu {
	public int maxIndex;

	public LimitedSelector(MenuScreen stage, int[] frames, int itemId, int maxIndex, int itemCount, int skipCond) {
		super(stage, frames, itemId, maxIndex, itemCount, skipCond);
	}

	@Override
	public final boolean navigateRight() {
		int idx0 = this.maxIndex;
		return this.focus.target != this.items.get(idx0) && super.navigateRight();
	}

	@Override
	public final void selectItem(Widget item) {
		int selected = item.mode;
		if (selected > this.maxIndex) {
			return;
		}
		this.selectedIndex = selected;
		this.controller.start();
	}
}
