/*
 * Plays an animated figure whose frames alternate -1 with content indexes chosen by the
 * constructor argument. It holds frame 0 for a random pause and then runs each later frame at 50.
 * KonStage sets phase, which picks the pause range.
 */
package game.stage;

import app.animation2.SeededRandom;
import app.stage.core.AnimatedSprite;
import app.stage.core.Stage;

public final class Walker extends AnimatedSprite {

    /**
     * Low and high ends of the frame 0 pause, indexed by phase: phase 0 gives 2800 to 6400 and
     * phase 1 gives 400 to 3200.
     */
    public static final float startPositions[] = {2800, 400};
    public static final float endPositions[] = {6400, 3200};

    public int phase = 0;

    public final SeededRandom random = new SeededRandom();

    public Walker(Stage stage, int spriteSlotOffset) {
        super(stage, 740, 0, 1480);
        switch (spriteSlotOffset) {
            case 0:
                frames = new int[]{-1, 23, -1, 24, -1, 25, -1, 26, -1, 27, -1, 28, -1};
                break;
            case 1:
                frames = new int[]{-1, 29, -1, 30, -1, 31, -1, 32, -1, 33, -1, 34, -1};
                break;
            case 2:
                frames = new int[]{-1, 35, -1, 36, -1, 37, -1, 38, -1, 39, -1, 40, -1};
                break;
            case 3:
                frames = new int[]{-1, 15, -1, 16, -1, 17, -1, 18, -1};
                break;
            case 4:
                frames = new int[]{-1, 19, -1, 20, -1, 21, -1, 22, -1};
                break;
        }
        startAt(0);
    }

    @Override
    public final void start() {
        begin(true);
        // Frames after 0 run at 50 each, which leaves frame 0 with the pause set by startAt.
        if (stage > 0) {
            frameTime = 50f;
        }
    }

    @Override
    public final void startAt(int frameIndex) {
        setStage(frameIndex, true);
        // Example: phase 0 with nextFloat 0.5 gives 2800 + 0.5 * 3600 = 4600.
        if (frameIndex == 0) {
            // Random pause before the walk starts, range depends on the current phase
            frameTime = startPositions[phase] + random.nextFloat() * (endPositions[phase] - startPositions[phase]);
        }
    }
}
