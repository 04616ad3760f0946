/*
 * An animated actor in three kinds, fixed by which constructor builds it. Kind 1 takes a player,
 * kind 0 takes a rank and player and wraps its cars in TrackBehavior, and kind 2 takes a state and
 * player plus a marker byte. The fields state, side and speed2 mean different things per kind.
 * speed2 is a spin rate for kind 1, the centre x of a sway for kind 0, and a start delay for kind
 * 2. placeActor seeds these values, update2 advances a stage machine on each tick, and for kind 1
 * encode and encodeCursor carry state, side and speed2 in that order.
 */
package app.game;

import app.animation.AnimatedActor;
import app.animation.CompositeActor;
import app.behavior.TrackBehavior;
import app.behavior2.GameContext;
import app.buffer.BinaryBuffer;
import app.emoji.Engine;
import app.geometry.Body;
import app.geometry.PhysicsWorld;
import app.model.ModelPart;
import app.stream.Cursor;
import app.stream.DataWriter;
import app.battle2.BattleScene;
import vehicle.physics.Car;

public final class ReelSprite extends AnimatedActor {
	/**
	 * Kind 1: layers 71 and 76 are shared, and players 0 and 1 differ only in the four layers
	 * between them; any other player value adds no layers before buildSkin.
	 */
	public ReelSprite(GameContext context, int[] shapes, int player) {
		super(context, shapes, -120.0F, 28.0F, 0.0F, 0.0F, true, BattleScene.frameTextureF, true, false, false, false, false, true, true);
		this.kind = 1;
		// Stays -1 until placeActor copies the owner's owner rank into it.
		this.state = -1;
		this.speed2 = -0.03F;
		this.side = player;
		this.priority = 1;
		this.createBuilder();
		if (player == 0) {
			this.addActionLayer(71);
			this.addActionLayer(72);
			this.addActionLayer(73);
			this.addActionLayer(74);
			this.addActionLayer(75);
			this.addActionLayer(76);
		} else if (player == 1) {
			this.addActionLayer(71);
			this.addActionLayer(77);
			this.addActionLayer(78);
			this.addActionLayer(79);
			this.addActionLayer(80);
			this.addActionLayer(76);
		}
		this.buildSkin();
	}

	// Lanes 3 to 5 are the mirrored versions of lanes 0 to 2.
	public void configureLane(int lane) {
		// lane % 3 drives delay and offsets: lane 4 gives speed2 350, facingLeft true, originX 240
		// and originY 4.
		float step = (lane % 3) * 350.0F;
		this.speed2 = step;
		this.facingLeft = lane > 2;
		this.originX = (lane % 3) * 120.0F + 120.0F;
		this.originY = 28.0F - ((lane % 3) * 24.0F);
	}

	/**
	 * Kind 0: rank 0 picks layer 92 and any other rank 93; each car in cell 0 is swapped for a
	 * boosting TrackBehavior that targets this sprite and keeps the car's engine.
	 */
	public ReelSprite(GameContext context, int[] shapes, int rank, int player) {
		super(context, shapes, 0.0F, 0.0F, 0.0F, 400.0F, false, BattleScene.frameTextureB, true, false, false, false, false, true, false);
		this.kind = 0;
		this.state = rank;
		this.side = player;

		this.createBuilder();
		addActionLayer(rank == 0 ? 92 : 93);
		this.buildSkin();
		for(int i3 = 0; i3 < skin.cells[0].parts.length; i3++) {
			Car car = ((ModelPart) skin.cells[0].parts[i3]).parts[0];
			TrackBehavior trackBehavior = new TrackBehavior(car, car.body);
			trackBehavior.target = this;
			trackBehavior.boosting = true;
			trackBehavior.engine = car.engine;
			ModelPart part = (ModelPart) skin.cells[0].parts[i3];
			part.parts[0] = trackBehavior;
		}
	}

