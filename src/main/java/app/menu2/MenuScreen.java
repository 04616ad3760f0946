package app.menu2;

import app.core.listen.BaseScreen;

/**
 * Screen slots 10 and 12: variant 0 holds the menu sheet and variant 1 the story interface sheet,
 * each loaded from contentName when the screen is shown.
 */
public final class MenuScreen extends BaseScreen {
    public final int variant;

    public MenuScreen(int variant) {
        // The variant is fixed at construction and picks which sheet the screen loads.
        this.variant = variant;
    }
}
