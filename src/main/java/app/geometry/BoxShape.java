package app.geometry;

import androidx.emoji2.text.HitResult;
import app.math.Vec2;

public class BoxShape extends Shape
{
	/**
	 * The half sizes, used to quickly calculate the bounds.
	 */
	public float halfWidth ;
	/**
	 * The min and max bounds are valid only after update has run.
	 */
	public float halfHeight ;
	public float minX ;
	public float maxX ;
	public float maxY ;
	public float minY ;
	public EdgeShape[] edges ;

	/**
	 * Create a rectangle shape without half sizes or edges.
	 *
	 * @param type The type for the shape.
	 */
	public BoxShape (final Collision shape, final int type, final Body body, final float offsetX, final float offsetY)
	{
		// This constructor leaves edges null, so update and setBody would fail until edges are
		// assigned.
		super(shape, type, body, offsetX, offsetY) ;
	}

	/**
	 * Create a rectangle with half sizes.
	 */
	public BoxShape (final Collision shape, final Body body, final float offsetX, final float offsetY, final float halfWidth, final float halfHeight, final float ratioX, final float ratioY)
	{
		// Type code 3 marks a box; offsets and half sizes are scaled per axis.
		super(shape, 3, body, offsetX * ratioX, offsetY * ratioY) ;

		this.edges = new EdgeShape[4] ;

		//Store the half sizes.
		this.halfWidth = halfWidth * ratioX ;
		this.halfHeight = halfHeight * ratioY ;

		//Store the rectangle as four edges: left, right, top and bottom.
		// Edge coordinates are relative to the body, and update adds the body position and mirrors
		// them when the body is flipped.
		this.edges[0] = new EdgeShape(shape, body, this.offsetX - this.halfWidth, this.offsetY + this.halfHeight, this.offsetX - this.halfWidth, this.offsetY - this.halfHeight) ;
		this.edges[1] = new EdgeShape(shape, body, this.offsetX + this.halfWidth, this.offsetY + this.halfHeight, this.offsetX + this.halfWidth, this.offsetY - this.halfHeight) ;
		this.edges[2] = new EdgeShape(shape, body, this.offsetX - this.halfWidth, this.offsetY + this.halfHeight, this.offsetX + this.halfWidth, this.offsetY + this.halfHeight) ;
		this.edges[3] = new EdgeShape(shape, body, this.offsetX - this.halfWidth, this.offsetY - this.halfHeight, this.offsetX + this.halfWidth, this.offsetY - this.halfHeight) ;
	}

	/**
	 * Create a new shape from this using the same parameter values.
	 */
	public BoxShape (final BoxShape shape)
	{
		// The stored values are already scaled, so ratios of 1 keep them unchanged.
		this(shape.projection, shape.body, shape.offsetX, shape.offsetY, shape.halfWidth, shape.halfHeight, 1, 1) ;
	}

	//-------------------------------------------------------------------------
	// Property mutators
	//-------------------------------------------------------------------------

	@Override
	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	public final boolean intersects (final BoxShape boxShape, final HitResult public_collision)
	{
		//Update both rectangles.
		this.update() ;
		boxShape.update() ;

		//-------------------------------------------------------------------------
		//Horizontal test
		//-------------------------------------------------------------------------

		//Find offset between the horizontal middle values.
		final float horizontalDifference = Math.abs(this.worldX - boxShape.worldX) ;

		//If both rects are too far apart horizontally.
		if (!(horizontalDifference <= (this.halfWidth + boxShape.halfWidth)))
		{
			// Touching boxes, with a gap equal to the half size sum, still count as colliding.
			return false ;
		}

		//-------------------------------------------------------------------------
		//Vertical test
		//-------------------------------------------------------------------------

		//Find offset between the vertical middle values.
		final float verticalDifference = Math.abs(this.worldY - boxShape.worldY) ;

		//If both rects are too far apart vertically.
		if (!(verticalDifference <= (this.halfHeight + boxShape.halfHeight)))
		{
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
			// The contact point is the midpoint of the two centers, e.g. x 0 and 8 give 4.
			point.x = (this.worldX + boxShape.worldX) / 2 ;
			point.y = (this.worldY + boxShape.worldY) / 2 ;
		}

		//We collided.
		return true ;
	}

	@Override
	public final Shape copy ()
	{
		return new BoxShape(this) ;
	}

	/**
	 * Update the position, the edges and the cached bounds.
	 */
	@Override
	public final void update ()
	{
		//Refresh position.
		super.update() ;

		//Loop through all edges.
		for (final EdgeShape edge : this.edges)
		{
			edge.update() ;
		}

		//Cache the coordinates.
		this.minX = this.worldX - this.halfWidth ;
		this.maxX = this.worldX + this.halfWidth ;
		this.maxY = this.worldY + this.halfHeight ;
		this.minY = this.worldY - this.halfHeight ;
	}

	/**
	 * Add this shape to a new body.
	 *
	 * @param body The new body for this.
	 */
	@Override
	public final void setBody (final Body body)
	{
		this.body = body ;

		//Loop the edges.
		for (final EdgeShape edge : this.edges)
		{
			edge.setBody(body) ;
		}
	}

	//-------------------------------------------------------------------------
	// Collision emulation
	//-------------------------------------------------------------------------

	public final boolean intersectsCircle (final CircleShape circle, final HitResult public_collision)
	{
		//Update the circle position.
		circle.update() ;

		//Set up the test point at the circle center.
		this.projection.point.body = circle.body ;
		// The circle offsets are used unflipped, so a flipped circle body tests a mirrored center.
		this.projection.point.offsetX = circle.offsetX ;
		this.projection.point.offsetY = circle.offsetY ;

		//Check whether the circle center lies inside the rectangle.
		if (this.projection.point.intersects(this, public_collision))
		{
			//Prepare the public_collision data.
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

		//Loop the edges.
		for (final EdgeShape edge : this.edges)
		{
			//Check whether the edge intersects with the circle.
			if (edge.intersectsCircle(circle, public_collision))
			{
				//Prepare the public_collision data.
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
		}

		//We didn't collide.
		return false ;
	}
}
