package app.geometry;

import app.animation.AnimatedActor;
import app.math.Bounds;
import vehicle.physics.Car;

/**
 * Steps the bodies of each physics bank and finds the hits between them.
 *
 * Bank 0 serves the match on screen, banks 1 to 4 the forecaster's simulated copies, so every
 * bank keeps its own world and lock. Velocities are in units per second and y points up; a body
 * that is not grounded falls, a selectable body stands on the floor and a solid body stays between
 * the arena walls. The sine and cosine tables, indexed in whole degrees from 0 to 360, are shared
 * by everything that draws along a curve.
 */
public final class PhysicsWorld
{
	/**
	 * The worlds, one per bank.
	 */
	public static final World[] groups = new World[5] ;

	/**
	 * Sine and cosine of each whole degree from 0 to 360.
	 */
	public static final float[] sinTable = new float[361] ;
	/**
	 * 361 entries so that index 360 is valid as well as 0.
	 */
	public static final float[] cosTable = new float[361] ;

	/**
	 * The height of the floor, where the bodies stand.
	 */
	public static final float floorY = 70.0F ;

	/**
	 * Horizontal speed kept per damping pass by a locked body on the floor.
	 */
	public static final float restitution = 0.85F ;
	/**
	 * Horizontal speed kept per damping pass by a hidden body in the air.
	 */
	public static final float friction = 0.95F ;

	/**
	 * The frames per second of the move data, and the physics ticks per second.
	 */
	public static final float frameRate = 60.0F ;
	public static final float tickRate = 30.0F ;

	/**
	 * The fall acceleration, units per second per second.
	 */
	private static final float GRAVITY = 2000.0F ;

	/**
	 * The walls of the arena.
	 */
	private static final float LEFT_WALL = 90.0F ;
	private static final float RIGHT_WALL = 1390.0F ;

	static
	{
		for (int i = 0 ; i <= 360 ; i++)
		{
			final double radians = Math.toRadians(i) ;
			sinTable[i] = (float) Math.sin(radians) ;
			cosTable[i] = (float) Math.cos(radians) ;
		}

		//Every bank starts locked, with empty body lists.
		for (int i = 0 ; i < groups.length ; i++)
		{
			groups[i] = new World() ;
			groups[i].initialize() ;
		}
	}

	/**
	 * The shared contact data of a bank, which the shapes built for it test with.
	 */
	public static Collision getListener (final int bank)
	{
		return groups[bank].contact ;
	}

	/**
	 * Stop stepping a bank; its bodies keep their place.
	 */
	public static void lockGroup (final int bank)
	{
		// step and update both skip a locked bank.
		groups[bank].enabled = false ;
	}

	public static void unlockGroup (final int bank)
	{
		groups[bank].enabled = true ;
	}

	/**
	 * Add a body to a bank, solid or not.
	 */
	public static void addBody (final int bank, final Body body, final boolean solid)
	{
		final World world = groups[bank] ;
		body.solid = solid ;

		//Take a free slot first.
		if (world.freeCount > 0)
		{
			// Free slots are taken last freed first; the list is searched for the freed body so
			// its index is reused.
			world.freeCount-- ;
			final Body free = world.freeBodies[world.freeCount] ;
			world.freeBodies[world.freeCount] = null ;
			// If the freed body is no longer listed, the new body is appended and the free slot is
			// spent anyway.
			for (int i = 0 ; i < world.bodyCount ; i++)
			{
				if (world.bodies[i] == free)
				{
					world.bodies[i] = body ;
					return ;
				}
			}
		}

		world.bodies[world.bodyCount++] = body ;
	}

	/**
	 * Start a new frame: every body of an unlocked bank interpolates from where it stands now.
	 */
	public static void update (final float deltaTime)
	{
		for (final World world : groups)
		{
			if (world.enabled)
			{
				for (int i = 0 ; i < world.bodyCount ; i++)
				{
					final Body body = world.bodies[i] ;
					if (body != null && body.active)
					{
						body.originX = body.x ;
						body.originY = body.y ;
					}
				}
			}
		}
	}

	/**
	 * Move the bodies of an unlocked bank by the given millis, then test the hits.
	 */
	public static void step (final int bank, final float deltaTime)
	{
		final World world = groups[bank] ;
		if (!world.enabled)
		{
			return ;
		}

		// deltaTime is in milliseconds; a 33.3 ms tick is 0.0333 s.
		final float seconds = deltaTime / 1000.0F ;
		for (int i = 0 ; i < world.bodyCount ; i++)
		{
			final Body body = world.bodies[i] ;
			if (body == null || !body.active)
			{
				continue ;
			}

			//Integrate.
			body.velX += body.accelX * seconds ;
			body.velY += body.accelY * seconds ;
			if (!body.dynamic)
			{
				// Here dynamic means grounded, so only airborne bodies fall; 2000 * 0.0333 adds
				// about 66.7 units/s of downward speed per tick.
				body.velY -= GRAVITY * seconds ;
			}
			body.x += body.velX * seconds ;
			body.y += body.velY * seconds ;

			//Floor: a selectable body lands and stays grounded until it moves up again.
			if (body.selectable)
			{
				// A body rising through the floor (velY > 0) is not snapped and counts as
				// airborne.
				if (body.y <= floorY && body.velY <= 0)
				{
					body.y = floorY ;
					body.velY = 0 ;
					body.dynamic = true ;
				}else {
					// Bodies that are not selectable keep their dynamic flag unchanged.
					body.dynamic = false ;
				}
			}

			//Walls: a solid body is stopped at the arena edge and counts as touching it.
			if (body.solid)
			{
				// Only x is clamped; velX is kept.
				if (body.x <= LEFT_WALL)
				{
					body.x = LEFT_WALL ;
					body.touching = true ;
				}else if (body.x >= RIGHT_WALL)
				{
					body.x = RIGHT_WALL ;
					body.touching = true ;
				}else {
					body.touching = false ;
				}
			}
		}

		// Hits are tested only after every body of the bank has moved.
		findHits(world) ;
	}

	/**
	 * Test the attack boxes of every registered actor against the shapes of the actors of the
	 * other side that take hits, and let each hit actor handle the first box that reaches it.
	 */
	private static void findHits (final World world)
	{
		// Without a renderer and its stage, the bank moves but finds no hits.
		if (world.renderer == null || world.renderer.stage4 == null)
		{
			return ;
		}

		final Bounds bounds = world.renderer.stage4 ;
		for (int i = 0 ; i < bounds.actorCount ; i++)
		{
			final AnimatedActor target = bounds.actors[i] ;
			if (!target.active2 || !target.hasTimeline || target.body == null || !target.body.active)
			{
				continue ;
			}

			target.currentAction = null ;
			for (int j = 0 ; j < bounds.actorCount && target.currentAction == null ; j++)
			{
				final AnimatedActor attacker = bounds.actors[j] ;
				// Actors whose owner's owner is the same are on one side and never hit each other.
				if (attacker == target || attacker.owner.owner == target.owner.owner)
				{
					continue ;
				}

				final Car[] cars = attacker.getParts() ;
				if (cars == null)
				{
					continue ;
				}

				for (final Car car : cars)
				{
					if (!car.finished && target.body.intersects(car, target.textState))
					{
						target.currentAction = car ;
						break ;
					}
				}
			}

			if (target.currentAction != null)
			{
				target.processAction() ;
				// Cleared so no hit carries into the next step.
				target.currentAction = null ;
			}
		}
	}
}
