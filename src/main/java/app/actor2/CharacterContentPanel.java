/*
 * Configures a character actor around the "Character Content" asset set. initActions requests that
 * set with a load offset chosen by two flags, and onLoaded, once it receives the set's id array,
 * builds an action handler of sound sequences and installs it as the overlay. applyActionOverrides
 * builds a level controller of twenty emitter groups and assigns it to effectSet before calling
 * the parent version, then wraps several action parts in place. tryStartAction lets the parent
 * start the action and, for a start from the ground, poses effect component 2 and counts down the
 * status toggle's repeats.
 */
package app.actor2;

import app.animation.AnimatedActor;
import app.animation.CyclicEmitter;
import app.animation.ToggleState;
import app.animation3.ToggleAnimation;
import app.anim.SoundSequence;
import app.battle2.BattleScene;
import app.emoji.Engine;
import app.geometry.Body;
import app.level.FormationEnemy;
import app.level.ModeSprite;
import app.level.enemy.Boss;
import app.level.enemy.Crawler;
import app.level.enemy.Drone;
import app.level.enemy.Flyer;
import app.level.enemy.LevelController;
import app.level.enemy.Turret;
import app.shapes.ShapeGroup;
import app.stage.input.ActionHandler;
import app.stage.input.ShotFilter;
import app.stage.timing.TimedState;
import app.state.BoostState;
import scene.effects.ModeWrapper;

/**
 * CharacterActor with its own effect set, extra action part wrappers and the
 * "Character Content" sound sequences.
 */
public final class CharacterContentPanel extends CharacterActor {

   // -----------------------------------------------------------

   @Override
   public final void initActions() {
      // Load offset is picked from the shared offset table by the two flags
      short offset;
      // The offset is non-zero only when flagI is set, and flagJ then chooses between entries 10
      // and 0 of the table; with flagI clear the result is 0 whatever flagJ is, and with flagI set
      // and flagJ clear it is OFFSETS_A[0].
      if (flagI) offset = flagJ ? OFFSETS_A[10] : OFFSETS_A[0];
      else offset = 0;

      // flagJ is passed again alongside the offset, so the same flag affects both the chosen table
      // entry and the load call itself.
      Engine.loader.load("Character Content", displayName, this, offset, flagJ);
   }   // end initActions
   
   // -----------------------------------------------------------
      
   @Override
   public final int getMoveCategory() {
      // Only states 66 and 72 are forced into move category 2; every other state keeps the
      // category the parent computes.
      if (state == 66  ||  state == 72) return 2;
      
      return super.getMoveCategory();
   }   // end getMoveCategory
   
   // ----------------------------------------------------------- 
   
