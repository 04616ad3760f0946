/*
 * Builds a composite actor that turns a time value into an index according to a fixed mode, and in
 * its battle-scene form pre-allocates nineteen emitter groups of sprites, enemies and shape
 * groups. The actor constructor only records the actor and the mode. The scene constructor fixes
 * the mode at 0, stores the scene, level and palette, and fills the components, handing itself and
 * the palette to every child so each child is bound to this context. Because the scene form always
 * has mode 0, its indexFor always returns 0; only modes 4, 6 and 7 give non-zero results, and then
 * only for small time values.
 */
package app.behavior2;

import app.actor2.CharacterActor;
import app.animation.AnimatedActor;
import app.animation.CompositeActor;
import app.animation.CyclicEmitter;
import app.battle2.BattleScene;
import app.level.FormationEnemy;
import app.level.ModeSprite;
import app.level.TimedSprite;
import app.shapes.AnimatedShapeGroup;
import app.shapes.ShapeGroup;
import app.stage.fighter.PlayerFighter;

/**
 * {@code GameContext} is a composite actor that either runs in a given mode for an actor
 * or holds the emitter groups of a battle scene.
 */

public final class GameContext extends CompositeActor
{
    /**
	 * Current processing mode for this context.
	 */
    public final int mode;

    /**
     * Looks up a per-mode table keyed by time; any time value or mode not matched below falls
     * through to 0.
     */
    @Override
    public final int indexFor(int time)
    {
    	// The mode is final, so the branch taken is fixed for the life of the object and only the
    	// time argument changes the result.
    	switch (mode)
    	{
      		// Modes 0, 1, 2, 3 and 5 return 0 for every time value.
      		case 0: return 0;
      		case 1: return 0;
      		case 2: return 0;
       		case 3: return 0;
       		// For example, time 0 gives 25, times 1 to 3 give 3, time 4 gives 25 again, and time 5
       		// or a negative time gives 0.
       		case 4: return  (time==0?25:(time==1||time==2||time==3?3:(time==4?25:0)));
       		case 5: return 0;
       		// Times 0 and 1 return PlayerFighter.ICON_SIZE; every other time returns 0.
       		case 6: return (time==0||time==1?PlayerFighter.ICON_SIZE:0);
       		// Only time 0 returns 8.
       		case 7: return (time==0?8:0);
	  	}
    	// Reached by any mode outside 0 to 7, such as a negative mode.
    	return 0;
    }

    /**
     * Ties this context to a character actor; it creates no components, unlike the scene
     * constructor.
     */
    public GameContext(final CharacterActor lock,int mode)
    {
       	super(lock);
       	// The mode is final, so each constructor must assign it exactly once; it is set after the
       	// parent constructor has run.
       	this.mode=mode;
    }

