/*
 * A self-running demo screen: onShow picks two different enabled characters at random and starts a
 * non-interactive two-round battle. update2 then steps a stage machine. Stage 1 waits for the
 * progress bar, then sets up the fighters, input listeners and fade. Stage 2 waits for the fade to
 * hold. Stage 3 runs the battle until time, the round clock or a hit ends it. Stage 4 waits for
 * the fade to go idle, then jumps to pendingState, which leads to screen 14 (stage 5) or screen 0
 * (stage 6). A released touch or a slot index from 0 to 17 skips to stage 4.
 */
package app.game2;

import ai.condition.Condition;
import app.anim.SoundEngine;
import app.animation2.SeededRandom;
import app.battle2.BattleScene;
import app.data3.InputSettings;
import app.emoji.Engine;
import app.screen.LogoScreen;
import app.stage.core.Stage;

final public class GameStateMachine extends GameSessionScreen implements Condition
{
	public boolean		wasTouchHeld;
	public byte			firstCharacter;
	public int			pendingState;
	public boolean		touchHeld;
	public LogoScreen	progressBar;
	/**
	 * Must be set before onShow, which draws both characters and the battle seed from it.
	 */
	public SeededRandom	reader;
	public byte			secondCharacter;
	public byte			secondSkin;

	@Override
	public final boolean	matchesArea(int pointer, float x, float y, float dx, float dy, float speed)	{ return false; }
	@Override
	public final boolean	matchesSlots(int pointer, int slot)												{ return false; }

	@Override
	public final void	 onShow()
	{
		// pick two different characters that are both enabled
		do
		{
			// nextInt(8) gives 0 to 7; the loop needs at least one enabled flag there, and the
			// next loop needs a second one.
			this.firstCharacter = (byte)this.reader.nextInt(8);
		} while (!InputSettings.TECH_POPUP_FLAGS[this.firstCharacter]);
		do
		{
			this.secondCharacter = (byte)this.reader.nextInt(8);
			// The mapped slot of the second character becomes the stage id passed to startGame.
			this.secondSkin = (byte)Stage.mapSlot(this.secondCharacter);
		} while (!InputSettings.TECH_POPUP_FLAGS[this.secondCharacter] || this.secondCharacter == this.firstCharacter);

		this.progressBar = new LogoScreen(745.0F, 108.0F, 0.25F, 1.0F);
		// Loader mode 1, both control modes 1, both difficulties 5, round time 99 and round count
		// 2, with interactive off.
		this.startGame(1, this.firstCharacter, this.secondCharacter, (byte)1, (byte)1, (byte)5, (byte)5, (byte)99, (byte)2, this.secondSkin, this.reader.nextLong(), 0, false);
		// Called after startGame, so ended is reset for the new game.
		super.onShow();
	}

	@Override
	public final boolean matchesIndices(int pointer, int slot)
	{
		// Slots 0 through 17 inclusive skip the demo, the same way a released touch does.
		if (slot >= 0 && slot <= 17)
		{
			this.pendingState = 5;
			this.animations.updateFade(500.0F);
			this.setStage(4, true);
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public final boolean matchesRange(int pointer, float x, float y, float dx, float dy, float speed)
	{
		// Touch input counts only after stage 1: moving clears touchHeld and pressing sets it,
		// which update2 compares across frames.
		if (this.stage > 1)
		{
			this.touchHeld = false;
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public final boolean matchesPoint(int pointer, float x, float y)
	{
		if (this.stage > 1)
		{
			this.touchHeld = true;
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public final void update(float delta)
	{
		BattleScene battleScene;
		if ((battleScene = this.game) != null)
		{
			battleScene.render(delta);
		}

		if (this.stage > 1)
		{
			this.progressBar.update(delta);
		}

		this.animations.update(delta);
	}

	@Override
	public final void update2(float delta)
	{
		super.update2(delta);
		this.progressBar.update2(delta);

		switch (this.stage)
		{
			case 1:
				// Setup waits until the progress bar's stage rises above -1, then begin moves this
				// screen on.
				if (this.progressBar.stage > -1)
				{
					this.game.hudOverlay.bindTrack(this.game, -1);
					this.game.fighters[0].requestAction(2);
					this.game.fighters[1].requestAction(2);
					this.game.fighters[0].tickLock();
					this.game.fighters[1].tickLock();
					this.game.roundTimer.finished = true;
					Engine.input.addListener(0, this);
					Engine.input.addListener(1, this);
					Engine.input.addListener(2, this);
					Engine.input.addListener(3, this);
					this.animations.visible = true;
					Engine.sound.getClass();
					this.animations.musicPosition = SoundEngine.musicTrack.volume;
					this.animations.fadeColor = -16777216;
					this.animations.setStage(0, true);
					this.animations.startFade(500.0F);
					this.game.battleCamera.reset();
					this.game.setStage(11, true);
					this.begin(true);
				}
				break;
			case 2:
				if (this.animations.isHolding())
					this.begin(true);
				break;
			case 3:
				// The demo round ends on elapsed time, on a round clock at zero, or once either
				// fighter's hit recovery is on.
				if(this.hasElapsed(28000F) || this.game.roundClock.timeLeft == 0 || this.game.fighters[0].hitRecovery.isOn() || this.game.fighters[1].hitRecovery.isOn())
				{
					this.game.fighters[0].incrementLock();
					this.game.fighters[1].incrementLock();
					this.animations.updateFade(500F);
					this.pendingState = 5;
					this.begin(true);
				}
		    	break;
		    case 4:
		    	if (this.animations.isIdle())
		        this.setStage(this.pendingState, true);
		        break;
		    case 5:
		    	Engine.screenManager.switchTo(14);
		    	break;
		    case 6:
		    	Engine.screenManager.switchTo(0);
		    	break;
		}

		// a touch that was just released skips the demo
		if (!this.touchHeld && this.wasTouchHeld && this.stage > 1 && this.stage < 4)
		{
			this.pendingState = 5;
			this.animations.updateFade(500.0F);
			this.setStage(4, true);
		}

		// Keeping the previous value lets the check above catch the frame where a held touch is
		// released.
		this.wasTouchHeld = this.touchHeld;
	}
}
