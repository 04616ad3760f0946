/*
 * An animated actor whose behaviour depends on the item id given to the constructor, kept in kind
 * as 0, 1 or 2. The constructor picks the base-class setup, scale and action layers for that kind.
 * For kind 2 it also wraps each car in the skin's first two cells in an OffsetBehavior. Every
 * override then switches on kind: placeActor restarts at stage 0, update2 runs a per-kind stage
 * machine on each tick, and encode and encodeCursor add a looping flag for kind 0. That flag makes
 * the write order and the read order depend on each other.
 */
package app.game;

import app.animation.AnimatedActor;
import app.animation.CompositeActor;
import app.behavior.OffsetBehavior;
import app.behavior2.GameContext;
import app.buffer.BinaryBuffer;
import app.geometry.Body;
import app.model.ModelPart;
import app.stream.Cursor;
import app.stream.DataWriter;
import app.battle2.BattleScene;
import vehicle.physics.Car;

public final class BonusSprite extends AnimatedActor {
	/**
	 * Only itemId 2 gets non-zero offsets and frameTextureF, and its variant picks 400 or 600 for
	 * the third value; itemIds 1 and 2 switch on the same three flags.
	 */
	public BonusSprite(GameContext context, int[] shapes, int variant, int itemId) {
		super(context, shapes,
				itemId == 2 ? 120.0F : 0,
				itemId == 2 ? 120.0F : 0,
				itemId == 2 ? (variant == 0 ? 400.0F : 600.0F) : 0,
				itemId == 2 ? 600.0F : 0, false,
				itemId == 2 ? BattleScene.frameTextureF : BattleScene.frameTextureB,
				(itemId == 1 || itemId == 2), (itemId == 1 || itemId == 2), (itemId == 1 || itemId == 2), false, false, true, true);
		// Fixed for the object's lifetime; every override below branches on it, so any itemId
		// other than 1 or 2 takes the kind-0 constructor path here but the default branches in the
		// methods.
		this.kind = itemId;
		this.variant = variant;
		if (itemId == 1) {
			this.scaleX = 1.4949999f;
			this.scaleY = 1.4949999f;
			createBuilder();
			addActionLayer(89);
			addActionLayer(90);
			addActionLayer(91);
			buildSkin();
			return;
		}
		if (itemId == 2) {
			createBuilder();
			addActionLayer(87);
			addActionLayer(88);
			buildSkin();
			// Each part in cell 0 is cast to ModelPart and its first slot, a Car, is replaced by
			// an OffsetBehavior over that car's body; the flag is true only for variant 1, and the
			// car's engine is carried over.
			for(int i3 = 0; i3 < skin.cells[0].parts.length; i3++) {
				Car car = ((ModelPart) skin.cells[0].parts[i3]).parts[0];
				OffsetBehavior offsetBehavior = new OffsetBehavior(car, car.body, (variant != 1 ? false : true));
				offsetBehavior.engine = car.engine;
				ModelPart part = (ModelPart) skin.cells[0].parts[i3];
				part.parts[0] = offsetBehavior;
			}
			// The same swap for cell 1; both loops read skin after buildSkin has run, and a part
			// that is not a ModelPart makes the cast throw.
			for(int i3 = 0; i3 < skin.cells[1].parts.length; i3++) {
				Car car = ((ModelPart) skin.cells[1].parts[i3]).parts[0];
				OffsetBehavior offsetBehavior = new OffsetBehavior(car, car.body, (variant != 1 ? false : true));
				offsetBehavior.engine = car.engine;
				ModelPart part = (ModelPart) skin.cells[1].parts[i3];
				part.parts[0] = offsetBehavior;
			}
			return;
		}
		// Kind 0, and any other itemId: variant 0 uses layers 95 to 97 and any other variant uses
		// 98 to 100.
		this.scaleX = 1.3f;
		this.scaleY = 1.3f;
		createBuilder();
		addActionLayer(variant == 0 ? 95 : 98);
		addActionLayer(variant == 0 ? 96 : 99);
		addActionLayer(variant == 0 ? 97 : 100);
		buildSkin();
	}

	@Override
	public void reset() {
		// Kind 0 turns looping back on after the base reset; other kinds keep whatever the base
		// leaves.
		switch (kind) {
		case 0:
			super.reset();
			looping = true;
			return;
		default:
			super.reset();
			return;
		}
	}

	@Override
	public final void placeActor(float x, float y, boolean flipped, float angle) {
		// Every kind restarts at stage 0; kind 1 places through placeActorFull with 0 and false,
		// and the default branch resets the timer first and leaves the body angle at 1, which
		// update2 then spins.
		switch (kind) {
		case 0:
			super.placeActor(x, y, flipped, angle);
			looping = true;
			setStage(0, true);
			return;
		case 1:
			placeActorFull(x, y, flipped, angle, 0, false);
			setStage(0, true);
			return;
		default:
			updateTimer();
			super.placeActor(x, y, flipped, angle);
			body.angle = 1;
			setStage(0, true);
			return;
		}
	}

	@Override
	public Cursor encodeCursor(Cursor buffer) {
		// Reads back what encode writes: the base data, then, for kind 0 and only while active2,
		// one boolean into looping. If active2 differs between writer and reader, the stream falls
		// out of step.
		switch (kind) {
		case 0:
			super.encodeCursor(buffer);
			if (active2) {
				looping = ((BinaryBuffer) buffer).readBoolean();
			}
			return buffer;
		default:
			return super.encodeCursor(buffer);
		}
	}

