package menu;

/**
 * Stand-in for appcompat's MenuItemImpl: an item of a menu.
 */
public class MenuItemModel {
}
