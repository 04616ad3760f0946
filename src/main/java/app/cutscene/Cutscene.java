package app.cutscene;

import app.sequence.SequenceRunner;

/**
 * Sequence runner that plays the story stages of its definition as they are. Cutscenes are laid
 * out on a 1920x1080 frame and timed with seconds:frames timecodes at 60 frames a second; the
 * helpers turn those values into the 854x480 virtual space and into milliseconds.
 */
public class Cutscene extends SequenceRunner {
    /** Virtual height over layout height, 480 / 1080; the layout x values are scaled the same way. */
    public static final float FRAME_SCALE = 480.0F / 1080.0F;

    public static float toScreenY(float y) {
        // A layout y of 1080 gives 480.
        return y * FRAME_SCALE;
    }

    /** A size given in percent of the layout size, e.g. 100 gives 0.444. */
    public static float toScaleFactor(float percent) {
        return percent / 100.0F * FRAME_SCALE;
    }

    /** Milliseconds from one timecode to a later one, e.g. 10:33 to 12:01 is 88 frames, 1466.7 ms. */
    public static float timecodeDuration(int fromSeconds, int fromFrames, int toSeconds, int toFrames) {
        // Frames are counted as one total, so a smaller end frame borrows from the seconds; an
        // earlier end timecode gives a negative time.
        return ((toSeconds - fromSeconds) * 60 + (toFrames - fromFrames)) * 1000.0F / 60.0F;
    }
}
