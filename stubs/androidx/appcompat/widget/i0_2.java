package androidx.appcompat.widget;

import menu.MenuItemModel;
import menu.MenuModel;

/**
 * Stand-in for appcompat's MenuItemHoverListener (under the name the code uses).
 */
public interface i0_2 {
    void cancelSubMenuOpen(MenuModel menu, MenuItemModel item);

    void scheduleSubMenuOpen(MenuModel menu, MenuItemModel item);
}