    /**
     * The mode is always 0 here, so indexFor returns 0 for every time on scene-built contexts.
     */
    public GameContext(final BattleScene scene,int  level,int[] palette)
    {
    	super();
    	this.mode=0;
    	// The dirty flag, the scene, the level and the palette are stored on inherited fields
    	// before the children are built, since every child is given this context.
    	this.dirty=true;
    	this.game=scene;
    	this.characterType =  level;
    	// The same palette array reference is stored here and passed to every child below.
    	this.characterContent=palette;
      	// Nineteen groups are built in a fixed order and hold 8, 8, 8, 4, 4, 4, 4, 2, 16, 2, 2 and
      	// then six each for the last eight groups. Each group is known here only by its position
      	// in the array, so reordering or inserting a group changes which children sit at a given
      	// position.
      	this.components=new CyclicEmitter[]
      			{
      					new CyclicEmitter(new AnimatedActor[]{  new ModeSprite(this,palette,0),new ModeSprite(this,palette,0),new ModeSprite(this,palette,0),new ModeSprite(this,palette,0),
                                new ModeSprite(this,palette,0),new ModeSprite(this,palette,0),new ModeSprite(this,palette,0),new ModeSprite(this,palette,0),},false),
      					new CyclicEmitter(new AnimatedActor[]{  new ModeSprite(this,palette,1),new ModeSprite(this,palette,1),new ModeSprite(this,palette,1),new ModeSprite(this,palette,1),
                                new ModeSprite(this,palette,1),new ModeSprite(this,palette,1),new ModeSprite(this,palette,1),new ModeSprite(this,palette,1),},false),
      					new CyclicEmitter(new AnimatedActor[]{  new FormationEnemy(this,palette,0),new FormationEnemy(this,palette,0),new FormationEnemy(this,palette,0),new FormationEnemy(this,palette,0),
                                new FormationEnemy(this,palette,0),new FormationEnemy(this,palette,0),new FormationEnemy(this,palette,0),new FormationEnemy(this,palette,0),},false),
      					new CyclicEmitter(new AnimatedActor[]{  new ShapeGroup((CompositeActor)this,palette,1),new ShapeGroup((CompositeActor)this,palette,1),new ShapeGroup((CompositeActor)this,palette,1),new ShapeGroup((CompositeActor)this,palette,1)},false),
      					new CyclicEmitter(new AnimatedActor[]{  new FormationEnemy(this,palette,false,3),new FormationEnemy(this,palette,false,3),new FormationEnemy(this,palette,false,3),new FormationEnemy(this,palette,false,3),},false),
      					new CyclicEmitter(new AnimatedActor[]{  new FormationEnemy(this,palette,true,3),new FormationEnemy(this,palette,true,3),new FormationEnemy(this,palette,true,3),new FormationEnemy(this,palette,true,3)},false),
      					new CyclicEmitter(new AnimatedActor[]{  new ShapeGroup((CompositeActor)this,palette,0),new ShapeGroup((CompositeActor)this,palette,0),new ShapeGroup((CompositeActor)this,palette,0),new  ShapeGroup((CompositeActor)this,palette,0)},false),
      					new CyclicEmitter(new AnimatedActor[]{  new FormationEnemy(this,palette,4),new FormationEnemy(this,palette,4)},false),
      					new CyclicEmitter(new AnimatedActor[]{  new TimedSprite(this),new TimedSprite(this),new TimedSprite(this),new TimedSprite(this),
                                new TimedSprite(this),new TimedSprite(this),new TimedSprite(this),new TimedSprite(this),
                                new TimedSprite(this),new TimedSprite(this),new TimedSprite(this),new TimedSprite(this),
                                new TimedSprite(this),new TimedSprite(this),new TimedSprite(this),new TimedSprite(this),},false),
      					new CyclicEmitter(new AnimatedActor[]{  new FormationEnemy(this,palette,1),new FormationEnemy(this,palette,1)},false),
      					new CyclicEmitter(new AnimatedActor[]{  new AnimatedShapeGroup(this,palette),new AnimatedShapeGroup(this,palette)},false),
      					new CyclicEmitter(new AnimatedActor[]{
      	                    new FormationEnemy(this,palette,12),new FormationEnemy(this,palette,12),new FormationEnemy(this,palette, 12),new FormationEnemy(this,palette,12),
                            new FormationEnemy(this,palette,12),new FormationEnemy(this,palette,12)},false),
      					new CyclicEmitter(new AnimatedActor[]{
      	                    new FormationEnemy(this,palette,6),new FormationEnemy(this,palette,6),new FormationEnemy(this,palette,6),new FormationEnemy(this,palette,6),
      			            new FormationEnemy(this,palette,6),new FormationEnemy(this,palette,6)},false),
      					new CyclicEmitter(new AnimatedActor[]{
      	                    new FormationEnemy(this,palette,7),new FormationEnemy(this,palette,7),new FormationEnemy(this,palette,7),new FormationEnemy(this,palette,7),
      			            new FormationEnemy(this,palette,7),new FormationEnemy(this,palette,7)},false),
      					new CyclicEmitter(new AnimatedActor[]{
      	                    new FormationEnemy(this,palette,8),new FormationEnemy(this,palette,8),new FormationEnemy(this,palette,8),new FormationEnemy(this,palette,8),
      			            new FormationEnemy(this,palette,8),new FormationEnemy(this,palette,8)},false),
      					new CyclicEmitter(new AnimatedActor[]{
      	                    new FormationEnemy(this,palette,10),new FormationEnemy(this,palette,10),new FormationEnemy(this,palette,10),new FormationEnemy(this,palette, 10),
      			            new FormationEnemy(this,palette,10),new FormationEnemy(this,palette,10)},false),
      					new CyclicEmitter(new AnimatedActor[]{
                    new FormationEnemy(this,palette,13),new FormationEnemy(this,palette,13),new FormationEnemy(this,palette,13),new FormationEnemy(this,palette,13),
      			            new FormationEnemy(this,palette,13),new FormationEnemy(this,palette,13)},false),
      					new CyclicEmitter(new AnimatedActor[]{
      	                    new FormationEnemy(this,palette,9),new FormationEnemy(this,palette,9),new FormationEnemy(this,palette,9),new FormationEnemy(this,palette, 9),
      			            new FormationEnemy(this,palette,9),new FormationEnemy(this,palette,9)},false),
      					new CyclicEmitter(new AnimatedActor[]{
      	                    new FormationEnemy(this,palette,11),new FormationEnemy(this,palette,11),new FormationEnemy(this,palette, 11),new FormationEnemy(this,palette,11),
      			            new FormationEnemy(this,palette,11),new FormationEnemy(this,palette,11)},false)};
      	}
}
