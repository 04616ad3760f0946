package app.geometry;

import androidx.emoji2.text.HitResult;
import app.math.Vec2;

public final class PointShape extends Shape
{
	/**
	 * Create a point at an offset from the body center.
	 */
	public PointShape (final Collision shape, final Body body, final float offsetX, final float offsetY)
	{
		// Type code 1 marks a point; the factor 1 keeps the offsets as given.
		super(shape, 1, body, offsetX * 1.0f, offsetY * 1.0f) ;
	}

	/**
	 * Create a point at an offset from the body center.
	 *
	 * @param type The type of the shape.
	 */
	public PointShape (final Collision shape, final int type, final Body body, final float offsetX, final float offsetY)
	{
		super(shape, type, body, offsetX, offsetY) ;
	}

	//-------------------------------------------------------------------------
	// Property mutators
	//-------------------------------------------------------------------------

	@Override
	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	public final boolean intersects (final BoxShape boxShape, final HitResult public_collision)
	{
		//Find the absolute point world position.
		this.update() ;
		// The box bounds are cached in update, so both must be refreshed before the comparison.
		boxShape.update() ;

		//Check whether the point lies within the rectangle bounds.
		if (!(this.worldX >= boxShape.minX && this.worldX <= boxShape.maxX
				&& this.worldY <= boxShape.maxY && this.worldY >= boxShape.minY))
		{
			// Bounds are inclusive, so a point exactly on an edge counts as inside.
			return false ;
		}

		//Prepare the collision data.
		if (public_collision != null)
		{
			public_collision.shape = this ;
			final Vec2 offset = (Vec2) public_collision.movement ;
			offset.x = this.body.x - this.body.originX ;
			offset.y = this.body.y - this.body.originY ;
			final Vec2 point = (Vec2) public_collision.point ;
			point.x = this.worldX ;
			point.y = this.worldY ;
		}

		//We collided.
		return true ;
	}

	@Override
	public final Shape copy ()
	{
		return new PointShape(this.projection, this.body, this.offsetX, this.offsetY) ;
	}

	/**
	 * Check whether this point lies within a circle.
	 *
	 * @param circle The test circle.
	 * @param public_collision Prepare this with the collision data.
	 * @return If the point is inside the circle.
	 */
	public final boolean intersectsCircle (final CircleShape circle, final HitResult public_collision)
	{
		//Update the world position.
		this.update() ;
		circle.update() ;

		//Compare the squared distance with the squared radius.
		if ((this.worldX - circle.worldX) * (this.worldX - circle.worldX) + (this.worldY - circle.worldY) * (this.worldY - circle.worldY) <=
				circle.radius * circle.radius)
		{
			//Prepare the collision information.
			if (public_collision != null)
			{
				public_collision.shape = this ;
				final Vec2 offset = (Vec2) public_collision.movement ;
				offset.x = this.body.x - this.body.originX ;
				offset.y = this.body.y - this.body.originY ;
				final Vec2 point = (Vec2) public_collision.point ;
				point.x = this.worldX ;
				point.y = this.worldY ;
			}

			//We collided.
			return true ;
		}

		//We didn't collide.
		return false ;
	}
}
