/*
 * Groups actors that are placed, updated and serialized together as one unit. placeActor resets
 * the group and gives every child one fresh ToggleState. update2 advances only the active children
 * and deactivates the group once none of them is still active. The other overrides forward the
 * call to each child in array order. The constructor does not set children, so the array must be
 * assigned before any of these methods run.
 */
package app.animation;

import app.actor2.CharacterActor;
import app.stream.Cursor;
import app.stream.DataWriter;
import vehicle.physics.ActionTarget;

public abstract class EmitterGroup extends AnimatedActor {
    public AnimatedActor[] children;
    public boolean childrenDone = false;

    public EmitterGroup(CompositeActor o, int[] i){
        super(o, i, 0, 0, 0, 0, false, -1, false, false, false);
    }

    @Override
    public final void processAction(){
        for (int x = 0; x < children.length; x++)
            children[x].processAction();
    }

    @Override
    public final void writeAction(ActionTarget r){
        for (int x = 0; x < children.length; x++)
            children[x].writeAction(r);
    }

    @Override
    public final void sendEvents(CharacterActor player){
        for (int a = 0; a < children.length; a++)
            children[a].sendEvents(player);
    }

    @Override
    public final void reset(){
        super.reset();
        for (int x = 0; x < children.length; x++)
            children[x].reset();
    }

    @Override
    public final void setIndices(int[] indices){
        // The same array reference goes to every child, so the group and its children share one
        // index array.
        this.ids = indices;
        for (int a = 0; a < children.length; a++)
            children[a].setIndices(indices);
    }

    @Override
    public void placeActor(float x, float y, boolean flag, float value){
        super.reset();
        // every child shares the same state object
        ToggleState lockSt = new ToggleState();
        for (int i = 0; i < children.length; i++) {
            AnimatedActor actor = children[i];
            actor.lockState = lockSt;
            actor.placeActor(x, y, flag, value);}
        // The group is marked active only after every child has been placed.
        active2 = true;}

    @Override
    public Cursor encodeCursor(Cursor in){
        // The parent state is read before the children, matching the order in which encode writes
        // them.
        super.encodeCursor(in);
        for (int x = 0; x < children.length; x++)
            children[x].encodeCursor(in);
        return in;
    }

    @Override
    public DataWriter encode(DataWriter w){
        super.encode(w);
        for (int x = 0; x < children.length; x++)
            children[x].encode(w);
        return w;
    }

    @Override
    public final void update2(float delta) {
        super.update2(delta);
        if (!active2) return;
        // The flag starts true, and any child still active after its update clears it. Children
        // that were already inactive before this frame count as done. For example, with two
        // children where one finished earlier and the other finishes now, the group deactivates in
        // this frame.
        childrenDone = true;
        for (int x = 0; x < children.length; x++) {
            var child = children[x];
            if (child.active2) {
                child.update2(delta);
                childrenDone &= !children[x].active2;
            }}
        if (childrenDone) deactivate();
    }

    @Override
    public final void sendEventBytes(byte id, byte args) {
        for (int x = 0; x < children.length; x++) {
            var child = children[x];
            if (child.active2 && child.hasTimeline)
                child.sendEventBytes(id, args);
        }
    }
}
