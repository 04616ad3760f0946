/*
 * Runs in one of two modes fixed by the constructor used: a TimelineBuilder gives a node that
 * drives the SoundEngine music players, and an ArrowAnimation gives one that draws a sprite. Each
 * override switches on kind. In music mode, setVariable values become play, stop and crossfade
 * commands and setScaleX becomes the track volume. In drawing mode, frame selection stays with the
 * base class and drawing goes through drawSpriteWithOrigin with volume as the last argument. Both
 * crossfade cases swap SoundEngine.musicTrack and backupTrack, so successive crossfades alternate
 * between the two players.
 */
package app.stage;

import app.anim.MusicTrack;
import app.anim.SoundEngine;
import app.anim.TrackPlayTask;
import app.anim.TrackStartTask;
import app.data3.ScreenManager;
import app.emoji.Engine;
import com.taltabex.aeaeaengine.platform.input.InputManager;

public class AnimationNode extends AnimationWrapper {
    // 0 controls music playback, 1 draws a sprite
    public final int kind;
    /**
     * In music mode this is the level passed to fadeTo and to the play tasks; it stays 0 unless a
     * caller sets it. Drawing mode seeds it from sourceSpeed.
     */
    public float volume;

    public AnimationNode(TimelineBuilder builder) {
        super(builder);
        kind = 0;
    }

    public AnimationNode(ArrowAnimation arrow) {
        super(arrow);
        kind = 1;
        volume = arrow.sourceSpeed;
    }

    @Override
    public void setVariable(int value) {
        // Music mode treats value as a command and leaves frameIndex unchanged; values above 3 do
        // nothing.
        switch (kind) {
            case 0: {
                switch (value) {
                    case 0: {
                        // For music nodes frameIds holds track numbers, so onLoaded must have
                        // supplied them before this runs.
                        SoundEngine.switchTrack(frameIds[frameIndex]);
                        host.engine.elapsed = 0.0F;
                        break;
                    }
                    case 1: {
                        SoundEngine.stopMusic();
                        break;
                    }
                    case 2: {
                        int track = frameIds[frameIndex];
                        // The old player fades toward volume, and the standby starts only if its
                        // playlists reach the index and the entry is non-null; for example, track
                        // 3 with 3 playlists submits no task but still swaps.
                        SoundEngine.musicTrack.fadeTo(volume);
                        MusicTrack standby = SoundEngine.backupTrack;
                        if (standby.playlists.size() > track && standby.playlists.get(track) != null) {
                            // submit returns at once, so the swap below does not wait for playback
                            // to begin.
                            MusicTrack.executor.submit(new TrackPlayTask(standby, volume, track));
                        }
                        // the standby player becomes the current one
                        MusicTrack previous = SoundEngine.musicTrack;
                        SoundEngine.musicTrack = SoundEngine.backupTrack;
                        SoundEngine.backupTrack = previous;
                        break;
                    }
                    case 3: {
                        int track = frameIds[frameIndex];
                        SoundEngine.musicTrack.fadeTo(volume);
                        MusicTrack standby = SoundEngine.backupTrack;
                        // Captured before the swap so TrackStartTask gets the outgoing player,
                        // which case 2 does not pass.
                        MusicTrack current = SoundEngine.musicTrack;
                        if (standby.playlists.size() > track && standby.playlists.get(track) != null) {
                            MusicTrack.executor.submit(new TrackStartTask(standby, volume, track, current));
                        }
                        // previous is the same player as current, so the swap matches case 2.
                        MusicTrack previous = SoundEngine.musicTrack;
                        SoundEngine.musicTrack = SoundEngine.backupTrack;
                        SoundEngine.backupTrack = previous;
                    }
                }
                return;
            }
            default:
                // Drawing mode keeps the base meaning, choosing the frame index.
                super.setVariable(value);
        }
    }

    /**
     * A kind 1 node draws turned by its volume, so its angle is kept there.
     */
    @Override
    public void setAngle(float angle) {
        switch (kind) {
            case 0:
                // The base setter ignores the angle, so music mode discards it.
                super.setAngle(angle);
                return;
            default:
                volume = angle;
        }
    }

    @Override
    public void setScaleX(float scaleX) {
        switch (kind) {
            case 0: {
                // Stores the value in scaleY as the base setter does, then applies it as the music
                // volume.
                scaleY = scaleX;
                SoundEngine.setTrackVolume(scaleX);
                return;
            }
            default: super.setScaleX(scaleX);
        }
    }

    @Override
    public final void update(float deltaTime) {
        switch (kind) {
            case 0: {
                // Music mode does nothing per tick because onTick is empty.
                onTick(deltaTime);
                return;
            }
            default:
                // Draws at the origin with unit parent scale.
                drawFrame(deltaTime, 0.0F, 0.0F, 1.0F, 1.0F);
        }
    }

    private final void onTick(float deltaTime) {}

    @Override
    public final void drawFrame(float deltaTime, float parentX, float parentY, float parentScaleX, float parentScaleY) {
        switch (kind) {
            case 0: {
                onDrawFrame(deltaTime, parentX, parentY, parentScaleX, parentScaleY);
                return;
            }
            default: {
                // Same gates as AnimationWrapper.drawFrame: only after stage 0, with frames
                // loaded, a non-negative index and, when requiresInput is set, an idle prior
                // screen.
                if (stage > 0) {
                    if (frameIds != null && frameIndex > -1) {
                        if (!requiresInput || InputManager.isIdle(ScreenManager.priorScreenId)) {
                            // flipped sits between the two scales in this call's argument order.
                            Engine.renderer.drawSpriteWithOrigin(
                                    frameIds[frameIndex],
                                    parentX + offsetX,
                                    parentY + offsetY,
                                    parentScaleX * scaleX,
                                    flipped,
                                    parentScaleY * scaleY, volume);
                        }
                    }
                }

            }
        }
    }

    /**
     * Empty, so a music node never draws.
     */
    private final void onDrawFrame(float deltaTime, float parentX, float parentY, float parentScaleX, float parentScaleY) {}
}
