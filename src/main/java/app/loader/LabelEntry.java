/*
 * Holds a name and a selected flag; the constructor's three numeric arguments are ignored.
 */
package app.loader;

/**
 * Simple label/string item used by pages.
 */
public final class LabelEntry {

    public final String name;
    public final boolean selected;

    public LabelEntry(final String name, final boolean selected, final float n, final int n2, final int n3) {
        this.name = name;
        this.selected = selected;
    }
}
