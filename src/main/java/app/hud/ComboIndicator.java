/*
 * Drives a combo badge through a small stage cycle and draws the frame matching its tier. update2
 * advances the cycle: stage 1 flips visible every 500 ms, stage 2 waits 3000 ms, stage 3 waits 500
 * ms and then returns to stage 0. update draws only in stages above 0 and fades the sprite out
 * during stage 3. reset puts tier and peakTier back to 3 and stage to 0.
 */
package app.hud;

import app.anim.SoundVoice;

import app.animation2.AnimationState;

import app.core.listen.Updatable;

import app.emoji.Engine;

/**
 * Combo indicator
 */
public final class ComboIndicator extends AnimationState implements Updatable {
    public float timer;
    public byte tier, peakTier, stableCount;
    public boolean visible;

    // sound
    public final SoundVoice icon;

    // content
    public final int[] frameIds;

    /**
     * Sets up the sound and frames from loaded resource ids.
     */
    public ComboIndicator(final int[] resourceIds) {
        // create components
        icon = new SoundVoice(1, resourceIds[48], 1.0f, 0.5f, false, 0, 0);

        // frames
        frameIds = new int[5];
        // Slots 0 and 1 share one resource, so tiers 0 and 1 look the same until visible swaps
        // them to slot 4.
        frameIds[0] = resourceIds[41];
        frameIds[1] = resourceIds[41];
        frameIds[2] = resourceIds[42];
        frameIds[3] = resourceIds[40];
        frameIds[4] = resourceIds[43];

        // The fields start at 3 and stage 0, so nothing draws until the stage is raised.
        reset();
    }

    @Override
    public final void update(final float elapsedTime) {
        if (stage > 0) {
            // Frame index is tier, or 4 for tiers 0 and 1 while visible is set; tier must stay
            // below 5 to index frameIds. Example: tier 1 with visible set gives 1 + 3 = 4, which
            // is resourceIds[43].
            final int variant = this.tier;
            final int[] frameIds = this.frameIds;

            switch (variant) {
                case 0:
                    // alternate frames while flipped
                    Engine.renderer.drawSpriteAlpha(frameIds[variant + (visible ? 4 : 0)], 427.0F, 0.0F, 0.667187500F, stage == 3 ? getRemaining(500.0f, 0.0f) : 1.0f, false);
                    break;

                case 1:
                    // alternate frames while flipped
                    Engine.renderer.drawSpriteAlpha(frameIds[variant + (visible ? 3 : 0)], 427.0F, 0.0F, 0.667187500F, stage == 3 ? getRemaining(500.0f, 0.0f) : 1.0f, false);
                    break;

                default:
                    Engine.renderer.drawSpriteAlpha(frameIds[variant], 427.0F, 0.0F, 0.667187500F, stage == 3 ? getRemaining(500.0f, 0.0f) : 1.0f, false);
                    break;
            }
        }
    }

    // functional
    @Override
    public final void update2(final float elapsedTime) {
        super.update2(elapsedTime);
        timer += elapsedTime;

        switch (stage) {
            case 1:
                if (elapsed >= 500.0f) {
                    // flip
                    visible = !visible;

                    // Subtracting instead of zeroing keeps the overshoot, so 520 ms becomes 20 and
                    // the next flip comes 480 ms later, holding a steady 500 ms blink.
                    elapsed -= 500.0f;
                }

                // advance
                if (tier == 3) {
                    // Tier 3 calls begin on every stage-1 tick, so the blink only continues while
                    // tier is below 3.
                    begin(true);
                }
                break;

            case 2:
                if (hasElapsed(3000.0f)) {
                    begin(true);
                }
                break;

            case 3:
                if (hasElapsed(500.0f)) {
                    setStage(0, true);
                }
                break;
        }
    }

    /**
     * Sets component states.
     */
    public final void reset() {
        tier = 3;
        timer = 0.0f;
        peakTier = 3;
        setStage(0, true);
    }
}
