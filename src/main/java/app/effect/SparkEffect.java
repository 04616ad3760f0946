/*
 * Tints an actor with an additive colour that steps through a two-entry palette every 120 units,
 * dimming from 0.95 to 0 within each step. Every 50 units it also spawns a spark sprite at the
 * current frame's offset. The timer, countdown, brightness and palette index are saved after the
 * base state and read back in the same order.
 */
package app.effect;

import android.opengl.GLES10;

import app.actor2.CharacterActor;
import app.animation.CompositeActor;
import app.buffer.BinaryBuffer;
import app.emoji.Engine;
import app.level.TimedSprite;
import app.geometry.Body;
import app.gfx.ColorUtil;
import app.stream.Cursor;
import app.stream.DataWriter;

public final class SparkEffect extends BaseEffect {

    public static final int[] palette;

    public float timer;

    public int colorIndex;

    public float countdown;
    public float brightness;

    @Override
    public final Cursor encodeCursor(Cursor cursor) {
        super.encodeCursor(cursor);
        final BinaryBuffer buffer = (BinaryBuffer) cursor;
        this.timer = buffer.readFloat();
        this.countdown = buffer.readFloat();
        this.brightness = buffer.readFloat();
        this.colorIndex = buffer.readInt();
        return buffer;
    }

    @Override
    public final void update(float tpf) {
        CharacterActor be = this.entity;
        if (!be.getCurrentAction().isReady()) return;
        Engine.renderer.flush();
        GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE);
        // At brightness 0.95, alpha is (int) (0.95 * 255 * 0.5) = 121.
        int l1 = (int) (this.brightness * 255f * 0.5f);
        int i2 = SparkEffect.palette[this.colorIndex];
        int j1 = ColorUtil.red(i2);
        int k1 = ColorUtil.green(SparkEffect.palette[this.colorIndex]);
        int j2 = SparkEffect.palette[this.colorIndex];
        // Red and green come from ColorUtil, and blue from the low byte of the palette entry.
        l1 = ColorUtil.argb(l1, j1, k1, j2 & 255);
        be.visuals.renderTinted(l1, be.body.interpolateX(tpf),
                be.body.interpolateY(tpf), tpf, be.body.flipped);
        Engine.renderer.flush();
        GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public final DataWriter encode(DataWriter writer) {
        return super.encode(writer)
                .writeFloat(this.timer)
                .writeFloat(this.countdown)
                .writeFloat(this.brightness)
                .write(this.colorIndex);
    }

    @Override
    public final void update2(float f) {

        this.countdown -= f;
        if (this.countdown <= 0.0f) {
            this.countdown = 120f;
            final int i = this.colorIndex;
            // The index wraps to 0 after the last palette entry.
            if (i + 1 > SparkEffect.palette.length - 1) {
                this.colorIndex = 0;
            } else this.colorIndex = i + 1;
        }
        // Brightness falls linearly with the countdown: 60 units left gives 0.475.
        this.brightness = 0.95f * (this.countdown / 120f);
        this.timer -= f;
        if (this.timer <= 0.0f) {
            this.timer = 50f;
            final CharacterActor c = this.entity;
            // Spawning is skipped when the actor or its frame ids are missing or its state is
            // negative. The timer is already reset, so the next try comes 50 units later.
            if (c == null || c.visuals.ids == null || c.state <= -1) return;
            // An action that is not ready still spawns in states 31 and 33.
            if (!c.getCurrentAction().isReady()) {
                int i = c.state;
                if (i != 31 && i != 33) {
                    return;
                }
            }
            // spawn a spark at the offset of the actor's current frame
            final CompositeActor g = this.owner.context;
            final int i = c.visuals.current().sample(0.0f).maskBits;
            // setIndex is 0 for the first fighter and 1 for any other actor.
            int j = c.game.fighters[0] != c ? 1 : 0;
            final Body b = c.body;
            // x is the truncated body x plus the frame's x offset, mirrored when the body is
            // flipped.
            float x_f = (int) b.x;
            x_f += (b.flipped ? -1f : 1f) * (float) c.visuals.current().sample(0.0f).position.x;
            float f1 = (int) c.body.y;
            f1 += c.visuals.current().sample(0.0f).position.y;
            final Body b3 = c.body;
            g.components[8].emitNext(x_f, f1, 0.0f, b3.flipped);
            // After emitNext, the child at the component's cursor is read back and given this
            // actor's frame and set index.
            final TimedSprite ba = (TimedSprite) g.components[8].children[g.components[8].cursor];
            ba.frameIndex2 = i;
            ba.setIndex = j;
        }
    }

    public SparkEffect(GameplayEffects effects, CharacterActor entity) {
        super(effects, entity);
    }

    static {
        int[] i = new int[2];
        i[0] = ColorUtil.rgb(0xff, 199, 46);
        i[1] = 0xffffffff;
        palette = i;
    }
}
