/*
 * After the base update, while its own stage is 1, this screen waits for the battle scene to exist
 * and pass stage 0, then prepares both fighters the same way: recovery active but disabled, meter
 * filled, hit counter, bodies shown and action 2 requested. It then starts a 500 fade with
 * autoFade off, resets the camera, moves the scene to stage 11 and calls begin.
 */
package app.game2;

import app.actor2.CharacterActor;
import app.battle2.BattleScene;
import lighting.LightBase;
import app.math.FadeEffect;

/**
 * Pre-fight intro: once the battle scene is ready, resets both fighters and
 * fades into the fight.
 */
public final class Intro extends GameSessionScreen {
   @Override
   public final void update2(float delta) {
      super.update2(delta);
      if (this.stage == 1) {
         BattleScene game = this.game;
         // The null check covers a session whose battle scene has not been created yet.
         if (game != null && game.stage > 0) {
            CharacterActor first = game.fighters[0];
            first.hitRecovery.active = true;
            LightBase meter = first.meter;
            // Setting level to capacity starts each fighter with a full meter.
            meter.level = meter.capacity;
            meter.active = true;
            first.hitCounter.active = true;
            first.hitRecovery.enabled = false;
            CharacterActor second = game.fighters[1];
            second.hitRecovery.active = true;
            meter = second.meter;
            meter.level = meter.capacity;
            meter.active = true;
            second.hitCounter.active = true;
            second.hitRecovery.enabled = false;
            game.hudOverlay.active = true;
            // The two fighters get different lock calls: tickLock for the first, incrementLock for
            // the second.
            first.tickLock();
            game.fighters[1].incrementLock();
            first.body.visible = true;
            game.fighters[1].body.visible = true;
            first.requestAction(2);
            game.fighters[1].requestAction(2);
            FadeEffect fade = this.animations;
            fade.autoFade = false;
            fade.startFade(500.0F);
            game.battleCamera.reset();
            game.setStage(11, true);
            this.begin(true);
         }
      }
   }
}
