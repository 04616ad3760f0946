package app.geometry;

import androidx.emoji2.text.HitResult;
import app.buffer.BinaryBuffer;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;
import vehicle.physics.Car;

/**
 * Position and movement data of a body, which can be saved to and loaded from streams.
 */
public final class Body implements Codec
{
	/**
	 * Is this body currently in use?
	 */
	public boolean active = true ;

	/**
	 * Is this body currently solid?
	 */
	public boolean solid = true ;

	/**
	 * Is the body flipped? Mirrors the horizontal shape offsets.
	 */
	public boolean flipped = false ;

	/**
	 * Is this body dynamic?
	 */
	public boolean dynamic = false ;

	/**
	 * The body angle.
	 */
	public float angle = 0 ;

	/**
	 * Is the body currently locked?
	 */
	public boolean locked = false ;

	/**
	 * Is the body hidden?
	 */
	public boolean hidden = false ;

	/**
	 * Is the body enabled?
	 */
	public boolean enabled = true ;

	/**
	 * Is the body visible?
	 */
	public boolean visible = true ;

	/**
	 * The horizontal scale.
	 */
	public float scaleX = 1.0f ;

	/**
	 * The vertical scale.
	 */
	public float scaleY = 1.0f ;

	/**
	 * Is the body touching?
	 */
	public boolean touching = false ;

	/**
	 * The offsetX for the body pivot point.
	 */
	public float pivotX = 0 ;

	/**
	 * The offsetY for the body pivot point.
	 */
	public float pivotY = 0 ;

	/**
	 * The current rotation of this body.
	 */
	public float spin = 0.0f ;

	/**
	 * The body alpha.
	 */
	public float alpha = 1.0f ;

	/**
	 * If its selectable.
	 */
	public boolean selectable = true ;

	public boolean selected = false ;
	public boolean highlighted ;
	public float x = 0 ;
	public float y = 0 ;
	/**
	 * Tween origins.
	 */
	public float originX = 0 ;
	public float originY = 0 ;
	/**
	 * The velocity of the body.
	 */
	public float velX = 0 ;
	public float velY = 0 ;
	/**
	 * The acceleration of the body.
	 */
	public float accelX = 0 ;
	public float accelY = 0 ;

	/**
	 * The buffer holding the shape sets of this body; its cursor selects the active set.
	 */
	public BinaryBuffer stream ;

	public final boolean intersects (final Car car, final HitResult projection)
	{
		//Has shapes?
		if (this.stream != null)
		{
			//Read the active shape set.
			final ShapeSet shapes = ((ShapeSet[]) this.stream.data)[this.stream.cursor] ;

			//Both the shape and the composite have to collide.
			if (shapes.shape.intersects(car, projection))
			{
				if (shapes.composite.intersects(car, projection))
				{
					return true ;
				}
			}
		}

		return false ;
	}

	/**
	 * Detect stacked bodies.
	 *
	 * A touching body counts as stacked; a dynamic body counts as stacked when a touching dynamic body
	 * is close enough horizontally, or enough dynamic bodies lie between them.
	 */
	public final boolean isStacked (final Body... bodies)
	{
		if (this.touching)
		{
			return true ;
		}else if (this.dynamic)
		{
			for (final Body distance : bodies)
			{
				//Current body is touching?
				if (distance != this && distance != null && distance.touching && distance.dynamic)
				{
					//Are they near horizontally?
					final float horizontalDistance = Math.abs(this.x - distance.x) ;

					// Bodies within 72.799995 horizontally count as stacked directly.
					if (horizontalDistance <= 72.799995F)
					{
						return true ;
					}else {
						float neededDistance = horizontalDistance - 72.799995F ;

						// Each dynamic body lying between the pair covers another 72.799995, e.g.
						// a gap of 150 needs the remaining 77.2 covered, so two bodies between.
						for (final Body distanceImmediate : bodies)
						{
							//Is it a dynamic body between the two bodies?
							if (distanceImmediate != null && distanceImmediate
									.dynamic && distanceImmediate != distance && distanceImmediate != this
									&& Math.abs(distanceImmediate.x - distance.x) <= horizontalDistance
									&& Math.abs(distanceImmediate.x - this.x) <= horizontalDistance)
							{
								// The same body may be counted more than once if it appears
								// several times in the array.
								neededDistance -= 72.799995F ;

								//Have found enough?
								if (neededDistance <= 0)
								{
									return true ;
								}
							}
						}
					}
				}
			}
		}

		return false ;
	}

