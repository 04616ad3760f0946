/*
 * Treats each FloatRect as one particle and draws it as a tinted quad on update; Codec carries
 * alpha, active and the rectangles. In update, left is a base x, right is scaled by dt, bottom is
 * y and top is an opacity factor.
 */
package app.particles;

import app.animation2.SeededRandom;
import app.buffer.BinaryBuffer;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

public final class ParticleEmitter implements Updatable, Codec {
    public FloatRect[] particles;
    public float alpha;
    public SeededRandom texture;
    public boolean active;

    @Override
    public final Cursor encodeCursor(Cursor cursor) {
        BinaryBuffer buffer = (BinaryBuffer) cursor;
        alpha = buffer.readFloat();
        active = buffer.readBoolean();
        buffer.writeAll(particles);
        return buffer;
    }

    @Override
    public final void update(float dt) {

        for (int i = 0; i < particles.length; i++) {

            var particleRenderer = Engine.renderer;

            FloatRect particle = particles[i];
            // For left 100, right 50 and dt 500 this gives x = 125.
            float x = particle.left + particle.right * (dt / 1000.0f);
            float y = particle.bottom;
            // This local shadows the field; for top 0.5 and field alpha 1 it is 127.5.
            float alpha = particle.top * 255.0f * this.alpha;
            // Peaks at 1.0 when y is 240 and falls to 0.2 at y 0 or 480.
            float brightness = 0.2f + (1.0f - Math.abs(y - 240.0f) / 240.0f) * 0.8f;
            float r = alpha * brightness;

            // The int cast truncates, so 127.5 becomes 127.
            int rgba = ColorUtil.argb((int) r, 255, 255, 255);
            particleRenderer.drawQuadTinted(rgba, x, y, 120.0f, 1.0f, true, rgba);
        }
    }

    @Override
    public final DataWriter encode(DataWriter writer) {
        return writer
                .writeFloat(alpha)
                .writeBoolean(active)
                .writeCodecs(particles);
    }
}
