/*
 * Draws one figure whose position, scale and sprite come from two shared tables indexed by frame.
 * In mode 0, update2 animates stages 101 and 102 over 500 units. It then commits the table's
 * target sprite to frameIndex and drops to stage 100, while drawFrame reads the same stage to
 * cross-fade between the old and target sprites. In mode 1, setFramesIfEmpty lowers the lane
 * sprite and drawFrame stacks it with the frame sprite. scaleY acts as an opacity multiplier
 * throughout.
 */
package app.stage;

import app.emoji.Engine;
import com.taltabex.aeaeaengine.graphics.GLRenderer;

// Mode 0 cross-fades between sprite slots for figures 101/102; mode 1 draws two stacked frames.
public final class BeatActor extends AnimationWrapper
{

    // Target sprite slot per frame index: [0] for figure 102, [1] for figure 101.
    public static final int noteTable[][] = {
        {0, 0},
        {0, 0},
        {0, 0},
        {0, 0},
        {0, 0},
        {0, 0},
        {0, 0},
        {0, 0},
        {0, 0},
        {0, 0},
        {0, 0},
    };

    // {scale, x offset per lane step, y offset} per frame index.
    public static final float[][] animTable = {
        { 1.175f, 10f, 0f },
        { 1.1f,   30f, 0f },
        { 1.02f,  0f,  0f },
        { 1.1f,   0f,  0f },
        { 1.225f, 10f, 0f },
        { 1.1f,  -105f, 0f },
        { 1.08f, 65f, -35f },
        { 1.1f,  -20f, -5f },
        { 1.2f,  -60f, -60f },
        { 1.08f, -40f, 0f },
        { 1.02f, 0f,   0f },
    };

    /**
     * In mode 0 this multiplies the table's x step and the 40-unit slide; in mode 1 it indexes the
     * lower sprite in frameIds, and nothing is drawn while it is negative.
     */
    public int lane;
    /**
     * Row into noteTable and animTable in mode 0, so it must stay within 0 to 10; in mode 1 it
     * indexes the upper sprite in frameIds.
     */
    public int frame;
    /**
     * Shadows the inherited offsetY, which the draw code reaches as super.offsetY; only mode 1
     * adds this one, and only to its lower sprite.
     */
    public float offsetY;
    /** Where the timeline last rested the actor, before any highlight moved it. */
    public float baseOffsetY;
    /**
     * Fixed at construction; any value other than 0 or 1 draws like mode 1 but skips the offset
     * set in setFramesIfEmpty.
     */
    public final int mode;

    public BeatActor(TimelineBuilder def, int mode) {
        super(def);
        this.mode = mode;
    }

    @Override
    public void update2(float elapsed) {
        super.update2(elapsed);
        switch(mode) {
            case 0: {
                int figure = stage;
                int frameIndex = frame;
                int[][] notes = noteTable;
                int laneIndex = lane;
                boolean waiting;
                int note;

                float value;
                float progress;
                // Over 500 units, figure 101 grows the scale from 0.75 to 0.825 and figure 102
                // shrinks it back. The x offset is baseOffsetY plus progress times lane times 40.
                // For example, lane 2 at progress 0.5 gives baseOffsetY + 40.
                switch(figure) {
                    case 101:
                        value = getProgress(500.0F, 0.0F);
                        scaleX = value * 0.07499999F + 0.75F;
                        value = baseOffsetY;
                        progress = getProgress(500.0F, 0.0F);
                        offsetX = value + progress * (laneIndex * 40.0F);
                        waiting = !hasElapsed(500.0F);

                        // After 500 units the column 1 target becomes the current sprite and stage
                        // 100 ends the slide; 100 is not below 100, so the default case leaves
                        // baseOffsetY alone until the stage drops under 100.
                        if(!waiting) {
                            note = notes[frameIndex][1];
                            this.frameIndex = note;
                            setStage(100, true);
                        }
                        break;
                    // Mirrors 101 with the remaining fraction and commits column 0 of the table
                    // instead.
                    case 102:
                        value = getRemaining(500.0F, 0.0F);
                        scaleX = value * 0.07499999F + 0.75F;
                        value = baseOffsetY;
                        progress = getRemaining(500.0F, 0.0F);
                        offsetX = value + progress * (laneIndex * 40.0F);
                        waiting = !hasElapsed(500.0F);

                        if(!waiting) {
                            note = notes[frameIndex][0];
                            this.frameIndex = note;
                            setStage(100, true);
                        }
                        break;
                    default:
                        // Only stages below 100 record the resting x that 101 and 102 slide from.
                        if (figure < 100) {
                            baseOffsetY = offsetX;
                        }
                }
                break;
            }

            default: break;
        }
    }

