package vehicle.physics;

/**
 * The owner of a set of attack boxes: a fighter or one of its spawned actors. Each car's engine
 * points back at its owner, and the hit log of the side being hit stores owners by their id.
 */
public interface ActionTarget {
    /** Meter the attacking side gains when one of these boxes lands. */
    float getSpeed();

    /** The attack boxes active right now, or null when there are none. */
    Car[] getParts();

    float getX();

    short getStateId();

    boolean isFlipped();

    /** Records this owner in the hit log of the side it has just hit. */
    void writeTo(EmojiFontHelper log);

    /** Locks the owner so one activation gives meter only once. */
    void activate();

    int getFrameIndex();

    boolean isFinished();

    boolean isBehindPartner();

    int getTypeId();

    /** The slot this owner holds in the hit logs of the other side; -1 before registration. */
    byte id();

    void onCarHit(Car car);

    float getSkinSpeed();

    /**
     * This pairs with activate(): meter is given once per activation.
     */
    boolean isLockActive();

    /**
     * This sets the slot that id() returns afterwards.
     */
    void setId(byte id);
}
