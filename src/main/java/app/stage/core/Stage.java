/*
 * Base for arenas that holds the shared BattleScene, the loaded content region ids, an array of
 * StageObject layers and a list of sound voices. The create factory builds the concrete arena for
 * a stage id and sets its music volume, and content arrives asynchronously through onLoaded. While
 * running, update draws the objects each tick. update2 advances the arena's own state, then each
 * object, then each sound effect. The volume helpers and stopSounds/resumeSounds scale the music
 * by the arena's volume and pause or resume the streams behind its effects.
 */
package app.stage.core;

import app.anim.SoundEngine;
import app.anim.SoundSequence;
import app.anim.SoundVoice;
import app.anim.VoiceHandle;
import app.animation2.AnimationState;
import app.animation2.LoopTimer;
import app.animation2.SeededRandom;
import app.battle2.BattleScene;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.game2.TutorialScreen;
import hud.GaugeScreen;
import hud.SegmentLabel;
import app.hud2.GaugePanel;
import app.hud2.Indicator;
import app.hud2.Particle;
import app.hud3.FloatingIcon;
import app.hud3.GameScreen;
import app.hud3.SparkParticle;
import app.level2.Level;
import app.loader.LoadListener;
import app.math.Bounds;
import app.stage.bubbles.Bubble;
import app.stage.bubbles.BubbleStage;
import app.stage.itami.ItamiStage;
import com.taltabex.aeaeaengine.audio.SoundStream;
import game.stage.KonStage;
import java.util.ArrayList;

public abstract class Stage extends AnimationState implements Updatable, LoadListener {
    public final BattleScene game;
    public final boolean paused;
    /**
     * Region ids of this stage's loaded content; StageObject indexes into it in its constructor
     * and in update, so it must be filled before such objects are built or drawn.
     */
    public int[] content;
    public boolean contentLoaded = false;
    public boolean running = true;
    public StageObject[] objects = new StageObject[0];
    /**
     * Track id passed to SoundEngine.switchTrack by applyVolume; -1 means no track switch.
     */
    public int soundId = -1;
    /**
     * Multiplier on the music volume used by applyVolume, stopSounds and resumeSounds; create sets
     * it for each arena.
     */
    public float volume = 1f;
    /**
     * Raw list that in this class only receives SoundVoice objects; update2, stopSounds and
     * resumeSounds cast every entry to SoundVoice.
     */
    public final ArrayList effects = new ArrayList();

    public Stage(BattleScene game, String stageDefinitionPath, boolean async, boolean paused) {
        this.game = game;
        this.paused = paused;
        // Content is requested only when async is true, and paused is forwarded to the loader;
        // onLoaded then fills content under the key "Stage Content".
        if (async) {
            Engine.loader.load("Stage Content", stageDefinitionPath, this, (short) 0, paused);
        }
    }

    /**
     * Slots 0-9 and 10-19 map alike, so 3 and 13 both give 1; slots 8, 9, 18 and 19 give 8, and
     * any other slot gives -1.
     */
    public static int mapSlot(int slot) {
        switch(slot) {
   case 0: case 10: return 6;
   case 1: case 11: return 5;
   case 2: case 12: return 0;
   case 3: case 13: return 1;
   case 4: case 14: return 3;
   case 5: case 15: return 2;
   case 6: case 16: return 7;
   case 7: case 17: return 4;
   case 8: case 9: case 18: case 19: return 8;
   default: return -1;
}
    }

