/*
 * Holds the start and end times, chaining flag, label and ordered nodes that SequenceRunner.load
 * copies into a runner. addNode appends a node and returns this definition.
 */
package app.sequence;

import java.util.ArrayList;

import game.battle.StoryStage;

public class SequenceDefinition {
  public float endTime;
  public boolean chained;
  public String label;
  public final ArrayList nodes = new ArrayList<>();
  public float startTime;

  public SequenceDefinition addNode(StoryStage sequence) {
    this.nodes.add(sequence);
    return this;
  }

  public final void resetTimes() {
    // Both edges are set to 1500, so the runner's first node would wait 1750 once edge delays are
    // applied.
    this.startTime = 1500.0F;
    this.endTime = 1500.0F;
  }
}