    @Override
    public final void drawFrame(float tick, float ox, float oy, float sc, float al) {
        switch(mode) {
            case 0: {
                // frameIndex indexes frameIds directly below, so drawing waits for a positive
                // stage, loaded frames and a non-negative frameIndex.
                if(stage > 0 && frameIds != null && this.frameIndex > -1) {
                    int[][] notes = noteTable;
                    float[][] geometry = animTable;
                    int laneIndex = lane;
                    int frameIndex = frame;
                    float scale;
                    float alpha;
                    float progress;
                    switch(stage) {
                        // The current sprite is drawn at full opacity, then the column 1 target is
                        // overlaid at alpha times progress so it fades in. Both sit at ox +
                        // offsetX + lane times the table's x step: for frame 5 and lane 2 that
                        // step adds -210, with scale 1.1 times scaleX times sc.
                        case 101:
                            GLRenderer r = Engine.renderer;
                            int i = frameIds[this.frameIndex];
                            float px = ox + offsetX;
                            float py = oy + super.offsetY;
                            float factor = scaleX * sc;
                            scale = geometry[frameIndex][0];
                            r.drawSpriteAlpha(i, px + (float) laneIndex * geometry[frameIndex][1], py + geometry[frameIndex][2], scale * factor, al * scaleY, flipped);

                            progress = getProgress(500.0F, 0.0F);
                            alpha = scaleY * al;
                            r.drawSpriteAlpha(frameIds[notes[frameIndex][1]], ox + offsetX + (float) laneIndex * geometry[frameIndex][1], oy + super.offsetY + geometry[frameIndex][2], sc * scaleX * geometry[frameIndex][0], alpha * progress, flipped);
                            break;

                        // Reverse layering: the column 0 sprite is the opaque base and the current
                        // sprite fades out on top with the remaining fraction.
                        case 102:
                            GLRenderer r2 = Engine.renderer;
                            int i2 = frameIds[notes[frameIndex][0]];
                            float px2 = ox + offsetX;
                            float py2 = oy + super.offsetY;
                            float factor2 = scaleX * sc;
                            scale = geometry[frameIndex][0];
                            r2.drawSpriteAlpha(i2, px2 + (float) laneIndex * geometry[frameIndex][1], py2 + geometry[frameIndex][2], scale * factor2, al * scaleY, flipped);

                            progress = getRemaining(500.0F, 0.0F);
                            alpha = scaleY * al;
                            r2.drawSpriteAlpha(frameIds[this.frameIndex], ox + offsetX + (float) laneIndex * geometry[frameIndex][1], oy + super.offsetY + geometry[frameIndex][2], sc * scaleX * geometry[frameIndex][0], alpha * progress, flipped);
							break;
							
                        // Any other positive stage draws only the current sprite with the table
                        // geometry.
                        default:
                        	GLRenderer r3 = Engine.renderer;
                            int i3 = frameIds[this.frameIndex];
                            float px3 = ox + offsetX;
                            float py3 = oy + super.offsetY;
                            float factor3 = scaleX * sc;
                            scale = geometry[frameIndex][0];
                            r3.drawSpriteAlpha(i3, px3 + (float) laneIndex * geometry[frameIndex][1], py3 + geometry[frameIndex][2], scale * factor3, scaleY * al, flipped);
                            break;
                    }
                }
                break;
            }

            // Mode 1 and unknown modes draw the lane sprite lowered by this actor's own offsetY,
            // then the frame sprite at the unshifted base position, neither flipped.
            default: {
                if(frameIds != null && lane > -1 && frame > -1) {
                    GLRenderer renderer = Engine.renderer;
                    int[] frames = frameIds;
                    int laneIndex = lane;
                    float x = ox + offsetX;
                    float y = oy + super.offsetY + offsetY;
                    float scale = sc * scaleX;
                    float alpha = scaleY * al;
                    renderer.drawSpriteAlpha(frames[laneIndex], x, y, scale, alpha, false);
                    renderer.drawSpriteAlpha(frameIds[frame], ox + offsetX, oy + super.offsetY, sc * scaleX, scaleY * al, false);
                }
            }
        }
    }

    @Override
    public void setFramesIfEmpty(int[] frames) {
        switch(mode) {
            case 1 :
                super.setFramesIfEmpty(frames);
                GLRenderer renderer;
                renderer = Engine.renderer;

                float frameHeight;
                frameHeight = renderer.getRegionHeight(frames[lane]);

                // Sets offsetY so it plus the lane sprite's region height equals virtualHeight: a
                // 100-high region with virtualHeight 480 gives 380. frames must hold an entry at
                // lane.
                offsetY = ((float) renderer.virtualHeight) - frameHeight;
                break;

            default :
                super.setFramesIfEmpty(frames);
        }
    }
}
