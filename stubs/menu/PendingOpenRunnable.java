package menu;

/**
 * Stand-in for appcompat's delayed submenu open: when it runs, the next menu's parent closes and
 * the hovered item's menu becomes the one showing.
 */
public final class PendingOpenRunnable implements Runnable {
    public final Object owner;
    public final PopupInfo nextInfo;
    public final MenuItemModel item;
    public final MenuModel menu;

    public PendingOpenRunnable(Object owner, PopupInfo nextInfo, MenuItemModel item, MenuModel menu) {
        this.owner = owner;
        this.nextInfo = nextInfo;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (nextInfo != null) {
            nextInfo.menu.close(false);
        }
        // Only marks the menu open; appcompat performs the hovered item's action here, which opens
        // its submenu.
        menu.open = true;
    }
}
