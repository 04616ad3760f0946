/*
 * Sets up groups of animated children for several kinds of owner, choosing which actors to create
 * from the constructor used and a selector number. One constructor only calls the EmitterGroup
 * constructor and assigns no children here. The others fill children with reel sprites, corner
 * sprites, formation enemies built as a false/true pair, or swingers placed at fixed offsets.
 * Every child receives the same ids array that was passed to the group.
 */
package app.shapes;

import app.actor2.CharacterActor;
import app.animation.AnimatedActor;
import app.animation.CompositeActor;
import app.animation.EmitterGroup;
import app.behavior2.GameContext;
import app.game.ReelSprite;
import app.level.FormationEnemy;
import app.level.enemy.LevelController;
import app.level.enemy.Swinger;
import app.sprite.CornerSprite;

public final class ShapeGroup extends EmitterGroup {
   /**
    * Assigns no children, leaving the field as the EmitterGroup constructor sets it.
    */
   public ShapeGroup(CompositeActor parent, int[] ids) {
      super(parent, ids);
   }

   public ShapeGroup(GameContext context, int[] ids) {
      super(context, ids);
      // The two reel sprites differ only in their index, 1 and 2, and share the arguments 68 and
      // byte 0.
      this.children = new AnimatedActor[]{new ReelSprite(context, ids, 1, 68, (byte)0), new ReelSprite(context, ids, 2, 68, (byte)0)};
   }

   public ShapeGroup(GameContext context, int[] ids, int variant) {
      super(context, ids);
      // Only variant 5 yields four corner sprites, indices 0 to 3; any other value, including 0 or
      // a negative, gives the pair of formation enemies built with false and true.
      switch(variant) {
      case 5:
         this.children = new AnimatedActor[]{new CornerSprite(context, ids, 0), new CornerSprite(context, ids, 1), new CornerSprite(context, ids, 2), new CornerSprite(context, ids, 3)};
         break;
      default:
         this.children = new AnimatedActor[]{new FormationEnemy(context, ids, false), new FormationEnemy(context, ids, true)};
      }

   }

   public ShapeGroup(CompositeActor parent, int[] ids, int variant) {
      super(parent, ids);
      // Variant 1 passes 3 as the last FormationEnemy argument and every other value passes 2;
      // both branches build the false/true pair.
      switch(variant) {
      case 1:
         this.children = new AnimatedActor[]{new FormationEnemy(parent, ids, false, 3), new FormationEnemy(parent, ids, true, 3)};
         break;
      default:
         this.children = new AnimatedActor[]{new FormationEnemy(parent, ids, false, 2), new FormationEnemy(parent, ids, true, 2)};
      }

   }

   public ShapeGroup(LevelController controller, int[] ids, int layout) {
      super(controller, ids);
      CharacterActor actor;
      // Each layout places its swingers with fixed ids at fixed offsets; other layouts add none.
      switch(layout) {
      case 0:
         // Every swinger in a layout draws on the owner's visuals.random, so they all share one
         // random source; controller.owner must be non-null for layouts 0 to 3 or this dereference
         // throws.
         actor = controller.owner;
         // Layout 0 uses ids 230 to 237, eight swingers.
         this.children = new AnimatedActor[]{
            new Swinger(controller, ids, actor.visuals.random, 230, -9.0F, -62.0F),
            new Swinger(controller, ids, actor.visuals.random, 231, 14.0F, -48.0F),
            new Swinger(controller, ids, actor.visuals.random, 232, -9.0F, -22.0F),
            new Swinger(controller, ids, actor.visuals.random, 233, 10.0F, -8.0F),
            new Swinger(controller, ids, actor.visuals.random, 234, -8.0F, 28.0F),
            new Swinger(controller, ids, actor.visuals.random, 235, 24.0F, 11.0F),
            new Swinger(controller, ids, actor.visuals.random, 236, 24.0F, 57.0F),
            new Swinger(controller, ids, actor.visuals.random, 237, 0.0F, 56.0F)};
         break;
      case 1:
         actor = controller.owner;
         // Layout 1 uses ids 221 to 229, nine swingers.
         this.children = new AnimatedActor[]{
            new Swinger(controller, ids, actor.visuals.random, 221, 10.0F, -55.0F),
            new Swinger(controller, ids, actor.visuals.random, 222, -16.0F, -65.0F),
            new Swinger(controller, ids, actor.visuals.random, 223, 10.0F, -29.0F),
            new Swinger(controller, ids, actor.visuals.random, 224, -15.0F, -31.0F),
            new Swinger(controller, ids, actor.visuals.random, 225, -16.0F, 0.0F),
            new Swinger(controller, ids, actor.visuals.random, 226, 16.0F, 0.0F),
            new Swinger(controller, ids, actor.visuals.random, 227, 0.0F, 37.0F),
            new Swinger(controller, ids, actor.visuals.random, 228, 15.0F, 51.0F),
            new Swinger(controller, ids, actor.visuals.random, 229, -19.0F, 50.0F)};
         break;
      case 2:
         actor = controller.owner;
         // Layout 2 uses ids 214 to 220, seven swingers.
         this.children = new AnimatedActor[]{
            new Swinger(controller, ids, actor.visuals.random, 214, -15.0F, -46.0F),
            new Swinger(controller, ids, actor.visuals.random, 215, 11.0F, -44.0F),
            new Swinger(controller, ids, actor.visuals.random, 216, -15.0F, -23.0F),
            new Swinger(controller, ids, actor.visuals.random, 217, 8.0F, -14.0F),
            new Swinger(controller, ids, actor.visuals.random, 218, -11.0F, 14.0F),
            new Swinger(controller, ids, actor.visuals.random, 219, 8.0F, 35.0F),
            new Swinger(controller, ids, actor.visuals.random, 220, -13.0F, 43.0F)};
         break;
      case 3:
         actor = controller.owner;
         // Layout 3 uses ids 206 to 213, eight swingers, so layouts 3 down to 0 together cover ids
         // 206 to 237 with no gaps or overlap.
         this.children = new AnimatedActor[]{
            new Swinger(controller, ids, actor.visuals.random, 206, -12.0F, -47.0F),
            new Swinger(controller, ids, actor.visuals.random, 207, 12.0F, -43.0F),
            new Swinger(controller, ids, actor.visuals.random, 208, -13.0F, -22.0F),
            new Swinger(controller, ids, actor.visuals.random, 209, 9.0F, -18.0F),
            new Swinger(controller, ids, actor.visuals.random, 210, -12.0F, 11.0F),
            new Swinger(controller, ids, actor.visuals.random, 211, 8.0F, 11.0F),
            new Swinger(controller, ids, actor.visuals.random, 212, 8.0F, 43.0F),
            new Swinger(controller, ids, actor.visuals.random, 213, -13.0F, 41.0F)};
         break;
      // Any other layout, such as 4 or -1, leaves children as the EmitterGroup constructor set it.
      default:
      }

   }
}
