/*
 * Single-method contract taking a float delta; screens, icons and particles implement it.
 */
package app.core.listen;

public interface Updatable {
	void update(float delta);
}
