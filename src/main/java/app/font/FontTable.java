package app.font;

import java.nio.ByteBuffer;

import pool.ObjectPool;

public abstract class FontTable
{
	/**
	 * Backing buffer of the table.
	 */
	public ByteBuffer data ;

	public int count ;

	/**
	 * Offset of the field table in the data.
	 */
	public int offset ;

	/**
	 * Length of the field table in bytes.
	 */
	public int length ;

	/**
	 * Create a new table, making sure the shared pool instance exists.
	 */
	public FontTable ()
	{
		// The pool is shared and created only by the first table built; later tables reuse it
		// rather than replacing it.
		if (ObjectPool.instance == null)
		{
			ObjectPool.instance = new ObjectPool(6) ;
		}
	}

	/**
	 * Read a short value from the field table.
	 *
	 * @param offset The offset inside the field table.
	 * @return The signed short at the given offset, or 0 past the table length.
	 */
	public final int readShort (final int offset)
	{
		// Offsets at or past the field table length read as 0 instead of touching bytes outside
		// the table.
		if (offset < this.length)
		{
			return (int) this.data.getShort(this.offset + offset) ;
		}else {
			return 0 ;
		}
	}
}
