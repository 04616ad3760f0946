/*
 * Plays a full-screen button sequence driven by the inherited stage and a LoopTimer selector.
 * onLoaded stores sixteen frame ids and a sound, then advances the stage. update2 moves through
 * the stages on timers or when the selector finishes. update draws black in stages 0, 1 and 7, the
 * selector's frame in stage 2, timed fades in stages 3 and 5, and a reversed frame index in stage
 * 6.
 */
package app.particles;

import app.anim.SoundVoice;
import app.animation2.AnimationState;
import app.animation2.LoopTimer;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.loader.LoadListener;

public final class ButtonPanel extends AnimationState implements Updatable, LoadListener {

    public LoopTimer selector;
    public int[] buttonIds;
    public SoundVoice button;

    @Override
    public final void update(float tpf) {
        final int i = this.stage;
        if (i == 0 || i == 1 || i == 7) {
            float f1 = Engine.renderer.virtualHeight;
            // The quad covers 1% more than the screen height, centred vertically: height 480 gives
            // y -2.4 and height 484.8.
            float f2 = (f1 - f1 * 1.01f) / 2f;
            Engine.renderer.drawQuadTinted(-16777216,
                    0.0f, f2, Engine.renderer.virtualWidth * 1.01f, f1 * 1.01f,
                    true, -16777216);
            return;
        }
        final LoopTimer l = this.selector;
        if (i != 2) {
            if (i == 3) {
                // Stage 3 fades the selector's current frame out over 200 units.
                int k = ColorUtil.toColor(getRemaining(200f, 0));

                Engine.renderer.drawRegionScaledH(this.buttonIds[l.cycles],
                        Engine.renderer.virtualWidth / 2f,
                        (Engine.renderer.virtualHeight -
                                (Engine.renderer.virtualHeight * 1.01f)) / 2f,
                        Engine.renderer.virtualWidth * 1.01f,
                        Engine.renderer.virtualHeight * 1.01f, k);
            } else if (i == 5) {
                // Stage 5 fades in the frame at index maxCycles over 200 units.
                int k = ColorUtil.toColor(getProgress(200f, 0));
                Engine.renderer.drawRegionScaledH(this.buttonIds[l.maxCycles],
                        Engine.renderer.virtualWidth / 2f,
                        (Engine.renderer.virtualHeight -
                                (Engine.renderer.virtualHeight * 1.01f)) / 2f,
                        Engine.renderer.virtualWidth * 1.01f,
                        Engine.renderer.virtualHeight * 1.01f, k);
            } else if (i == 6) {
                // Stage 6 counts back from maxCycles by cycles, so the frames play in reverse as
                // cycles grows.
                Engine.renderer.drawRegionScaled(this.buttonIds[l.maxCycles - l.cycles],
                        Engine.renderer.virtualWidth / 2f,
                        (Engine.renderer.virtualHeight -
                                (Engine.renderer.virtualHeight * 1.01f)) / 2f,
                        false, Engine.renderer.virtualWidth * 1.01f,
                        Engine.renderer.virtualHeight * 1.01f);
            }
            return;
        }
        Engine.renderer.drawRegionScaled(this.buttonIds[l.cycles],
                Engine.renderer.virtualWidth / 2f,
                (Engine.renderer.virtualHeight -
                        (Engine.renderer.virtualHeight * 1.01f)) / 2f,
                false, Engine.renderer.virtualWidth * 1.01f,
                Engine.renderer.virtualHeight * 1.01f);
    }

    @Override
    public final void onLoaded(String name, int[] ids) {
        // Ids 0 to 15 are frames and id 16 is the sound, so the array needs at least 17 entries.
        buttonIds = new int[]{ids[0], ids[1], ids[2], ids[3],
                ids[4], ids[5], ids[6], ids[7], ids[8], ids[9], ids[10],
                ids[11], ids[12], ids[13], ids[14], ids[15]};
        this.button = new SoundVoice(1, ids[16],
                0.33f, 0.5f, false, 0, 0);
        // The stage moves on only once the frames and the sound exist.
        begin(true);
    }

    public final boolean isIdle() {
        return stage == 0;
    }

    public final void startExit() {
        setStage(5, true);
    }

    @Override
    public final void update2(float tpf) {
        super.update2(tpf);
        final LoopTimer l = this.selector;
        // The selector updates on every tick whatever the stage, so its cycles keep moving during
        // the fades.
        l.update(tpf);
        if (stage != 1) {
            if (stage != 2) {
                if (stage == 3) {
                    if (hasElapsed(200f)) {
                        begin(true);

                    }
                } else if (stage == 5) {
                    if (hasElapsed(200f)) {
                        // After 200 units in stage 5, this prepares the sound stream and restarts
                        // the selector before advancing.
                        button.prepareStream();
                        l.start();
                        begin(true);
                    }
                } else if (stage != 6) {
                    if (stage == 7) {
                        if (hasElapsed(l.period)) {
                            // Stage 7 returns to 0 after one selector period, where isIdle then
                            // reports true.
                            setStage(0, true);
                        }

                    }

                } else {
                    if (!l.finished) return;
                    begin(true);
                }
            } else if (l.finished) {
                begin(true);
            }
        } else if (hasElapsed(l.period)) {
            // Stage 1 waits one selector period, then starts the selector and advances.
            l.start();
            begin(true);
        }
    }

    public final boolean isActive() {
        // Any stage from 0 up counts as active; negative stages do not.
        return stage > -1;
    }
}
