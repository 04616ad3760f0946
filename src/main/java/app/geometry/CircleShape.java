package app.geometry;

import androidx.emoji2.text.HitResult;
import app.math.Vec2;

/**
 * Type code 4 marks a circle.
 */
public class CircleShape extends Shape
{
	/**
	 * The radius of the circle.
	 */
	public final float radius ;

	/**
	 * Create a circle the given radius.
	 *
	 * @param radius The radius of the circle.
	 */
	public CircleShape (final Collision shape, final Body body, final float offsetX, final float offsetY, final float radius, final float ratioX, final float ratioY)
	{
		// Offsets are scaled per axis, but the radius is scaled by ratioX only, so a non-uniform
		// ratio keeps the circle round.
		super(shape, 4, body, offsetX * ratioX, offsetY * ratioY);

		//Store the radius.
		this.radius = radius * ratioX ;
	}

	//-------------------------------------------------------------------------
	// Property mutators
	//-------------------------------------------------------------------------

	@Override
	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	public final boolean intersects (final BoxShape boxShape, final HitResult public_collision)
	{
		//Let the rectangle test against this circle.
		if (boxShape.intersectsCircle(this, public_collision))
		{
			//Prepare the collision data.
			if (public_collision != null)
			{
				public_collision.shape = this ;
				final Vec2 offset = (Vec2) public_collision.movement ;
				offset.x = this.body.x - this.body.originX ;
				offset.y = this.body.y - this.body.originY ;
			}

			//We collided.
			return true ;
		}

		//We didn't collide.
		return false ;
	}

	@Override
	public final Shape copy ()
	{
		// Ratios of 1 keep the already scaled offsets and radius unchanged in the copy.
		return new CircleShape(this.projection, this.body, this.offsetX, this.offsetY, this.radius, 1.0f, 1.0f) ;
	}

	//-------------------------------------------------------------------------
	// Collision emulation
	//-------------------------------------------------------------------------

	/**
	 * Check collision with another circle.
	 */
	public final boolean intersectsCircle (final CircleShape circle_neighbor, final HitResult public_collision)
	{
		//Update the circles, so they have useful world data.
		this.update() ;
		circle_neighbor.update() ;

		final float distanceX = circle_neighbor.worldX - this.worldX ;
		final float distanceY = circle_neighbor.worldY - this.worldY ;
		final float distanceSquared = distanceY * distanceY + distanceX * distanceX ;

		//Find the radius sum, which is the closest distance to intersection.
		final float radiusSum = this.radius + circle_neighbor.radius ;

		//Compare the squared distance with the squared radius sum, which avoids a square root.
		if (distanceSquared <= radiusSum * radiusSum)
		{
			//Prepare the collision information.
			if (public_collision != null)
			{
				//Calculate the square-root only when the collision data is needed.
				final float distance = (float) Math.sqrt(distanceSquared) ;

				//Find the collision outcome from the distance.
				final float normalX = distance > 0 ? (circle_neighbor.worldX - this.worldX) / distance : 1.0f ;
				// When both centers coincide the distance is 0, so a unit normal along x
				// is used instead.
				projection.normalY = distance > 0 ? (circle_neighbor.worldY - this.worldY) / distance : 0.0f ;
				projection.depth = radiusSum - distance ;
				public_collision.shape = this ;
				final Vec2 offset = (Vec2) public_collision.movement ;
				offset.x = this.body.x - this.body.originX ;
				offset.y = this.body.y - this.body.originY ;
				final Vec2 depth = (Vec2) public_collision.depth ;
				// The depth is split into absolute per-axis parts, so the sign of the normal is
				// lost here.
				depth.x = Math.abs(projection.depth * normalX) ;
				depth.y = Math.abs(projection.depth * projection.normalY) ;
				final Vec2 point = (Vec2) public_collision.point ;
				// The contact point is the midpoint of the two centers, e.g. centers at x 0 and 10
				// give 5, whatever the radii.
				point.x = this.worldX + ((circle_neighbor.worldX - this.worldX) / 2) ;
				point.y = this.worldY + ((circle_neighbor.worldY - this.worldY) / 2) ;
			}

			//We collided.
			return true ;
		}

		//We didn't collide.
		return false ;
	}
}
