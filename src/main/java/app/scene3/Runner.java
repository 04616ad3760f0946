/*
 * An animated actor that becomes visible when placed. It stops and hides once its skin reaches
 * frame index 6, and it deactivates when hasRenderNode reports true. It reports type id 4.
 */
package app.scene3;

import app.animation.AnimatedActor;
import app.animation.CompositeActor;

public final class Runner extends AnimatedActor {

	@Override
	public final void placeActor(float originX, float originY, boolean flipped, float seed) {
		super.placeActor(originX, originY, flipped, seed);
		this.body.visible = true;
	}

	@Override
	public final int getTypeId() {
		return 4;
	}

	@Override
	public final void update2(float dt) {
		if (active2) {
			super.update2(dt);
			// The visible check makes the stop happen once. Later frames at index 6 or above leave
			// the velocity alone.
			if (skin.current().index >= 6 && body.visible) {
				body.velX = 0.0F;
				body.velY = 0.0F;
				body.visible = false;
			}
			// This check runs every active update, whether or not the actor has hidden.
			if (hasRenderNode())
				deactivate();
		}
	}

	public Runner(CompositeActor parent, int[] animIds, float pivotX, float pivotY, float flipX, float flipY,
			boolean reversed, int frameCount, boolean xFlipped, boolean yFlipped, boolean rotating, boolean second,
			boolean fourthFollows, boolean thirdFollows, boolean fifthFollows) {
		super(parent, animIds, pivotX, pivotY, flipX, flipY, reversed, frameCount, xFlipped, yFlipped, rotating, second,
				fourthFollows, thirdFollows, fifthFollows);
	}
}
