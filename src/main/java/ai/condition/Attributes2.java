/*
 * Mutable holder for a type code, an x/y bounding box and a height.
 */
package ai.condition;

public final class Attributes2 {

    public int type;

    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    public float height;

}
