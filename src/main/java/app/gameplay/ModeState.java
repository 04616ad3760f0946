/*
 * Specialises BaseState with a variant number fixed at construction; every overridden method
 * switches on it, and any variant a switch does not list gets the BaseState behaviour. Most
 * variants steer a run by rewriting fallbackState or subState, by moving the body or setting its
 * speed, or by reading the partner actor's body, timers and flags, and then defer to the base
 * method. Some variants cooperate through shared state: variant 28 sets body.selected when it
 * advances and variant 29 clears it when its cell is done.
 */
package app.gameplay;

import app.actor2.CharacterActor;
import app.geometry.Body;
import app.geometry.PhysicsWorld;
import app.math.Bounds;
import app.math.Cell;
import app.math.CellGrid;
import app.stage.bubbles.BubbleStage;

public class ModeState extends BaseState {
   public final int variant;

   /**
    * Uses variant 8 and takes its animation data from host part 41; host comes from source, so
    * source.host must already be set.
    */
   public ModeState(BaseState source) {
      super(source);
      this.variant = 8;
      this.data = this.host.parts[41].data;
   }

   public ModeState(BaseState source, int variant) {
      super(source);
      this.variant = variant;
   }

   private final void doNothing() {
   }

   @Override
   public void advance() {
      switch(this.variant) {
      case 1:
         this.host.resetFacing(false);
         super.advance();
         return;
      case 2:
         CharacterActor actor = this.host;
         float partnerX = actor.partner.body.x;
         Body body = actor.body;
         boolean behind;
         // Partner at x 100, self at 200, not flipped: true != false, so fallback 3; with the body
         // flipped the result is false, giving 2.
         if(partnerX < body.x != body.flipped) {
            behind = true;
         } else {
            behind = false;
         }

         byte side;
         if(behind) {
            side = 3;
         } else {
            side = 2;
         }

         this.fallbackState = side;
         super.advance();
         return;
      case 3:
         byte nextState;
         if(this.host.partner.isCharging) {
            nextState = 42;
         } else {
            nextState = 43;
         }

         this.fallbackState = nextState;
         super.advance();
         return;
      case 6:
         super.advance();
         this.host.delayTimer = 0;
         return;
      case 7:
         // Bypasses the base advance, so it neither takes the interrupted path nor reactivates the
         // animator.
         this.pending = false;
         if(this.host.partner.isAirborne() && this.host.partner.delayTimer > 0) {
            nextState = 42;
         } else {
            nextState = 43;
         }

         this.fallbackState = nextState;
         this.host.requestAction(nextState);
         return;
      case 9:
         // Clearing interrupted forces the base advance down the fallbackState path.
         this.interrupted = false;
         super.advance();
         return;
      case 10:
         this.interrupted = false;
         byte landingState;
         if(this.host.body.dynamic) {
            landingState = 40;
         } else {
            landingState = 39;
         }

         this.fallbackState = landingState;
         super.advance();
         return;
      case 20:
         super.advance();
         Body ownBody = this.host.body;
         boolean flipped;
         if(!ownBody.flipped) {
            flipped = true;
         } else {
            flipped = false;
         }

         ownBody.flipped = flipped;
         return;
      // Variant 29 clears this flag once its cell is done.
      case 28:
         super.advance();
         this.host.body.selected = true;
         return;
      default:
         super.advance();
      }
   }

   @Override
   public void startEvent() {
      switch(this.variant) {
      case 11:
         // On success the cell returned by current() takes over index and time from cell 63 or 74,
         // one below the requested id. If neither request applies, nothing happens and action 40
         // is not requested.
         if(this.isModeTwo() && this.host.requestAction(64)) {
            Cell cell = this.host.visuals.current();
            CellGrid grid = this.host.visuals;
            cell.index = grid.cells[63].index;
            grid.current().time = this.host.visuals.cells[63].time;
            return;
         }

         if(this.isModeThree() && this.host.requestAction(75)) {
            Cell cell = this.host.visuals.current();
            CellGrid grid = this.host.visuals;
            cell.index = grid.cells[74].index;
            grid.current().time = this.host.visuals.cells[74].time;
            return;
         }
         break;
      case 12:
         // Same scheme with actions 61 and 72 and cells 60 and 71.
         if(this.isModeTwo() && this.host.requestAction(61)) {
            Cell cell = this.host.visuals.current();
            CellGrid grid = this.host.visuals;
            cell.index = grid.cells[60].index;
            grid.current().time = this.host.visuals.cells[60].time;
            return;
         }

         if(this.isModeThree() && this.host.requestAction(72)) {
            Cell cell = this.host.visuals.current();
            CellGrid grid = this.host.visuals;
            cell.index = grid.cells[71].index;
            grid.current().time = this.host.visuals.cells[71].time;
            return;
         }
         break;
      default:
         super.startEvent();
      }

   }

