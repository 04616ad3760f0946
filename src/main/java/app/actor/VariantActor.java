/*
 * Actor variant that turns while it plays. The constructor builds its skin from owner cell 71 or
 * 72, chosen by variant. Placement sets a starting angle, update2 turns the body each tick and
 * ends the actor when its owner changes state, goes airborne or drops low, and update renders with
 * that angle. pendingCount keeps the skin's last cell index between ticks and is saved and
 * restored after the base fields.
 */
package app.actor;

import app.actor2.CharacterActor;
import app.animation.AnimatedActor;
import app.animation.CompositeActor;
import app.battle2.BattleScene;
import app.buffer.BinaryBuffer;
import app.geometry.Body;
import app.math.CellGrid;
import app.stream.Cursor;
import app.stream.DataWriter;

public final class VariantActor extends AnimatedActor {
    public int pendingCount;
    public final int variant;

    public VariantActor(CompositeActor owner, int[] ids, int variant) {
        super(owner, ids, 110.0f, 160.0f, -20.0f, 1400.0f, false, BattleScene.frameTextureF, true, true, false, false, false, true, true);
        this.variant = variant;
        this.priority = 0;
        // createBuilder has to run first: addActionLayer appends to the builder, and buildSkin
        // turns the builder's entries into the skin.
        createBuilder();
        addActionLayer(variant == 0 ? 71 : 72);
        buildSkin();
    }

    @Override
    public final void placeActor(float x, float y, boolean mirror, float speed) {
        super.placeActor(x, y, mirror, speed);
        pendingCount = 0;
        // A mirrored placement starts at 30, any other at -60, and update2 then turns it from
        // there.
        float angle = mirror ? 30.0f : -60.0f;
        this.body.angle = angle;
    }

    @Override
    public final Cursor encodeCursor(Cursor cursor) {
        super.encodeCursor(cursor);
        // Read after the base fields, matching encode, which writes pendingCount after its super
        // call.
        pendingCount = ((BinaryBuffer) cursor).readInt();
        return (BinaryBuffer) cursor;
    }

    @Override
    public final int getTypeId() {
        return this.variant == 0 ? 2 : 3;
    }

    @Override
    public final void update(float dt) {
        if (!this.active2 || this.skin == null) {
            return;
        }
        Body actorBody = this.body;
        CellGrid modelData = this.skin;
        float interpolatedX = actorBody.interpolateX(dt);
        float interpolatedY = actorBody.interpolateY(dt);
        boolean mirror = actorBody.flipped;
        float angle = actorBody.angle;
        modelData.render(interpolatedX, interpolatedY, mirror, angle, dt);
    }

    @Override
    public final DataWriter encode(DataWriter writer) {
        super.encode(writer);
        return writer.write(pendingCount);
    }

    @Override
    public final void update2(float deltaTime) {
        if (this.active2) {
            super.update2(deltaTime);
            // pendingCount still holds last tick's cell index, so this fires once the skin has
            // come back to cell 0 from a later cell. It clears finished and notifies the partner
            // again.
            if (this.finished && this.pendingCount > 0 && this.skin.current().index == 0) {
                this.finished = false;
                updateTimer();
            }
            Body actorBody = this.body;
            // The sign follows the body's flip. dt 10 adds 13.5 to an unflipped body and subtracts
            // 13.5 from a flipped one.
            actorBody.angle = ((this.body.flipped ? -1.0f : 1.0f) * deltaTime * 1.35f) + actorBody.angle;
            this.pendingCount = this.skin.current().index;
            CharacterActor character = this.owner.owner;
            // frameIndex was copied from previousState at placement, so any change of the owner's
            // state ends the actor, as does the owner being airborne or a negative vertical
            // velocity at y 245 or below.
            if (character.previousState != this.frameIndex || character.isAirborne() || (this.body.velY < 0.0f && this.body.y <= 245.0f)) {
                deactivate();
            }
        }
    }
}
