/*
 * Holds one integer resource identifier constant.
 */
package app.resources;

public abstract class ResourceIds {
	public static final int abc_vector_test = 0x7f07004e;
}
