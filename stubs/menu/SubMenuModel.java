package menu;

/**
 * Stand-in for appcompat's SubMenuBuilder: a menu opened from an item of its parent menu.
 */
public class SubMenuModel extends MenuModel {
    public final MenuModel parentMenu;
    public final MenuItemModel item;

    public SubMenuModel(MenuModel parentMenu, MenuItemModel item) {
        this.parentMenu = parentMenu;
        this.item = item;
        this.parent = parentMenu;
    }
}
