package app.gfx;

import app.emoji.Engine;
import app.math.Resolution;

import tasks.PendingResult;

/**
 * Packed ARGB colour helpers, sharing their host with a few other statics: the volume levels and
 * the display flags that the settings show, a null check and the wait for a pending result.
 */
public class ColorUtil {

	/** The full-screen flag. */
	public static boolean colorOn = true;
	/** The state shown by options that have no flag of their own. */
	public static boolean colorOff;
	public static Resolution currentResolution;

	/** The master level, applied on top of every channel. */
	public static float volumeMaster = 1.0f;
	/** The levels of the sound channels 0 to 3. */
	public static float masterVolume = 1.0f;
	public static float musicVolume = 1.0f;
	public static float sfxVolume = 1.0f;
	public static float ambientVolume = 1.0f;

	public static int argb(int a, int r, int g, int b) {
		// Each channel is masked to 8 bits, so 256 wraps to 0; argb(255, 0, 0, 0) is 0xFF000000.
		return (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | b & 255;
	}

	public static int rgb(int r, int g, int b) {
		return argb(255, r, g, b);
	}

	public static int fromFloats(float r, float g, float b) {
		return fromFloats(1.0f, r, g, b);
	}

	/** Packs channels given from 0 to 1. */
	public static int fromFloats(float a, float r, float g, float b) {
		// Truncates, so 0.5 gives 127; values above 1 wrap through the mask.
		return argb((int) (a * 255.0f), (int) (r * 255.0f), (int) (g * 255.0f), (int) (b * 255.0f));
	}

	public static int alphaFactor(int color) {
		// The unsigned shift keeps an opaque alpha at 255 instead of negative.
		return color >>> 24;
	}

	public static int red(int color) {
		return color >> 16 & 255;
	}

	public static int green(int color) {
		return color >> 8 & 255;
	}

	/** The colour with its alpha multiplied by the factor. */
	public static int withAlpha(int color, float alpha) {
		return argb((int) (alphaFactor(color) * alpha), red(color), green(color), color & 255);
	}

	/** White with the given alpha, from 0 to 1. */
	public static int toColor(float alpha) {
		// -1 is 0xFFFFFFFF, opaque white.
		return withAlpha(-1, alpha);
	}

	/** The colour tinted by another, channel by channel, with the given alpha from 0 to 1. */
	public static int applyFade(int color, float alpha, int tint) {
		// Each product is scaled back by 255, e.g. 255 and 128 give 128.
		return argb((int) (alpha * 255.0f), red(color) * red(tint) / 255, green(color) * green(tint) / 255,
				(color & 255) * (tint & 255) / 255);
	}

	/** Saves the volume levels with the settings. */
	public static void apply() {
		// The key names here are the ones the levels must be read back under.
		Engine.settings.putFloat(volumeMaster, "volumeMaster");
		Engine.settings.putFloat(masterVolume, "volume0");
		Engine.settings.putFloat(musicVolume, "volume1");
		Engine.settings.putFloat(sfxVolume, "volume2");
		Engine.settings.putFloat(ambientVolume, "volume3");
		Engine.settings.onUnload();
	}

	public static <T> T checkNotNull(T value, String message) {
		if (value == null) {
			throw new NullPointerException(message);
		}
		return value;
	}

	/** Blocks until the result is in, then gives it or throws its failure. */
	public static <T> T await(PendingResult<T> result) throws Exception {
		return result.await();
	}
}
