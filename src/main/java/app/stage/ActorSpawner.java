package app.stage;

public final class ActorSpawner extends TimelineBuilder {


    // Frame index handed to the actor.
    public int lane;
    // Lane index handed to the actor.
    public int slot = -1;


    public final BeatActor createActor() {
        BeatActor p = new BeatActor(this, 0);
        p.offsetY = 0.0f;

        // The spawner's lane becomes the actor's frame, and its slot becomes the actor's lane.
        p.frame = lane;
        p.lane = slot;
        return p;
    }

    @Override
    public final AnimationWrapper create() {
        throw null;
    }
}
