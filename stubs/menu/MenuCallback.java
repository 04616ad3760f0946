package menu;

/**
 * Stand-in for appcompat's menu view callback told when a submenu opens.
 */
public interface MenuCallback {
    void notifySubMenu(MenuModel subMenu);
}
