/*
 * Abstract animated entity that adds a mode byte and an accumulated time value to its parent's
 * state, advances that time in update2, and serializes both after the parent's fields. Concrete
 * subclasses supply the lifecycle, input and loading hooks. remapTileBytes rewrites the command
 * codes of each InputSequence in the first two hitbox groups of tileMap, then rebuilds that
 * sequence's two labels so they match the edited commands.
 */
package game.entity;

import app.animation2.AnimationState;
import app.actor2.CharacterActor;
import app.buffer.BinaryBuffer;
import app.core.listen.Updatable;
import app.geometry.Body;
import app.input.InputEvent;
import app.input.InputSequence;
import app.stream.Cursor;
import app.stream.DataWriter;
import vehicle.physics.Car;

public abstract class GameEntity2 extends AnimationState implements Updatable {
    /**
     * Defaults to 1 and is overwritten when state is read back in encodeCursor.
     */
    public byte mode = 1;
    /**
     * Grows by every dt passed to update2 and is never reset in this class.
     */
    public float elapsed4 = 0.0f;
    public CharacterActor tileMap;

    public abstract void activate();

    public abstract void addChild(boolean physical, int slot, Body body, boolean flipped, boolean damaging);

    public abstract void clearBuffers();

    public abstract byte getMode();

    public abstract void loadData(byte[] data);

    public abstract void onEnter();

    public abstract void onExit();

    public abstract void onInput(InputEvent event);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void release();

    public abstract void setActive(boolean active);

    public abstract void setHandler(Car car);

    @Override
    public Cursor encodeCursor(Cursor snapshot) {
        super.encodeCursor(snapshot);

        BinaryBuffer binaryBuffer = (BinaryBuffer) snapshot;

        mode = binaryBuffer.readByte();
        elapsed4 = binaryBuffer.readFloat();

        return binaryBuffer;
    }

    @Override
    public DataWriter encode(DataWriter writer) {
        // The write order here must stay in step with the read order in encodeCursor, or restored
        // values shift into the wrong fields.
        return super.encode(writer)
                .writeByte(mode)
                .writeFloat(elapsed4);
    }

    @Override
    public void update2(float dt) {
        super.update2(dt);

        elapsed4 += dt;
    }

    public void remapTileBytes() {
        // Requires tileMap to be set and hitboxes to hold at least two groups. In group 0, codes
        // 12, 13 and 14 become 0, 1 and 3 in place, and other codes are left unchanged.
        InputSequence[] sequences = tileMap.hitboxes[0];

        for (int i = 0, j = sequences.length; i < j; ++i) {
            InputSequence p = sequences[i];

            for (int q = 0, l = p.commands.length; q < l; ++q) {
                switch(p.commands[q]) {
                    case 12:
                        p.commands[q] = 0;
                        break;
                    case 13:
                        p.commands[q] = 1;
                        break;
                    case 14:
                        p.commands[q] = 3;
                        break;
                }
            }

            // Labels are rebuilt only after every command of the sequence has been edited, using
            // group index 0.
            p.labels[0] = p.format(0, false);
            p.labels[1] = p.format(0, true);
        }

        sequences = tileMap.hitboxes[1];

        for (int i = 0, j = sequences.length; i < j; ++i) {
            InputSequence p = sequences[i];

            // the command array may be replaced by a longer one inside the loop, so its length is re-read each pass
            for (int q = 0; q < p.commands.length; ++q) {
                byte type = p.commands[q];
                // playerId selects the parts entry whose active flag gates the expansion of codes
                // 8 and 9.
                int idx = p.playerId;

                switch (type) {
                    case 8:
                        // Only a lone command is expanded: {8} with an active part becomes {15, 6}
                        // and size goes from 1 to 2. The loop then sees 6 at q = 1, which no case
                        // matches.
                        if (tileMap.parts[idx].active && p.commands.length == 1) {
                            p.commands = new byte[] {15, 6};
                            p.size++;
                        }
                    break;
                    case 9:
                        if (tileMap.parts[idx].active && p.commands.length == 1) {
                            p.commands = new byte[] {15, 7};
                            p.size++;
                        }
                    break;
                    case 12:
                    case 13:
                        p.commands[q] = 15;
                    break;
                    case 14:
                        // Code 14 is replaced by the pair 1, 3 and the tail shifts right by one,
                        // e.g. {5, 14, 7} at q = 1 becomes {5, 1, 3, 7}. Neither 1 nor 3 matches a
                        // case, so the inserted pair is passed over.
                        byte[] novo = new byte[p.commands.length + 1];

                        System.arraycopy(p.commands, 0, novo, 0, q);

                        novo[q] = 1;
                        novo[q + 1] = 3;

                        if (q + 1 < p.commands.length) {
                            System.arraycopy(p.commands, q + 1, novo, q + 2, p.commands.length - q - 1);
                        }

                        p.commands = novo;
                        p.size++;
                    break;
                }
            }

            // Group 1 labels are rebuilt with group index 1 after its edits.
            p.labels[0] = p.format(1, false);
            p.labels[1] = p.format(1, true);
        }
    }
}
