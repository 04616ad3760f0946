/*
 * A combat AI that only keeps its direction current. Each updateAi call just runs updateDirection,
 * and every burst, attack and counter-hit check answers false. Adding a child, updating a combo
 * and starting a special have no effect. The constructor passes both ints unchanged to CombatAi.
 */
package app.loot;

import app.geometry.Body;

public final class NullSettingsLoader extends CombatAi {
  @Override public final void updateAi() { this.updateDirection(); }
  @Override public final boolean tryBurst(boolean enabled) { return false; }
  @Override public final boolean tryAttack(boolean player, int exit, Body body, boolean hanoumanTrigger, boolean rollbackSyncRequest) { return false; }
  @Override public final void addChild(boolean player, int exit, Body body, boolean hanoumanTrigger, boolean rollbackSyncRequest) {}
  
  @Override public final boolean canCounterHit(boolean enabled) { return false; }
  
  @Override public final void updateCombo(float deltaTime) {}
  
  @Override public final void tryStartSpecial() {}
  
  public NullSettingsLoader(int n, int obstacleUpdate) { super(n, obstacleUpdate); }
}
