/*
 * Holds one particle's position and draw size, read by ParticleBatch.
 */
package app.particles;

public final class Particle {
    public float posX;
    public float posY;
    public float size;
}
