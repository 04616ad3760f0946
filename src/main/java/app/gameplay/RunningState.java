/*
 * Keeps a running state in phase 3 until the host loses ground contact or a car that is neither
 * grounded nor reversing hits it. enter makes the cell at subState loop and puts its first part at
 * origin x 0. onCollide stops the loop, moves that part to x -800, drops to phase 0 and may start
 * a burst animation for the host's side. phase and active are serialized ahead of the base fields.
 */
package app.gameplay;

import app.actor2.CharacterActor;
import app.animation2.AnimationState;
import app.buffer.BinaryBuffer;
import app.data3.InputSettings;
import app.effect.GameplayEffects;
import app.math.Cell;
import app.math.CellGrid;
import app.model.ModelInstance;
import app.model.ModelPart;
import app.stage.input.ShotFilter;
import app.stream.Cursor;
import app.stream.DataWriter;
import vehicle.physics.Car;

public final class RunningState extends BaseState {
   public RunningState(BaseState source) {
      super(source);
   }

   @Override
   public final Cursor encodeCursor(Cursor cursor) {
      BinaryBuffer buffer = (BinaryBuffer)cursor;
      // Mirrors encode: phase byte and active flag first, then the base fields.
      this.phase = buffer.readByte();
      this.active = buffer.readBoolean();
      return super.encodeCursor(buffer);
   }

   @Override
   public final void advance() {
      // After a collision has set phase 0, advancing waits for the current cell to finish.
      if(this.phase == 3 || this.host.visuals.current().done) {
         super.advance();
      }

   }

   @Override
   public final boolean onCollide(Car car) {
      if(!car.isGrounded() && !car.reversing) {
         if(this.phase == 3 && this.host.isReady()) {
            CharacterActor actor = this.host;
            GameplayEffects effects = actor.game.specialMeter;
            if(effects.enabled && !InputSettings.hideTechPopups) {
               boolean isFirstPlayer;
               // The first fighter in the scene uses burst animation 0; any other fighter uses 1.
               if(effects.scene.fighters[0].equals(actor)) {
                  isFirstPlayer = true;
               } else {
                  isFirstPlayer = false;
               }

               AnimationState[] anims = effects.rightBurstAnims;
               AnimationState anim;
               if(isFirstPlayer) {
                  anim = anims[0];
               } else {
                  anim = anims[1];
               }

               anim.startAt(0);
            }
         }

         this.phase = 0;
         this.active = false;
         CellGrid grid = this.host.visuals;
         Cell cell = grid.cells[this.subState];
         cell.looping = false;
         ModelPart part = (ModelPart)((ModelInstance)cell).parts[0];
         part.origin.x = -800.0F;
         grid.refreshCell(this.subState);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void enter(boolean resume) {
      super.enter(resume);
      this.phase = 3;
      this.active = true;
      ShotFilter overlay = this.host.overlay;
      if(overlay != null) {
         overlay.filterShot(this.host.hitCount, -1, true);
      }

      Cell cell = this.host.visuals.cells[this.subState];
      cell.looping = true;
      ModelPart part = (ModelPart)cell.parts[0];
      part.origin.x = 0.0F;
   }

   @Override
   public final void update(float delta) {
      super.update(delta);
      // Phase 3 has no base exit, so losing ground contact ends a run that no collision has
      // stopped.
      if(this.phase == 3 && !this.host.hasGroundContact()) {
         this.advance();
      }

   }

   @Override
   public final DataWriter encode(DataWriter writer) {
      writer.writeByte((byte)this.phase).writeBoolean(this.active);
      return super.encode(writer);
   }
}