   @Override
   public final void onLoaded(final String instance, final int[] ids) {
      // The parent handles every loaded instance first, and only an instance named "Character
      // Content", compared without regard to case, goes on to build the command set.
      super.onLoaded(instance, ids);
      if (!instance.equalsIgnoreCase("Character Content")) return;
      
      // The highest index read below is 359, so ids must hold at least 360 entries or an
      // ArrayIndexOutOfBoundsException is thrown before the overlay is replaced.
      final ActionHandler commands = new ActionHandler(16);
      commands.owner = this;
      
      // Sequences use one of two constructor forms, a trailing 3 or three booleans, and some ids
      // appear in more than one sequence (296 and 297, 327 to 329, 358 and 359), so editing one
      // sequence's ids does not update its overlapping twin.
      commands.add(new SoundSequence(new int[] {ids[301], ids[302], ids[303], ids[304]}, 3));
      commands.add(new SoundSequence(new int[] {ids[312], ids[313], ids[314], ids[321], ids[322], ids[325]}, true, false, true));
      commands.add(new SoundSequence(new int[] {ids[315], ids[316], ids[317], ids[320], ids[323], ids[324]}, true, false, true));
      commands.add(new SoundSequence(new int[] {ids[290], ids[291], ids[292], ids[293], ids[294]}, true, false, true));
      commands.add(new SoundSequence(new int[] {ids[326], ids[327], ids[328], ids[329]}, true, false, false));
      commands.add(new SoundSequence(new int[] {ids[295], ids[296], ids[297]}, true, false, false));
      
      commands.add(new SoundSequence(new int[] {ids[318], ids[319]}, false, false, true));
      commands.add(new SoundSequence(new int[]{ids[288], ids[289]}, false, false, true));
      commands.add(new SoundSequence(new int[]{ids[286], ids[287]}, 3));
      commands.add(new SoundSequence(new int[]{ids[309], ids[310], ids[311]}, 3));
      commands.add(new SoundSequence(new int[]{ids[332], ids[333]}, 3));
      
      commands.add(new SoundSequence(new int[]{ids[306], ids[307], ids[308]}, 3));
      commands.add(new SoundSequence(new int[]{ids[330], ids[331]}, 3));
      commands.add(new SoundSequence(new int[]{ids[338], ids[339], ids[340]}, 3));
      commands.add(new SoundSequence(new int[]{ids[305]}, false, false, true));
      
      commands.add(new SoundSequence(new int[] {ids[341], ids[342], ids[343]}, 3));
      commands.add(new SoundSequence(new int[] {ids[279], ids[280], ids[281]}, 3));
      commands.add(new SoundSequence(new int[] {ids[282], ids[283], ids[284], ids[285]}, 3));
      commands.add(new SoundSequence(new int[] {ids[298], ids[299], ids[300]}, 3));
      
      commands.add(new SoundSequence(new int[] {ids[344], ids[345], ids[347]}, 3));
      commands.add(new SoundSequence(new int[] {ids[349], ids[350], ids[351]}, 3));
      commands.add(new SoundSequence(new int[] {ids[334], ids[335], ids[336], ids[337]}, 3));
      commands.add(new SoundSequence(new int[]{ids[296], ids[297]}, true, false, false));
      
      commands.add(new SoundSequence(new int[]{ids[346], ids[348]}, true, true, false));
      
      commands.add(new SoundSequence(new int[]{ids[352], ids[353]}, true, false, true));
      commands.add(new SoundSequence(new int[]{ids[327], ids[328], ids[329]}, true, false, true));
      
      commands.add(new SoundSequence(new int[] {ids[354], ids[355], ids[358], ids[356], ids[357], ids[359]}, 3));
      
      commands.add(new SoundSequence(new int[] {ids[358], ids[359]}, 3));
      
      // The overlay is replaced only after every sequence has been added, so a failure partway
      // through leaves the previous overlay in place.
      overlay = new ShotFilter(commands);
   }   // end onLoaded
   
   // -----------------------------------------------------------
   
   @Override
   public final boolean tryStartAction(final int actionId, final boolean pooled, final boolean immediate, final float source_x, final float source_y, final Body caller, final int delay, final boolean wrapped, final boolean jump_cancel, final boolean cancel_jump, final int impulse) {
      // The airborne state is read before the parent call, so the ground check below reflects
      // where the actor stood before this action began, not any change the parent makes while
      // starting it.
      final boolean was_airborne = isAirborne();
      final boolean executed = super.tryStartAction(actionId, pooled, immediate, source_x, source_y, caller, delay, wrapped, jump_cancel, cancel_jump, impulse);
      
      if (executed) {
         // Effects and the repeat countdown apply only to an action that actually started and
         // began on the ground; an airborne start still returns true but leaves the toggle
         // untouched.
         if (!was_airborne) {
            final ToggleAnimation effects = status;
            if (effects.active5) {
               // Component 2 of the effect set is posed at the body's origin with its facing, with
               // 0 as the second argument; effectSet is the level controller assigned in
               // applyActionOverrides.
               effectSet.setComponentPose(2, 0f, body.originX, body.originY, body.flipped);
            }
            
            if (effects.active5) {
               // Each grounded start uses one repeat: with repeats at 2 the first start leaves 1
               // and the flag set, the second reaches 0 and clears active5, so no further pose
               // happens until something sets it again.
               if (--effects.repeats <= 0) effects.active5 = false;
            }
         }
         return true;
      }
      return false;
   }
   
   // -----------------------------------------------------------
   
