/*
 * Runs one state of a character's state machine. enter starts a run and sets pending, update adds
 * each frame's delta and checks the phase's exit rule, and advance ends the run by requesting the
 * next action from the host, while leave only cancels a run that is still pending. The fields
 * split into configuration, which the copy constructor carries over, and per-run values, which
 * encode writes and encodeCursor reads back in the same order. Subclasses override these lifecycle
 * methods and reuse the same fields for their own rules.
 */
package app.gameplay;

import app.actor2.CharacterActor;
import app.buffer.BinaryBuffer;
import app.math.Vec2;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;
import vehicle.physics.Car;

public class BaseState implements Codec {
   public int kind = 0;
   public int phase = 0;
   public float timeout = 0.0F;
   /**
    * Action id that advance requests when a run ends without interruption; subclasses often
    * overwrite it just before advancing.
    */
   public int fallbackState = 2;
   public boolean locked = false;
   public boolean autoAdvance = true;
   public boolean active = false;
   public boolean paused = false;
   public float friction = 0.825F;
   public boolean hidden = false;
   public float damping = 0.95F;
   public boolean enabled = true;
   public boolean visible = true;
   public boolean pendingExit = false;
   public Vec2 trail = new Vec2();
   public boolean ready = true;
   public boolean loaded = true;
   public int subState = 0;
   public int counter = 0;
   public int frames = 0;
   public int retries = 0;
   public int startIndex = -1;
   public int endIndex = -1;
   /**
    * Set by enter and cleared by advance or leave; isFinished reports its negation.
    */
   public boolean pending = false;
   public float elapsed = 0.0F;
   /**
    * Holds body.dynamic as seen on the previous update, so update can spot the frame on which the
    * body turns dynamic.
    */
   public boolean wasGrounded = true;
   public boolean hitFlag = false;
   public boolean bounceFlag = false;
   public boolean interrupted = false;
   public byte[] data = null;
   public boolean pausedByUser = false;
   public boolean forced = false;
   public float scale = 1.0F;
   public String label = "";
   public String title = "";
   public boolean dirty = false;
   public int index = -1;
   public boolean fixed = false;
   public boolean soundOn = false;
   public boolean confirmed = false;
   public boolean selected = false;
   public boolean marked = false;
   public boolean collided = false;
   public boolean scored = false;
   public boolean armed = false;
   /** The state's index in its host's parts. */
   public int id = -1;
   public CharacterActor host;

   public BaseState() {
   }

   // Copies the configuration of another state; runtime flags keep their defaults.
   public BaseState(BaseState other) {
      this.host = other.host;
      this.id = other.id;
      this.kind = other.kind;
      this.phase = other.phase;
      this.timeout = other.timeout;
      this.fallbackState = other.fallbackState;
      this.locked = other.locked;
      this.autoAdvance = other.autoAdvance;
      this.active = other.active;
      this.paused = other.paused;
      this.friction = other.friction;
      this.hidden = other.hidden;
      this.damping = other.damping;
      this.enabled = other.enabled;
      this.visible = other.visible;
      this.pendingExit = other.pendingExit;
      // trail and data are references, so the copy shares the same Vec2 and byte array as the
      // source. Of the serialized fields only interrupted is copied; pending, elapsed,
      // wasGrounded, hitFlag, bounceFlag and index start from their defaults.
      this.trail = other.trail;
      this.ready = other.ready;
      this.loaded = other.loaded;
      this.subState = other.subState;
      this.counter = other.counter;
      this.frames = other.frames;
      this.retries = other.retries;
      this.startIndex = other.startIndex;
      this.endIndex = other.endIndex;
      this.interrupted = other.interrupted;
      this.pausedByUser = other.pausedByUser;
      this.forced = other.forced;
      this.data = other.data;
      this.label = other.label;
      this.title = other.title;
      this.dirty = other.dirty;
      this.fixed = other.fixed;
   }

