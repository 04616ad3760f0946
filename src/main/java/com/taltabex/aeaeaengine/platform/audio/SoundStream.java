/*
 * Drives one streaming sound through an Android AudioTrack. createTrack must run first: it writes
 * the clip's whole PCM buffer into the track and sets a marker; until then, or after release,
 * play, pause and stop return false and getRemainingFrames returns -1. onMarkerReached ends a
 * non-looping stream.
 */
package com.taltabex.aeaeaengine.platform.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.AudioTrack.OnPlaybackPositionUpdateListener;
import android.os.Build;

import androidx.appcompat.widget.StaticTrackBuilder;

import app.anim.SoundEngine;
import app.anim.VorbisStreamDecoder;
import app.emoji.Engine;
import app.gfx.ColorUtil;

/**
 * Implements the interaction with the sound system for a single streaming sound.
 * 
 */
public class SoundStream extends com.taltabex.aeaeaengine.audio.SoundStream
		implements OnPlaybackPositionUpdateListener
{

	public AudioTrack	track;


	public SoundStream(int channelIndex, Object source, VorbisStreamDecoder clip, int priority, float volume,
					   float pan, boolean looping, float pitch)
	{
		super(channelIndex, source, clip, priority, volume, pan, looping, pitch);
	}


	@Override
	public final void onMarkerReached(AudioTrack track)
	{
		if (track != null && !looping)
		{
			// Clears active only if stop acts on the track; finished is set either way.
			deactivateIfFinished();
			finished = true;
		}
	}

	@Override
	public final void onPeriodicNotification(AudioTrack track)
	{
	}

	@Override
	public final void createTrack()
	{
		try
		{
			int sdk = Build.VERSION.SDK_INT;
			AudioAttributes attributes = new AudioAttributes.Builder().setUsage(14).setContentType(2).build();
			AudioFormat format = (new AudioFormat.Builder())
					.setEncoding(2)
					.setSampleRate(this.clip.sampleRate)
					.setChannelMask(this.clip.channelCount == 1 ? 4 : 12)
					.build();
			AudioTrack.Builder builder = null;
			if (sdk >= 23)
			{
				StaticTrackBuilder.transferMode();
				builder = StaticTrackBuilder.withTransferMode(StaticTrackBuilder.newBuilder()
						.setAudioAttributes(attributes)
						.setAudioFormat(format)
						.setBufferSizeInBytes(this.clip.bufferBytes));
			}

			this.track = sdk >= 23 ? builder.build() :
					new AudioTrack(attributes, format, this.clip.bufferBytes, 0, 0);
			this.track.write(this.clip.pcmBuffer, 0, this.clip.pcmBuffer.length);
			// The marker is the buffer length divided by the channel count; 88200 entries in
			// stereo give 44100.
			this.track.setNotificationMarkerPosition(this.clip.pcmBuffer.length / this.clip.channelCount);
			this.track.setPlaybackPositionUpdateListener(this);
		}
		catch (Exception e)
		{
			;
		}
	}

	@Override
	public final boolean pause()
	{
		// State 0 is uninitialized and play state 2 is paused, so an uninitialized or already
		// paused track returns false.
		if (this.track != null && this.track.getState() != 0 && this.track.getPlayState() != 2)
		{
			try
			{
				this.track.pause();
			}
			catch (Exception e)
			{
				;
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public final boolean play()
	{
		// Play state 3 is playing; resume relies on this to restart a paused track.
		if (this.track != null && this.track.getState() != 0 && this.track.getPlayState() != 3)
		{
			try
			{
				this.track.play();
			}
			catch (Exception e)
			{
				;
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public final void updateParameters()
	{
		int channel = this.channelIndex;
		if (track != null)
		{
			try
			{
				// Pan 0.5 gives both sides the full volume; volume 0.6 at pan 0.25 gives left 0.9
				// and right 0.3 before channel and master scaling, each then clamped to 0..1.
				float left = (float)(this.volume * (-2.0F * this.pan + 2.0F));
				// If Engine.sound is null this throws and the catch leaves the track unchanged.
				Engine.sound.getClass();
				left *= SoundEngine.getVolume(channel);
				Engine.sound.getClass();
				left *= ColorUtil.volumeMaster;
				left = Math.max(0.0F, Math.min(1.0F, left));
				float right = (float)(this.volume * 2.0F * this.pan);
				Engine.sound.getClass();
				right *= SoundEngine.getVolume(channel);
				Engine.sound.getClass();
				right *= ColorUtil.volumeMaster;
				right = Math.max(0.0F, Math.min(1.0F, right));
				this.track.setStereoVolume(left, right);
				// A loop count of -1 repeats frames 0 to loopOffset indefinitely; 0 plays once.
				this.track.setLoopPoints(0, this.clip.loopOffset, this.looping ? -1 : 0);
				// Pitch scales the sample rate: 22050 at pitch 2.0 gives 44100.
				this.track.setPlaybackRate((int)((float)this.clip.sampleRate * this.pitch));
			}
			catch (Exception e)
			{
				;
			}

		}
	}

	@Override
	public final void release()
	{
		if (this.track != null)
		{
			try
			{
				// Detaching the listener first keeps marker callbacks from reaching this stream
				// after release.
				this.track.setPlaybackPositionUpdateListener(null);
				this.track.release();
			}
			catch (Exception e)
			{
				;
			}

			this.track = null;
		}

		this.clip = null;
	}

	@Override
	public final long getRemainingFrames()
	{
		if (this.track != null)
		{
			try
			{
				// 88200 entries in stereo with the head at frame 40000 leave 4100.
				return (long)(this.clip.pcmBuffer.length / this.clip.channelCount - this.track.getPlaybackHeadPosition());
			}
			catch (Exception e)
			{
				;
			}
		}

		return -1L;
	}

	@Override
	public final boolean resume()
	{
		return this.play();
	}

	@Override
	public final boolean stop()
	{
		// Play state 1 is stopped, so a second stop returns false.
		if (this.track != null && this.track.getState() != 0 && this.track.getPlayState() != 1)
		{
			try
			{
				this.track.stop();
			}
			catch (Exception e)
			{
				;
			}

			return true;
		}
		else
		{
			return false;
		}
	}
}