    public static Stage create(int stageId, BattleScene game, boolean loadContent, boolean paused)
{
    // Ids 8 and 10 build KonStage with variant 0 or 1; id 9 and any id outside 0-8 and 10 return
    // null. Cases 0 to 7 each set a volume multiplier between 0.57 and 0.9.
    switch(stageId)
    {
        case 0:
            Level level = new Level(game, "Game/Stage/Isamu/Isamu.cbin", loadContent, paused);
            level.volume = (0.62f);
            return level;
        case  1:
            GaugePanel gp = new GaugePanel(game, "Game/Stage/Hitan/Hitan.cbin", loadContent, paused);
            gp.lanes = new Particle[3][18];
            gp.arms = new Indicator[4];
            gp.spawnTimer = 0.0f;
            gp.spawnRandom = new SeededRandom();
            gp.volume = (0.62f);
            return gp;
        case  2:
            GaugeScreen gs = new GaugeScreen(game, "Game/Stage/Kenta/Kenta.cbin", loadContent, paused);
            gs.segments = new SegmentLabel[3];
            float musicVolume = 0.57f;
            // Kenta plays its music louder when paused: 0.63 instead of 0.57.
            if (paused) {
                musicVolume = 0.63f;
            }
            gs.volume = musicVolume;
            return gs;
        case  3:
            Stage yasu = new app.stage2.Stage(game, "Game/Stage/Yasu/Yasu.cbin", loadContent, paused);
            yasu.volume = (0.9f);
            return yasu;
        case  4:
            Stage shinrou = new game.stage2.Level(game, "Game/Stage/Shinrou/Shinrou.cbin", loadContent, paused);
            shinrou.volume = (0.58f);
            return shinrou;
        case  5:
            ItamiStage itami = new ItamiStage(game, "Game/Stage/Itami/Itami.cbin", loadContent, paused);
            itami.timer = 0.0f;
            itami.slots = new int[3];
            itami.delay = 0.0f;
            itami.random = new SeededRandom();
            itami.offsets = new float[4];
            itami.pulseTimer = new LoopTimer(100f, 2, true);
            itami.progress = 0.0f;
            itami.volume = (0.62f);
            return itami;
        case  6:
            GameScreen yuraku = new GameScreen(game, "Game/Stage/Yuraku/Yuraku.cbin", loadContent, paused);
            yuraku.counter = new LoopTimer(200f, 5, true);
            yuraku.particles = new SparkParticle[15];
            yuraku.floaters = new FloatingIcon[3];
            yuraku.volume = (0.63f);
            // Of the timers create builds, this is the only one it starts before returning.
            yuraku.counter.start();
            return yuraku;
        case  7:
            BubbleStage kyouki = new BubbleStage(game, "Game/Stage/Kyouki/Kyouki.cbin", loadContent, paused);
            kyouki.wheelAngle = 0.0f;
            kyouki.phase = 4;
            kyouki.phaseStep = 0;
            kyouki.phaseTimer = 2400.0f;
            kyouki.lane = 0;
            kyouki.paused2 = false;
            kyouki.random = new SeededRandom();
            kyouki.bubbles = new Bubble[25];
            kyouki.bubbleColors = new int[3];
            kyouki.frameIdsLow = new int[9];
            kyouki.frameIdsHigh = new int[9];
            kyouki.input = new LoopTimer(150f, 2, true);
            kyouki.volume = (0.57f);
            return kyouki;
        case 8:
            return new KonStage(0, game, loadContent, paused);
        case 10:
            return new KonStage(1, game, loadContent, paused);
    }
    return null;
}

    public final void applyVolume()
    {

if (game.introEnabled)
{
SoundEngine.setTrackVolume(0.7f * volume);

if (soundId > -1)
SoundEngine.switchTrack(soundId);
}
    }

    /** Starts the arena's clock over. */
    public void reset() {
        setStage(0, true);
    }

    /** Puts the camera back in the middle of the arena; it moves straight to the fighters next. */
    public final void resetView() {
        Bounds bounds = this.game.stage4;
        bounds.camera.place(Bounds.ARENA_WIDTH / 2.0f, bounds.baseY);
        bounds.dirty = true;
    }

    public void refreshVolume() {
        // Skipped during a TutorialScreen session.
        if (!(this.game.session instanceof TutorialScreen)) {
            this.applyVolume();
        }
    }

    @Override
    public void onLoaded(String loadKey, int[] loadedIds) {
        // Other load keys are ignored; the key is compared case-insensitively with the one the
        // constructor passed to the loader.
        if (loadKey.equalsIgnoreCase("Stage Content")) {
            this.content = loadedIds;
            this.contentLoaded = true;
        }
    }

    @Override
    public void update(float gameTime) {
        // Objects are drawn in array order, and nothing is drawn while running is false.
        if (this.running) {
            for(int i = 0; i < this.objects.length; ++i) {
                this.objects[i].update(gameTime);
            }
        }
    }

