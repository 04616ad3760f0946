/*
 * Holds one Sequencer step: type selects how advance starts it and opcode how it completes.
 * SPEED_TABLE gives countdown bases by row and owner sizeClass, and DECAY_FACTORS scales their
 * Gaussian spread.
 */
package app.timeline;

public final class Keyframe {
	public int type;
	public int row;
	public int target;
	public int command;
	public float operand;
	public boolean waits;
	public boolean started;
	public boolean reached;
	public int opcode;
	public static final float[] DECAY_FACTORS = new float[]{0.4F, 0.3F, 0.25F, 0.2F, 0.15F, 0.1F};
	public static final float[][] SPEED_TABLE = new float[][]{{120.0F, 110.0F, 100.0F, 90.0F, 75.0F, 60.0F}, {866.6667F, 833.3334F, 800.00006F, 733.3334F, 666.6667F, 666.6667F}, {180.0F, 160.0F, 140.0F, 120.0F, 110.0F, 100.0F}, {120.0F, 110.0F, 100.0F, 90.0F, 75.0F, 60.0F}};
}
