package app.action;

import app.anim.SoundEngine;
import app.stage.AnimationWrapper;
import com.taltabex.aeaeaengine.platform.audio.MusicTrackPlayer;

/**
 * Finishes once the music reaches the given time, falling back to the
 * target's animation clock when the player reports no position.
 */
public final class WaitForMusic extends Action {
   public float time;

   @Override
   public final void update(float delta) {
      if (this.running) {
         // -1 from the player means no position is available; then the time the target's sequence has run
         // since the track was switched is used instead.
         int position = ((MusicTrackPlayer)SoundEngine.musicTrack).current2.getCurrentPosition();
         float time = this.time;
         // This cast needs the target to be an AnimationWrapper whenever the player reports -1.
         if (position >= time || position == -1 && ((AnimationWrapper)this.target).host.engine.elapsed >= time) {
            this.finish();
         }

      }
   }
}
