/*
 * Plain holder for a menu item's texts, key, flags and sort order.
 */
package app.menu3;

public final class MenuItemData {
    public String title;
    public String subtitle;
    public String description;
    public String key;
    public byte flags;
    public int sortOrder;
}
