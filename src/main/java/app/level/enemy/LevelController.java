package app.level.enemy;

import app.actor2.CharacterActor;
import app.animation.CompositeActor;

/**
 * The CompositeActor for the level's component groups. Groups 4 and 12 hold the bosses.
 */
public final class LevelController extends CompositeActor {

  /**
   * Groups 0 and 11 map to 12, group 10 maps to 24, and every other group maps to 0.
   */
  @Override public final int indexFor(int groupIndex) {
    int resolved;
    switch (groupIndex) {
      case 0, 11: resolved = 12; break;
      case 10:    resolved = 24; break;
      default:    resolved = 0;  break;
    }
    return resolved;
  }

  /**
   * Before a component of group 4 or 12 is placed, the active boss, if there is one, places its
   * own component and deactivates.
   */
  @Override public final void setComponentPose(int componentIndex,
      float z, float x, float y, boolean flipped) {
    // Only the boss groups trigger this. The active boss fires its current stage and leaves before
    // the new component is placed, so at most one boss from the first scan is replaced per call.
    if (componentIndex == 4 || componentIndex == 12) {
      Boss active = findActiveBoss();
      if (active != null) {
        active.startAttack();
        active.deactivate();
      }
    }
    super.setComponentPose(componentIndex, z, x, y, flipped);
  }

  public LevelController(CharacterActor owner) {
    super(owner);
  }

  /** Returns the first active boss in component groups 4 and 12, or null. */
  public final Boss findActiveBoss() {
    // Every member of groups 4 and 12 is cast to Boss, so a non-Boss member there throws
    // ClassCastException. Group 4 is scanned before group 12.
    for (int i = 0; i < components[4].children.length; i++) {
      Boss found = (Boss) components[4].children[i];
      if (found.active2) {
        return found;
      }
    }
    for (int i = 0; i < components[12].children.length; i++) {
      Boss found = (Boss) components[12].children[i];
      if (found.active2) {
        return found;
      }
    }
    return null;
  }
}
