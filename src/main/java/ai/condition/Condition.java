/*
 * Contract for tests, updated each frame, that answer yes or no for index pairs, slot pairs,
 * ranges, areas and points.
 */
package ai.condition;

import app.core.listen.Updatable;

public interface Condition extends Updatable {

    public boolean matchesIndices(int a, int b);

    public boolean matchesRange(int flag, float x, float y, float z, float width, float length);

    public boolean matchesSlots(int a, int b);

    public boolean matchesArea(int flag, float x, float y, float z, float width, float length);

    public boolean matchesPoint(int flag, float x, float y);
}
