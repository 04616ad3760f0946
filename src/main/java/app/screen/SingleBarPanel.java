/*
 * Variant-1 panel with threshold 0 that shows ResultsScreen.pendingCount0 or pendingCount1
 * depending on mode.
 */
package app.screen;

import app.results.ResultsScreen;

public final class SingleBarPanel extends BarPanel {
	public SingleBarPanel(int[] assetIds, int mode) {
		super(1, 0);
		this.mode = mode;
		onLoaded((String) null, assetIds);
	}

	@Override
	public final int getCurrentValue() {
		return mode == 0 ? ResultsScreen.pendingCount0 : ResultsScreen.pendingCount1;
	}
}
