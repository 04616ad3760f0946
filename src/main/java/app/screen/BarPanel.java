/*
 * Draws a one- or two-digit counter with a backing sprite, either on the left (mode 0) or mirrored
 * on the right (mode 1) of an 854-wide area, and moves it through a stage machine. onLoaded must
 * supply the asset ids before drawing, because update reads values and digitIds. update2 compares
 * the subclass's getCurrentValue with threshold to change stage and refresh tensDigit and
 * onesDigit. update then draws for the current stage: shifted and faded in stage 1, at rest in
 * stages 2 and 3, and with the stage 1 motion swapped in stage 4.
 */
package app.screen;

import app.animation2.AnimationState;
import app.core.listen.Updatable;
import app.data3.InputSettings;
import app.emoji.Engine;
import app.geometry.PhysicsWorld;
import app.loader.LoadListener;
import app.math.Vec2;

public abstract class BarPanel extends AnimationState implements Updatable, LoadListener {

	/**
	 * Sprite width in pixels for each digit, indexed by the digit itself; drawDigits scales these
	 * by 0.975 and zoom to lay out the number.
	 */
	public static final float[] columnWidths = {76.0F, 60.0F, 74.0F, 68.0F, 110.0F, 90.0F, 78.0F, 106.0F, 98.0F, 68.0F};

	/**
	 * Selects the asset layout and sizing: 0 is full size, 1 uses zoom 0.75 and is moved down by
	 * baseY 50.
	 */
	public final int variant;
	/**
	 * Lowest value that starts the display in update2 and that updateDigits accepts.
	 */
	public final int threshold;
	/**
	 * 0 draws on the left, 1 draws mirrored against 854 on the right; any other value makes update
	 * return without drawing.
	 */
	public int mode = 0;
	public int tensDigit;
	public int onesDigit;
	public float baseY;
	public float width = 0.0F;
	public float scale;
	public float zoom;
	public float bounce;
	public final Vec2 position = new Vec2();
	public int[] values;
	public int spriteId;
	/**
	 * Set when the value reaches threshold; stage 2 only ends once this is set and the value has
	 * dropped below threshold again.
	 */
	public boolean pending = false;
	public final int[] digitIds = new int[10];
	public boolean loaded = false;

	/**
	 * Keeps the whole array for update, which also reads entries 10 and 11 (variant 0) or 18
	 * (variant 1), so the array needs at least 13 or 19 entries; digit ids come from entries 0-9
	 * or 6-15.
	 */
	@Override
	public final void onLoaded(String assetName, int[] assetIds) {
		this.values = assetIds;
		switch (variant) {
			case 0:
				digitIds[0] = assetIds[0];
				digitIds[1] = assetIds[1];
				digitIds[2] = assetIds[2];
				digitIds[3] = assetIds[3];
				digitIds[4] = assetIds[4];
				digitIds[5] = assetIds[5];
				digitIds[6] = assetIds[6];
				digitIds[7] = assetIds[7];
				digitIds[8] = assetIds[8];
				digitIds[9] = assetIds[9];
				spriteId = assetIds[12];
				break;
			case 1:
				digitIds[0] = assetIds[6];
				digitIds[1] = assetIds[7];
				digitIds[2] = assetIds[8];
				digitIds[3] = assetIds[9];
				digitIds[4] = assetIds[10];
				digitIds[5] = assetIds[11];
				digitIds[6] = assetIds[12];
				digitIds[7] = assetIds[13];
				digitIds[8] = assetIds[14];
				digitIds[9] = assetIds[15];
				spriteId = assetIds[17];
		}
		loaded = true;
	}

	public abstract int getCurrentValue();

