/*
 * A spinning animated actor with a random spin rate, scale and start frame, drawn from its own
 * random generator. encode and encodeCursor save and restore the generator and both floats, so a
 * restored actor keeps its look. Each update2 spins it, and it deactivates once it falls below y =
 * -100.
 */
package app.scene3;

import androidx.appcompat.widget.BuildSteps;

import app.animation.AnimatedActor;
import app.animation2.SeededRandom;
import app.battle2.BattleScene;
import app.behavior2.GameContext;
import app.buffer.BinaryBuffer;
import app.emoji.Engine;
import app.geometry.Body;
import app.stream.Cursor;
import app.stream.DataWriter;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

public final class Hero extends AnimatedActor {

	public float bounce;
	public final SeededRandom rng;
	public float scale;

	@Override
	public final void placeActor(float originX, float originY, boolean flipped, float seed) {
		super.placeActor(originX, originY, flipped, seed);
		// The bounce and scale values come from rng, whose state is saved with the actor, so
		// placement can be reproduced after a restore.
		bounce = BuildSteps.randomInRange(rng, 0.4F, 0.25F);
		scale = BuildSteps.randomInRange(rng, 0.2F, 0.3F);
		this.setAnimFrame(rng.nextInt(4));
	}

	@Override
	public final Cursor encodeCursor(Cursor reader) {
		// Reads fields in the same order encode writes them: base state, then rng, then scale,
		// then bounce. Changing one order without the other corrupts restored actors.
		Cursor result = super.encodeCursor(reader);
		rng.encodeCursor((BinaryBuffer) result);
		BinaryBuffer codec = (BinaryBuffer) (reader);
		scale = codec.readFloat();
		bounce = codec.readFloat();
		return codec;
	}

	@Override
	public final void update(float partialTick) {
		if (active2) {
			GLRenderer renderer = Engine.renderer;
			// The region id is picked by the current skin frame's mask bits indexing into ids.
			int actionId = ids[skin.current().sample(0.0F).maskBits];
			Body body = this.body;
			// Half the region height is added to y, so the sprite's bottom edge sits at the body
			// position rather than its center.
			renderer.drawRegionFlipped(actionId, body.interpolateX(partialTick),
					body.interpolateY(partialTick)
							+ renderer.getRegionHeight(ids[skin.current().sample(0.0F).maskBits]) / 2.0F,
					0.0F, 0.0F, scale, body.flipped, body.angle);
		}
	}

	@Override
	public final DataWriter encode(DataWriter writer) {
		super.encode(writer);
		return writer.writeCodec(rng).writeFloat(scale).writeFloat(bounce);
	}

	@Override
	public final void update2(float dt) {
		if (active2) {
			super.update2(dt);
			Body body = this.body;
			// The angle grows at bounce radians-per-unit-time, so a bounce of 0.3 over dt 0.5
			// turns it by 0.15.
			body.angle += dt * bounce;
			if (body.y < -100.0F)
				this.deactivate();
		}
	}

	public Hero(GameContext parent, int[] animIds) {
		super(parent, animIds, 0.0F, 0.0F, 0.0F, 0.0F, false, BattleScene.frameTextureB, true, true, false);
		rng = new SeededRandom();
		scale = 1.0F;
		this.createBuilder();
		this.addActionLayer(84);
		this.addActionLayer(85);
		this.addActionLayer(86);
		this.addActionLayer(87);
		this.buildSkin();
	}
}
