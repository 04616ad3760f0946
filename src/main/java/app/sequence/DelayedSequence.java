/*
 * A sequence definition whose first added node gets a Delay of 1750 attached as its start delay.
 * Later nodes are appended unchanged.
 */
package app.sequence;

import app.action.Delay;
import app.stage.BeatActor;
import game.battle.StoryStage;

public final class DelayedSequence extends SequenceDefinition {
  public BeatActor sequenceHead;

  @Override
  public final SequenceDefinition addNode(StoryStage stage) {
    this.addDelayedStart(stage);
    return this;
  }

  public final void addDelayedStart(StoryStage stage) {
    // Only the first node gets a start delay.
    if (this.nodes.size() == 0) {
      (stage.delayBefore = new Delay(1750.0F)).attach(stage, stage);
    }
    // The delay is attached before calling super.addNode, so the size check sees the list without
    // this node.
    super.addNode(stage);
  }
}
