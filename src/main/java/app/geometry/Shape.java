package app.geometry;

import androidx.emoji2.text.HitResult;

public abstract class Shape
{
	public Body body ;
	public float offsetX ; //The offset of the shape from the body center.
	public float offsetY ;

	public float worldX ; //The world position.
	public float worldY ;
	public final int type ;
	public final Collision projection ;

	/**
	 * Construct a new shape.
	 *
	 * @param type An int type code of the shape.
	 * @param body The shape and body are linked.
	 */
	public Shape (final Collision projection, final int type, final Body body, final float offsetX, final float offsetY)
	{
		// Shapes usually share one Collision instance, so results written by one test are
		// overwritten by the next.
		this.projection = projection ;

		this.type = type ;
		this.body = body ;
		this.offsetX = offsetX ;
		this.offsetY = offsetY ;
	}

	/**
	 * Update the world position of this shape from its body.
	 */
	public void update ()
	{
		//Update the global position from the offset and the body position.
		this.worldX = this.body.x + (this.body.flipped ? -this.offsetX : this.offsetX) ;
		// Flipping mirrors only the horizontal offset; the vertical offset is applied unchanged.
		this.worldY = this.body.y + this.offsetY ;
	}

	/**
	 * Add this shape to a new body.
	 *
	 * @param body The new body to have this in its shape.
	 */
	public void setBody (final Body body)
	{
		this.body = body ;
	}

	/**
	 * Copy this shape.
	 */
	public abstract Shape copy ();

	/**
	 * Test this shape against a rectangle, filling the collision data if given.
	 */
	public abstract boolean intersects (BoxShape rectangle, HitResult projection) ;
}