   @Override
   public void markInterrupted() {
      switch(this.variant) {
      // Variant 4 ignores interruptions.
      case 4:
         break;
      case 7:
         // Variant 7 never sets interrupted; an interruption in phase 3 with the cell done
         // advances at once.
         if(this.phase == 3 && this.host.visuals.current().done) {
            this.advance();
         }
         break;
      case 8:
         this.interrupted = true;
         return;
      default:
         super.markInterrupted();
         return;
      }
   }

   @Override
   public boolean isForced() {
      boolean result;
      switch(this.variant) {
      case 18:
         result = this.host.body.dynamic;
         break;
      case 25:
         result = this.host.body.dynamic;
         break;
      default:
         result = super.isForced();
      }

      return result;
   }

   @Override
   public void enter(boolean resume) {
      switch(this.variant) {
      case 13:
         super.enter(resume);
         // Under a BubbleStage camera the state uses subState 70 and fallback 0, otherwise 50 and
         // 51.
         if(this.host.game.battleCamera instanceof BubbleStage) {
            this.subState = 70;
            this.fallbackState = 0;
            return;
         }

         this.subState = 50;
         this.fallbackState = 51;
         return;
      case 15:
         super.enter(resume);
         Body body = this.host.body;
         // At speed 100 or more, moving the way flipped points gives 38, moving the other way
         // gives 80, and slower speeds give 83. For velX 150, unflipped gives 38 and flipped gives
         // 80; velX 50 gives 83.
         if(body.velX >= 100.0F || body.velX <= -100.0F) {
            if(body.flipped) {
               if(body.velX <= -100.0F) {
                  this.subState = 38;
                  return;
               }
            } else if(body.velX >= 100.0F) {
               this.subState = 38;
               return;
            }

            this.subState = 80;
            return;
         }

         this.subState = 83;
         return;
      case 16:
         // Same rule with 37, 79 and 82; variant 17 uses 39, 81 and 84.
         super.enter(resume);
         Body currentBody = this.host.body;
         if(currentBody.velX >= 100.0F || currentBody.velX <= -100.0F) {
            if(currentBody.flipped) {
               if(currentBody.velX <= -100.0F) {
                  this.subState = 37;
                  return;
               }
            } else if(currentBody.velX >= 100.0F) {
               this.subState = 37;
               return;
            }

            this.subState = 79;
            return;
         }

         this.subState = 82;
         return;
      case 17:
         super.enter(resume);
         Body actorBody = this.host.body;
         if(actorBody.velX >= 100.0F || actorBody.velX <= -100.0F) {
            if(actorBody.flipped) {
               if(actorBody.velX <= -100.0F) {
                  this.subState = 39;
                  return;
               }
            } else if(actorBody.velX >= 100.0F) {
               this.subState = 39;
               return;
            }

            this.subState = 81;
            return;
         }

         this.subState = 84;
         return;
      case 21:
         super.enter(resume);
         this.host.body.velY = 100.0F;
         return;
      case 22:
         super.enter(resume);
         CharacterActor follower = this.host;
         Body followerBody = follower.body;
         Body leaderBody = follower.partner.body;
         float leaderX = leaderBody.x;
         float offset;
         if(leaderBody.flipped) {
            offset = -5.0F;
         } else {
            offset = 5.0F;
         }

         // Partner at 300 and unflipped gives 305; flipped gives 295.
         followerBody.x = leaderX + offset;
         return;
      case 23:
         super.enter(resume);
         CharacterActor actor = this.host;
         Body ownBody = actor.body;
         Body partnerBody = actor.partner.body;
         float partnerX = partnerBody.x;
         float gap;
         if(partnerBody.flipped) {
            gap = -160.0F;
         } else {
            gap = 160.0F;
         }

         ownBody.x = partnerX + gap;
         // The y coordinate is set from PhysicsWorld.floorY, as it stands.
         ownBody.y = PhysicsWorld.floorY;
         actor.resetFacing(false);
         return;
      case 24:
         super.enter(resume);
         this.host.body.velY = 500.0F;
         return;
      case 26:
         super.enter(resume);
         CharacterActor self = this.host;
         Body otherBody = self.partner.body;
         // A touching partner is first pushed 20 units toward x 740: at 700 it moves to 720, at
         // 800 to 780. This body then goes 140 units to the side opposite to variant 23.
         if(otherBody.touching) {
            float otherX = otherBody.x;
            float shift;
            if(otherX < 740.0F) {
               shift = 20.0F;
            } else {
               shift = -20.0F;
            }

            otherBody.x = otherX + shift;
         }

         Body selfBody = self.body;
         float anchorX = otherBody.x;
         float sideOffset;
         if(otherBody.flipped) {
            sideOffset = 140.0F;
         } else {
            sideOffset = -140.0F;
         }

         selfBody.x = anchorX + sideOffset;
         selfBody.y = PhysicsWorld.floorY;
         self.resetFacing(false);
         return;
      default:
         super.enter(resume);
      }
   }

