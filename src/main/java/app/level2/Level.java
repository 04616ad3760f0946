/*
 * A stage that builds its background objects once textures load and keeps a looping effect that
 * follows volume changes.
 */
package app.level2;

import app.anim.SoundVoice;
import app.battle2.BattleScene;
import app.emoji.Engine;
import app.stage.core.Stage;
import app.stage.core.StageObject;

public final class Level extends Stage {

	public SoundVoice menu;

	@Override
	public final void refreshVolume() {
		super.refreshVolume();
		// The effect's stream is prepared again after the base stage applies the new volume.
		menu.prepareStream();
	}

	@Override
	public final void onLoaded(String levelName, int[] textureIds) {
		super.onLoaded(levelName, textureIds);
		// Each sized object is scaled to two thirds of its region's full width, and the second is
		// trimmed by 4 more units. The array order sets the object indices.
		objects = new StageObject[] {
				new StageObject(this, 0, 740.0F, 0.0F, Engine.renderer.getRegionFullWidth(textureIds[0]) * 0.6666667F,
						-1.0F, 0.6666667F),
				new StageObject(this, 1, 740.0F, 0.0F,
						Engine.renderer.getRegionFullWidth(textureIds[1]) * 0.6666667F - 4.0F, -1.0F, 0.6666667F),
				new Obstacle(this, 0), new Obstacle(this, 1),
				new StageObject(this, 8, 740.0F, 0.0F, Engine.renderer.getRegionFullWidth(textureIds[8]) * 0.6666667F,
						-1.0F, 0.6666667F) };
		soundId = textureIds[10];
		// Texture slot 9 supplies the looping effect and slot 10 the sound id, so the textureIds
		// array needs at least 11 entries.
		menu = spawnEffect(0.85F, textureIds[9], 1000, -1, true);
	}

	public Level(BattleScene parent, String levelName, boolean targetBody, boolean facingLeft) {
		super(parent, levelName, targetBody, facingLeft);
	}
}
