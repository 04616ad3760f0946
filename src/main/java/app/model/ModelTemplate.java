package app.model;

import app.geometry.Body;
import app.math.Cell;
import app.math.FormationBuilder;
import app.math.Vec2;
import vehicle.physics.ActionTarget;

/** Template holding the settings from which ModelInstance objects are created. */
public final class ModelTemplate extends FormationBuilder {
    public Body state;
    public ActionTarget pose;
    public boolean reversed;
    public boolean looped;
    public ModelPart[] parts;

    /** Creates a ModelInstance with this template's settings, using its parts when they are set. */
    public ModelInstance instantiate() {
        ModelInstance m = new ModelInstance(this);
        // These defaults are partly overwritten below; looped and running end up from the
        // template.
        m.running = false;
        m.finished = false;
        m.offset = new Vec2();
        m.started = false;
        m.looped = false;
        m.segment = -1;
        m.lastSegment = -1;
        m.margin = 0;
        // Without parts set here, m.parts must already be non-null from the FormationBuilder
        // constructor, or the length read below throws.
        if (parts != null) m.parts = parts;
        m.looped = looped;
        m.looping = looped;
        // The template's reversed flag becomes running, so a reversed template takes the
        // launch-velocity path in update.
        m.running = reversed;
        m.state = state;
        m.pose = pose;
        // segment is set to the part count, which is outside the valid range that setSegment
        // checks, so no segment margin applies until setSegment is called.
        m.segment = m.parts.length;
        return m;
    }

    // Not supported here; always throws.
    @Override
    public Cell createCell() { throw null; }

    public ModelTemplate() {
        this.reversed = false;
        this.looped = false;
    }
}
