/*
 * Contract for loaders: take a configuration map, then report the loaded result.
 */
package app.engine;

public interface Loadable {
    void setProperties(PropertyMap propertyMap);
    Object getResult();
}
