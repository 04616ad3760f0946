/*
 * Scatters a burst of six to eight child actors around the player found at owner's first
 * component, then activates the group. Each child starts on one of four sides of a point in front
 * of the player, with a randomized velocity pointing away from it. rng drives all choices, and
 * encode and encodeCursor save it, so a restored spawner continues the same sequence.
 */
package app.scene3;

import androidx.appcompat.widget.BuildSteps;

import app.animation.AnimatedActor;
import app.animation.CompositeActor;
import app.animation.EmitterGroup;
import app.animation2.SeededRandom;
import app.buffer.BinaryBuffer;
import app.stream.Cursor;
import app.stream.DataWriter;

public final class Spawner extends EmitterGroup {

	public SeededRandom rng;
	public int count;
	public int phase;
	public Runner player;
	public float posX;
	public float posY;
	public float velX;
	public float velY;
	public float baseX;
	public float baseY;

	@Override
	public final void placeActor(float originX, float originY, boolean flipped, float seed) {
		reset();
		// nextInt(3) gives 0 to 2, so count is 6 to 8, and children must hold at least 8 actors or
		// indexing fails.
		count = rng.nextInt(3) + 6;
		// The player is the first child of the first component; this cast fails if that child is
		// not a Runner.
		player = (Runner) owner.components[0].children[0];
		// The anchor sits 71.5 units in front of the player: facing right at x 100 gives baseX
		// 171.5, flipped gives 28.5.
		baseX = (player.body.flipped ? -1.0F : 1.0F) * 71.5F + player.body.x;
		baseY = player.body.y - 19.5F;

		for (int i = 0; i < count; i++) {

			// Each child starts on the next of four sides around the player, cycling with phase.
			switch (phase) {
			case 0:
				posX = baseX - 130.0F;
				posY = BuildSteps.randomInRange(rng, 58.5F, baseY + 32.5F);
				velX = -350.0F;
				// Vertical speed scales with distance from baseY + 61.75: a posY 29.25 above that
				// gives velY 200, and a posY at it gives 0.
				velY = ((posY - (baseY + 61.75F)) / 29.25F) * 200.0F;
				break;
			case 1:
				posX = BuildSteps.randomInRange(rng, 286.0F, baseX - 130.0F);
				posY = baseY + 91.0F;
				velX = ((posX - (baseX + 13.0F * (player.body.flipped ? -1 : 1))) / 143.0F) * 350.0F;
				velY = 200.0F;
				break;
			case 2:
				posX = baseX + 156.0F;
				posY = BuildSteps.randomInRange(rng, 58.5F, baseY + 32.5F);
				velX = 350.0F;
				velY = ((posY - (baseY + 61.75F)) / 29.25F) * 200.0F;
				break;
			case 3:
				posX = BuildSteps.randomInRange(rng, 286.0F, baseX - 130.0F);
				posY = baseY + 32.5F;
				velX = ((posX - (baseX + 13.0F * (player.body.flipped ? -1 : 1))) / 143.0F) * 350.0F;
				velY = -200.0F;
				break;
			}

			// phase is a field and is not reset here, so the side sequence carries on across
			// placements.
			if (++phase > 3)
				phase = 0;

			// Each velocity is scaled by a random factor from 0.5 up to 1.0.
			velX = (0.5F + rng.nextFloat() * 0.5F) * velX;
			velY = (0.5F + rng.nextFloat() * 0.5F) * velY;
			AnimatedActor child = children[i];
			child.originX = posX;
			child.originY = posY;
			// The child's tilt and pivot fields carry the launch velocity into its own placeActor.
			child.tilt = velX;
			child.pivot = velY;
			child.placeActor(0.0F, 0.0F, false, seed);
		}

		active2 = true;
	}

	@Override
	public final Cursor encodeCursor(Cursor reader) {
		super.encodeCursor(reader);
		BinaryBuffer codec = (BinaryBuffer) (reader);
		rng.encodeCursor(codec);
		return codec;
	}

	@Override
	public final DataWriter encode(DataWriter writer) {
		super.encode(writer);
		return writer.writeCodec(rng);
	}

	public Spawner(CompositeActor parent, int[] animIds) {
		super(parent, animIds);
	}
}
