/*
 * On every update, draws a fixed batch of particles with the first texture id, then one label
 * sprite.
 */
package app.particles;

import app.core.listen.Updatable;
import app.emoji.Engine;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

public final class ParticleBatch implements Updatable {
    static final int MAX_PARTICLES = 200;

    public int count;

    public Particle[] particles;
    public int[] textureIds;

    // Sprite drawn once after the particles
    public float labelX;
    public float labelY;

    @Override
    public final void update(float dt) {

        // Always visits MAX_PARTICLES entries without reading count, so particles must hold at
        // least 200 non-null elements.
        for (int i = 0; i < MAX_PARTICLES; i++) {
            GLRenderer emitterRenderer = Engine.renderer;
            Particle particle = particles[i];

            // Each particle is drawn 5 units below posY, half its 10-unit height; the label below
            // is offset by 16, half of 32.
            emitterRenderer.drawRegionScaledFlip(
                    textureIds[0],
                    particle.posX, particle.posY - 5.0f,
                    false,
                    10.0f, 10.0f,
                    particle.size);
        }

        Engine.renderer.drawRegionScaled(
                textureIds[0],
                labelX, labelY - 16.0f,
                false,
                32.0f, 32.0f);
    }
}
