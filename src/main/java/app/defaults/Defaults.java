/*
 * Provides one SeededRandom, created once when the class loads and shared through a static field.
 */
package app.defaults;

import app.animation2.SeededRandom;

public abstract class Defaults {
   public static final SeededRandom defaultConfig = new SeededRandom();
}
