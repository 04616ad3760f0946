package menu;


/**
 * Stand-in for appcompat's MenuBuilder: a menu, possibly inside a parent menu.
 */
public class MenuModel {
    public MenuModel parent;
    public boolean open = true;

    public MenuModel getRootMenu() {
        return parent == null ? this : parent.getRootMenu();
    }

    public void close(boolean allMenusAreClosing) {
        // Only clears the flag here; appcompat's MenuBuilder also tells its presenters the menu
        // closed.
        open = false;
    }
}