   @Override
   public void leave() {
      switch(this.variant) {
      case 1:
         this.host.resetFacing(false);
         super.leave();
         return;
      default:
         super.leave();
      }
   }

   @Override
   public void update(float delta) {
      switch(this.variant) {
      case 0:
         super.update(delta);
         // Runs even on a frame where the base update has just advanced.
         if(this.host.body.dynamic) {
            this.host.requestAction(40);
            return;
         }
         break;
      case 6:
         super.update(delta);
         CharacterActor actor = this.host;
         // Also ends when the partner stops dashing; advance for variant 6 zeroes delayTimer.
         if(actor.delayTimer == 0 || !actor.partner.isDashing()) {
            this.advance();
            return;
         }
         break;
      case 7:
         super.update(delta);
         // Phase 3 has no base exit, so this is the only one: the cell must be done, and the
         // partner must not be airborne or must have delayTimer 0.
         if(this.phase == 3 && this.host.visuals.current().done) {
            CharacterActor character = this.host;
            if(!character.partner.isAirborne() || character.partner.delayTimer == 0) {
               this.advance();
               return;
            }
         }
         break;
      case 8:
         super.update(delta);
         // An interrupted run re-requests the host's current state once the cell is done.
         // Separately, a partner delayTimer of 0 ends the run through fallbackState, so both
         // advances can happen in one frame.
         if(this.host.visuals.current().done && this.interrupted) {
            this.advance();
            this.interrupted = false;
         }

         if(this.host.partner.delayTimer == 0) {
            this.interrupted = false;
            this.advance();
            return;
         }
         break;
      case 14:
         // Runs before the base update, so this request comes before the phase checks.
         if(this.pending && this.host.visuals.current().done) {
            CharacterActor attacker = this.host;
            byte attackState;
            if(attacker.partner.isAirborne()) {
               if(this.isModeThree()) {
                  attackState = 74;
               } else {
                  attackState = 64;
               }

               attacker.requestAction(attackState);
            } else {
               if(this.isModeThree()) {
                  attackState = 75;
               } else {
                  attackState = 65;
               }

               attacker.requestAction(attackState);
            }
         }

         super.update(delta);
         return;
      case 19:
         super.update(delta);
         CharacterActor runner = this.host;
         float bodyX = runner.body.x;
         float leftEdge = runner.game.stage4.left();
         CharacterActor owner = this.host;
         Bounds bounds = owner.game.stage4;
         // With left 0 and width 1000, the run continues only while -900 < x < 900.
         if(bodyX < leftEdge + bounds.width - 100.0F) {
            bounds = owner.game.stage4;
            if(owner.body.x > bounds.left() - this.host.game.stage4.width + 100.0F) {
               return;
            }
         }

         this.advance();
         return;
      case 22:
         super.update(delta);
         CharacterActor self = this.host;
         int expectedState;
         if(this.isModeThree()) {
            expectedState = 71;
         } else {
            expectedState = 62;
         }

         if(self.state == expectedState && self.visuals.current().index == 0) {
            this.host.resetFacing(false);
            return;
         }
         break;
      case 24:
         super.update(delta);
         if(this.host.body.y > 490.0F || this.elapsed >= 2000.0F) {
            this.advance();
            return;
         }
         break;
      case 25:
         super.update(delta);
         if(!this.wasGrounded && this.host.body.dynamic) {
            this.startEvent();
            return;
         }
         break;
      case 27:
         if(this.pending) {
            CharacterActor jumper = this.host;
            Body jumperBody = jumper.body;
            float height = jumperBody.y;
            // The body lands 400 units from the partner in its own facing direction, clamped to
            // [-730, 2160], and the current action restarts. Partner at 2000, unflipped: 2400
            // clamps to 2160.
            if(height >= 490.0F) {
               float partnerX = jumper.partner.body.x;
               float direction;
               if(jumperBody.flipped) {
                  direction = -1.0F;
               } else {
                  direction = 1.0F;
               }

               jumperBody.x = Math.max(Math.min(direction * 400.0F + partnerX, 2160.0F), -730.0F);
               CharacterActor current = this.host;
               current.requestAction(current.getCurrentAction().id);
            }
         }

         super.update(delta);
         return;
      case 29:
         // Clears the flag set by variant 28 and restarts the current action.
         if(this.pending && this.host.visuals.current().done) {
            CharacterActor selector = this.host;
            selector.body.selected = false;
            selector.requestAction(selector.getCurrentAction().id);
         }

         super.update(delta);
         return;
      default:
         super.update(delta);
      }

   }
}
