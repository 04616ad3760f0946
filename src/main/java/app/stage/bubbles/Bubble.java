package app.stage.bubbles;

import app.anim.SoundVoice;
import app.animation2.SeededRandom;
import app.core.listen.Updatable;

// Bubble entity: sprite type, position, depth timer, scale and side sounds.
public final class Bubble implements Updatable {
	public int type;
	public float x;
	public float y;
	public float timer;
	public int[] regionIds;
	// Width and height of each of the 14 sprites, shared by all bubbles.
	public static final float[][] angleTable;
	public float scale;
	public SoundVoice soundLeft;
	public SoundVoice soundRight;
	public SeededRandom rng;
	public static int lastColor = 0;
	public static int colorRun = 0;
	/**
	 * Static, so it is shared by every bubble and every stage instance; onLoaded resets it.
	 */
	public static Bubble activeBubble = null;
	public float drawX;
	public float drawY;
	public boolean mirrored;


	@Override
	public final void update(float deltaTime) {
	}


	static {
		angleTable = new float[14][2];
	}

}
