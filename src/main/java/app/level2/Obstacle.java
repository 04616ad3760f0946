/*
 * Configures animated stage sprites: each constructor sets a position, depth, frame list and
 * timing for one kind of obstacle. Coordinates are scaled by two thirds around a base x of 740.
 */
package app.level2;

import app.stage.core.AnimatedSprite;
import app.stage.core.Stage;

public final class Obstacle extends AnimatedSprite {

	public Obstacle(Stage stage) {
		super(stage, 1100.0F, 98.0F, 1000.0F);
		frames = (new int[] { 8 });
		frameTime = 100.0F;
		mode = 0;
		setStage(0, true);
	}

	public Obstacle(Stage stage, float offsetX, float offsetY) {
		// Offsets are scaled like the stage art, so an offsetX of 30 lands at x = 760.
		super(stage, 740.0F + offsetX * 0.6666667F, offsetY * 0.6666667F, 1480.0F);
		looping = false;
		frameTime = 70.0F;
		frames = (new int[] { 9, 10, 11, 12, 13, 14 });
	}

	/**
	 * Only variants 0 and 1 get frames. Any other value leaves frames as the superclass set them.
	 */
	public Obstacle(Stage stage, int variant) {
		super(stage, 740.0F, 0.0F, 1203.0F);
		frameTime = 150.0F;
		if (variant == 0) {
			frames = (new int[] { 6, 4, 2 });
			setStage(0, true);
		} else if (variant == 1) {
			frames = (new int[] { 3, 5, 7 });
			setStage(0, true);
			// y becomes 75, half of the 150 frame time.
			y = frameTime / 2.0F;
		}
	}

	/**
	 * Picks frames and an x shift from trackIndex and typeIndex. With typeIndex 0, track 0 moves x
	 * to 240 and track 1 to 860. With typeIndex 1, track 0 gets an empty frame list and track 2
	 * moves x to 580. Unmatched combinations leave frames unset.
	 */
	public Obstacle(Stage stage, int trackIndex, int typeIndex) {
		super(stage, 740.0F, 0.0F, 1480.0F);
		frameTime = 60.0F;
		looping = false;
		if (typeIndex != 0) {
			if (typeIndex == 1)
				if (trackIndex != 0) {
					if (trackIndex != 1) {
						if (trackIndex == 2) {
							x -= 160.0F;
							frames = (new int[] { 61, 62, 63, 64, 65, 66, 67 });
						}
					} else {
						x += 10.0F;
						frames = (new int[] { 53, 54, 55, 56, 57, 58, 59, 60 });
					}
				} else {
					frames = (new int[0]);
				}
		} else if (trackIndex != 0) {
			if (trackIndex != 1) {
				if (trackIndex == 2) {
					frames = (new int[] { 61, 62, 63, 64, 65, 66, 67 });
				}
			} else {
				x += 120.0F;
				frames = (new int[] { 53, 54, 55, 56, 57, 58, 59, 60 });
			}
		} else {
			x -= 500.0F;
			frames = (new int[] { 61, 62, 63, 64, 65, 66, 67 });
		}
	}

	public Obstacle(Stage stage, float posX, float posY, float depth) {
		super(stage, posX, posY, depth);
	}
}
