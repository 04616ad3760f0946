package app.math;

import app.core.listen.Updatable;
import java.util.ArrayList;

/**
 * Calls update on every child in list order; every element must be an Updatable or the cast
 * throws.
 */
public final class EffectGroup implements Updatable {
    // ---- Instance fields ----
    public int count;

    // Children updated in list order.
    public ArrayList children;

    // ---- Updatable interface ----
    @Override
    public final void update(float dt) {
        // The size is read on each pass, so children added during an update are also run this
        // frame.
        for (int i = 0; i < children.size(); i++) {
            ((Updatable) children.get(i)).update(dt);
        }
    }
}