	// The byte argument only selects this overload.
	public ReelSprite(GameContext context, int[] shapes, int state, int player, byte flyingState) {
		// Kind 2: state 0 uses a fixed origin, states 1 to 8 pick a layer and a lane, and any
		// other state adds no layer.
		super(context, shapes, 0.0F, 0.0F, 0.0F, 0.0F, false, BattleScene.frameTextureB, false, false, false, false, false, true, true);
		this.kind = 2;
		// Set to 0 for state 0, which makes stage 0 wait a zero delay; configureLane overwrites it
		// for states 1 to 8.
		this.speed2 = 0.0F;
		this.state = state;
		this.priority = 0;
		this.side = player;
		this.createBuilder();
		switch (state) {
		case 0:
			this.addActionLayer(81);
			this.originX = 250.0F;
			this.originY = 28.0F;
			break;
		case 1:
			this.addActionLayer(82);
			this.configureLane(0);
			break;
		case 2:
			this.addActionLayer(82);
			this.configureLane(1);
			break;
		case 3:
			this.addActionLayer(83);
			this.configureLane(0);
			break;
		case 4:
			this.addActionLayer(83);
			this.configureLane(1);
			break;
		case 5:
			this.addActionLayer(83);
			this.configureLane(2);
			break;
		case 6:
			this.addActionLayer(83);
			this.configureLane(3);
			break;
		case 7:
			this.addActionLayer(83);
			this.configureLane(4);
			break;
		case 8:
			this.addActionLayer(83);
			this.configureLane(5);
			break;
		}
		this.buildSkin();
	}

	@Override
	public void deactivate() {
		// Kind 1 also hides its body, matching placeActor, which starts it hidden.
		switch (kind) {
		case 1:
			super.deactivate();
			body.visible = false;
			return;
		default:
			super.deactivate();
			return;
		}
	}

	@Override
	public final void placeActor(float x, float y, boolean flipped, float angle) {
		switch (kind) {
		// Kind 0 keeps the placement x in speed2 as the centre that update2 sways around, tilts
		// the body 0.8 and flips it for side 0.
		case 0:
			placeActorFull(x, y, flipped, angle, 0, false);
			speed2 = x;
			body.angle = 0.8F;
			body.flipped = (side == 0);
			return;
		case 1:
			// Kind 1 restarts with spin rate -0.03, records the current rank in state and stays
			// hidden until stage 0 decides.
			super.placeActor(x, y, flipped, angle);
			body.angle = 0;
			speed2 = -0.03F;
			state = owner.owner.rank;
			body.visible = false;
			setStage(0, true);
			return;
		default:
			placeActorFull(x, y, flipped, angle, -1, true);
			setStage(0, true);
			return;
		}
	}

	@Override
	public Cursor encodeCursor(Cursor buffer) {
		switch (kind) {
		// Reads state, side and speed2 in the order encode writes them; other kinds read only the
		// base data.
		case 1:
			super.encodeCursor(buffer);
			BinaryBuffer typedBuffer_ = (BinaryBuffer) buffer;
			state = typedBuffer_.readInt();
			side = typedBuffer_.readInt();
			speed2 = typedBuffer_.readFloat();
			return buffer;
		default:
			return super.encodeCursor(buffer);
		}
	}

	@Override
	public final int getTypeId() {
		// Kind 0 uses state and kind 1 uses side (0 gives 2, else 3); kind 2 gives 3 for states 1
		// and 2, 4 for states 3 to 8 and 2 for the rest.
		switch (kind) {
		case 0:
			return state == 0 ? 2 : 3;
		case 1:
			return side == 0 ? 2 : 3;
		default:
			switch (state) {
			case 1:
			case 2:
				return 3;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				return 4;
			default:
				return 2;
			}
		}
	}

	@Override
	public void update(float alpha) {
		// Kinds 0 and 1 draw the skin at the interpolated pose instead of calling the base update.
		switch (kind) {
		case 0:
			if (active2) {
				if (skin != null) {
					Body body_ = body;
					skin.render(body_.interpolateX(alpha), body_.interpolateY(alpha), body_.flipped, body_.angle, alpha);
				}
			}
			return;
		case 1:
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
		case 1:
			super.encode(buffer);
			return buffer.write(state).write(side).writeFloat(speed2);
		default:
			super.encode(buffer);
			return buffer;
		}
	}

