package app.stage.core;

/**
 * Base class for composite stage sprites that forward update/update2 to a selected child object.
 */
public abstract class CompositeSprite extends StageObject {
    public StageObject[] children;

    public CompositeSprite(Stage stage, int frameIndex, float x, float y) {
        super(stage, frameIndex, x, y);
    }

    public CompositeSprite(Stage stage, int frameIndex, float x, float y, float width, float scaleHint, float alpha) {
        super(stage, frameIndex, x, y, width, scaleHint, alpha);
    }

    @Override
    public void update(float gameTime) {
        // Render the currently selected child object.
        if (this.stage > -1 && this.stage < this.children.length) {
            this.children[this.stage].update(gameTime);
        }
    }

    @Override
    public void update2(float dt) {
        // The base timer advances first so that a state change in this step already picks the
        // child that gets advanced.
        super.update2(dt);

        // Advance the currently selected child object.
        if (this.stage > -1 && this.stage < this.children.length) {
            this.children[this.stage].update2(dt);
        }
    }
}
