/*
 * Three lifecycle callbacks: start, pause and shutdown.
 */
package app.gfx;

public interface Lifecycle {
	void start();
	void pause();
	void shutdown();
}
