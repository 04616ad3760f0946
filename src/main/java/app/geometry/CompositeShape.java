package app.geometry;

import androidx.emoji2.text.HitResult;

import java.util.ArrayList;
import java.util.List;

public final class CompositeShape extends Shape
{
	/**
	 * The composite composition.
	 */
	public Shape[] shapes ;

	/**
	 * The shapes array must be set before intersects, copy or setBody run; otherwise they fail.
	 */
	public CompositeShape (final Collision shape, final int type, final Body body, final float offsetX, final float offsetY)
	{
		super(shape, type, body, offsetX, offsetY) ;
	}

	//-------------------------------------------------------------------------
	// Property mutators
	//-------------------------------------------------------------------------

	@Override
	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	public final boolean intersects (final BoxShape boxShape, final HitResult projection)
	{
		//Intersect all our shapes one by one.
		for (int i = 0 ; i < this.shapes.length ; i++)
		{
			//Check for collide with the rectangle.
			if (this.shapes[i].intersects(boxShape, projection))
			{
				//We collided.
				return true ;
			}
		}

		//We didn't collide.
		return false ;
	}

	@Override
	public final Shape copy ()
	{
		//Prepare a new list to export.
		final List<Shape> readRows = new ArrayList<>() ;

		//Loop through all shapes.
		for (int i = 0 ; i < this.shapes.length ; i++)
		{
			//Add a copy of the current shape.
			readRows.add(this.shapes[i].copy()) ;
		}

		// The copy uses type 5 and no body, so callers must call setBody before testing it.
		final CompositeShape shape = new CompositeShape(this.projection, 5, null, 0, 0) ;
		shape.shapes = readRows.toArray(new Shape[0]) ;
		return shape ;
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

		//Loop the shapes.
		for (int i = 0 ; i < this.shapes.length ; i++)
		{
			//Process the new body.
			this.shapes[i].setBody(body) ;
		}
	}
}
