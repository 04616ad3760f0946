package app.geometry;

import androidx.emoji2.text.HitResult;
import app.math.Vec2;

public final class EdgeShape extends Shape
{
	public final PointShape end ;
	public final PointShape start ;

	/**
	 * Create an edge between two offsets from the body center.
	 */
	public EdgeShape (final Collision shape, final Body body,
			final float start_x, final float start_y, final float end_x, final float end_y)
	{
		// Type code 2 marks an edge; its own offset stays 0 because only the two end points carry
		// positions.
		super(shape, 2, body, 0.0f, 0.0f) ;

		this.start = new PointShape(shape, body, start_x, start_y) ;
		this.end = new PointShape(shape, body, end_x, end_y) ;
	}

	//-------------------------------------------------------------------------
	// Property mutators
	//-------------------------------------------------------------------------

	@Override
	public final void update ()
	{
		this.start.update() ;
		this.end.update() ;
	}

	/**
	 * The end points hold their own body references, so they must follow the edge to a new body.
	 */
	@Override
	public final void setBody (final Body body)
	{
		this.body = body ;
		this.start.body = body ;
		this.end.body = body ;
	}

	@Override
	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	public final boolean intersects (final BoxShape boxShape, final HitResult public_collision)
	{
		//Check whether either end point lies inside the rectangle.
		if (!this.start.intersects(boxShape, public_collision) && !this.end.intersects(boxShape, public_collision))
		{
			//Intersect all the edges of the rectangle.
			for (final EdgeShape edge : boxShape.edges)
			{
				//Update our edge and the neighbor edge.
				this.update() ;
				edge.update() ;

				//Skip edges with the same slope.
				if ((this.end.worldY - this.start.worldY) / (this.end.worldX - this.start.worldX)
						!= (edge.end.worldY - edge.start.worldY) / (edge.end.worldX - edge.start.worldX))
				{
					//Possibly collided with the edge.
					final float div = (edge.end.worldY - edge.start.worldY) * (this.end.worldX - this.start.worldX)
							- (edge.end.worldX - edge.start.worldX) * (this.end.worldY - this.start.worldY) ;

					// The determinant guards the divisions below; zero also means parallel or
					// degenerate segments.
					if (div != 0)
					{
						//Calculate the unit factors as an offset from the current positions.
						final float slopeThis = ((edge.end.worldX - edge.start.worldX) * (this.start.worldY - edge.start.worldY)
								- (edge.end.worldY - edge.start.worldY) * (this.start.worldX - edge.start.worldX)) / div ;
						final float slopeEdge = ((this.end.worldX - this.start.worldX) * (this.start.worldY - edge.start.worldY)
								- (this.end.worldY - this.start.worldY) * (this.start.worldX - edge.start.worldX)) / div ;

						//Do the lines actually collide? Check that the offsets are between 0 and 1.
						if (slopeThis >= 0 && slopeThis <= 1 && slopeEdge >= 0 && slopeEdge <= 1)
						{
							//Store the public_collision data.
							if (public_collision != null)
							{
								public_collision.shape = this ;
								final Vec2 offset = (Vec2) public_collision.movement ;
								offset.x = this.body.x - this.body.originX ;
								offset.y = this.body.y - this.body.originY ;
								final Vec2 point = (Vec2) public_collision.point ;
								// The contact point is start plus slopeThis times the edge vector,
								// e.g. from (0,0) to (10,0) with 0.5 gives (5,0).
								point.x = this.start.worldX + (this.end.worldX - this.start.worldX) * slopeThis ;
								point.y = this.start.worldY + (this.end.worldY - this.start.worldY) * slopeThis ;
							}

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
				}
			}

			//We didn't collide.
			return false ;
		}

		//We collided.
		if (public_collision != null)
		{
			public_collision.shape = this ;
			final Vec2 offset = (Vec2) public_collision.movement ;
			offset.x = this.body.x - this.body.originX ;
			offset.y = this.body.y - this.body.originY ;
		}
		return true ;
	}

	@Override
	public final Shape copy ()
	{
		return new EdgeShape(this.projection, this.body, this.start.offsetX, this.start.offsetY, this.end.offsetX, this.end.offsetY) ;
	}

	/**
	 * Check collision with a circle.
	 *
	 * @param circle The test circle.
	 * @param public_collision Prepare this with the collision data.
	 * @return If the edge touches the circle.
	 */
	public final boolean intersectsCircle (final CircleShape circle, final HitResult public_collision)
	{
		//Check the end points first.
		if (!this.start.intersectsCircle(circle, public_collision) && !this.end.intersectsCircle(circle, public_collision))
		{
			//Update the world position.
			this.update() ;

			//Find the X or Y difference.
			final float diagonalX = (this.end.worldX - this.start.worldX) ;
			final float diagonalY = (this.end.worldY - this.start.worldY) ;

			//Collision.param is the projection factor of the circle center onto this edge,
			//0 at the start point and 1 at the end point.
			this.projection.param = ((circle.worldY - this.start.worldY) * diagonalY + (circle.worldX - this.start.worldX) * diagonalX) / (diagonalY * diagonalY + diagonalX * diagonalX) ;

			//The interpolation factor must lie between start (0.0) and end (1.0).
			if (this.projection.param < 0) this.projection.param = 0 ;
			if (this.projection.param > 1) this.projection.param = 1 ;

			//Place the test point at the closest point of the edge, relative to the body.
			this.projection.point.body = this.body ;
			// Offsets are relative to the body position, so update adds body.x back; a flipped
			// body would mirror this offset.
			this.projection.point.offsetX = this.start.worldX + diagonalX * this.projection.param - this.body.x ;
			this.projection.point.offsetY = this.start.worldY + diagonalY * this.projection.param - this.body.y ;

			//Check for a collision using this test point.
			if (this.projection.point.intersectsCircle(circle, public_collision))
			{
				//Prepare the public_collision data.
				if (public_collision != null)
				{
					public_collision.shape = this ;
					final Vec2 offset = (Vec2) public_collision.movement ;
					offset.x = this.body.x - this.body.originX ;
					offset.y = this.body.y - this.body.originY ;
				}
				return true ;
			}

			//We didn't collide.
			return false ;
		}

		//Store the public_collision data.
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