	@Override
	public final int getTypeId() {
		// Depends only on variant: 0 gives 2 and anything else gives 3, whatever the kind.
		switch (kind) {
		case 0:
			return variant == 0 ? 2 : 3;
		case 1:
			return variant == 0 ? 2 : 3;
		default:
			return variant == 0 ? 2 : 3;
		}
	}

	@Override
	public void update(float alpha) {
		// Kind 2 draws the skin itself at the interpolated body pose and skips the base update;
		// nothing is drawn while inactive or without a skin.
		switch (kind) {
		case 2:
			if (active2) {
				if (skin != null) {
					Body body_ = body;
					skin.render(body_.interpolateX(alpha), body_.interpolateY(alpha), body_.flipped, body_.angle, alpha);
				}
			}
			return;
		default:
			super.update(alpha);
			return;
		}
	}

	@Override
	public DataWriter encode(DataWriter buffer) {
		switch (kind) {
		case 0:
			super.encode(buffer);
			if (active2) {
				buffer.writeBoolean(looping);
			}
			return buffer;
		default:
			super.encode(buffer);
			return buffer;
		}
	}

	@Override
	public final void update2(float survivalTime) {
		switch (kind) {
		case 0:
			if (!active2) {
				return;
			}
			super.update2(survivalTime);
			CompositeActor compositeActor = this.owner;
			switch (this.stage) {
			case 0:
				// While the skin's current index is below 2, the sprite is pinned to its owner's
				// owner, with originX mirrored when that body is flipped: owner x 500, originX 40
				// and flipped give x 460.
				if (skin.current().index < 2) {
					Body stateOwner = compositeActor.owner.body;
					float centerX = stateOwner.x + (stateOwner.flipped ? -originX : originX);
					body.y = (body.originY = originY + stateOwner.y);
					body.originX = (body.x = centerX);
				}
				// Once a render node exists, stage 0 moves to frame 1 with looping off and
				// restarts, and stage 1 later moves to frame 2 with looping back on.
				if (this.hasRenderNode()) {
					updateTimer();
					looping = false;
					this.setAnimFrame(1);
					this.begin(true);
				}
				break;
			case 1:
				if (this.hasRenderNode()) {
					looping = true;
					this.setAnimFrame(2);
					this.begin(true);
				}
				break;
			case 2:
				if (this.hasRenderNode()) {
					this.deactivate();
				}
				break;
			}
			// The sprite only lives while the owner holds one of the ranks of its variant.
			if (variant == 0) {
				int rank = compositeActor.owner.rank;
				if (rank == 63 || rank == 64 || rank == 65)
					return;
			} else if (variant == 1) {
				int rank = compositeActor.owner.rank;
				if (rank == 73 || rank == 74 || rank == 75)
					return;
			} else {
				// Variants other than 0 and 1 are never deactivated by this rank check.
				return;
			}
			this.deactivate();
			return;
		case 1:
			if (!active2) {
				return;
			}
			super.update2(survivalTime);
			Body body = this.body;
			switch (stage) {
			case 0:
				if (!hasRenderNode()) return;
				setAnimFrame(0x1);
				// Poses component 2 for variant 0 and 5 otherwise, passing the body position at
				// interpolation 0.
				owner.setComponentPose(variant == 0 ? 2 : 5, speed, body.interpolateX(0), body.interpolateY(0), body.flipped);
				break;
			case 1:
				// Stages 1 and 2 wait 500 before posing again; variant 0 then jumps to stage 3.
				if (!hasElapsed(500.0F)) return;
				owner.setComponentPose(variant == 0 ? 2 : 5, speed, body.interpolateX(0), body.interpolateY(0), body.flipped);
				if (variant == 0 || stage == 2) {
					setStage(3, true);
					return;
				}
				break;
			case 2:
				if (!hasElapsed(500.0F)) return;
				owner.setComponentPose(variant == 0 ? 2 : 5, speed, body.interpolateX(0), body.interpolateY(0), body.flipped);
				if (variant == 0 || stage == 2) {
					setStage(3, true);
					return;
				}
				break;
			case 3:
				// Stage 3 waits 1000 before switching to frame 2.
				if (!hasElapsed(1000.0F)) return;
				this.setAnimFrame(2);
				break;
			case 4:
				if (!hasRenderNode()) return;
				this.deactivate();
				return;
			default:
				return;
			}
			// Every stage that breaks instead of returning restarts the animation here.
			this.begin(true);
			return;
		default:
			if (active2) {
				super.update2(survivalTime);
				switch (stage) {
				case 0:
					Body b = this.body;
					double angle = b.angle;
					// Spins the body by survivalTime times 0.125 per tick, negative unless
					// flipped: a survivalTime of 16 on an unflipped body subtracts 2 from the
					// angle.
					float timeStep = (float) ((b.flipped ? -1 : 1) * survivalTime * -0.125F);
					b.angle = (float) (angle + timeStep);

					// When the body turns dynamic, the spin stops at angle 0 and the sprite shows
					// frame 1 and poses component 1 for variant 0 or 4 otherwise.
					if (b.dynamic) {
						b.angle = 0.0F;
						this.setAnimFrame(1);
						owner.setComponentPose(variant == 0 ? 1 : 4, speed, b.interpolateX(0), b.interpolateY(0), b.flipped);
						begin(true);
					}
					return;
				case 1:
					// Stage 1 lingers 100 before removing itself.
					if (!hasElapsed(100.0F)) return;
					deactivate();
					return;
				}
			}
			return;
		}
	}

	/**
	 * Item id from the constructor, and the selector for every switch.
	 */
	public final int kind;
	public final int variant;
}
