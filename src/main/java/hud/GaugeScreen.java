/*
 * Draws a layered parallax backdrop for a battle stage and runs three SegmentLabel overlays
 * between its layers. onLoaded picks the stage sound, starts two sound voices and links the
 * segments into a ring, starting only the first; update draws the layers and segments each frame,
 * and update2 advances the segment timers. Both do nothing until content is loaded and the stage
 * is running. The segments array must already hold at least three slots when onLoaded runs.
 */
package hud;

import app.anim.SoundVoice;
import app.battle2.BattleScene;
import app.emoji.Engine;
import app.stage.core.Stage;

public final class GaugeScreen extends Stage {

    public SoundVoice mainGauge, sideGauge;
    public SegmentLabel[] segments;

    public GaugeScreen(BattleScene game, String path, boolean exists, boolean stageFile) {
        super(game, path, exists, stageFile);
    }

    @Override
    public final void onLoaded(String target, int[] content) {
        super.onLoaded(target, content);
        soundId = content[paused ? 13 : 12];
        mainGauge = spawnEffect(0.075f, content[9], 1000, -1, true);
        sideGauge = spawnEffectAt(new int[]{content[10], content[11]}, 0.065f, 0.5f, -1);
        segments[0] = new SegmentLabel(this, content, 6, null, sideGauge);
        segments[1] = new SegmentLabel(this, content, 7, segments[0], sideGauge);
        segments[2] = new SegmentLabel(this, content, 8, segments[1], sideGauge);
        // Each segment's next is the one it waits for: 1 follows 0, 2 follows 1 and 0 follows 2,
        // so once segment 0 starts the three appear in turn and the ring repeats.
        segments[0].next = segments[2];
        segments[0].setStage(0, true);
    }

    @Override
    public final void update(float value) {
        if (contentLoaded && running) {
            Engine.renderer.drawSpriteFlipped(content[0], game.stage4.camera.interpolateX(value), 0, 0.66666667f, false);
            // Each layer sits at (cameraX - 740) * factor + 740, so smaller factors move less with
            // the camera; with cameraX 840 this layer lands at 100 * 0.885 + 550 = 638.5.
            Engine.renderer.drawSpriteFlipped(content[3], (game.stage4.camera.interpolateX(value) - 740.0f) * 0.885f + 740 - 190, 0, 0.66666667f, false);
            // Segments are drawn at this point, so the layers drawn after them cover them.
            for (int n = 0; n < segments.length; ++n) segments[n].update(value);
            Engine.renderer.drawSpriteFlipped(content[4], (game.stage4.camera.interpolateX(value) - 740.0f) * 0.74f + 740, 0, 0.66666667f, false);
            Engine.renderer.drawSpriteFlipped(content[5], (game.stage4.camera.interpolateX(value) - 740.0f) * 0.447f + 740, 0, 0.66666667f, false);
            // Wraps elapsed every 167000 units into the range 0 to 1; at elapsed 83500 the value
            // is 0.5, which is passed negated to the rotated draw.
            float periodicProgress = ((elapsed + 0.0f) % 167000) / 167000;
            Engine.renderer.drawRegionRotated(content[1], (game.stage4.camera.interpolateX(value) - 740.0f) * 0.248f + 740, 0, -periodicProgress, 0.0f, 1325, 289, 0.7f);
            Engine.renderer.drawSpriteFlipped(content[2], 740, 0, 0.66666667f, false);

        }
    }

    @Override
    public final void update2(float time) {
        super.update2(time);
        if (contentLoaded && running) for (int n = 0; n < segments.length; ++n)
            segments[n].update2(time);
    }

    @Override
    public final void refreshVolume() {
        super.refreshVolume();
        // Only the main voice is prepared again here, not the side voice.
        mainGauge.prepareStream();
    }
}