   @Override
   public final void applyActionOverrides() {
      // A fresh controller is built on every call, so all groups and the shared lock below are new
      // instances each time.
      final LevelController level = new LevelController(this);
      
      AnimatedActor object;
      
      // Each emitter takes its actors and a flag; that flag is true only for the two Boss groups,
      // 4 and 12.
      final CyclicEmitter group0 = new CyclicEmitter(new AnimatedActor[] {
            new Flyer(level, level.characterContent, false),
            new Flyer(level, level.characterContent, false)}, false);
      
      // Formation enemies follow a fixed sequence: set scale, create the builder, add action
      // layers, then build the skin, so layers are added between builder creation and skin
      // building.
      object = new FormationEnemy(level, level.characterContent, -2f, 29f, 0f, 0f, false, BattleScene.frameTextureB, false, false, false, 21);
      object.scaleX = object.scaleY = 1.3f;
      object.createBuilder();
      object.addActionLayer(94);
      object.buildSkin();
      
      final CyclicEmitter group1 = new CyclicEmitter(new AnimatedActor[] {object}, false);
      
      final CyclicEmitter group2 = new CyclicEmitter(new AnimatedActor[] {
            new Turret(level, level.characterContent),
            new Turret(level, level.characterContent),
            new Turret(level, level.characterContent)}, false);
      
      object = new FormationEnemy(level, level.characterContent, -20f, 200f, 0f, 0f, false, BattleScene.frameTextureG, false, false, false, 23);
      object.scaleX = object.scaleY = 1.3f;
      object.createBuilder();
      object.addActionLayer(78);
      object.addActionLayer(79);
      object.addActionLayer(80);
      object.addActionLayer(81);
      object.buildSkin();
      
      final CyclicEmitter group3 = new CyclicEmitter(new AnimatedActor[] {object}, false);
            
      final CyclicEmitter group4 = new CyclicEmitter(new AnimatedActor[] {
            new Boss(level, level.characterContent, false),
            new Boss(level, level.characterContent, false)}, true);
      
      final CyclicEmitter group5 = new CyclicEmitter(new AnimatedActor[] {
            new Drone(level, level.characterContent, false),
            new Drone(level, level.characterContent, false)}, false);
      
      final CyclicEmitter group6 = new CyclicEmitter(new AnimatedActor[] {
            new ShapeGroup(level, level.characterContent, 0),
            new ShapeGroup(level, level.characterContent, 0)}, false);
      
      final CyclicEmitter group7 = new CyclicEmitter(new AnimatedActor[] {
            new ShapeGroup(level, level.characterContent, 1),
            new ShapeGroup(level, level.characterContent, 1)}, false);
      
      final CyclicEmitter group8 = new CyclicEmitter(new AnimatedActor[] {
            new ShapeGroup(level, level.characterContent, 2),
            new ShapeGroup(level, level.characterContent, 2)}, false);
      
      final CyclicEmitter group9 = new CyclicEmitter(new AnimatedActor[] {
            new ShapeGroup(level, level.characterContent, 3),
            new ShapeGroup(level, level.characterContent, 3)}, false);
      
      object = new FormationEnemy(level, level.characterContent, 0f, 0f, 0f, 0f, false, BattleScene.frameTextureB, false, false, false, 22);
      // This enemy is scaled to 1.4949999 while the other customised formation enemies use 1.3.
      object.scaleX = object.scaleY = 1.4949999f;
      object.createBuilder();
      object.addActionLayer(93);
      object.buildSkin();
      
      final CyclicEmitter group10 = new CyclicEmitter(new AnimatedActor[] {object}, false);
      
      final CyclicEmitter group11 = new CyclicEmitter(new AnimatedActor[] {
            new Flyer(level, level.characterContent, true),
            new Flyer(level, level.characterContent, true)}, false);

      final CyclicEmitter group12 = new CyclicEmitter(new AnimatedActor[] {
            new Boss(level, level.characterContent, true),
            new Boss(level, level.characterContent, true)}, true);
      
      final CyclicEmitter group13 = new CyclicEmitter(new AnimatedActor[] {
            new Drone(level, level.characterContent, true),
            new Drone(level, level.characterContent, true)}, false);
      
      // initialFrame is set before the builder is created, and only this formation enemy sets it.
      object = new FormationEnemy(level, level.characterContent, 100f, 200f, 0f, 0f, false, BattleScene.frameTextureC, false, false, false, 20);
      object.scaleX = object.scaleY = 1.3f;
      object.initialFrame = 0;
      object.createBuilder();
      object.addActionLayer(95);
      object.addActionLayer(96);
      object.addActionLayer(97);
      object.buildSkin();
      
      final CyclicEmitter group14 = new CyclicEmitter(new AnimatedActor[] {object}, false);
      
      // Modes alternate 0, 1, 0, 1 across the four sprites.
      final CyclicEmitter group15 = new CyclicEmitter(new AnimatedActor[] {
            new ModeSprite(level, level.characterContent, 0),
            new ModeSprite(level, level.characterContent, 1),
            new ModeSprite(level, level.characterContent, 0),
            new ModeSprite(level, level.characterContent, 1)}, false);
      
      final CyclicEmitter group16 = new CyclicEmitter(new AnimatedActor[] {
            new Boss(level, level.characterContent, false)},
         false);
      
      final CyclicEmitter group17 = new CyclicEmitter(new AnimatedActor[] {
            new FormationEnemy(level, level.characterContent),
            new FormationEnemy(level, level.characterContent)}, false);
      
      final CyclicEmitter group18 = new CyclicEmitter(new AnimatedActor[] {
            new Crawler(level, level.characterContent, false),
            new Crawler(level, level.characterContent, false)}, false);
      
      final CyclicEmitter group19 = new CyclicEmitter(new AnimatedActor[] {
            new Crawler(level, level.characterContent, true),
            new Crawler(level, level.characterContent, true)}, false);
      
      // Each group's array index equals its number, and the lock sharing below reads indices 14
      // and 15, so reordering this array changes which actors share the lock.
      level.components = new CyclicEmitter[] {
            group0, group1, group2, group3, group4,
            group5, group6, group7, group8,
            group9, group10, group11, group12, group13,
            group14, group15, group16, group17, group18,
            group19};
      
      // Groups 14 and 15 share one lock state
      final ToggleState lock = new ToggleState();
      // All actors of group 14 (the enemy with layers 95 to 97) and group 15 (the four mode
      // sprites) get the same ToggleState instance, so each one sees the state the others set.
      for (final AnimatedActor actor : level.components[14].children) actor.lockState = lock;
      for (final AnimatedActor actor : level.components[15].children) actor.lockState = lock;
      
      // effectSet is assigned before the parent call, so the parent's overrides already see this
      // controller.
      effectSet = level;
      
      // Part slots are wrapped only after the parent call, so each wrapper encloses whatever the
      // parent left in that slot.
      super.applyActionOverrides();

      // Each replacement takes the previous part as its argument and is stored back in the same
      // slot, so calling this method twice would wrap the slots again.
      parts[42] = new BoostState(parts[42]);
      parts[62] = new ModeWrapper(parts[62], 2);
      parts[63] = new ModeWrapper(parts[63], 1);
      
      // Slots 60 and 68 both get a timed state with 2, each paired with a mode wrapper of mode 3
      // in the next slot (61 and 69).
      parts[60] = new TimedState(parts[60], 2);
      parts[61] = new ModeWrapper(parts[61], 3);
      
      parts[68] = new TimedState(parts[68], 2);
      parts[69] = new ModeWrapper(parts[69], 3);
      
      parts[73] = new ModeWrapper(parts[73], 4);
      
      // Slots 75 and 76 get modes 6 and 5 with scale set to -1 before the wrapper is stored,
      // unlike the other mode wrappers, which keep their default scale.
      ModeWrapper mode = new ModeWrapper(parts[75], 6);
      mode.scale = -1f;
      parts[75] = mode;
      
      mode = new ModeWrapper(parts[76], 5);
      mode.scale = -1f;
      parts[76] = mode;
      
      // hitCount is set to 25 last, after the parent's overrides, so it replaces any value the
      // parent assigned.
      hitCount = 25;
   }   // end applyActionOverrides
   
   // -----------------------------------------------------------
   
   public CharacterContentPanel(final CharacterTemplate cursor) { super(cursor); }
   
} // end class CharacterContentPanel
