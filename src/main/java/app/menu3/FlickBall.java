/*
 * Replays one remote flick on a PlayerController. The packet supplies an end point, a drag start,
 * a drag delta and a released flag, read in the same order that encode writes them.
 * PlayerController.addFlickBall queues each ball and calls computeFlick on the first one.
 * computeFlick either copies the values into the owner at once (stage 2) or, when the owner's
 * pointer is more than 10 units away, starts stage 1. In stage 1, update2 moves the owner's aim
 * from lastPosition toward position on each tick, then applies the drag values once
 * hasElapsed(speed) holds.
 */
package app.menu3;

import app.animation2.AnimationState;
import app.buffer.BinaryBuffer;
import app.buffer.PacketReader;
import app.math.Vec2;
import app.stream.Cursor;
import app.stream.DataWriter;

public final class FlickBall extends AnimationState
{
    public float speed;
    public final PlayerController owner;
    public final Vec2 position;
    public final Vec2 startPosition;
    public final Vec2 targetPosition;
    public boolean released;
    public final Vec2 lastPosition;
    
    public FlickBall(final PlayerController controller, final PacketReader packet1) {
        this.position = new Vec2();
        this.startPosition = new Vec2();
        this.targetPosition = new Vec2();
        this.released = false;
        this.lastPosition = new Vec2();
        this.owner = controller;
        // Fills the four fields from the packet before the first setStage call. The field order
        // matches encode.
        this.encodeCursor(packet1);
        this.setStage(0, true);
    }
    
    @Override
    public final Cursor encodeCursor(final Cursor cursor) {
        this.position.encodeCursor(cursor);
        this.startPosition.encodeCursor(cursor);
        this.targetPosition.encodeCursor(cursor);
        // The cast requires the cursor to be a BinaryBuffer, because the flag is read with
        // readBoolean after the three vectors.
        final BinaryBuffer buffer = (BinaryBuffer)cursor;
        this.released = buffer.readBoolean();
        return buffer;
    }
    
    @Override
    public final DataWriter encode(final DataWriter packet) {
        return packet.writeCodec(this.position).writeCodec(this.startPosition).writeCodec(this.targetPosition).writeBoolean(this.released);
    }
    
    @Override
    public final void update2(final float dt) {
        super.update2(dt);
        if (this.stage == 1) {
            final PlayerController owner = this.owner;
            // speed goes both to lerp here and to hasElapsed below, so the glide and its end test
            // share one value.
            owner.aim.x = this.lerp(this.lastPosition.x, this.position.x, this.speed);
            final PlayerController owner2 = this.owner;
            owner2.aim.y = this.lerp(this.lastPosition.y, this.position.y, this.speed);
            if (this.hasElapsed(this.speed)) {
                final PlayerController owner3 = this.owner;
                final Vec2 aim3 = owner3.aim;
                aim3.getClass();
                // Snaps to the exact end point, so the final aim does not depend on where the last
                // interpolated step landed.
                aim3.x = this.position.x;
                aim3.y = this.position.y;
                final PlayerController owner4 = this.owner;
                owner4.dragStart.copyFrom(this.startPosition);
                final PlayerController owner5 = this.owner;
                owner5.dragDelta.copyFrom(this.targetPosition);
                this.begin(true);
            }
        }
    }
    
    public final void computeFlick() {
        // When the flick is not released and the owner's dragDelta already equals targetPosition,
        // nothing is copied and control falls straight to stage 2.
        if (this.released || this.owner.dragDelta.x != this.targetPosition.x || this.owner.dragDelta.y != this.targetPosition.y) {
            // Far enough away: glide the pointer over instead of jumping
            if (!this.released && (this.owner.aim.x - this.position.x) * (this.owner.aim.x - this.position.x) + (this.owner.aim.y - this.position.y) * (this.owner.aim.y - this.position.y) > 100.0f) {
                this.lastPosition.getClass();
                this.lastPosition.x = this.owner.aim.x;
                this.lastPosition.y = this.owner.aim.y;
                // speed grows with distance. A pointer 45 units away gives 1000 * 45 / 450 = 100.
                this.speed = 1000.0f * (float)Math.sqrt((this.owner.aim.x - this.position.x) * (this.owner.aim.x - this.position.x) + (this.owner.aim.y - this.position.y) * (this.owner.aim.y - this.position.y)) / 450.0f;
                this.setStage(1, true);
                return;
            }
            // Within 10 units (100 is the squared threshold), or already released: all three
            // values are applied in one step.
            this.owner.aim.copyFrom(this.position);
            this.owner.dragStart.copyFrom(this.startPosition);
            this.owner.dragDelta.copyFrom(this.targetPosition);
        }
        this.setStage(2, true);
    }
}
