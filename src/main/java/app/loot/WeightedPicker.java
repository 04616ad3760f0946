/*
 * Picks one byte from an array of WeightedChoice entries by walking them in order against a single
 * random draw. pick needs the array constructor, because it casts entries to WeightedChoice[] and
 * random to SeededRandom.
 */
package app.loot;

import java.util.ArrayList;

import app.animation2.SeededRandom;

public final class WeightedPicker {
  public final Object entries;
  public Object random;
  public float remaining;
  
  public WeightedPicker(WeightedChoice[] tables) {
    this.random = new SeededRandom();
    this.entries = tables;
  }
  
  public WeightedPicker() {
    this.entries = new ArrayList<WeightedChoice>();
    this.remaining = 1f;
  }
  
  // Subtracts each weight from a random roll until one entry covers what is left.
  public byte pick() {
    this.remaining = ((SeededRandom) this.random).nextFloat();
    int i = 0;
    while (i < ((WeightedChoice[]) this.entries).length) {
      WeightedChoice choice = ((WeightedChoice[]) this.entries)[i];
      if (this.remaining <= choice.weight) {
        return choice.value;
      }
      this.remaining -= choice.weight;
      i++;
    }
    // When the draw is larger than all the weights together, the loop falls through to -1. For
    // example, a draw of 0.9 against weights 0.3 and 0.4 leaves 0.6, then 0.2, and returns -1.
    return (byte) -1;
  }
}