    @Override
    public void update2(float dt) {
        if (this.running) {
            // The stage's own AnimationState advances before its objects and effects do.
            super.update2(dt);

            for(int i = 0; i < this.objects.length; ++i) {
                this.objects[i].update2(dt);
            }

            // This loop iterates the live ArrayList, so calling spawnEffect or spawnEffectAt from
            // inside an effect's update2 would make the iterator throw
            // ConcurrentModificationException.
            for(final Object o : this.effects) {
                ((SoundVoice)o).update2(dt);
            }
        }
    }

    public final SoundVoice spawnEffect(float radius, int resId, int pointIndex, int delayOffset, boolean positional) {
        // The new voice is appended to effects so that update2, stopSounds and resumeSounds reach
        // it, and the same object is returned to the caller.
        SoundVoice effect = new SoundVoice(2, resId, radius, 0.5F, positional, pointIndex, delayOffset);
        this.effects.add(effect);
        return effect;
    }

    public final SoundVoice spawnEffectAt(int[] resIds, float radius, float posX, int delayOffset) {
        // Plays resIds as a SoundSequence, never positional and with point index -1, and registers
        // it the same way as spawnEffect.
        SoundVoice effect = new SoundVoice(new SoundSequence(resIds, 2), radius, posX, false, -1, delayOffset);
        this.effects.add(effect);
        return effect;
    }

    public final void stopSounds() {
        if (!(this.game.session instanceof TutorialScreen)) {
            // Music drops to half of volume (0.62 gives 0.31), or to a fixed 0.24 in a tutorial;
            // resumeSounds brings it back to 0.7 times volume, or 0.48.
            SoundEngine.setTrackVolume(0.5F * this.volume);
        } else {
            SoundEngine.setTrackVolume(0.24F);
        }

        for (Object o : this.effects)
        {
            SoundVoice effect = (SoundVoice) o;
            VoiceHandle handle = effect.handle;
            // Effects without a handle are skipped entirely, including the setStage(3) call below.
            if (handle != null) {
                int id = handle.id;
                // Streams are found either by index or by searching the stream list.
                int mode = SoundEngine.mode;
                // With a mode other than 0 or 1, no stream is paused, but the effect still moves
                // to stage 3.
                if (mode == 0) {
                    SoundStream stream = (SoundStream) SoundEngine.activeStreams.get(id);
                    // active is cleared only when pause() reports success.
                    if (stream != null && stream.pause()) {
                        stream.active = false;
                    }
                } else if (mode == 1) {
                    for (int i = 0; i < SoundEngine.streamList.size(); i++) {
                        SoundStream stream = (SoundStream) SoundEngine.streamList.get(i);
                        // Only the first stream whose priority equals the handle id is touched;
                        // the search stops there even if pause() fails.
                        if (stream != null && stream.priority == id) {
                            if (stream.pause()) {
                                stream.active = false;
                            }
                            break;
                        }
                    }
                }

                // resumeSounds later sets stage 2 on these same effects.
                effect.setStage(3, true);
            }
        }
    }

    public final void resumeSounds() {
        if (!(this.game.session instanceof TutorialScreen)) {
            // Uses the same 0.7 factor as applyVolume, but applies it whatever introEnabled is and
            // never switches tracks.
            SoundEngine.setTrackVolume(0.7f * this.volume);
        } else {
            SoundEngine.setTrackVolume(0.48f);
        }

        for (Object o : this.effects)
        {
            SoundVoice effect = (SoundVoice) o;
            VoiceHandle handle = effect.handle;
            if (handle != null) {
                int id = handle.id;
                // Streams are found either by index or by searching the stream list.
                int mode = SoundEngine.mode;
                if (mode == 0) {
                    SoundStream stream = (SoundStream) SoundEngine.activeStreams.get(id);
                    // active is set again only when resume() reports success.
                    if (stream != null && stream.resume()) {
                        stream.active = true;
                    }
                } else if (mode == 1) {
                    for (int i = 0; i < SoundEngine.streamList.size(); i++) {
                        SoundStream stream = (SoundStream) SoundEngine.streamList.get(i);
                        if (stream != null && stream.priority == id) {
                            if (stream.resume()) {
                                stream.active = true;
                            }
                            break;
                        }
                    }
                }

                // Stage 2 is set even when no stream was found or resume() failed.
                effect.setStage(2, true);
            }
        }
    }
}