	@Override
	public final void update(float dt) {
		// While this setting is on nothing is drawn, but update2 still advances the stages.
		if (!InputSettings.hideComboPopups) {
			float offsetX;
			float alpha;
			switch (stage) {
				case 2:
				case 3:
					offsetX = 0.0F;
					alpha = 1.0F;
					switch (mode) {
						case 0:
							Engine.renderer.drawSpriteAlpha(spriteId, zoom * 90.0F, baseY + 245.0F, scale, 0.7F, false);
							switch (variant) {
								case 0:
									Engine.renderer.drawSpriteCenteredFlip(values[10], 75.0F, 220.0F, false);
									Engine.renderer.drawSpriteCenteredFlip(values[11], 159.0F, 247.0F, false);
									break;
								case 1:
									Engine.renderer.drawSpriteAlpha(values[18], 95.0F, baseY + 247.0F - 16.0F, scale, 1.0F, false);
							}
							break;
						case 1:
							// The right side mirrors the left: x becomes 854 minus the left x and
							// the sprite is flipped; e.g. zoom 0.75 puts it at 854 - 67.5 = 786.5.
							Engine.renderer.drawSpriteAlpha(spriteId, 854.0F - zoom * 90.0F, baseY + 245.0F, scale, 0.7F, true);
							switch (variant) {
								case 0:
									Engine.renderer.drawSpriteCenteredFlip(values[10], 779.0F, 220.0F, false);
									Engine.renderer.drawSpriteCenteredFlip(values[11], 695.0F, 247.0F, false);
									break;
								case 1:
									Engine.renderer.drawSpriteAlpha(values[18], 759.0F, baseY + 247.0F - 16.0F, scale, 1.0F, false);
							}
							break;
						default:
							return;
					}
					drawDigits(offsetX, alpha);
					break;
				// Each sprite is shifted outward by getRemaining times its own distance, and alpha
				// is scaled by getProgress; with getRemaining 1 on the left at zoom 1, the backing
				// sprite sits at (90 - 64) = 26 and the digits move 48 further left.
				case 1:
					switch (mode) {
						case 0:
							Engine.renderer.drawSpriteAlpha(spriteId, (90.0F - getRemaining(250.0F, 0.0F) * 64.0F) * zoom, baseY + 245.0F, scale, 0.7F * getProgress(250.0F, 0.0F), false);
							switch (variant) {
								case 0:
									Engine.renderer.drawSpriteScaledFlip(values[10], 75.0F - getRemaining(250.0F, 0.0F) * 32.0F, 220.0F, false, getProgress(250.0F, 0.0F));
									Engine.renderer.drawSpriteScaledFlip(values[11], 159.0F - getRemaining(250.0F, 0.0F) * 16.0F, 247.0F, false, getProgress(250.0F, 0.0F));
									break;
								case 1:
									Engine.renderer.drawSpriteAlpha(values[18], 159.0F - getRemaining(250.0F, 0.0F) * 16.0F - 64.0F, baseY + 247.0F - 16.0F, scale, getProgress(250.0F, 0.0F), false);
							}
							offsetX = getRemaining(250.0F, 0.0F) * -48.0F;
							alpha = getProgress(250.0F, 0.0F);
							break;
						case 1:
							Engine.renderer.drawSpriteAlpha(spriteId, 854.0F - (90.0F - getRemaining(250.0F, 0.0F) * 64.0F) * zoom, baseY + 245.0F, scale, 0.7F * getProgress(250.0F, 0.0F), true);
							switch (variant) {
								case 0:
									Engine.renderer.drawSpriteScaledFlip(values[10], 779.0F + getRemaining(250.0F, 0.0F) * 32.0F, 220.0F, false, getProgress(250.0F, 0.0F));
									Engine.renderer.drawSpriteScaledFlip(values[11], 695.0F + getRemaining(250.0F, 0.0F) * 16.0F, 247.0F, false, getProgress(250.0F, 0.0F));
									break;
								case 1:
									Engine.renderer.drawSpriteAlpha(values[18], 695.0F + getRemaining(250.0F, 0.0F) * 16.0F + 64.0F, baseY + 247.0F - 16.0F, scale, getProgress(250.0F, 0.0F), false);
							}
							offsetX = getRemaining(250.0F, 0.0F) * 48.0F;
							alpha = getProgress(250.0F, 0.0F);
							break;
						default:
							return;
					}
					drawDigits(offsetX, alpha);
					break;
				// Same layout as stage 1, with getProgress and getRemaining swapped.
				case 4:
					switch (mode) {
						case 0:
							Engine.renderer.drawSpriteAlpha(spriteId, (90.0F - getProgress(250.0F, 0.0F) * 64.0F) * zoom, baseY + 245.0F, scale, 0.7F * getRemaining(250.0F, 0.0F), false);
							switch (variant) {
								case 0:
									Engine.renderer.drawSpriteScaledFlip(values[10], 75.0F - getProgress(250.0F, 0.0F) * 32.0F, 220.0F, false, getRemaining(250.0F, 0.0F));
									Engine.renderer.drawSpriteScaledFlip(values[11], 159.0F - getProgress(250.0F, 0.0F) * 16.0F, 247.0F, false, getRemaining(250.0F, 0.0F));
									break;
								case 1:
									Engine.renderer.drawSpriteAlpha(values[18], 159.0F - getProgress(250.0F, 0.0F) * 16.0F - 64.0F, baseY + 247.0F - 16.0F, scale, getRemaining(250.0F, 0.0F), false);
							}
							offsetX = getProgress(250.0F, 0.0F) * -48.0F;
							alpha = getRemaining(250.0F, 0.0F);
							break;
						case 1:
							Engine.renderer.drawSpriteAlpha(spriteId, 854.0F - (90.0F - getProgress(250.0F, 0.0F) * 64.0F) * zoom, baseY + 245.0F, scale, 0.7F * getRemaining(250.0F, 0.0F), true);
							switch (variant) {
								case 0:
									Engine.renderer.drawSpriteScaledFlip(values[10], 779.0F + getProgress(250.0F, 0.0F) * 32.0F, 220.0F, false, getRemaining(250.0F, 0.0F));
									Engine.renderer.drawSpriteScaledFlip(values[11], 695.0F + getProgress(250.0F, 0.0F) * 16.0F, 247.0F, false, getRemaining(250.0F, 0.0F));
									break;
								case 1:
									Engine.renderer.drawSpriteAlpha(values[18], 695.0F + getProgress(250.0F, 0.0F) * 16.0F + 64.0F, baseY + 247.0F - 16.0F, scale, getRemaining(250.0F, 0.0F), false);
							}
							offsetX = getProgress(250.0F, 0.0F) * 48.0F;
							alpha = getRemaining(250.0F, 0.0F);
							break;
						default:
							return;
					}
					drawDigits(offsetX, alpha);
			}
		}
	}

