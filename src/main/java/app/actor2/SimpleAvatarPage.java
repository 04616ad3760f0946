/*
 * Sets up a character with a fixed body pose and no effect emitters, and loads its content through
 * the shared loader. applyActionOverrides sets pivot and spin before installing an empty
 * GameContext and calling the superclass. There is no onLoaded override here, so no sound overlay
 * is built.
 */
package app.actor2;

import app.animation.CompositeActor;
import app.animation.CyclicEmitter;
import app.behavior2.GameContext;
import app.emoji.Engine;
import app.geometry.Body;
import app.loader.ContentLoader;

public final class SimpleAvatarPage extends CharacterActor {
    @Override
    public final void applyActionOverrides() {
        Body body = this.body;
        body.pivotX = 130.0F;
        body.pivotY = -70.0F;
        body.spin = -40.0F;
        CompositeActor context = new GameContext(this, 5);
        // This is an empty array rather than null, so iterating components sees zero entries.
        context.components = new CyclicEmitter[0];
        this.effectSet = context;
        super.applyActionOverrides();
    }

    @Override
    public final void initActions() {
        short offset = 0;
        ContentLoader loader;
        if (this.flagI) {
            if (this.flagJ) {
                offset = CharacterActor.OFFSETS_A[19];
            } else {
                offset = CharacterActor.OFFSETS_A[9];
            }
        }

        loader = Engine.loader;
        String name = this.displayName;
        boolean flag = this.flagJ;
        loader.load("Character Content", name, this, offset, flag);
    }

    public SimpleAvatarPage(CharacterTemplate template) {
        super(template);
    }
}
