/*
 * Holds static battle dialogue data: a three-level table of quote strings, shared selection values
 * and a lookup from fighter id to frame index. Every member is static, so all instances and
 * callers share the same values and generator. getFrameIndex folds ids 10 to 19 onto 0 to 9 and
 * uses a color flag to pick one of two adjacent frame numbers.
 */
package app.dialogue;

import app.animation2.SeededRandom;
import app.scene2.SceneBuilder;

public final class BattleDialogue extends SceneBuilder {
	
	/**
	 * These three start at -1 and are static, so a value set by one caller is seen by all others
	 * until it is changed.
	 */
	public static int pendingLine = -1;
	
	public static int lastTarget = -1;
	
	public static int lastChoice = -1;
	
	/**
	 * A generator separate from the battle stage's, and not final, so it can be replaced while
	 * running.
	 */
	public static SeededRandom rng = new SeededRandom();
	
	/**
	 * Two groups of ten rows, each holding three lines, indexed as quotes[group][row][line]; in
	 * both groups the last two rows hold only empty strings.
	 */
	public static final String[][][] quotes = {
		{
			{
				"A valiant effort!\nMaybe next time I'll actually break a sweat!",
				"Hey, not too bad!\nWhere'd you learn to fight?",
				"Don't be too hard on yourself!\nYou were up against the best after all..."
			},
			{
				"Do not grieve your losses, but instead find solace within your victories.",
				"How I wish that was not necessary...",
				"My Sisters may be gone, but their teachings will live on through me forever..."
			},
			{
				"If you continue to stand in my way, I will crush you until the sands consume you!",
				"You can tell Takuma that it will take more than that to destroy me!",
				"When my tribe learns of the treachery that led to my exile,\nI will regain my honor as chieftain!"
			},
			{
				"Oho!\nNever underestimate an old lady and her vegetables!",
				"Serves you right!",
				"Perhaps with more patience, you can achieve that which you seek..."
			},
			{
				"Well what do ya know?\nA few years of isolation and insanity, and I've still got it!",
				"Hey, don't you know you can't catch smoke with your fists?\nHeh heh...",
				"Now that's what I'm talking about!\nShinrou's back baby!"
			},
			{
				"The edge of my blades shall cleanse the purity from your soul!",
				"The pain in our lives serves only to make us stronger...",
				"Embrace your newfound suffering, or my Saw Driver will continue to torment you!"
			},
			{
				"You should be a little more careful, you might sprain something!",
				"Oh, I'm sorry, was that too rough?",
				"I hope that was as good for you as it was for me..."
			},
			{
				"My mom taught me those moves when I was just a little girl!\nI miss her so much...",
				"Oh geez, are you gonna be okay?",
				"Amazing!\nThere's so much adventure in the world beyond the skies!"
			},
			{
				"",
				"",
				""
			},
			{
				"",
				"",
				""
			}
		},
		{
			{
				"Nice warm-up!\nNow are you ready to go for real?",
				"You got lucky this time...",
				"Hey, that was a cheap shot!"
			},
			{
				"A victory of the fist is not one of the heart...",
				"Next time I will show no mercy!",
				"No matter how much I may falter, my flock will never abandon me..."
			},
			{
				"I'm not finished with you yet...\nAgain!",
				"An honorable defeat is better than a dishonorable victory.",
				"Just as the wind crosses the plains, this too shall pass..."
			},
			{
				"As long as I breathe, I will stand to protect those I cherish!",
				"You may strike hard, but I strike true...",
				"The nerve!\nDidn't anyone teach you to respect your elders?"
			},
			{
				"You're just another rung on the ladder...\n...and I never quit climbin'!",
				"You win some, you lose some!\nHeh heh heh...",
				"Ugh, get a hold of yourself Shinrou!\nIt's time to get back to business..."
			},
			{
				"Even in defeat, my will forces you to take action!",
				"The Eternal Flame casts its shadow upon me...",
				"This cannot be!\nThe Hokage would never lead me astray..."
			},
			{
				"Didn't your mother teach you any manners?",
				"Do you have any idea how much it's going to cost to fix these nails!?",
				"Next time you won't be so lucky, twerp!"
			},
			{
				"Come on Baku!\nWe've gotta get back before Dad realizes we're missing!",
				"I went too fast!",
				"So close!\nMaybe next time I'll stick the landing..."
			},
			{
				"",
				"",
				""
			},
			{
				"",
				"",
				""
			}
		}
	};
	
	/** Returns the frame index for the fighter with the index specified, or -1 if there is none. */
	
	public static int getFrameIndex(int fighter, boolean color) {
		// Each id and id + 10 share a case, and color picks the higher of two adjacent numbers, so
		// fighter 2 or 12 gives 2, or 3 with color.
		switch (fighter) {
			case 10:
			case 0: return color ? 15 : 14;
			case 11:
			case 1: return color ? 9 : 8;
			case 12:
			case 2: return color ? 3 : 2;
			case 13:
			case 3: return (color ? 1 : 0);
			case 14:
			case 4: return (color ? 13 : 12);
			case 15:
			case 5: return (color ? 5 : 4);
			case 16:
			case 6: return (color ? 7 : 6);
			case 17:
			case 7: return (color ? 11 : 10);
			case 18:
			case 8: return (color ? 30 : 29);
			case 19:
			case 9: return (color ? 32 : 31);
		}
		// Any id outside 0 to 19, negative ones included, falls through to -1.
		return -1;
	}
}
