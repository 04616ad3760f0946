/*
 * Gates sound effects for a voice: filterShot returns -1 without playing in the listed voice and
 * character states, otherwise the channel's result.
 */
package app.stage.input;

import app.actor2.CharacterActor;
import app.actor2.CharacterScene;
import app.profile.VoiceBuilder;
import app.stage.timing.CountdownState;
import soundeffects.EffectChannel;
import soundeffects.Emitter;

// Filters sound effect playback based on the current voice and character state.
public final class ShotFilter extends EffectChannel {

	// Returns -1 when the effect is suppressed, otherwise the result of playing it.
	public final float filterShot(int identifier, int arrayIndex, boolean always) {
		// Effects go on only if the voice isn't playing, currentIndex isn't 0, or the identifier
		// is 1, 2, 3 or 14.
		if (!isCurrentVoicePlaying() || super.currentIndex != 0
			|| identifier == 1 || identifier == 2 || identifier == 3 || identifier == 14) {
			Emitter scene = this.source;
			if (!(scene instanceof CharacterScene && identifier == 26 && super.currentIndex == 19)) {
				if (!(scene instanceof CharacterScene && identifier == 25 && super.currentIndex == 17)) {
					if (scene instanceof CharacterScene) {
						CharacterActor actor = (CharacterScene) scene;
						// Identifier 25 is also dropped at cellIndex 6 when the current action,
						// read as a CountdownState, already repeated once or was not interrupted.
						if (identifier == 25
							&& actor.visuals.cellIndex == 6
							&& (((CountdownState)actor.getCurrentAction()).count == 1 || !actor.getCurrentAction().interrupted)) {
							return -1.0f;
						}
					}
					return super.playChannel(identifier, arrayIndex, always);
				}
			}
		}
		return -1.0f;
	}

	public ShotFilter(VoiceBuilder builder) {
		super(builder);
	}

}
