package app.geometry;

import androidx.emoji2.text.HitResult;
import app.battle2.BattleScene;
import app.buffer.BinaryBuffer;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

/**
 * Holds the bodies and the shared collision data.
 */
public final class World implements Codec
{
	/**
	 * The current mode.
	 */
	public byte mode ;

	/**
	 * All the bodies in the current live mode.
	 */
	public Body[] bodies ;
	/**
	 * The present number of bodies in use.
	 */
	public int bodyCount ;

	/**
	 * The bodies which can be reused.
	 */
	public Body[] freeBodies ;
	/**
	 * Both lists hold at most 1024 bodies after initialize.
	 */
	public int freeCount ;

	/**
	 * The linked renderer.
	 */
	public BattleScene renderer ;

	/**
	 * Reusable collision data.
	 */
	public HitResult hitCache ;
	/**
	 * The shared contact's test point starts with no body, so a test must assign one first.
	 */
	public Collision contact ;

	public boolean dirty ;
	public boolean debug ;

	/**
	 * Is this bank stepped? Locking a bank clears it.
	 */
	public boolean enabled ;

	public final void initialize ()
	{
		//Prepare the body lists.
		this.bodies = new Body[1024] ;
		this.bodyCount = 0 ;
		this.freeBodies = new Body[1024] ;
		this.freeCount = 0 ;

		this.renderer = null ;

		//Shape.
		this.hitCache = new HitResult() ;
		this.contact = new Collision() ;
		// Type code 1 marks a point; shapes reuse this instance as their test point.
		this.contact.point = new PointShape(null, 1, null, 0, 0) ;
		this.mode = 0 ;
	}

	//-------------------------------------------------------------------------
	// Codec
	//-------------------------------------------------------------------------

	@Override
	public final DataWriter encode (final DataWriter writer)
	{
		//Save as: 1) mode, 2) debug.
		return writer.writeByte(this.mode).writeBoolean(this.debug) ;
	}

	@Override
	public final Cursor encodeCursor (final Cursor cursor)
	{
		//Load as: 1) mode, 2) debug.
		final BinaryBuffer buffer = (BinaryBuffer) cursor ;
		// Load order must match encode: mode, then debug.
		this.mode = buffer.readByte() ;
		this.debug = buffer.readBoolean() ;
		return buffer ;
	}
}
