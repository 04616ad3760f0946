/*
 * Plain data holder pairing a key code with its description, hint and position.
 */
package app.menu3;

public final class KeyMappingEntry {
    public int keyCode;
    public String description;
    public String hint;
    public int position;
}
