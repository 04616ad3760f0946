/*
 * Pairs a PropertyMap, created per instance, with an integer level.
 */
package app.core.listen;

import app.engine.PropertyMap;

public final class ScreenState {
    public PropertyMap state = new PropertyMap();
    public int level;
}
