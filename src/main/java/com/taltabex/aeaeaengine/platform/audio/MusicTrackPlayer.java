/*
 * Plays a track's clips through two MediaPlayers that trade roles: current2 plays while next
 * waits, and when current2 completes the two swap. loadTrack readies one player from an asset, and
 * onCompletion moves clipIndex on and prepares the following clip, or stops playback after the
 * last.
 */
package com.taltabex.aeaeaengine.platform.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.taltabex.aeaeaengine.platform.content.AssetManager;

import java.util.ArrayList;

import app.anim.MusicTrack;
import app.anim.TrackClip;
import app.emoji.Engine;
import app.gfx.ColorUtil;

public class MusicTrackPlayer extends MusicTrack implements OnCompletionListener
{

	public static final int			DEFAULT_STATE	= 0;


	public AssetFileDescriptor		descriptor;
	public MediaPlayer				current2;
	public MediaPlayer				next;
	public boolean					prepared;

	/**
	 * Loads the specified track into the player.
	 * 
	 * @param track The player in which to load the audio track.
	 * @param clip The name of the clip to load.
	 */
	public final boolean loadTrack(MediaPlayer track, String clip)
	{
		try
		{
			track.reset();
			// The descriptor field is overwritten on each load, so it refers only to the latest
			// asset.
			descriptor = ((AssetManager)Engine.assets).assets.openFd(clip);
			track.setDataSource(descriptor.getFileDescriptor(),
								descriptor.getStartOffset(),
								descriptor.getLength());

			track.setLooping(false);
			// Both sides get the track volume scaled by channel 0 and the master volume; 0.5, 0.8
			// and 1.0 give 0.4.
			track.setVolume(volume * Engine.sound.getVolume(0) * ColorUtil.volumeMaster,
					volume * Engine.sound.getVolume(0) * ColorUtil.volumeMaster);
			// prepare blocks until ready; any failure in these steps returns false instead of
			// throwing.
			track.prepare();
			track.setOnCompletionListener(this);
			return true;
		}
		catch (Exception exc)
		{
			return false;
		}
	}

	@Override
	public final void onCompletion(MediaPlayer mp)
	{
		if (mp == current2)
		{
			MediaPlayer previous = current2;
			current2 = next;
			next = previous;
			// With nextMode 1 the index stays put, so the same clip plays again.
			if (nextMode != 1)
				++clipIndex;

			if (clipIndex < current.clips.size())
			{
				if (((TrackClip)current.clips.get(clipIndex)).looping)
				{
					current2.setLooping(false);
				}

				prepareNext();
				if (((TrackClip)current.clips.get(clipIndex)).looping)
				{
					current2.setLooping(false);
				}

			}
			else
			{
				stopPlayback();
			}

		}
	}

	public MusicTrackPlayer()
	{
		playlists = new ArrayList<>();
		state = DEFAULT_STATE;
		nextMode = 0;
		volume = 1;
		fadeTarget = 0.0F;
		current2 = new MediaPlayer();
		next = new MediaPlayer();
		prepared = false;
	}
}
