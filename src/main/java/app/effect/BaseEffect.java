/*
 * Base for per-actor effects: an animation state that also updates, holding the effects owner and
 * the actor it acts on.
 */
package app.effect;

import app.actor2.CharacterActor;
import app.animation2.AnimationState;
import app.core.listen.Updatable;

public abstract class BaseEffect extends AnimationState implements Updatable {

    public final GameplayEffects owner;
    public final CharacterActor entity;

    public BaseEffect(GameplayEffects owner, CharacterActor entity) {
        super();
        this.owner = owner;
        this.entity = entity;
    }
}
