/*
 * One entry of a body's shape sets; a hit needs both shape and composite.
 */
package app.geometry;

public final class ShapeSet
{
	public Shape shape ;
	public CircleShape circle ;
	public CompositeShape composite ;
}
