/*
 * Scratch data that shapes reuse and overwrite during each collision test.
 */
package app.geometry;

public final class Collision
{
	public PointShape point ;
	public float depth ;
	public float normalY ;
	/**
	 * Circle center's projection factor along an edge, clamped to 0..1.
	 */
	public float param ;
}
