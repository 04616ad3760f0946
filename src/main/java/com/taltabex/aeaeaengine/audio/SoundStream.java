package com.taltabex.aeaeaengine.audio;

import app.anim.VorbisStreamDecoder;

/**
 * Represents a currently allocated streaming sound.
 * 
 */
public abstract class SoundStream
{
	/**
	 * Uptime in ms at which the stream last started playing; the oldest stream is evicted first.
	 */
	public long							position;
	/**
	 * A pinned stream is never evicted to make room for a new one.
	 */
	public boolean						pinned;
	public final Object					source;
	public VorbisStreamDecoder			clip;
	public boolean						finished	= false;
	public boolean						paused		= false;
	public boolean						active		= false;
	public final int					channelIndex;
	public final int					priority;
	public final boolean				looping;

	/** Audio parameters. */
	public float						volume;
	public float						pan;
	public final float					pitch;


	public float	remaining	= 0.0f;


	/**
	 * Constructs a SoundStream instance that will play the specified audio clip.
	 * 
	 * @param channelIndex The sound channel to use.
	 * @param source The source of the sound.
	 * @param clip The audio clip to play.
	 * @param priority The priority of the stream.
	 * @param volume The volume to play the stream at.
	 * @param pan The pan with which to play the stream.
	 * @param looping Whether the clip should loop.
	 * @param pitch The pitch to play the stream at.
	 */
	public SoundStream(int channelIndex, Object source, VorbisStreamDecoder clip, int priority, float volume,
			float pan, boolean looping, float pitch)
	{
		this.channelIndex = channelIndex;
		this.source = source;
		this.clip = clip;
		this.priority = priority;
		this.volume = volume;
		this.pan = pan;

		this.looping = looping;
		this.pitch = pitch;


		/** -1 means the stream has no time limit. */
		remaining = (clip != null ? clip.volume : -1.0f);
		finished = false;
		active = true;
	}


	/**
	 * Returns a value indicating whether the stream will be alive the next time it is updated.
	 */
	public final boolean isAlive()
	{
		// A looping stream stays alive below zero, as advance lets it; -1 is the sentinel for an
		// unlimited stream, so a stream without a clip stays alive regardless of elapsed time.
		return looping || remaining >= 0.0f || remaining == -1.0f;
	}

	/**
	 * Stops the stream and marks it inactive if it was still playing.
	 */
	public final void deactivateIfFinished()
	{
		// The stream is marked inactive only when stop() reports that it actually stopped a
		// playing track.
		if (stop())
		{
			this.active = false;
		}
	}

	/**
	 * Tests whether the stream has finished playing.
	 * 
	 * @param ticks The time elapsed since the last update.
	 */
	public final void advance(float ticks)
	{
		// Inactive or unlimited streams never count down.
		if (active && remaining != -1.0f)
		{
			// Looping streams keep counting below zero, but only non-looping ones are flagged
			// finished.
			remaining -= ticks;
			if (!finished && !looping && remaining < 0.0f)
				finished = true;
		}
	}


	/**
	 * Creates the underlying audio track.
	 */
	public abstract void createTrack();

	/**
	 * Pauses the stream.
	 */
	public abstract boolean pause();

	/**
	 * Starts playing the stream.
	 */
	public abstract boolean play();

	/**
	 * Applies volume, pan, looping and pitch to the audio track.
	 */
	public abstract void updateParameters();

	/**
	 * Releases the underlying audio track.
	 */
	public abstract void release();

	/**
	 * Returns the number of frames left to play, or -1.
	 */
	public abstract long getRemainingFrames();

	/**
	 * Resumes the stream.
	 */
	public abstract boolean resume();

	/**
	 * Stops the stream.
	 */
	public abstract boolean stop();
}
