package app.geometry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoxShapeTest {

	/**
	 * A box 60 wide, 20 ahead of its body at x 100, meets a small circle at its centre and misses
	 * one behind the body; a flipped body turns the box round to the other side.
	 */
	@Test
	public void aCircleMeetsABoxWhereItsBodyStandsFlippedOrNot() {
		World world = new World();
		world.initialize();
		Body body = new Body();
		body.place(100.0F, 50.0F);
		// The centre sits 20 ahead of the body with half width 30, so unflipped the box spans x 90
		// to 150.
		BoxShape box = new BoxShape(world.contact, body, 20.0F, 0.0F, 30.0F, 40.0F, 1.0F, 1.0F);
		Body other = new Body();
		CircleShape circle = new CircleShape(world.contact, other, 0.0F, 0.0F, 5.0F, 1.0F, 1.0F);

		other.place(120.0F, 50.0F);
		assertTrue(circle.intersects(box, world.hitCache));
		other.place(60.0F, 50.0F);
		assertFalse(circle.intersects(box, world.hitCache));

		// Flipped, the centre moves to x 80 and the box spans 50 to 110, so a circle at 80 hits
		// and one at 140 misses.
		body.flipped = true;
		other.place(80.0F, 50.0F);
		assertTrue(circle.intersects(box, world.hitCache));
		other.place(140.0F, 50.0F);
		assertFalse(circle.intersects(box, world.hitCache));
	}
}
