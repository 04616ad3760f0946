package menu;

/**
 * Stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo: a showing menu.
 */
public class PopupInfo {
    public final MenuModel menu;

    public PopupInfo(MenuModel menu) {
        this.menu = menu;
    }
}
