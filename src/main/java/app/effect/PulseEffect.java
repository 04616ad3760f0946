/*
 * Draws one of three pulse looks around an actor, chosen by mode and timed by the inherited stage
 * and its elapsed time. Mode 0 draws fading rings of tinted copies over 600 units, and mode 1
 * draws an additive flash over 250. Any other mode draws an additive glow that rises over 80 units
 * and falls over 120. update2 moves the stage on, and update draws only while the stage matches.
 */
package app.effect;

import android.opengl.GLES10;

import app.actor2.CharacterActor;
import app.emoji.Engine;
import app.gfx.ColorUtil;

public final class PulseEffect extends BaseEffect {

    public final int mode;

    @Override
    public final void update2(float tpf) {
        int l1 = this.mode;
        super.update2(tpf);
        // The stage is read after the base update, so it reflects any change made there.
        int i1 = this.stage;

        switch (l1) {

            case 0:
                if (i1 != 0) return;
                // 0x0258 is 600, the same span the rings use in update; 0xfa below is 250,
                // matching the flash.
                if (hasElapsed(0x0258)) begin(true);
                break;
            case 1:
                if (i1 != 0) return;
                if (hasElapsed(0xfa)) begin(true);
                break;
            default:

                if (i1 == 1) {
                    // Other modes cycle: stage 1 lasts 0x50 (80), stage 2 lasts 0x78 (120), then
                    // the stage returns to 0.
                    if (hasElapsed(0x50)) begin(true);
                } else if (i1 == 2) {
                    if (hasElapsed(0x78)) setStage(0, true);
                }
        }
    }

    @Override
    public final void update(float tpf) {

        switch (mode) {

            case 0:
                if (stage != 0) return;
                float f4 = getRemaining(600, 0f) * 25f;
                // The radius starts at 25 times the remaining fraction and steps down by 2.5.
                for (; f4 > 0; f4 -= 2.5f) {
                    float f8 = getRemaining(600, 0f);
                    // Alpha rises from 0.00025 toward about 0.1 as the radius shrinks, then is
                    // scaled by 0.75 times the remaining fraction.
                    float f1 = (1.0f - f4 /
                            (getRemaining(600, 0f) * 25f)) * 0.099750005f;
                    f1 += 0.00025f;
                    f1 *= f8 * 0.75f;
                    f8 = 0.0f;
                    // one ring of tinted copies around the actor for each radius
                    while (f8 <= Math.PI * 2) {
                        this.entity.visuals.renderTinted(
                                ColorUtil.argb((int) (255f * f1), 255, 255, 255),
                                (float) (this.entity.body.interpolateX(tpf) + (f4 * Math.cos(f8))),
                                (float) (this.entity.body.interpolateY(tpf) + (f4 * Math.sin(f8))),
                                tpf, this.entity.body.flipped);

                        // An angular step of 5 / radius keeps copies about 5 units apart: radius
                        // 25 gives 0.2 radians, or 32 copies.
                        f8 += 2f / f4 * 2.5f;
                    }
                }
                break;

            case 1:
                if (stage != 0) return;
                // Flushing before the switch to additive blending keeps earlier batched sprites on
                // normal blending; the last two lines restore it.
                Engine.renderer.flush();
                GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE);
                float f7 = getRemaining(250, 0f) * 255f;
                float f3 = 0.75f;
                int j2 = (int) (f7 * f3);
                int j1 = 255;
                this.entity.visuals.renderTinted(
                        ColorUtil.argb(j2, j1, 255, 255),
                        this.entity.body.interpolateX(tpf),
                        this.entity.body.interpolateY(tpf),
                        tpf, this.entity.body.flipped);
                Engine.renderer.flush();
                GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);
                break;

            default:
                if (stage <= 0) return;
                Engine.renderer.flush();
                GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE);
                int l1 = ColorUtil.toColor((stage == 1 ? getProgress(80, 0f) : getRemaining(120, 0f)) * 0.5f);
                this.entity.visuals.renderTinted(l1, this.entity.body.interpolateX(tpf), this.entity.body.interpolateY(tpf), tpf, this.entity.body.flipped);
                Engine.renderer.flush();
                GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);
                break;
        }
    }

    public PulseEffect(GameplayEffects effects, CharacterActor entity, int mode) {
        super(effects, entity);
        this.mode = mode;
    }
}