   @Override
   public Cursor encodeCursor(Cursor cursor) {
      BinaryBuffer buffer = (BinaryBuffer)cursor;
      this.pending = buffer.readBoolean();
      this.elapsed = buffer.readFloat();
      this.wasGrounded = buffer.readBoolean();
      this.hitFlag = buffer.readBoolean();
      this.bounceFlag = buffer.readBoolean();
      this.interrupted = buffer.readBoolean();
      this.index = buffer.readInt();
      return buffer;
   }

   /**
    * pending is cleared first, so isFinished is true whatever the request does. An interrupted run
    * re-requests the host's current state id; otherwise the animator is reactivated and
    * fallbackState is requested.
    */
   public void advance() {
      this.pending = false;
      if(this.interrupted) {
         this.host.requestAction(this.host.state);
      } else {
         this.host.animator.setActive(true);
         this.host.requestAction(this.fallbackState);
      }

   }

   public final boolean hasControl() {
      boolean result;
      // True only for kind 1 through 5.
      if(this.kind != 1 && !this.isModeTwo() && !this.isModeThree() && !this.isModeFour() && this.kind != 5) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   public final boolean isModeThree() {
      boolean result;
      if(this.kind == 3) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isModeTwo() {
      boolean result;
      if(this.kind == 2) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isModeFour() {
      boolean result;
      if(this.kind == 4) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean onCollide(Car car) {
      return false;
   }

   public void startEvent() {
      // Base reaction to the body turning dynamic in a locked, autoAdvance state.
      this.host.requestAction(40);
   }

   public void markInterrupted() {
      this.interrupted = true;
   }

   /** The id a state reports to its controller: a kind 3 state reports the state it stands for. */
   public int getCode() {
      return this.kind == 3 ? this.startIndex : this.id;
   }

   public boolean isReady() {
      return this.ready;
   }

   public boolean isFinished() {
      return !this.pending;
   }

   public boolean isForced() {
      return this.forced;
   }

   /**
    * wasGrounded starts true only for a dynamic body in an unlocked state. With locked true and
    * body.dynamic true it starts false, so the first update fires the phase 1 exit or, with
    * autoAdvance, startEvent. Hit and bounce flags survive only when entering right after
    * markInterrupted.
    */
   public void enter(boolean resume) {
      this.elapsed = 0.0F;
      CharacterActor actor = this.host;
      boolean grounded;
      if(actor.body.dynamic && !this.locked) {
         grounded = true;
      } else {
         grounded = false;
      }

      this.wasGrounded = grounded;
      if(!this.interrupted) {
         this.bounceFlag = false;
         this.hitFlag = false;
      }

      this.interrupted = false;
      actor.animator.loadData(this.data);
      this.pending = true;
   }

   public void leave() {
      // Acting only on a pending run means a call after advance leaves the animator as advance set
      // it.
      if(this.pending) {
         this.pending = false;
         this.host.animator.setActive(false);
      }

   }

   /**
    * Phase 0 exits once the visual cell is done, phase 1 once the body turns dynamic
    * after not being so, and phase 2 once elapsed reaches timeout; any other phase never exits
    * here.
    */
   public void update(float delta) {
      this.elapsed += delta;
      int currentPhase = this.phase;
      // Each exit returns at once, which skips the startEvent check and the wasGrounded update
      // below for that frame.
      if(currentPhase != 0) {
         if(currentPhase != 1) {
            if(currentPhase == 2 && this.elapsed >= this.timeout) {
               this.advance();
               return;
            }
         } else if(!this.wasGrounded && this.host.body.dynamic) {
            this.advance();
            return;
         }
      } else if(this.host.visuals.current().done) {
         this.advance();
         return;
      }

      // Fires once, on the frame the body becomes dynamic after a frame in which it was not.
      if(this.autoAdvance && this.locked && !this.wasGrounded && this.host.body.dynamic) {
         this.startEvent();
      }

      this.wasGrounded = this.host.body.dynamic;
   }

   @Override
   public DataWriter encode(DataWriter writer) {
      return writer.writeBoolean(this.pending).writeFloat(this.elapsed).writeBoolean(this.wasGrounded).writeBoolean(this.hitFlag).writeBoolean(this.bounceFlag).writeBoolean(this.interrupted).write(this.index);
   }
}