	@Override
	public final void update2(float dt) {
		super.update2(dt);

		// A case that reaches break ends in begin(true) below, and a return keeps the current
		// stage; stage 4 instead goes back to stage 0 through setStage.
		switch (stage) {
			case 0:
				if (getCurrentValue() < threshold) {
					return;
				}
				pending = true;
				break;
			case 1:
				updateDigits();
				if (!hasElapsed(250.0F)) {
					return;
				}
				break;
			case 2:
				updateDigits();
				if (!pending || getCurrentValue() >= threshold) {
					return;
				}

				pending = false;
				break;
			case 3:
				// A value back at or above threshold during stage 3 returns to stage 2; otherwise
				// the stage ends after 500.
				if (getCurrentValue() >= threshold) {
					pending = true;
					// step back to the previous stage and restart its timer
					active = --stage != -1;
					elapsed = 0.0F;
					return;
				}

				if (!hasElapsed(500.0F)) {
					return;
				}
				break;
			case 4:
				if (hasElapsed(250.0F)) {
					setStage(0, true);
				}
				return;
			default:
				return;
		}
		begin(true);
	}

	/**
	 * x is the slide offset from update and is scaled by zoom here; alpha applies only to the
	 * digit sprites.
	 */
	public final void drawDigits(float x, float alpha) {
		// The tens column counts only for values of 10 or more; e.g. 42 gives (110 + 74) * 0.975 =
		// 179.4 at zoom 1.
		if (tensDigit > 0) {
			width = (columnWidths[tensDigit] + columnWidths[onesDigit]) * 0.975F;
		} else {
			width = columnWidths[onesDigit] * 0.975F;
		}

		width *= zoom;

		x *= zoom;
		// Variant 1 offsets single-digit values vertically by 4.5, added in mode 0 and subtracted
		// in mode 1.
		if (variant == 1) {
			if (tensDigit > 0) {
				bounce = 0.0F;
			} else {
				bounce = 4.5F;
			}
		}
		int approxAngle;
		switch (mode) {
			case 0:
				approxAngle = 12;
				// Centers the number on 90*zoom but keeps its left edge at least 20*zoom; for 42
				// at zoom 1, 90 - 89.7 = 0.3 is raised to 20, while 7 (width 76.05) starts at
				// 51.975.
				position.x = Math.max(zoom * 90.0F - width / 2.0F, zoom * 20.0F) + x;
				position.y = bounce + 253.0F - Math.max(90.0F * zoom - width / 2.0F, 20.0F * zoom) * PhysicsWorld.sinTable[approxAngle] + baseY;
				if (tensDigit > 0) {
					// Each digit advances half its width, is drawn, then advances the other half,
					// so each sprite lands at its column center along the sinTable slope.
					position.translate(columnWidths[tensDigit] * 0.975F * 0.5F * zoom, columnWidths[tensDigit] * 0.975F * 0.5F * zoom * PhysicsWorld.sinTable[approxAngle]);
					Engine.renderer.drawSpriteAlpha(digitIds[tensDigit], x + position.x, position.y, scale, alpha, false);
					position.translate(columnWidths[tensDigit] * 0.975F * 0.5F * zoom, columnWidths[tensDigit] * 0.975F * 0.5F * zoom * PhysicsWorld.sinTable[approxAngle]);
				}

				position.translate(columnWidths[onesDigit] * 0.975F * 0.5F * zoom, columnWidths[onesDigit] * 0.975F * 0.5F * zoom * PhysicsWorld.sinTable[approxAngle]);
				Engine.renderer.drawSpriteAlpha(digitIds[onesDigit], x + position.x, position.y, scale, alpha, false);
				break;

			case 1:
				approxAngle = 354;
				// Mode 1 anchors the right edge at 854 - 90*zoom plus half the width, capped at
				// 854 - 20*zoom, and lays out the ones digit first while moving left.
				position.x = Math.min(width / 2.0F + (854.0F - zoom * 90.0F), 854.0F - zoom * 20.0F) + x;
				position.y = 253.0F - bounce - Math.min(width / 2.0F, 854.0F - 20.0F * zoom - 90.0F * zoom) * PhysicsWorld.sinTable[approxAngle] + baseY;
				position.translate(-columnWidths[onesDigit] * 0.975F * 0.5F * zoom, -columnWidths[onesDigit] * 0.975F * 0.5F * zoom * PhysicsWorld.sinTable[approxAngle]);
				Engine.renderer.drawSpriteAlpha(digitIds[onesDigit], x + position.x, position.y, scale, alpha, false);
				position.translate(-columnWidths[onesDigit] * 0.975F * 0.5F * zoom, -columnWidths[onesDigit] * 0.975F * 0.5F * zoom * PhysicsWorld.sinTable[approxAngle]);
				if (tensDigit > 0) {
					position.translate(-columnWidths[tensDigit] * 0.975F * 0.5F * zoom, -columnWidths[tensDigit] * 0.975F * 0.5F * zoom * PhysicsWorld.sinTable[approxAngle]);
					Engine.renderer.drawSpriteAlpha(digitIds[tensDigit], x + position.x, position.y, scale, alpha, false);
				}
		}
	}

	public final void updateDigits() {
		int displayValue = getCurrentValue();
		// Below threshold the previous digits are kept.
		if (displayValue < threshold) {
			return;
		}

		// Values above 99 show as 99; e.g. 137 gives tens 9 and ones 9, and 5 gives tens 0, which
		// drawDigits draws as a single digit.
		displayValue = Math.min(getCurrentValue(), 99);
		onesDigit = displayValue % 10;
		tensDigit = displayValue / 10;
	}

	public BarPanel(int variant, int threshold) {
		super();
		this.variant = variant;
		// Any variant other than 0 or 1 leaves scale and zoom at zero.
		switch (variant) {
			case 0:
				scale = 1.0F;
				zoom = 1.0F;
				bounce = 0.0F;
				baseY = 0.0F;
				break;
			case 1:
				scale = 0.5349794F;
				zoom = 0.75F;
				bounce = 0.0F;
				baseY = 50.0F;
		}
		// scale includes zoom, so variant 1 draws at 0.5349794 * 0.75 of full size.
		scale *= zoom;
		this.threshold = threshold;
	}
}
