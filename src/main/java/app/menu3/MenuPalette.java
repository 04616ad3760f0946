package app.menu3;

/**
 * Colours shared by the menu dialogs.
 */
public final class MenuPalette {
    /** Shadow under the charge icon of the icon legend: black at 75% alpha, as the other menu text shadows. */
    public static final int chargeTint = 0xBF000000;
}
