package menu;

/**
 * Stand-in for appcompat's MenuPresenter.Callback.
 */
public interface PresenterCallback {
    boolean onOpenSubMenu(MenuModel subMenu);

    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);
}