	@Override
	public final void update2(float survivalTime) {
		switch (kind) {
		case 0:
			if (!active2) return;
			super.update2(survivalTime);

			// Sways around the base x by 100 times sin(elapsed times 0.006): 0 at elapsed 0, about
			// +100 near elapsed 262. The body faces left of originX when flipped, and the sprite
			// is removed below y 540 or beyond x ±2500.
			float lane = this.speed2 + (float) (Math.sin(this.elapsed * 0.006F) * 100);
			this.body.x = lane;
			this.body.flipped = lane < this.body.originX;
			if (this.body.y > 540F || lane < -2500 || lane > 2500) {
				this.deactivate();
			}
			return;
		case 1:
			if (!active2) return;
			super.update2(survivalTime);
			CompositeActor compositeActor = owner;
			Body b = body;
			int current = stage;
			// From stage 2 onward the body spins at speed2, reversed when unflipped: speed2 -0.03
			// and survivalTime 10 on an unflipped body add 0.3 per tick.
			if (current > 1) {
				float angle = b.angle;
				float timeStep = survivalTime * speed2 * (b.flipped ? 1 : -1);
				b.angle = timeStep + angle;
			}
			switch (stage) {
			case 0:
				if (!this.hasRenderNode()) return;
				// If the owner's rank still equals the one stored at placement, the body is raised
				// 80, shown, set to frame 1 and sent straight to stage 3; otherwise frame 5 plays.
				if (owner.owner.rank == state) {
					b.originY += 80F;
					b.y += 80F;
					setAnimFrame(1);
					setStage(3, true);
					b.visible = true;
					return;
				} else
					setAnimFrame(5);
				break;
			case 1:
				if (!hasRenderNode()) return;
				deactivate();
				return;
			case 3:
				// Waits until originY reaches 660 or velY turns negative, then shifts 150 along
				// the facing direction, sets velY to -100 and picks frame 3 if finished, else
				// frame 2.
				if (!(b.originY >= 660F) && !(b.velY < 0.0F))
					return;
				b.x += (b.flipped ? 1 : -1) * 150.0F;
				b.velY = -100F;
				updateTimer();
				if (finished) {
					setAnimFrame(3);
				} else {
					setAnimFrame(2);
				}
				break;
			case 4:
				// Bounces only while falling at or below floorY + 60 and while the owner
				// group's world slot is enabled. Each bounce multiplies velX by 1.25, halves velY
				// and reverses it, and doubles the spin.
				if (!(b.velY <= 0.0F) || !(b.y <= PhysicsWorld.floorY + 60.0F))
					return;
				if (!Engine.physics.groups[compositeActor.characterType].enabled)
					return;
				b.y = PhysicsWorld.floorY + 60.0F;
				b.velX *= 1.25F;
				b.velY *= -0.5F;
				speed2 *= 2.0F;
				setAnimFrame(4);
				break;
			case 5:
				// The same bounce as stage 4, but stage 5 removes itself once a render node
				// exists.
				if (b.velY <= 0.0F && b.y <= PhysicsWorld.floorY + 60.0F) {
					if (Engine.physics.groups[compositeActor.characterType].enabled) {
						b.y = PhysicsWorld.floorY + 60.0F;
						b.velX *= 1.25F;
						b.velY *= -0.5F;
						speed2 *= 2.0F;
					}
				}
				if (!hasRenderNode()) return;
				deactivate();
				return;
			default:
				return;
			}
			begin(true);
			return;
		default:
			if (active2) {
				super.update2(survivalTime);
				switch (this.stage) {
				case 0:
					// Deactivates as soon as the rank differs from side, then waits speed2, the
					// lane delay, before frame 0.
					if (this.owner.owner.rank != this.side) {
						deactivate();
					}
					if (!hasElapsed(this.speed2)) return;
					this.setAnimFrame(0);
					begin(true);
					break;
				case 1:
					if (!this.hasRenderNode()) return;
					deactivate();
					return;
				}
			}
			return;
		}
	}

	/**
	 * Set by the constructor overload, and the selector for every switch.
	 */
	public final int kind;
	public int state;
	public int side;
	/**
	 * Spin rate, sway centre or start delay, depending on kind.
	 */
	public float speed2;
}
