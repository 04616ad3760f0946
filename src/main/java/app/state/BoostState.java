/*
 * Sets ModeState fields: interruption forces phase 2 with timeout 250, and enter sets phase 3 and
 * sub-state 100 or 42 by transition before the base enter runs.
 */
package app.state;

import app.gameplay.BaseState;
import app.gameplay.ModeState;

public final class BoostState extends ModeState {

  public BoostState(BaseState baseState) {
    super(baseState);
  }

  @Override
  public final void markInterrupted() {
    interrupted = true;
    phase = 2;
    timeout = 250f;
  }


  @Override
  public final void enter(boolean transition) {
    phase = 3;
    subState = transition ? 100 : 42;
    super.enter(transition);
  }
}
