/*
 * Pairs a byte value with a changeable weight. roll draws a new float from its own SeededRandom
 * and succeeds when that draw is at most the weight.
 */
package app.loot;

import app.animation2.SeededRandom;

public final class WeightedChoice {
  public float weight;
  public final byte value;
  public final SeededRandom random = new SeededRandom();
  
  public WeightedChoice(float weight, byte choice) {
    this.weight = weight;
    this.value = choice;
  }
  
  public final boolean roll() { return random.nextFloat() <= this.weight; }
}
