package menu;

/**
 * Stand-in for appcompat's MenuItemImpl: an item with a title.
 */
public class MenuItemModel {
    public final CharSequence title;

    public MenuItemModel(CharSequence title) {
        this.title = title;
    }
}