	/**
	 * Place the body at the specified position.
	 *
	 * Sets x, y, originX and originY to the position, clears angle, velocity and acceleration,
	 * and resets alpha to 1.
	 */
	public final void place (final float x, final float y)
	{
		//Update the position.
		this.accelX
				= 0 ;
		this.accelY = 0 ;
		this.velX = 0 ;
		this.velY = 0 ;
		this.x = x ;
		this.y = y ;
		// Origin equals position, so interpolation starts with no movement from this spot.
		this.originX = x ;
		this.originY = y ;
		this.angle = 0 ;
		this.alpha = 1 ;
	}

	/**
	 * Interpolate the horizontal position from the origin over a 16.666666 ms frame.
	 *
	 * @param deltaTimeMs The number of millis since the tween start.
	 */
	public final float interpolateX (final float deltaTimeMs)
	{
		// The factor is delta over one frame: 0 gives the origin, 16.666666 gives x, e.g. 8.333333
		// gives the midpoint.
		return deltaTimeMs / 16.666666F * (this.x - this.originX) + this.originX ;
	}

	public final float interpolateY (final float deltaTimeMs)
	{
		return deltaTimeMs / 16.666666F * (this.y - this.originY) + this.originY ;
	}

	//-------------------------------------------------------------------------
	// Codec
	//-------------------------------------------------------------------------

	@Override
	public final DataWriter encode (final DataWriter writer)
	{
		// Integer.MIN_VALUE marks a body without a stream; the field order must match encodeCursor
		// exactly.
		return writer.writeBoolean(this.active).write(this.stream != null ? this.stream.cursor : Integer.MIN_VALUE)
				.writeBoolean(this.solid).writeBoolean(this.flipped).writeFloat(this.x).writeFloat(this.y)
				.writeFloat(this.originX).writeFloat(this.originY).writeFloat(this.angle).writeFloat(this.velX)
				.writeFloat(this.velY).writeFloat(this.accelX).writeFloat(this.accelY).writeBoolean(this.dynamic)
				.writeBoolean(this.locked).writeFloat(this.scaleX).writeBoolean(this.hidden).writeFloat(this.scaleY)
				.writeBoolean(this.visible).writeFloat(this.alpha).writeBoolean(this.enabled).writeBoolean(this.touching).writeBoolean(this.selectable).writeBoolean(this.selected) ;
	}

	@Override
	public final Cursor encodeCursor (final Cursor cursor)
	{
		//Read in the same order as encode writes.
		final BinaryBuffer buffer = (BinaryBuffer) cursor ;
		this.active = buffer.readBoolean() ;
		// The index is always read to keep the stream aligned, and used only when a stream is
		// present.
		final int index = buffer.readInt() ;
		final BinaryBuffer stream = this.stream ;
		if (stream != null)
		{
			stream.cursor = index ;
		}
		this.solid = buffer.readBoolean() ;
		this.flipped = buffer.readBoolean() ;
		this.x = buffer.readFloat() ;
		this.y = buffer.readFloat() ;
		this.originX = buffer.readFloat() ;
		this.originY = buffer.readFloat() ;
		this.angle = buffer.readFloat() ;
		this.velX = buffer.readFloat() ;
		this.velY = buffer.readFloat() ;
		this.accelX = buffer.readFloat() ;
		this.accelY = buffer.readFloat() ;
		this.dynamic = buffer.readBoolean() ;
		this.locked = buffer.readBoolean() ;
		this.scaleX = buffer.readFloat() ;
		this.hidden = buffer.readBoolean() ;
		this.scaleY = buffer.readFloat() ;
		this.visible = buffer.readBoolean() ;
		this.alpha = buffer.readFloat() ;
		this.enabled = buffer.readBoolean() ;
		this.touching = buffer.readBoolean() ;
		this.selectable = buffer.readBoolean() ;
		this.selected = buffer.readBoolean() ;
		return buffer ;
	}
}
