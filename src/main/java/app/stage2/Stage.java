/*
 * Builds the scenery for this stage once its content arrives. onLoaded turns entries of the loaded
 * int array into objects scaled by two thirds, three FastSpawners of rising speed, a SlowSpawner
 * and three animated obstacles. It also sets a sound id and creates two sound voices, which
 * refreshVolume prepares again after the base stage.
 */
package app.stage2;

import app.anim.SoundVoice;
import app.animation2.SeededRandom;
import app.battle2.BattleScene;
import app.emoji.Engine;
import app.level2.Obstacle;
import app.stage.core.StageObject;

public final class Stage extends app.stage.core.Stage {
  public SoundVoice leftLane;
  public SoundVoice rightLane;

  @Override
  public final void refreshVolume() {
    super.refreshVolume();
    this.leftLane.prepareStream();
    this.rightLane.prepareStream();
  }

  @Override
  public final void onLoaded(String id, int[] endFrame) {
    super.onLoaded(id, endFrame);
    // Each width is the region width of the listed array entry scaled by two thirds, the same
    // factor passed as the last argument. Entries 0, 34, 15 and 33 supply these regions.
    StageObject stageObject0 = new StageObject(this, 0, 740.0F, 0.0F, Engine.renderer.getRegionFullWidth(endFrame[0]) * 0.6666667f, -1.0F, 0.6666667f);
    StageObject stageObject1 = new StageObject(this, 34, 740.0F, 0.0F, Engine.renderer.getRegionFullWidth(endFrame[34]) * 0.6666667f, -1.0F, 0.6666667f);
    StageObject stageObject2 = new StageObject(this, 15, 740.0F, 0.0F, Engine.renderer.getRegionFullWidth(endFrame[15]) * 0.6666667f, -1.0F, 0.6666667f);
    FastSpawner fastSpawner0 = new FastSpawner(this, 1.0F);
    FastSpawner fastSpawner1 = new FastSpawner(this, 1.2F);
    // Speeds of 1.0, 1.2 and 1.5 stretch only the random part of each spawner's pause.
    FastSpawner fastSpawner2 = new FastSpawner(this, 1.5F);
    StageObject stageObject3 = new StageObject(this, 1, 740.0F, 0.0F, 1206.0F, -1.0F, 0.6666667f);
    SlowSpawner slowSpawner = new SlowSpawner(this, 740.0F, 0.0F, 1206.0F);
    // The timer must be set here because SlowSpawner's constructor leaves it null and its onEnd
    // uses it.
    slowSpawner.timer = new SeededRandom();
    slowSpawner.frames = new int[]{30, 31, 32, 23, 24, 25, 26, 27, 28, 29};
    slowSpawner.frameTime = 125.0F;
    slowSpawner.mode = 1;
    slowSpawner.setStage(0, true);
    Obstacle obstacle0 = new Obstacle(this, 740.0F, 0.0F, 1206.0F);
    obstacle0.frames = new int[]{2, 3, 4, 5};
    obstacle0.frameTime = 130.0F;
    obstacle0.setStage(0, true);
    Obstacle obstacle1 = new Obstacle(this, 740.0F, 0.0F, 1206.0F);
    // Frame 21 appears twice so the animation swings back before the loop restarts.
    obstacle1.frames = new int[]{20, 21, 22, 21};
    obstacle1.frameTime = 100.0F;
    obstacle1.setStage(0, true);
    // This is the only obstacle placed at -25 and given 1355 as its last argument.
    Obstacle obstacle2 = new Obstacle(this, 740.0F, -25.0F, 1355.0F);
    obstacle2.frames = new int[]{16, 17, 18, 19};
    obstacle2.frameTime = 100.0F;
    obstacle2.setStage(0, true);
    this.objects = new StageObject[]{stageObject0, stageObject1, stageObject2, fastSpawner0, fastSpawner1, fastSpawner2, stageObject3, slowSpawner, obstacle0, obstacle1, obstacle2, new StageObject(this, 33, 740.0F, 0.0F, 0.6666667f * Engine.renderer.getRegionFullWidth(endFrame[33]), -1.0F, 0.6666667f)};
    // Entries 35, 36 and 37 of the array are used as sound ids rather than as regions.
    this.soundId = endFrame[37];
    this.leftLane = this.spawnEffect(0.7F, endFrame[35], 1000, -1, true);
    this.rightLane = this.spawnEffect(0.8F, endFrame[36], 1000, -1, true);
  }

  public Stage(BattleScene parent, String accountAge, boolean verified, boolean aiControlled) {
    super(parent, accountAge, verified, aiControlled);
  }
}
