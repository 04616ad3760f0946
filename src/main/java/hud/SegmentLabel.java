/*
 * Shows one fading overlay sprite that takes turns with the other segments in a chain. update2
 * runs a small stage machine: roll random wait and show durations, wait, fade in and out while
 * visible, then idle until the next segment becomes visible, which starts this one over. update
 * draws the sprite only while visible, sliding it left over the show time with parallax. When a
 * segment appears it may prepare the shared sound voice, decided by a coin flip on a timer shared
 * by every segment.
 */
package hud;

import androidx.appcompat.widget.BuildSteps;

import app.anim.SoundVoice;
import app.animation2.AnimationState;
import app.animation2.SeededRandom;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.stage.core.Stage;

public final class SegmentLabel extends AnimationState implements Updatable {

    /**
     * Shared by all instances, so the sound coin flips of every segment draw from one sequence.
     */
    public static final SeededRandom sharedTimer = new SeededRandom();
    public final int[] slots;
    public final SoundVoice onHit;
    public final Stage owner;
    /**
     * Selects both the sprite in slots and which motion branch update uses; values other than 6, 7
     * and 8 are never drawn.
     */
    public final int slotId;
    public final SeededRandom timer = new SeededRandom();
    public SegmentLabel next;
    public float fadeInValue, fadeOutValue;
    public float alpha;

    public SegmentLabel(Stage t, int[] showShield, int shieldTimer, SegmentLabel source, SoundVoice hideShield) {
        this.owner = t;
        this.slots = showShield;
        this.slotId = shieldTimer;
        this.next = source;
        this.onHit = hideShield;
        // Starts idle in stage 3, so a segment shows nothing until its next segment becomes
        // visible or it is started directly.
        setStage(3, true);
    }

    @Override
    public final void update(float action) {
        if (stage == 2) {
            int[] playerImages = slots;
            switch (slotId) {
                case 6:
                    // x is the parallax position plus a base minus progress times a travel
                    // distance; with cameraX 740 and progress 0.5 this gives 1041 - 440 = 601.
                    // Opacity peaks at 0.45.
                    Engine.renderer.drawSpriteAlpha(playerImages[slotId], (owner.game.stage4.camera.interpolateX(action) - 740.0f) * 0.8f + 1041 - getProgress(fadeOutValue, action) * 880, 156, 0.66666667f, alpha * 0.45f, false);
                    break;
                case 7:
                    Engine.renderer.drawSpriteAlpha(playerImages[slotId], (owner.game.stage4.camera.interpolateX(action) - 740.0f) * 0.82f + 982 - getProgress(fadeOutValue, action) * 860, 156, 0.66666667f, alpha * 0.45f, false);
                    break;
                case 8:
                    Engine.renderer.drawSpriteAlpha(playerImages[slotId], (owner.game.stage4.camera.interpolateX(action) - 740.0f) * 0.84f + 1103 - getProgress(fadeOutValue, action) * 1140, 156, 0.66666667f, alpha * 0.45f, false);
                    break;
            }
        }
    }

    /**
     * Stages: 0 rolls the timings, 1 waits before showing, 2 is visible and fades in and out,
     * 3 waits until the next segment is visible.
     */
    @Override
    public final void update2(float time) {
        super.update2(time);
        switch (stage) {
            case 0:
                // Each cycle rolls new wait and show durations from this segment's own timer.
                fadeInValue = BuildSteps.randomInRange(timer, 2500, 1500);
                fadeOutValue = BuildSteps.randomInRange(timer, 1500, 2500);
                begin(true);
                break;

            case 2:
                // Alpha rises over the first 30% of the show time, holds at 1 until 55%, then
                // falls over the last 45%; with a show time of 2000, elapsed 300 gives 0.5 on the
                // rise and elapsed 1500 gives about 0.56 on the fall.
                if (getProgress(fadeOutValue, 0) <= 0.3f) alpha = elapsed / (fadeOutValue * 0.3f);
                else if (getProgress(fadeOutValue, 0) >= 0.55f)
                    alpha = (fadeOutValue - elapsed) / (fadeOutValue * 0.45f);
                else alpha = 1;
                if (hasElapsed(fadeOutValue)) begin(true);
                break;

            case 1:
                if (hasElapsed(fadeInValue)) {
                    // Resets alpha so the visible stage starts from zero instead of the previous
                    // cycle's leftover value.
                    alpha = 0;
                    var sound = onHit;
                    // A null voice is skipped; otherwise the sound is prepared on about half of
                    // the appearances.
                    if (sound != null && sharedTimer.nextBoolean()) sound.prepareStream();
                    begin(true);
                }
                break;

            case 3:
                // With a null next the segment stays idle forever.
                if (next != null && next.stage == 2) setStage(0, true);
                break;
        }
    }
}
