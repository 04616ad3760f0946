package app.control;

import app.actor2.CharacterActor;
import app.geometry.Body;
import app.geometry.PhysicsWorld;
import vehicle.physics.Car;

/**
 * {@code ReverseCar} supplies the forward and side force values for a car that follows its partner.
 * While the car's body is not dynamic it is pulled to a point beside the partner and pushed sideways
 * harder the higher it is; once the body is dynamic it gets a fixed forward force in the partner's
 * facing direction and no side force.
 */

public final class ReverseCar extends Car
{
    /**
	 * Selects the stronger forward force once the body is dynamic.
	 */
    public boolean reversed;

    /**
     * @param vehicle acting car
     * @return    float with forward force for vehicle depending on current state and the partner's flip state
     */
    @Override
    public final float forwardForce(CharacterActor vehicle)
    {
        // A dynamic body gets a fixed force whose sign follows the partner's flip; reversed picks
        // 3400 over 3000, and a flipped partner turns -3000 into +3000.
        if (vehicle.body.dynamic)
            return (reversed?-3400.0f:-3000.0f)*  (vehicle.partner.body.flipped? -1.0f:1.0f);    // move in the partner's facing direction
        else
            return ((vehicle.partner.body.x +(vehicle.partner.body.flipped?-83.2f:83.2f))-vehicle.body.x)/0.33f; // close the gap to the point beside the partner
    }
    /**
     * @param crasher acting car
     * @return    float with side force for vehicle depending on current state and height
     */
    @Override
    public final float sideForce(CharacterActor crasher)
    {
        if (crasher.body.dynamic) return 0;                                               // no side force once the body is dynamic
        else
        {
            int sideforce=600;
            float x2=PhysicsWorld.floorY;
            float  y1=130.0f;                                                             // height below which no extra side force is added
            // Bodies at or above a y of 130 keep the base force of 600. Lower bodies get up to 400
            // more, scaled by their distance below 130 relative to 130 minus
            // PhysicsWorld.floorY. The result is cast to int, so fractions are dropped.
            if (crasher.body.y<y1)
                sideforce+=(int)((y1-crasher.body.y)/(y1-x2)*400f);                              // increase sideForces
            return sideforce;
        }
    }

    public ReverseCar(final Car reverse,Body body)
    {
       	super(reverse,body);
    }
}
