/*
 * Gathers one model part's data in growable lists, and build() copies it into a new ModelPart with
 * fixed-size arrays. A new builder starts with empty lists, sprite index -1, origin (0, 0) and
 * depth 0, so a part built without changes has empty arrays and no sprite.
 */
package app.model;

import java.util.ArrayList;

import app.math.BodyDefinition;
import app.math.Vec2;
import vehicle.physics.Car;

/** Collects part data and builds a ModelPart from it. */
public final class ModelBuilder extends BodyDefinition {
    public final ArrayList parts;
    public final ArrayList partIndices;
    public final ArrayList attachIndices;
    public final ArrayList colorIndices;
    public byte spriteIndex;
    public Vec2 origin;
    public int depth;

    // Copies the collected lists into arrays of a new ModelPart.
    public ModelPart build() {
        ModelPart m = new ModelPart(this);
        // Every element in parts must be a Car, or toArray throws ArrayStoreException.
        m.parts = (Car[]) this.parts.toArray(new Car[0]);
        m.partIndices = new int[this.partIndices.size()];
        // Each entry must be an Integer (colorIndices a Byte below), or the cast throws; a null
        // entry throws on unboxing.
        for (int i = 0; i < this.partIndices.size(); i++) m.partIndices[i] = ((Integer) this.partIndices.get(i)).intValue();
        m.spriteIndex = this.spriteIndex;
        m.attachIndices = new int[this.attachIndices.size()];
        for (int i = 0; i < this.attachIndices.size(); i++) m.attachIndices[i] = ((Integer) this.attachIndices.get(i)).intValue();
        m.colorIndices = new byte[this.colorIndices.size()];
        for (int i = 0; i < this.colorIndices.size(); i++) m.colorIndices[i] = ((Byte) this.colorIndices.get(i)).byteValue();
        ModelPart m2 = m;
        Vec2 o = this.origin;
        // The origin is copied into a fresh Vec2, so later edits to the builder's origin do not
        // reach the built part.
        m2.origin = new Vec2(o.x, o.y);
        m.depth = this.depth;
        return m;
    }

    public ModelBuilder() {
        this.parts = new ArrayList();
        this.partIndices = new ArrayList();
        this.attachIndices = new ArrayList();
        this.colorIndices = new ArrayList();
        // -1 means no sprite; ModelInstance.update only fires the overlay shot when spriteIndex is
        // above -1.
        this.spriteIndex = (byte) -1;
        this.origin = new Vec2();
        this.depth = 0;
    }
}
