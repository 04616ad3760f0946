/*
 * Runs one two-fighter match as a staged timeline inherited from AnimationState. The constructor
 * decodes the chosen fighters, stage and seed, and loadAssets hands content loading to a
 * MatchState while the stage number is 0. update2 then advances the stage number through the round
 * intro countdown, the fight, knockout or time-up, the round result and the match result, and
 * render draws the same stage's camera layers, banners and overlays from the fields update2 sets.
 * Physics for the match's group is stepped in fixed slices on an accumulator scaled by the
 * renderer's shared time scale, which pause, the slow-motion stages and snapshots also read or
 * write. writeStateTo and encodeCursor save and restore a round in one shared field order.
 */
package app.battle2;

import android.opengl.GLES10;

import app.actor2.CharacterActor;
import app.actor2.CharacterContentPanel;
import app.animation.AnimatedActor;
import app.animation2.AnimationState;
import app.animation2.LoopTimer;
import app.animation2.SeededRandom;
import app.anim.SoundSequence;
import app.anim.SoundVoice;
import app.buffer.BinaryBuffer;
import app.buffer.PacketWriter;
import app.emoji.Engine;
import app.game2.GameScreen;
import app.game2.GameSessionScreen;
import app.gfx.ColorUtil;
import app.geometry.Body;
import app.geometry.PhysicsWorld;
import app.geometry.World;
import app.hud.KFControlBar;
import app.hud.KfHud;
import app.hud.StatusBanner;
import app.input.PassiveInputHandler;
import app.input.TouchInputHandler;
import app.level.enemy.LevelController;
import app.loader.ContentLoader;
import app.math.Bounds;
import app.math.EffectGroup;
import app.math.FadeEffect;
import app.math.Vec2;
import app.menu3.MenuDialog;
import app.menu3.MoveListScreen;
import app.menu3.NavigableMenu;
import app.data3.ScreenManager;
import app.dialogue.BattleDialogue;
import app.effect.GameplayEffects;
import app.particles.FloatRect;
import app.particles.ParticleEmitter;
import app.results.HopeEndingScene;
import app.roundtimer.RoundTimer;
import app.screen.TrainingModeScreen;
import app.sprite2.BorderedSprite;
import app.sprite3.Label;
import app.sprite3.Widget;
import app.stage.core.Stage;
import app.stream.DataWriter;
import app.stream.Cursor;
import soundeffects.MusicTrack;

import com.taltabex.aeaeaengine.graphics.GLRenderer;
import com.taltabex.aeaeaengine.platform.graphics.GL1;

import java.util.ArrayList;

public final class BattleScene extends AnimationState {
    /**
     * Physics slice length in milliseconds, indexed by mode (0 or 1). For the same frame time,
     * mode 0 takes twice as many slices as mode 1.
     */
    public static final float[] tickIntervals = {8.333333f, 16.666666f};
    /**
     * Period of the damping pass in update2, indexed by mode. Each entry is twice its mode's
     * slice, so the pass runs about once every second slice.
     */
    public static final float[] tickOffsets = {16.666666f, 33.333332f};
    /**
     * Layer ids passed to stage4.renderLayer in render, which draws them in order from A to G with
     * the HUD and banners between them. All of them start at -1.
     */
    public static int frameTextureA = -1;
    public static int frameTextureB = -1;
    public static int frameTextureC = -1;
    public static int frameTextureD = -1;
    public static int frameTextureE = -1;
    public static int frameTextureF = -1;
    public static int frameTextureG = -1;
    /**
     * Static, so it outlives any one scene. The constructor and restartMatch reset it to -1, stage
     * 27 sets it to the side that reached roundsToWin, and stage 28 and the snapshot read it.
     */
    public static int roundWinnerIndex = -1;
    /**
     * Banner scale factor. It is set to 0.9 whenever a banner appears, grows in update2 while
     * bannerGrowing is set, and is multiplied into each banner's draw scale in render.
     */
    public float rotX;
    /**
     * Drawn from the snapshot's random generator in startRound. It selects the fighter that plays
     * introVoice in stage 7 and the fighter whose overlay measures introVoiceLength.
     */
    public boolean p1Leading;
    public byte introVoice;
    public float introVoiceLength;
    public int[] hudSpriteIds;
    public StatusBanner overlay;
    public Bounds stage4;
    public CharacterActor[] fighters;
    public KfHud effects;
    public RoundTimer roundClock;
    public KFControlBar hudOverlay;
    public Stage battleCamera;
    public GameplayEffects specialMeter;
    public MusicTrack gauge;
    public TrainingModeScreen pauseMenu;
    /**
     * Index into tickIntervals and tickOffsets, so it must stay 0 or 1.
     */
    public int mode = 0;
    /**
     * Frame time still owed to physics, in time-scaled milliseconds. update2 takes slices while it
     * is at or above zero, so it usually rests slightly negative between frames.
     */
    public float elapsedA = 0.0f;
    /**
     * Running count of slice time for the damping pass. It is reduced by the mode's tickOffsets
     * entry each time the pass runs.
     */
    public float elapsedB = 0.0f;
    public boolean paused = false;
    public boolean ended = false;
    /** The announcer is in the snapshot; cleared for a CPU's look-ahead, whose copies load no announcer. */
    public boolean introducedOverlays = true;
    /**
     * Time scale that is saved when pausing or opening the pause menu, then restored on unpause.
     * It is part of the snapshot.
     */
    public float savedTimeScale = 1.0f;
    /**
     * Fighter settings per side, with index 0 for player one and 1 for player two. Fighter types
     * are stored after the constructor has removed the variant offset of 10.
     */
    public final byte[] fighterTypes = new byte[2];
    public final byte[] fighterModes = new byte[2];
    public final byte[] fighterPalettes = new byte[2];
    public int controlScheme;
    /**
     * Largest snapshot size that writeStateTo has reached so far, in bytes.
     */
    public short savedUpdateCount;
    /**
     * Set by startPauseMenu. While it is set and subState is 0, update2 returns before anything
     * but the status banner advances.
     */
    public boolean controlsLocked;
    /** A restored snapshot sets the shared time scale; the look-ahead's copies leave it alone. */
    public boolean applyTimeScale;
    /**
     * Variant markers decoded by the constructor: [0] and [1] for the two fighters, [2] for the
     * stage variant. loadAssets passes the fighter flags to the content loader.
     */
    public final boolean[] variantFlags;
    /**
     * Round result used by the banners: -1 for none, 0 or 1 for the side that won the round, 2 for
     * a double knockout or a draw on time.
     */
    public int selectedFighterIndex;
    public int roundCount;
    public final SeededRandom random;
    /**
     * Generator used only by render for the stage 10 jitter. It is not in the snapshot, so drawing
     * never advances the saved generator.
     */
    public final SeededRandom demoRandomB;
    public boolean bannerGrowing;
    /**
     * Per-side portrait sprite and resting position, read by render in stages 23 to 25 to slide
     * the round winner's portrait.
     */
    public int[] portraitIds;
    public Vec2[] spriteMotions;
    /**
     * Wait length for stages 7 and 8. Stage 5 sets it from the gauge's playback time, with at
     * least 500 ms, and stage 7 replaces it with introVoiceLength.
     */
    public float roundTimerValue;
    /**
     * Round flow mode. With 0, update2 runs the pause, banner and fade checks. With 2, startRound
     * skips the intro voice and stage 11 never moves on. With 1, stage 11 moves on without waiting
     * for the fade.
     */
    public int subState;
    public boolean introEnabled;
    /**
     * Sixteen countdown frames copied from hudSpriteIds[21] to [36]. Render indexes them by
     * roundTimer.cycles, and frame 15 is held in stages 7 to 9.
     */
    public final int[] scratchSprites2;
    /**
     * Countdown timer, stepped in stages 5 and 6. Its cycles count picks the frame, and stage 5
     * waits for cycle 10.
     */
    public final LoopTimer roundTimer;
    /**
     * Reused by collectSprites: slots 0 and 1 hold the fighters' bodies, and slots 2 and 3 hold
     * each side's active boss body or null.
     */
    public final Body[] fighterPanels;
    public final GameSessionScreen session;
    /**
     * Shared with the session's animations. Round stages start and update fades on it, and stage
     * 11 checks whether it is idle.
     */
    public final FadeEffect fadeController;
    public final byte stageId;
    public final byte roundsToWin;
    public final byte stageVariant;
    public final byte physicsGroup;
    public final long randomSeed;
    /**
     * Starts at 1 and goes up once per update2 past stage 0. It is the first value in each
     * snapshot.
     */
    public int frameCounter;
    public MatchState stateMachine;
    /** Set until both fighters are built, paired and placed. */
    public boolean loading = true;
    /** The header content of each side, when the match loads its content. */
    public int[] replayPrimary;
    public int[] replaySecondary;
    /** Set once a side has won the match, cleared when it restarts. */
    public boolean matchOver;

    /**
     * Decodes the raw match parameters into fields and creates the MatchState that loadAssets
     * later drives. No content is loaded here.
     */
    public BattleScene(GameSessionScreen levelLoader, byte physicsGroup,
                       byte fighter1, byte fighter2, byte palette1,
                       byte palette2, byte mode1, byte mode2,
                       byte stageId, byte roundsToWin,
                       byte stageVariant, long randomSeed,
                       int loaderType, boolean needsLoading,
                       int controlScheme, boolean introEnabled) {
        // Defaults are assigned first. The controlScheme and introEnabled defaults are then
        // overwritten by the parameters below.
        this.controlScheme = 0;
        this.savedUpdateCount = 0;
        this.controlsLocked = false;
        this.applyTimeScale = true;
        this.variantFlags = new boolean[3];
        this.selectedFighterIndex = -1;
        this.roundCount = 0;
        this.random = new SeededRandom();
        this.demoRandomB = new SeededRandom();
        this.bannerGrowing = false;
        this.portraitIds = new int[2];
        this.spriteMotions = new Vec2[2];
        this.roundTimerValue = 0.0f;
        this.subState = 0;
        this.introEnabled = true;
        this.scratchSprites2 = new int[16];
        this.roundTimer = new LoopTimer(33.0f, 15, false);
        this.fighterPanels = new Body[4];
        this.session = levelLoader;
        this.fadeController = levelLoader.animations;
        this.introEnabled = introEnabled;

        // Values past 10 (or 11) select the alternate variant of the entry
        if (fighter1 >= 10) {
            fighter1 = (byte)(fighter1 - 10);
            this.variantFlags[0] = true;
        }
        if (fighter2 >= 10) {
            fighter2 = (byte)(fighter2 - 10);
            this.variantFlags[1] = true;
        }
        if (stageVariant >= 11) {
            stageVariant = (byte)(stageVariant - 11);
            this.variantFlags[2] = true;
        }

        this.fighterTypes[0] = fighter1;
        this.fighterTypes[1] = fighter2;
        this.fighterPalettes[0] = palette1;
        this.fighterPalettes[1] = palette2;
        this.fighterModes[0] = mode1;
        this.fighterModes[1] = mode2;
        this.stageId = stageId;
        this.roundsToWin = roundsToWin;
        this.stageVariant = stageVariant;
        this.physicsGroup = physicsGroup;
        this.randomSeed = randomSeed;
        this.frameCounter = 1;
        this.controlScheme = controlScheme;
        this.selectedFighterIndex = -1;
        // The static winner is cleared for each new scene, so a result from an earlier match
        // cannot reach stage 28.
        roundWinnerIndex = -1;
        // The loader type and loading flag are kept on the MatchState, where loadAssets reads them
        // back.
        this.stateMachine = new MatchState(this, loaderType, needsLoading);
        byte p1Main = this.fighterTypes[0];
        byte p2Main = this.fighterTypes[1];
        byte p1Pal = this.fighterPalettes[0];
        byte p2Pal = this.fighterPalettes[1];
        byte p1Inp = this.fighterModes[0];
        byte p2Inp = this.fighterModes[1];

        // Packs the setup into 14 bytes. The first three bytes each hold player one's value in the
        // high four bits and player two's in the low four. Next come stageId, roundsToWin, one
        // byte with the stage variant over the physics group, and the 8-byte seed (6 + 8 = 14).
        // Each packed value must lie in 0..15; types 3 and 5, for example, give 0x35.
        PacketWriter writer = new PacketWriter((byte) 2, 14);
        writer.writeByte2((byte)((p1Main << 4) | p2Main));
        writer.writeByte2((byte)((p1Pal << 4) | p2Pal));
        writer.writeByte2((byte)((p1Inp << 4) | p2Inp));
        writer.writeByte2(stageId);
        writer.writeByte2(roundsToWin);
        writer.writeByte2((byte)((stageVariant << 4) | physicsGroup));
        writer.writeLong3(randomSeed);
    }

    /**
     * Resets the round clock and camera for a new round, counts the round, and chooses who speaks
     * the intro line and for how long. Stage 2 calls it before the intro countdown.
     */
    public final void startRound() {
        // The clock goes back to its full duration in state 11, unpaused and unfinished. Disabling
        // stage4 first lets resetCamera re-enable it only if it is tracking.
        this.roundTimerValue = 0.0f;
        this.stage4.setEnabled(false);
        RoundTimer roundClock = this.roundClock;
        roundClock.paused = false;
        roundClock.finished = false;
        roundClock.timeLeft = roundClock.roundDuration;
        roundClock.state = 11;
        roundClock.elapsed = 0.0f;
        // Stays -1 unless a voice is picked below. With subState 2 it is never stored, and
        // introVoice keeps its previous value.
        byte b3 = -1;
        this.selectedFighterIndex = -1;
        resetCamera();
        // Re-arms both fighters' hitRecovery. Stage 18 turns it off on time-up, and nextStateValue
        // checks it for knockouts.
        this.fighters[0].hitRecovery.enabled = true;
        this.fighters[1].hitRecovery.enabled = true;
        // From the third round on, the gauge index goes up by one and is clamped to 0..3. An index
        // of 3 stays 3, and onStateChanged uses it to pick a gauge channel on time-up.
        this.roundCount++;
        if (this.roundCount > 2) {
            MusicTrack gauge = this.gauge;
            if (gauge.stage == 1 && gauge.effects != null) {
                int i3 = gauge.savedIndex + 1;
                gauge.savedIndex = i3;
                if (i3 < 0) {
                    gauge.savedIndex = 0;
                } else if (i3 > 3) {
                    gauge.savedIndex = 3;
                }
            }
        }
        if (this.subState != 2) {
            // Drawn from this.random, which is saved in snapshots, so a restored round picks the
            // same speaker.
            boolean nextBoolean = this.random.nextBoolean();
            this.p1Leading = nextBoolean;
            if (nextBoolean) {
                SoundSequence[] voices = this.fighters[0].overlay.channels;
                if (voices.length > 0) {
                    SoundSequence q = voices[0];
                    SeededRandom picker = q.picker;
                    long seed;
                    synchronized (picker) {
                        seed = picker.seed.get();
                    }
                    // Pick a voice without disturbing the picker's sequence
                    b3 = (byte) picker.nextInt(((int[]) q.ids).length);
                    picker.restoreSeed(seed);
                }
            } else {
                // Player two's voice comes from its overlay's own random state, not from the
                // seed-preserving pick above.
                b3 = this.fighters[1].overlay.getRandomState();
            }
            this.introVoice = b3;
            // The line length is capped at 1000 ms. Stage 7 waits this long before stage 8 can
            // end.
            this.introVoiceLength = Math.min((this.p1Leading ? this.fighters[0] : this.fighters[1]).overlay.getElapsed(this.introVoice), 1000.0f);
        }
    }

    /**
     * Flips paused. Pausing saves the time scale and forces it to 1 so the pause menu runs at full
     * speed, locks the physics group, and raises the renderer's nesting depth. Unpausing undoes
     * each of these steps, so the two halves must stay paired.
     */
    public final void togglePause() {
        this.paused = !this.paused;
        byte levelId = this.physicsGroup;
        if (this.paused) {
            this.pauseMenu.setPendingIndex(0);
            this.battleCamera.stopSounds();
            GLRenderer renderer = Engine.renderer;
            // The saved scale may be a slow-motion value such as 0.15 or 0.35, and it is restored
            // exactly on unpause.
            this.savedTimeScale = renderer.scratchFactor;
            renderer.scratchFactor = 1.0f;
            Engine.physics.lockGroup(levelId);
            Engine.renderer.nestingDepth++;
            return;
        }
        this.pauseMenu.startAt(-1);
        // Clears both fighters' buffered input before play resumes.
        this.fighters[0].animator.clearBuffers();
        this.fighters[1].animator.clearBuffers();
        this.battleCamera.resumeSounds();
        Engine.renderer.scratchFactor = this.savedTimeScale;
        Engine.physics.unlockGroup(levelId);
        // Balances the nestingDepth increment made when pausing or in startPauseMenu.
        Engine.renderer.popDepth();
    }

    public final void clearFighterInput() {
        this.fighters[0].overlay.releaseAllChannels();
        this.fighters[1].overlay.releaseAllChannels();
    }

    public final void setFighterAi(int activeStateIndex) {
        this.fighters[0].overlay.pushActiveState(activeStateIndex);
        this.fighters[1].overlay.pushActiveState(activeStateIndex);
    }

    /**
     * Returns the shared four-slot array, refilled on each call, so callers must not keep it
     * across calls. Boss slots are filled only for fighters that are CharacterContentPanel
     * instances with an active boss; otherwise they stay null.
     */
    public final Body[] collectSprites() {
        Body[] bodyArr = this.fighterPanels;
        bodyArr[0] = this.fighters[0].body;
        bodyArr[1] = this.fighters[1].body;
        bodyArr[2] = null;
        if (this.fighters[0] instanceof CharacterContentPanel) {
            AnimatedActor bossFor = ((LevelController) ((CharacterContentPanel) this.fighters[0]).effectSet).findActiveBoss();
            if (bossFor != null) {
                this.fighterPanels[2] = bossFor.body;
            }
        }
        this.fighterPanels[3] = null;
        if (this.fighters[1] instanceof CharacterContentPanel) {
            AnimatedActor bossFor2 = ((LevelController) ((CharacterContentPanel) this.fighters[1]).effectSet).findActiveBoss();
            if (bossFor2 != null) {
                this.fighterPanels[3] = bossFor2.body;
            }
        }
        return this.fighterPanels;
    }

    /**
     * Turns the stage camera on or off to match its tracking flag. Stage 10 sets tracking when the
     * fight starts. Also resets each fighter's tick lock.
     */
    public final void resetCamera() {
        Bounds bounds = this.stage4;
        bounds.setEnabled(bounds.tracking);
        this.fighters[0].tickLock();
        this.fighters[1].tickLock();
    }

    /**
     * Handles stage 1. It does nothing unless the session allows a restart. On the first showing
     * with the intro enabled, it turns off auto-fade and refreshes camera volume, then moves the
     * stage on and calls the session's onShow2.
     */
    public final void onBattleFinished() {
        GameSessionScreen session = this.session;
        if (session.allowsRestart()) {
            if (this.roundCount == 0 && this.introEnabled) {
                this.fadeController.autoFade = false;
                this.battleCamera.refreshVolume();
            }
            begin(true);
            session.onShow2();
        }
    }

    /**
     * Writes the round snapshot in a fixed order that encodeCursor reads in the same sequence.
     * Optional parts are guarded either by a flag that both sides hold (introducedOverlays) or by
     * a boolean written into the stream (supportLatestState, bannerGrowing). Any new field must be
     * added at the same position in both methods.
     */
    public final void writeStateTo(DataWriter dataWriter, boolean supportLatestState) {
        dataWriter.write(this.frameCounter);
        super.encode(dataWriter);
        // The shared time scale is saved, but a reader applies it only when its own applyTimeScale
        // is set.
        dataWriter.writeFloat(Engine.renderer.scratchFactor);
        dataWriter.writeFloat(this.elapsedA);
        dataWriter.writeFloat(this.elapsedB);
        dataWriter.writeCodec(this.random);
        dataWriter.writeCodec(this.roundClock).writeCodec(this.stage4);
        // No marker is written for the gauge, so the reader's introducedOverlays must match the
        // writer's or every later field is misread.
        if (this.introducedOverlays) {
            dataWriter.writeCodec(this.gauge);
        }
        dataWriter.writeBoolean(supportLatestState);
        if (supportLatestState) {
            dataWriter.writeCodec(this.specialMeter);
        }
        dataWriter.writeBoolean(this.ended).writeFloat(this.savedTimeScale).writeCodec(this.fighters[0]).writeCodec(this.fighters[1]);
        Engine.physics.getClass();
        // Saves the physics world of this match's group, including its bodies, between the
        // fighters and the round counters.
        dataWriter.writeCodec(PhysicsWorld.groups[this.physicsGroup]);
        dataWriter.write(this.selectedFighterIndex);
        dataWriter.write(roundWinnerIndex);
        dataWriter.write(this.roundCount);
        dataWriter.writeBoolean(this.bannerGrowing);
        // rotX is written only while a banner is growing, and the reader uses the same boolean to
        // decide whether to read it.
        if (this.bannerGrowing) {
            dataWriter.writeFloat(this.rotX);
        }
        dataWriter.writeFloat(this.roundTimerValue);
        dataWriter.writeBoolean(this.p1Leading);
        dataWriter.writeByte(this.introVoice);
        dataWriter.writeFloat(this.introVoiceLength);
        dataWriter.writeCodec(this.roundTimer);
        // The fighters' input animators are written last. encodeCursor stops after the round
        // timer.
        this.fighters[0].animator.encode(dataWriter);
        this.fighters[1].animator.encode(dataWriter);
        // Remember the largest state size written so far
        if (dataWriter.position() > this.savedUpdateCount) {
            this.savedUpdateCount = (short) dataWriter.position();
        }
    }

    /**
     * Restores a snapshot from writeStateTo in the same field order. The cursor must be a
     * BinaryBuffer positioned at a frame counter. Flags in the stream decide whether the special
     * meter and rotX are present, but the gauge follows this scene's own introducedOverlays.
     */
    @Override // app.animation2.AnimationState
    public final Cursor encodeCursor(Cursor cursor) {
        BinaryBuffer binaryBuffer = (BinaryBuffer) cursor;
        this.frameCounter = binaryBuffer.readInt();
        super.encodeCursor(binaryBuffer);
        float readFloat = binaryBuffer.readFloat();
        if (this.applyTimeScale) {
            Engine.renderer.scratchFactor = readFloat;
        }
        this.elapsedA = binaryBuffer.readFloat();
        this.elapsedB = binaryBuffer.readFloat();
        this.random.encodeCursor(binaryBuffer);
        this.roundClock.encodeCursor(binaryBuffer);
        this.stage4.encodeCursor(binaryBuffer);
        if (this.introducedOverlays) {
            this.gauge.encodeCursor(binaryBuffer);
        }
        if (binaryBuffer.readBoolean()) {
            this.specialMeter.encodeCursor(binaryBuffer);
        }
        // ended and savedTimeScale come back directly, so a snapshot taken while paused or frozen
        // resumes in that state.
        this.ended = binaryBuffer.readBoolean();
        this.savedTimeScale = binaryBuffer.readFloat();
        this.fighters[0].encodeCursor(binaryBuffer);
        this.fighters[1].encodeCursor(binaryBuffer);
        Engine.physics.getClass();
        PhysicsWorld.groups[this.physicsGroup].encodeCursor(binaryBuffer);
        this.selectedFighterIndex = binaryBuffer.readInt();
        roundWinnerIndex = binaryBuffer.readInt();
        this.roundCount = binaryBuffer.readInt();
        boolean readBoolean = binaryBuffer.readBoolean();
        this.bannerGrowing = readBoolean;
        if (readBoolean) {
            this.rotX = binaryBuffer.readFloat();
        }
        this.roundTimerValue = binaryBuffer.readFloat();
        this.p1Leading = binaryBuffer.readBoolean();
        this.introVoice = binaryBuffer.readByte();
        this.introVoiceLength = binaryBuffer.readFloat();
        this.roundTimer.encodeCursor(binaryBuffer);
        return binaryBuffer;
    }

    /**
     * Draws one frame interpolated by f. Stage 0 belongs to the loading state machine. For any
     * later stage it sets an orthographic camera, then draws back to front: stage layer A, the
     * special dimming, layers B to D, effects, round banners, layers E to G, the special HUD, the
     * control bar, the countdown, the pause dim and menu, and the status banner.
     */
    public final void render(float f) {
        int i = this.stage;
        if (i == 0) {
            this.stateMachine.update(f);
        } else if (i > 0) {
            this.stage4.getClass();
            GLRenderer renderer = Engine.renderer;
            // Offsets that centre an 854 by 540 design space on the virtual screen. For an 854 by
            // 480 screen the offsets are 0 and 30. With the camera at (427, 270) and zoom 1, the
            // box spans x 0 to 854 and y 0 to 480.
            float f2 = 427.0f - (renderer.virtualWidth / 2.0f);
            Bounds bounds = this.stage4;
            float f3 = 270.0f - (renderer.virtualHeight / 2.0f);

            Engine.gl.getClass();
            // The first matrix mode receives the camera box below, and the second is reset so
            // layers draw without extra transforms.
            GLES10.glMatrixMode(5889);

            Engine.gl.getClass();
            GLES10.glLoadIdentity();

            GL1 gLContext = Engine.gl;
            Bounds stageBounds = this.stage4;
            gLContext.getClass();
            GLES10.glOrthof((stageBounds.camera.interpolateX(f) - f2) - ((Engine.renderer.virtualWidth * bounds.zoom) / 2.0f), ((Engine.renderer.virtualWidth * stageBounds.zoom) / 2.0f) + (stageBounds.camera.interpolateX(f) - f2), (stageBounds.camera.interpolateY(f) - f3) - ((Engine.renderer.virtualHeight * stageBounds.zoom) / 2.0f), ((Engine.renderer.virtualHeight * stageBounds.zoom) / 2.0f) + (stageBounds.camera.interpolateY(f) - f3), 1.0f, -1.0f);
            
            Engine.gl.getClass();
            GLES10.glMatrixMode(5888);
            
            Engine.gl.getClass();
            GLES10.glLoadIdentity();

            this.stage4.renderLayer(frameTextureA, f);
            this.stage4.updateLayer(1, f);

            // Dims the play area (y 60 to 480) while the special meter runs. timerValue never
            // exceeds 0.3, so this dim's alpha tops out at 76 of 255.
            if (this.specialMeter.enabled) {
                if (this.specialMeter.timerActive) {
                    GLRenderer renderer1 = Engine.renderer;
                    int argb = ColorUtil.argb((int) (this.specialMeter.timerValue * 255.0f), 0, 0, 0);
                    renderer1.drawQuadTinted(argb, 0.0f, 60.0f, 854.0f, 420.0f, true, argb);
                }
                GameplayEffects crocFx = this.specialMeter;
                GLRenderer renderer2 = Engine.renderer;
                AnimationState animationState = crocFx.mainAnim;
                // The second dim follows the meter's main animation: it fades in over 125 ms in
                // stages 0 and 7, holds alpha 96 in stages 1 to 4, and fades out in stage 5.
                switch (animationState.stage) {
                    case 0:
                        int argb2 = ColorUtil.argb((int) (animationState.getProgress(125.0f, f) * 96.0f), 0, 0, 0);
                        renderer2.drawQuadTinted(argb2, 0.0f, 60.0f, 854.0f, 420.0f, true, argb2);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        int argb3 = ColorUtil.argb(96, 0, 0, 0);
                        renderer2.drawQuadTinted(argb3, 0.0f, 60.0f, 854.0f, 420.0f, true, argb3);
                        break;
                    case 5:
                        int argb4 = ColorUtil.argb((int) (animationState.getRemaining(125.0f, f) * 96.0f), 0, 0, 0);
                        renderer2.drawQuadTinted(argb4, 0.0f, 60.0f, 854.0f, 420.0f, true, argb4);
                        break;
                    case 7:
                        int argb5 = ColorUtil.argb((int) (animationState.getProgress(125.0f, f) * 96.0f), 0, 0, 0);
                        renderer2.drawQuadTinted(argb5, 0.0f, 60.0f, 854.0f, 420.0f, true, argb5);
                        break;
                    default:
                        break;
                }
                GameplayEffects crocFx2 = this.specialMeter;
                // Draws the frame chosen by the shake damper's cycle count, scaled by shakeAmount
                // (0 to 0.7), centred near the top of the screen.
                if (crocFx2.shakeReady) {
                    int[] spriteIds = crocFx2.firstContentIds;
                    LoopTimer shakeTimer = crocFx2.shakeDamper;
                    Engine.renderer.drawSpriteScaledFlip(spriteIds[shakeTimer.cycles], 427.0f, 30.0f, false, crocFx2.shakeAmount);
                }
            }

            // Flushes the batch so the special overlays sit between the layer groups.
            this.stage4.getClass();
            Engine.renderer.flush();
            this.stage4.renderLayer(frameTextureB, f);
            this.stage4.renderLayer(frameTextureC, f);
            this.stage4.renderLayer(frameTextureD, f);
            this.stage4.updateLayer(1, f);

            this.effects.update(f);
            
            int i2 = this.stage;
            // Each slide below indexes this table with the animation's progress times 90 and cast
            // to int.
            float[] fArr = PhysicsWorld.sinTable;
            
            switch (i2) {
                // Time-up banner: grows in over 500 ms in stage 18, holds in stage 19, and shrinks
                // out in stage 20.
                case 18:
                    Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[39], 439.0f, 324.0f, this.rotX * 0.5f, false, getProgress(500.0f, 0.0f), 0.0f);
                    break;
                case 19:
                    Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[39], 439.0f, 324.0f, this.rotX * 0.5f, false, 1.0f, 0.0f);
                    break;
                case 20:
                    Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[39], 439.0f, 324.0f, this.rotX * 0.5f, false, getRemaining(500.0f, 0.0f), 0.0f);
                    break;
                // Round-result banner entering over 500 ms. A winner (0 or 1) gets the winner
                // banner, their portrait sliding in from the right, and a tag sliding 40 units
                // into place at x 524. A draw (2) gets its own banner, which also grows in. A
                // value of -1 draws nothing.
                case 23: {
                    int b = this.selectedFighterIndex;
                    if (b != 0) {
                        if (b != 1) {
                            if (b == 2) {
                                GLRenderer renderer3 = Engine.renderer;
                                int i3 = this.hudSpriteIds[17];
                                float f7 = this.rotX;
                                renderer3.drawSpriteWithOrigin(i3, 424.0f, 332.0f, (f7 * 0.75f) * 0.5f, false, getProgress(500.0f, 0.0f), 0.0f);
                            }
                            break;
                        }
                        Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[37], 477.0f, 319.0f, this.rotX * 0.5f, false, getProgress(500.0f, 0.0f), 0.0f);
                        GLRenderer renderer4 = Engine.renderer;
                        int i4 = this.portraitIds[1];
                        float f9 = this.spriteMotions[1].x;
                        int min = (int) (getProgress(500.0f, 0.0f) * 90.0f);
                        // Portrait x is its resting x plus 100 minus 100 times the table entry, so
                        // the offset falls to zero as the entry reaches 1.
                        renderer4.drawSpriteWithOrigin(i4, (100.0f - (fArr[min] * 100.0f)) + f9, this.spriteMotions[1].y, this.rotX * 0.5f, false, getProgress(500.0f, 0.0f), 0.0f);
                        GLRenderer renderer5 = Engine.renderer;
                        int i5 = this.hudSpriteIds[38];
                        int min2 = (int) (getProgress(500.0f, 0.0f) * 90.0f);
                        renderer5.drawSpriteWithOrigin(i5, 524.0f - (40.0f - (fArr[min2] * 40.0f)), 316.0f, 0.5f, false, getProgress(500.0f, 0.0f), 0.0f);
                        break;
                    }
                    Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[37], 477.0f, 319.0f, this.rotX * 0.5f, false, getProgress(500.0f, 0.0f), 0.0f);
                    GLRenderer renderer6 = Engine.renderer;
                    int i6 = this.portraitIds[0];
                    float f11 = this.spriteMotions[0].x;
                    int min3 = (int) (getProgress(500.0f, 0.0f) * 90.0f);
                    renderer6.drawSpriteWithOrigin(i6, (100.0f - (fArr[min3] * 100.0f)) + f11, this.spriteMotions[0].y, this.rotX * 0.5f, false, getProgress(500.0f, 0.0f), 0.0f);
                    GLRenderer renderer7 = Engine.renderer;
                    int i7 = this.hudSpriteIds[38];
                    int min4 = (int) (getProgress(500.0f, 0.0f) * 90.0f);
                    renderer7.drawSpriteWithOrigin(i7, 524.0f - (40.0f - (fArr[min4] * 40.0f)), 316.0f, 0.5f, false, getProgress(500.0f, 0.0f), 0.0f);
                    break;
                }
                // Holds the stage 23 banner, portrait and tag at full opacity in their resting
                // positions.
                case 24: {
                    int b7 = this.selectedFighterIndex;
                    if (b7 != 0) {
                        if (b7 != 1) {
                            if (b7 == 2) {
                                Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[17], 424.0f, 332.0f, (this.rotX * 0.75f) * 0.5f, false, 1.0f, 0.0f);
                            }
                            break;
                        }
                        Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[37], 477.0f, 319.0f, this.rotX * 0.5f, false, 1.0f, 0.0f);
                        Engine.renderer.drawSpriteWithOrigin(this.portraitIds[1], this.spriteMotions[1].x, this.spriteMotions[1].y, this.rotX * 0.5f, false, 1.0f, 0.0f);
                        Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[38], 524.0f, 316.0f, 0.5f, false, 1.0f, 0.0f);
                        break;
                    }
                    Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[37], 477.0f, 319.0f, this.rotX * 0.5f, false, 1.0f, 0.0f);
                    Engine.renderer.drawSpriteWithOrigin(this.portraitIds[0], this.spriteMotions[0].x, this.spriteMotions[0].y, this.rotX * 0.5f, false, 1.0f, 0.0f);
                    Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[38], 524.0f, 316.0f, 0.5f, false, 1.0f, 0.0f);
                    break;
                }
                // Mirror of stage 23: everything fades over 500 ms, the portrait moves off by the
                // same table offset, and the tag moves right from 524.
                case 25: {
                    int b2 = this.selectedFighterIndex;
                    if (b2 != 0) {
                        if (b2 != 1) {
                            if (b2 == 2) {
                                GLRenderer renderer8 = Engine.renderer;
                                int i8 = this.hudSpriteIds[17];
                                float f13 = this.rotX;
                                renderer8.drawSpriteWithOrigin(i8, 424.0f, 332.0f, (f13 * 0.75f) * 0.5f, false, getRemaining(500.0f, 0.0f), 0.0f);
                            }
                            break;
                        }
                        Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[37], 477.0f, 319.0f, getRemaining(500.0f, 0.0f) * (this.rotX * 0.5f), false, getRemaining(500.0f, 0.0f), 0.0f);
                        Engine.renderer.drawSpriteWithOrigin(this.portraitIds[1], this.spriteMotions[1].x - (100.0f - (fArr[(int) (getRemaining(500.0f, 0.0f) * 90.0f)] * 100.0f)), this.spriteMotions[1].y, this.rotX * 0.5f, false, getRemaining(500.0f, 0.0f), 0.0f);
                        GLRenderer renderer10 = Engine.renderer;
                        int i10 = this.hudSpriteIds[38];
                        int progress2 = (int) (getRemaining(500.0f, 0.0f) * 90.0f);
                        renderer10.drawSpriteWithOrigin(i10, (40.0f - (fArr[progress2] * 40.0f)) + 524.0f, 316.0f, 0.5f, false, getRemaining(500.0f, 0.0f), 0.0f);
                        break;
                    }
                    Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[37], 477.0f, 319.0f, getRemaining(500.0f, 0.0f) * (this.rotX * 0.5f), false, getRemaining(500.0f, 0.0f), 0.0f);
                    Engine.renderer.drawSpriteWithOrigin(this.portraitIds[0], this.spriteMotions[0].x - (100.0f - (fArr[(int) (getRemaining(500.0f, 0.0f) * 90.0f)] * 100.0f)), this.spriteMotions[0].y, this.rotX * 0.5f, false, getRemaining(500.0f, 0.0f), 0.0f);
                    Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[38], (40.0f - (fArr[(int) (getRemaining(500.0f, 0.0f) * 90.0f)] * 40.0f)) + 524.0f, 316.0f, 0.5f, false, getRemaining(500.0f, 0.0f), 0.0f);
                    break;
                }
                // Knockout banner, held through stages 12 to 15 and faded over 750 ms in stage 16.
                case 12:
                case 13:
                case 14:
                case 15:
                    GLRenderer renderer11 = Engine.renderer;
                    renderer11.drawSpriteWithOrigin(this.hudSpriteIds[20], 416.0f, 240.0f, (this.rotX * 0.925f) * 0.5f, false, 1.0f, 0.0f);
                    break;
                case 16:
                    GLRenderer renderer12 = Engine.renderer;
                    renderer12.drawSpriteWithOrigin(this.hudSpriteIds[20], 416.0f, 240.0f, (this.rotX * 0.925f) * 0.5f, false, getRemaining(750.0f, 0.0f), 0.0f);
                    break;
                default:
                    break;
            }
            this.stage4.getClass();
            Engine.renderer.flush();
            this.stage4.renderLayer(frameTextureE, f);
            this.stage4.renderLayer(frameTextureF, f);
            this.stage4.renderLayer(frameTextureG, f);
            this.stage4.updateLayer(1, f);

            this.specialMeter.drawHud(f);
            this.hudOverlay.update(f);

            this.stage4.getClass();
            Engine.renderer.flush();

            GLRenderer renderer2 = Engine.renderer;
            // Round-start countdown. Stages 5 and 6 show the timer's current frame, and 7 and 8
            // hold the last frame (15). Stage 9 fades it out while two sprites move in from off
            // screen. Stage 10 shows pulses and a shaking sprite.
            switch (this.stage) {
                case 5:
                case 6:
                    renderer2.drawSpriteWithOrigin(this.scratchSprites2[this.roundTimer.cycles], 430.0f, 330.0f, (this.rotX * 0.9f) * 0.5f, false, 1.0f, 0.0f);
                    break;
                case 7:
                case 8:
                    renderer2.drawSpriteWithOrigin(this.scratchSprites2[15], 430.0f, 330.0f, (this.rotX * 0.9f) * 0.5f, false, 1.0f, 0.0f);
                    break;
                case 9:
                    renderer2.drawSpriteWithOrigin(this.scratchSprites2[15], 430.0f, 330.0f, (this.rotX * 0.9f) * 0.5f, false, getRemaining(400.0f, 0.0f), 0.0f);
                    // At remaining 1 these two sprites sit at (1087, -94) and (-233, 634). At
                    // remaining 0 both reach (440, 318).
                    Engine.renderer.drawSpriteSimple(this.hudSpriteIds[19], (getRemaining(400.0f, 0.0f) * 647.0f) + 440.0f, 318.0f - (getRemaining(400.0f, 0.0f) * 412.0f), 0.3875f, 1.0f, -16777216);
                    Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[19], 440.0f - (getRemaining(400.0f, 0.0f) * 673.0f), (getRemaining(400.0f, 0.0f) * 316.0f) + 318.0f, 0.3875f, false, 1.0f, 0.0f);
                    break;
                case 10:
                    // Three pulses start at 0, 100 and 200 ms, and each runs 200 ms. Scale runs
                    // from 0.3875 to 0.5375 and alpha from 0.6 to 0. At 150 ms the first pulse has
                    // t 0.75, scale 0.5 and alpha 0.15, and the second has t 0.25, scale 0.425 and
                    // alpha 0.45.
                    if (!hasElapsed(200.0f)) {
                        float t1 = this.elapsed / 200.0f;
                        Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[19], 440.0f, 318.0f, ((t1 * 0.3f) + 0.775f) * 0.5f, false, (1.0f - t1) * 0.6f, 0.0f);
                    }
                    if (hasElapsed(100.0f) && !hasElapsed(300.0f)) {
                        float t2 = (this.elapsed - 100.0f) / 200.0f;
                        Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[19], 440.0f, 318.0f, ((t2 * 0.3f) + 0.775f) * 0.5f, false, (1.0f - t2) * 0.6f, 0.0f);
                    }
                    if (hasElapsed(200.0f) && !hasElapsed(400.0f)) {
                        float t3 = (this.elapsed - 200.0f) / 200.0f;
                        Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[19], 440.0f, 318.0f, ((0.3f * t3) + 0.775f) * 0.5f, false, (1.0f - t3) * 0.6f, 0.0f);
                    }
                    // Jitter shrinks with the 350 ms remaining value, to at most 30 units. The
                    // sprite fades over the last 100 ms once 400 ms have passed.
                    float jitterX = this.demoRandomB.nextFloat();
                    float x = (getRemaining(350.0f, 0.0f) * jitterX * 30.0f) + 440.0f;
                    float jitterY = this.demoRandomB.nextFloat();
                    Engine.renderer.drawSpriteWithOrigin(this.hudSpriteIds[18], x, (getRemaining(350.0f, 0.0f) * jitterY * 30.0f) + 318.0f, 0.3875f, false, hasElapsed(400.0f) ? getRemaining(100.0f, 0.0f) : 1.0f, 0.0f);
                    break;
                default:
                    break;
            }

            // Pause darkens the whole 854 by 480 screen at alpha 96 and draws the pause menu over
            // the game.
            if (this.paused) {
                GLRenderer renderer13 = Engine.renderer;
                int argb6 = ColorUtil.argb(96, 0, 0, 0);
                renderer13.drawQuadTinted(argb6, 0.0f, 0.0f, 854.0f, 480.0f, true, argb6);
                this.pauseMenu.update(f);
            }

            StatusBanner statusBanner = this.overlay;
            if (statusBanner != null) {
                statusBanner.update(f);
            }
        }
    }

    /**
     * A plain encode always includes the special meter's state.
     */
    @Override
    public final DataWriter encode(DataWriter dataWriter) {
        writeStateTo(dataWriter, true);
        return dataWriter;
    }

    /**
     * Advances the match by f. Stage 0 belongs to the loading state machine. Later stages update
     * the gauge, the special effects, the fighters, the stage and HUD, then step physics. Finally
     * a switch on the stage moves the round flow on, and cases that break fall through to
     * begin(true) after it.
     */
    @Override
    public final void update2(float f) {
        super.update2(f);
        int i = this.stage;
        if (i == 0) {
            this.stateMachine.update2(f);
            return;
        }
        if (i > 0) {
            // With subState 0, pausing or controlsLocked stops everything after this point,
            // including physics and frameCounter. Only the status banner and, when paused, the
            // pause menu keep running.
            if (this.subState == 0) {
                StatusBanner statusBanner = this.overlay;
                if (statusBanner != null) {
                    statusBanner.update2(f);
                }
                if (this.paused) {
                    this.pauseMenu.update2(f);
                    return;
                } else if (this.controlsLocked) {
                    return;
                } else {
                    this.fighters[0].animator.onResume();
                    this.fighters[1].animator.onResume();
                }
            }
            this.gauge.update2(f);
            if (this.specialMeter.enabled) {
                GameplayEffects crocFx = this.specialMeter;
                
                float f3;
                // Counts down 120 ms and flips flashRed each time, so the flash changes colour
                // about eight times a second.
                crocFx.elapsed -= f;
                if (crocFx.elapsed <= 0.0f) {
                    crocFx.elapsed += 120.0f;
                    crocFx.flashRed = !crocFx.flashRed;
                }
                GameplayEffects crocFx2 = this.specialMeter;
                if (crocFx2.context != null) {
                    // Components advance only before the main animation starts (stage -1) or from
                    // stage 4 on.
                    int i2 = crocFx2.mainAnim.stage;
                    if (i2 == -1 || i2 >= 4) {
                        crocFx2.context.advanceComponents(f);
                    }
                }
                // Each of the five effect arrays below follows the same loop: update the
                // animation, then call start() once the current stage's time has passed. That time
                // is 200 ms in stages 0 and 2 and 400 ms in stage 1. Other stages never restart.
                for (int i3 = 0; i3 < this.specialMeter.leftAnims.length; i3++) {
                    this.specialMeter.leftAnims[i3].update2(f);
                    GameplayEffects crocFx3 = this.specialMeter;
                    AnimationState crocFx4 = crocFx3.leftAnims[i3];
                    int i4 = crocFx4.stage;
                    if (i4 != 0) {
                        if (i4 == 1) {
                            if (crocFx4.hasElapsed(400.0f)) {
                                crocFx3.leftAnims[i3].start();
                            }
                        } else if (i4 == 2 && crocFx4.hasElapsed(200.0f)) {
                            crocFx3.leftAnims[i3].start();
                        }
                    } else if (crocFx4.hasElapsed(200.0f)) {
                        crocFx3.leftAnims[i3].start();
                    }
                }
                for (int i5 = 0; i5 < this.specialMeter.rightAnims.length; i5++) {
                    this.specialMeter.rightAnims[i5].update2(f);
                    GameplayEffects crocFx5 = this.specialMeter;
                    AnimationState crocFx6 = crocFx5.rightAnims[i5];
                    int i6 = crocFx6.stage;
                    if (i6 != 0) {
                        if (i6 == 1) {
                            if (crocFx6.hasElapsed(400.0f)) {
                                crocFx5.rightAnims[i5].start();
                            }
                        } else if (i6 == 2 && crocFx6.hasElapsed(200.0f)) {
                            crocFx5.rightAnims[i5].start();
                        }
                    } else if (crocFx6.hasElapsed(200.0f)) {
                        crocFx5.rightAnims[i5].start();
                    }
                }
                for (int i7 = 0; i7 < this.specialMeter.leftBurstAnims.length; i7++) {
                    this.specialMeter.leftBurstAnims[i7].update2(f);
                    GameplayEffects crocFx7 = this.specialMeter;
                    AnimationState crocFx8 = crocFx7.leftBurstAnims[i7];
                    int i8 = crocFx8.stage;
                    if (i8 != 0) {
                        if (i8 == 1) {
                            if (crocFx8.hasElapsed(400.0f)) {
                                crocFx7.leftBurstAnims[i7].start();
                            }
                        } else if (i8 == 2 && crocFx8.hasElapsed(200.0f)) {
                            crocFx7.leftBurstAnims[i7].start();
                        }
                    } else if (crocFx8.hasElapsed(200.0f)) {
                        crocFx7.leftBurstAnims[i7].start();
                    }
                }
                for (int i9 = 0; i9 < this.specialMeter.rightBurstAnims.length; i9++) {
                    this.specialMeter.rightBurstAnims[i9].update2(f);
                    GameplayEffects crocFx9 = this.specialMeter;
                    AnimationState crocFx10 = crocFx9.rightBurstAnims[i9];
                    int i10 = crocFx10.stage;
                    if (i10 != 0) {
                        if (i10 == 1) {
                            if (crocFx10.hasElapsed(400.0f)) {
                                crocFx9.rightBurstAnims[i9].start();
                            }
                        } else if (i10 == 2 && crocFx10.hasElapsed(200.0f)) {
                            crocFx9.rightBurstAnims[i9].start();
                        }
                    } else if (crocFx10.hasElapsed(200.0f)) {
                        crocFx9.rightBurstAnims[i9].start();
                    }
                }
                for (int i11 = 0; i11 < this.specialMeter.finishAnims.length; i11++) {
                    this.specialMeter.finishAnims[i11].update2(f);
                    GameplayEffects crocFx11 = this.specialMeter;
                    AnimationState crocFx12 = crocFx11.finishAnims[i11];
                    int i12 = crocFx12.stage;
                    if (i12 != 0) {
                        if (i12 == 1) {
                            if (crocFx12.hasElapsed(400.0f)) {
                                crocFx11.finishAnims[i11].start();
                            }
                        } else if (i12 == 2 && crocFx12.hasElapsed(200.0f)) {
                            crocFx11.finishAnims[i11].start();
                        }
                    } else if (crocFx12.hasElapsed(200.0f)) {
                        crocFx11.finishAnims[i11].start();
                    }
                }
                // While the camera move runs, its damper advances by f divided by the time scale
                // if the shake is active, otherwise by f. Its first completed cycle ends the move,
                // clears both fighters' elapsed and unlocks the physics group.
                if (this.specialMeter.cameraMoving) {
                    if (this.specialMeter.shakeReady) {
                        f3 = f / Engine.renderer.scratchFactor;
                    } else {
                        f3 = f;
                    }
                    LoopTimer loopTimer = this.specialMeter.cameraDamper;
                    loopTimer.update(f3);
                    if (loopTimer.cycles > 0) {
                        loopTimer.running = false;
                        this.specialMeter.cameraMoving = false;
                        BattleScene bVar = this.specialMeter.scene;
                        bVar.fighters[0].elapsed = 0.0f;
                        bVar.fighters[1].elapsed = 0.0f;
                        Engine.physics.unlockGroup(bVar.physicsGroup);
                    }
                }
                // shakeAmount rises or falls by 0.0014 per unit of f divided by the time scale,
                // within 0 to 0.7, so a full ramp is 500 units. When it falls to 0, the shake
                // stops and its damper is halted.
                if (this.specialMeter.shakeReady) {
                    float f4 = f / Engine.renderer.scratchFactor;
                    LoopTimer loopTimer2 = this.specialMeter.shakeDamper;
                    loopTimer2.update(f4);
                    if (this.specialMeter.hasShake && this.specialMeter.shakeAmount < 0.7f) {
                        GameplayEffects crocFx13 = this.specialMeter;
                        crocFx13.shakeAmount += (f / Engine.renderer.scratchFactor) * 0.0014f;
                        if (this.specialMeter.shakeAmount > 0.7f) {
                            this.specialMeter.shakeAmount = 0.7f;
                        }
                    } else if (!this.specialMeter.hasShake && this.specialMeter.shakeAmount > 0.0f) {
                        GameplayEffects crocFx14 = this.specialMeter;
                        crocFx14.shakeAmount -= (f / Engine.renderer.scratchFactor) * 0.0014f;
                        if (this.specialMeter.shakeAmount < 0.0f) {
                            this.specialMeter.shakeAmount = 0.0f;
                            this.specialMeter.shakeReady = false;
                            loopTimer2.running = false;
                        }
                    }
                }
                // Same ramp shape for the dimming timer: 0.0006 per unit up to 0.3 (500 units)
                // while looping, and back down after. Reaching 0 clears timerActive.
                if (this.specialMeter.timerActive) {
                    if (this.specialMeter.timerLooping && this.specialMeter.timerValue < 0.3f) {
                        GameplayEffects crocFx15 = this.specialMeter;
                        crocFx15.timerValue += (f / Engine.renderer.scratchFactor) * 6.0E-4f;
                        if (this.specialMeter.timerValue > 0.3f) {
                            this.specialMeter.timerValue = 0.3f;
                        }
                    } else if (!this.specialMeter.timerLooping && this.specialMeter.timerValue > 0.0f) {
                        GameplayEffects crocFx16 = this.specialMeter;
                        crocFx16.timerValue -= (f / Engine.renderer.scratchFactor) * 6.0E-4f;
                        if (this.specialMeter.timerValue < 0.0f) {
                            this.specialMeter.timerValue = 0.0f;
                            this.specialMeter.timerActive = false;
                        }
                    }
                }

                this.specialMeter.mainAnim.update2(f);
                GameplayEffects crocFx17 = this.specialMeter;
                AnimationState crocFx18 = crocFx17.mainAnim;
                ParticleEmitter particleEmitter = crocFx17.particleSystem;
                // While the main animation is in stages 0 to 3, scale creeps up and particles
                // scroll by their right field times f, leftward when active and rightward
                // otherwise. Any particle past 854 or -120 jumps 974 units to the other side (854
                // + 120) at a new random height. For example, 860 becomes -114.
                if (crocFx18.stage > -1 && crocFx18.stage < 4) {
                    crocFx17.scale += f * 5.0E-5f;
                    // Scroll particles and wrap them around the screen edges
                    for (int i13 = 0; i13 < particleEmitter.particles.length; i13++) {
                        FloatRect floatRect = particleEmitter.particles[i13];
                        floatRect.left += floatRect.right * f * (particleEmitter.active ? -1.0f : 1.0f);
                        if (!particleEmitter.active && floatRect.left > 854.0f) {
                            floatRect.left -= 974.0f;
                            floatRect.bottom = particleEmitter.texture.nextFloat() * 480.0f;
                        } else if (particleEmitter.active && floatRect.left < -120.0f) {
                            floatRect.left += 974.0f;
                            floatRect.bottom = particleEmitter.texture.nextFloat() * 480.0f;
                        }
                    }
                }

                // Main animation steps. Stages 0 and 7 fade particles in over 125 ms and go to 1.
                // Stage 1 moves on after 450 ms. Stage 2 after 575 ms unlocks physics, clears
                // ended and sets both track animators to mode 1. Stage 3 fades particles out.
                // Stage 4 moves on when the current track part is not finished. Stage 5 goes to -1
                // after 125 ms.
                switch (this.specialMeter.mainAnim.stage) {
                    case 0:
                    case 7:
                        particleEmitter.alpha = this.specialMeter.mainAnim.getProgress(125.0f, 0.0f);
                        if (this.specialMeter.mainAnim.hasElapsed(125.0f)) {
                            this.specialMeter.mainAnim.setStage(1, true);
                            particleEmitter.alpha = 1.0f;
                            break;
                        }
                        break;
                    case 1:
                        if (this.specialMeter.mainAnim.hasElapsed(450.0f)) {
                            this.specialMeter.mainAnim.begin(false);
                            break;
                        }
                        break;
                    case 2:
                        if (this.specialMeter.mainAnim.hasElapsed(575.0f)) {
                            BattleScene bVar2 = this.specialMeter.scene;
                            Engine.physics.unlockGroup(bVar2.physicsGroup);
                            bVar2.ended = false;
                            this.specialMeter.track.animator.mode = 1;
                            this.specialMeter.track.animator.elapsed4 = 0.0f;
                            this.specialMeter.track.partner.animator.mode = 1;
                            this.specialMeter.track.partner.animator.elapsed4 = 0.0f;
                            this.specialMeter.mainAnim.begin(true);
                            break;
                        }
                        break;
                    case 3:
                        particleEmitter.alpha = this.specialMeter.mainAnim.getRemaining(125.0f, 0.0f);
                        if (this.specialMeter.mainAnim.hasElapsed(125.0f)) {
                            this.specialMeter.mainAnim.begin(true);
                            particleEmitter.alpha = 0.0f;
                            break;
                        }
                        break;
                    case 4:
                        if (!this.specialMeter.track.parts[this.specialMeter.track.state].isFinished()) {
                            this.specialMeter.mainAnim.begin(true);
                            break;
                        }
                        break;
                    case 5:
                        if (this.specialMeter.mainAnim.hasElapsed(125.0f)) {
                            this.specialMeter.mainAnim.setStage(-1, true);
                            break;
                        }
                        break;
                    default:
                        break;
                }

                // Two slots per side. fxB and fxC advance only while in stage 0.
                for (int i15 = 0; i15 < 2; i15++) {
                    this.specialMeter.burstSlots[i15].update2(f);
                    this.specialMeter.overlays[i15].update2(f);
                    this.specialMeter.fxA[i15].update2(f);
                    if (this.specialMeter.fxB[i15].stage == 0) {
                        this.specialMeter.fxB[i15].update2(f);
                    }
                    if (this.specialMeter.fxC[i15].stage == 0) {
                        this.specialMeter.fxC[i15].update2(f);
                    }
                }
            }

            // Full fighter update, with each step run for both fighters before the next: camera,
            // prepareUpdate, revive input, then advanceTime. While the scene has ended or the
            // camera move runs, only the input animators update, and during the move each
            // fighter's elapsed counts down to 0.
            if (!this.ended && !this.specialMeter.cameraMoving) {
                this.battleCamera.update2(f);
                this.fighters[0].prepareUpdate();
                this.fighters[1].prepareUpdate();
                this.fighters[0].processReviveInput();
                this.fighters[1].processReviveInput();
                this.fighters[0].advanceTime(f);
                this.fighters[1].advanceTime(f);
            } else {
                if (this.specialMeter.cameraMoving) {
                    if (this.fighters[0].elapsed > 0.0f) {
                        this.fighters[0].elapsed -= f;
                        if (this.fighters[0].elapsed < 0.0f) {
                            this.fighters[0].elapsed = 0.0f;
                        }
                    }
                    if (this.fighters[1].elapsed > 0.0f) {
                        this.fighters[1].elapsed -= f;
                        if (this.fighters[1].elapsed < 0.0f) {
                            this.fighters[1].elapsed = 0.0f;
                        }
                    }
                }
                this.fighters[0].animator.update2(f);
                this.fighters[1].animator.update2(f);
            }

            if (!this.ended) {
                // Either fighter entering state 27 starts the dimming timer ramping up. Once both
                // leave it, the value snaps to 0.3 and starts ramping down.
                if (!this.specialMeter.timerActive && (this.fighters[0].state == 27 || this.fighters[1].state == 27)) {
                    if (this.specialMeter.enabled) {
                        this.specialMeter.timerActive = true;
                        this.specialMeter.timerValue = 0.0f;
                        this.specialMeter.timerLooping = true;
                    }
                } else if (this.specialMeter.timerActive && this.specialMeter.timerLooping && this.fighters[0].state != 27 && this.fighters[1].state != 27 && this.specialMeter.enabled) {
                    this.specialMeter.timerValue = 0.3f;
                    this.specialMeter.timerLooping = false;
                }
                this.stage4.tick(f);
                this.effects.tick(f);
                this.hudOverlay.update3(f);
            }

            // Step physics in fixed increments, scaled by the current time scale
            float f6 = this.elapsedA;
            // Frame time is divided by the time scale, and each slice steps physics by interval
            // times the scale. At scale 0.15 a frame of 16.67 owes 111.1, which gives about 13
            // slices of 1.25 each, roughly 16.67 of physics in finer steps. In mode 0 at scale 1,
            // a frame of 16.67 usually takes two or three slices of 8.33 from a start of 0.
            float f7 = f / Engine.renderer.scratchFactor;
            this.elapsedA = f7 + f6;
            while (this.elapsedA >= 0.0f) {
                Engine.physics.step(this.physicsGroup, tickIntervals[this.mode] * Engine.renderer.scratchFactor);
                float interval = tickIntervals[this.mode];
                this.elapsedA -= interval;
                this.elapsedB += interval;
                // Damping pass over the group's active bodies, run only when the world's debug
                // flag is set. Locked dynamic bodies scale velX by restitution and scaleX, and
                // hidden static ones by friction and scaleY.
                if (this.elapsedB >= 0.0f) {
                    Engine.physics.getClass();
                    World world = PhysicsWorld.groups[this.physicsGroup];
                    if (world.debug) {
                        for (int i19 = 0; i19 < world.bodyCount; i19++) {
                            Body body = world.bodies[i19];
                            if (body != null && body.active) {
                                if (body.dynamic && body.locked) {
                                    body.velX = PhysicsWorld.restitution * body.scaleX * body.velX;
                                } else if (!body.dynamic && body.hidden) {
                                    body.velX = PhysicsWorld.friction * body.scaleY * body.velX;
                                }
                            }
                        }
                    }
                    this.elapsedB -= tickOffsets[this.mode];
                }
            }

            this.frameCounter++;

            if (this.paused) {
                return;
            }
            // rotX grows 0.00003 per unit of f, so a banner that starts at 0.9 reaches 0.93 after
            // 1000.
            if (this.bannerGrowing) {
                this.rotX += 3.0E-5f * f;
            }

            FadeEffect fadeEffect = this.fadeController;
            byte roundsToWin = this.roundsToWin;

            // Round flow. A case that returns stays in or sets its stage itself. A case that
            // breaks goes on to begin(true) below the switch. roundsToWin is compared against each
            // fighter's phase, which counts rounds won.
            switch (this.stage) {
                case 1:
                    onBattleFinished();
                    return;
                // Waits 500 ms, then starts the round and, with subState 0, a 750 ms fade.
                case 2:
                    if (hasElapsed(500.0f)) {
                        startRound();
                        if (this.subState == 0) {
                            fadeEffect.startFade(750.0f);
                        }
                        break;
                    }
                    return;
                case 3:
                    if (hasElapsed(750.0f)) {
                        break;
                    }
                    return;
                // Shows the round banner and starts the countdown timer.
                case 4:
                    if (hasElapsed(750.0f)) {
                        this.rotX = 0.9f;
                        this.bannerGrowing = true;
                        this.roundTimer.start();
                        break;
                    }
                    return;
                // Waits for countdown cycle 10. The next wait is then the gauge's playback time,
                // with a 500 ms minimum.
                case 5:
                    this.roundTimer.update(f);
                    if (this.roundTimer.cycles == 10) {
                        this.roundTimerValue = Math.max(this.gauge.getPlaybackTime(), 500.0f);
                        break;
                    }
                    return;
                case 6:
                    this.roundTimer.update(f);
                    if (this.roundTimer.finished) {
                        break;
                    }
                    return;
                // Plays the intro line on the leading fighter's channel 0. Fighters still in state
                // 0 are asked for action 1. Stage 8 then waits for the line's length.
                case 7:
                    if (hasElapsed(this.roundTimerValue)) {
                        this.roundTimerValue = this.introVoiceLength;
                        (this.p1Leading ? this.fighters[0] : this.fighters[1]).overlay.playChannel(0, this.introVoice, false);
                        if (this.fighters[0].state == 0) {
                            this.fighters[0].requestAction2(1);
                        }
                        if (this.fighters[1].state == 0) {
                            this.fighters[1].requestAction2(1);
                        }
                        break;
                    }
                    return;
                case 8:
                    if (hasElapsed(this.roundTimerValue)) {
                        break;
                    }
                    return;
                case 9:
                    // Starts the gauge's attack cue and stops the banner growing.
                    if (hasElapsed(400.0f)) {
                        this.gauge.startAttack();
                        this.bannerGrowing = false;
                        break;
                    }
                    return;
                case 10:
                    // After 500 ms the fight begins. The round clock is set to paused, both
                    // fighters' input is cleared before beginFight, and the camera starts
                    // tracking.
                    if (hasElapsed(500.0f)) {
                        this.roundClock.paused = true;
                        this.fighters[0].animator.clearBuffers();
                        this.fighters[0].beginFight();
                        this.fighters[1].animator.clearBuffers();
                        this.fighters[1].beginFight();
                        Engine.input.getClass();
                        this.stage4.tracking = true;
                        break;
                    }
                    return;
                // Fight in progress. Unless subState is 2 or the session has ended, it polls
                // nextStateValue once the fade is no longer idle (or at once with subState 1). On
                // leaving, onStateChanged runs for the new stage.
                case 11: {
                    int sub = this.subState;
                    if (sub != 2 && !this.session.ended && (sub == 1 || !fadeEffect.isIdle())) {
                        int nextStateValue = nextStateValue();
                        if (nextStateValue != this.stage) {
                            setStage(nextStateValue, true);
                            onStateChanged();
                            return;
                        }
                    }
                    return;
                }
                // Slow-motion unwind: onStateChanged sets 0.15 on a knockout, stage 13 moves it to
                // 0.35 and stage 14 to 1. Each step changes the scale only if it still holds the
                // previous literal, so a scale set elsewhere is left alone.
                case 12:
                    if (isComplete()) {
                        this.gauge.startRelease();
                        break;
                    }
                    return;
                case 13:
                    if (isComplete()) {
                        GLRenderer renderer = Engine.renderer;
                        if (renderer.scratchFactor == 0.15f) {
                            renderer.scratchFactor = 0.35f;
                        }
                        break;
                    }
                    return;
                case 14:
                    if (isComplete()) {
                        GLRenderer renderer = Engine.renderer;
                        if (renderer.scratchFactor == 0.35f) {
                            renderer.scratchFactor = 1.0f;
                        }
                        break;
                    }
                    return;
                case 15:
                    // Triggers the special meter's intro after two seconds.
                    if (hasElapsed(2000.0f)) {
                        this.specialMeter.triggerIntro();
                        break;
                    }
                    return;
                case 16:
                    if (hasElapsed(1500.0f)) {
                        begin(true);
                        this.bannerGrowing = false;
                        return;
                    }
                    return;
                // Knockout result. If both hitRecovery flags are on, the round is a draw (2).
                // Otherwise the other side wins and, unless already in action 50 or 51, is asked
                // for action 50 and has phase raised. The winner banner then starts directly in
                // stage 23.
                case 17:
                    if (this.fighters[0].hitRecovery.isOn() && this.fighters[1].hitRecovery.isOn()) {
                        this.selectedFighterIndex = 2;
                    } else if (this.fighters[1].hitRecovery.isOn()) {
                        this.selectedFighterIndex = 0;
                        if (!(this.fighters[0].state == 50 || this.fighters[0].state == 51)) {
                            this.fighters[0].requestAction2(50);
                            this.fighters[0].phase++;
                        }
                    } else if (this.fighters[0].hitRecovery.isOn()) {
                        this.selectedFighterIndex = 1;
                        if (!(this.fighters[1].state == 50 || this.fighters[1].state == 51)) {
                            this.fighters[1].requestAction2(50);
                            this.fighters[1].phase++;
                        }
                    }
                    this.rotX = 0.9f;
                    this.bannerGrowing = true;
                    setStage(23, true);
                    return;
                case 18:
                    if (hasElapsed(500.0f)) {
                        break;
                    }
                    return;
                case 19:
                    if (hasElapsed(2000.0f)) {
                        break;
                    }
                    return;
                case 20:
                    if (hasElapsed(800.0f)) {
                        begin(true);
                        this.bannerGrowing = false;
                        return;
                    }
                    return;
                // Time-up result: each side's hitRecovery ratio rounded to whole percent. Equal
                // values, such as 0.453 and 0.449 (both 45), give a draw. Otherwise the higher
                // side wins. A loser already in action 52 to 55 is left alone and the winner's
                // phase is not raised. Otherwise the loser gets 54 if the win takes the match, and
                // 52 if not.
                case 21: {
                    int round = Math.round(this.fighters[0].hitRecovery.getRatio() * 100.0f);
                    int round2 = Math.round(this.fighters[1].hitRecovery.getRatio() * 100.0f);
                    if (round == round2) {
                        this.selectedFighterIndex = 2;
                        break;
                    }
                    CharacterActor loser;
                    if (round2 < round) {
                        this.selectedFighterIndex = 0;
                        loser = this.fighters[1];
                        int action = loser.state;
                        if (action == 54 || action == 55 || action == 52 || action == 53) {
                            break;
                        }
                        if (++this.fighters[0].phase == roundsToWin) {
                            loser.requestAction2(54);
                            break;
                        }
                    } else {
                        this.selectedFighterIndex = 1;
                        loser = this.fighters[0];
                        int action = loser.state;
                        if (action == 54 || action == 55 || action == 52 || action == 53) {
                            break;
                        }
                        if (++this.fighters[1].phase == roundsToWin) {
                            loser.requestAction2(54);
                            break;
                        }
                    }
                    loser.requestAction2(52);
                    break;
                }
                case 22:
                    // After a second, a draw goes straight to the banner. A winner gets the banner
                    // only once the loser is knocked down or dazed, and is asked for action 50 if
                    // not in 50 or 51. Until then the stage keeps waiting.
                    if (hasElapsed(1000.0f)) {
                        if (this.selectedFighterIndex == 2) {
                            this.rotX = 0.9f;
                        } else {
                            if (this.selectedFighterIndex == 0 && (this.fighters[1].isKnockedDown() || this.fighters[1].isDazed())) {
                                CharacterActor winner = this.fighters[0];
                                if (winner.state != 50 && winner.state != 51) {
                                    winner.requestAction2(50);
                                }
                            } else {
                                if (this.selectedFighterIndex != 1 || !this.fighters[0].isKnockedDown() && !this.fighters[0].isDazed()) {
                                    return;
                                }
                                CharacterActor winner = this.fighters[1];
                                if (winner.state != 50 && winner.state != 51) {
                                    winner.requestAction2(50);
                                }
                            }
                            this.rotX = 0.9f;
                        }
                        this.bannerGrowing = true;
                        setStage(23, true);
                    }
                    return;
                case 23:
                    if (hasElapsed(500.0f)) {
                        begin(true);
                        return;
                    }
                    return;
                case 24:
                    if (hasElapsed(2000.0f)) {
                        begin(true);
                        return;
                    }
                    return;
                case 25:
                    // After 500 ms, with subState 0, a fade starts: 750 ms while neither side has
                    // the match, or 1000 ms with auto-fade once one has.
                    if (hasElapsed(500.0f)) {
                        if (this.subState == 0) {
                            if (this.fighters[0].phase < roundsToWin && this.fighters[1].phase < roundsToWin) {
                                fadeEffect.updateFade(750.0f);
                            } else {
                                fadeEffect.autoFade = true;
                                fadeEffect.updateFade(1000.0f);
                            }
                        }
                        setStage(26, true);
                        this.bannerGrowing = false;
                        return;
                    }
                    return;
                case 26:
                    // Waits 750 ms mid-match, or 1000 ms in any case.
                    if (this.fighters[0].phase < roundsToWin && this.fighters[1].phase < roundsToWin && hasElapsed(750.0f) || hasElapsed(1000.0f)) {
                        setStage(27, true);
                        return;
                    }
                    return;
                case 27:
                    // Player one is checked first. If neither side has reached roundsToWin, flow
                    // returns to stage 2 for the next round.
                    if (this.fighters[0].phase >= roundsToWin) {
                        roundWinnerIndex = 0;
                        this.matchOver = true;
                        setStage(28, true);
                        return;
                    }
                    if (this.fighters[1].phase >= roundsToWin) {
                        roundWinnerIndex = 1;
                        this.matchOver = true;
                        setStage(28, true);
                        return;
                    }
                    setStage(2, true);
                    return;
                case 28: {
                    // Stops the music and leaves the scene. A player two win while
                    // session.gameOver is above -1 goes to screen 7 with that option selected; any
                    // other result advances the screen manager.
                    Engine.sound.stopMusic();
                    int gameOver = this.session.gameOver;
                    if (gameOver > -1 && roundWinnerIndex == 1) {
                        HopeEndingScene.selectedOption = gameOver;
                        Engine.screenManager.switchTo(7);
                        return;
                    }
                    Engine.screenManager.advance();
                    return;
                }
                default:
                    return;
            }
            begin(true);
        }
    }

    /**
     * Chooses the stage after a fight tick: 12 if either fighter's hitRecovery is on, else 18 once
     * the round clock has finished, else 11 to stay. A knockout therefore wins over time-up when
     * both happen on the same tick.
     */
    public final int nextStateValue() {
        if (!this.fighters[0].hitRecovery.isOn() && !this.fighters[1].hitRecovery.isOn()) {
            if (this.roundClock.finished) {
                return 18;
            }
            return 11;
        }
        return 12;
    }

    /**
     * Tears the match down. It locks the physics group, gives its world fresh empty body and free
     * arrays of 1024, clears stage effect groups and bodies, releases both animators, and drops
     * the fighters. Afterwards any method that reads fighters cannot run, so this must come after
     * the last update and render.
     */
    public final void setStateChanged() {
        Engine.physics.lockGroup(this.physicsGroup);
        Engine.physics.getClass();
        PhysicsWorld.groups[this.physicsGroup].renderer = null;
        Engine.physics.getClass();
        World world = PhysicsWorld.groups[this.physicsGroup];
        world.bodies = new Body[1024];
        world.bodyCount = 0;
        world.freeBodies = new Body[1024];
        world.freeCount = 0;
        Bounds bounds = this.stage4;
        if (bounds != null) {
            ArrayList effectGroups = bounds.effectGroups;
            for (int i = 0; i < effectGroups.size(); i++) {
                ((EffectGroup) effectGroups.get(i)).children.clear();
            }
            Bounds stageBounds = this.stage4;
            for (int i2 = 0; i2 < stageBounds.bodyCount; i2++) {
                stageBounds.bodies[i2] = null;
            }
            stageBounds.bodyCount = 0;
        }
        if (this.fighters != null && this.fighters[0] != null) {
            this.fighters[0].animator.release();
            this.fighters[0].animator = null;
        }
        if (this.fighters != null && this.fighters[1] != null) {
            this.fighters[1].animator.release();
            this.fighters[1].animator = null;
        }
        this.fighters = null;
    }

    /**
     * Takes HUD sprite ids (if given), seeds the dialogue generator from the match seed, and
     * starts content loading through the state machine before entering stage 0. Without loading,
     * the state machine starts at once with nothing pending.
     */
    public final void loadAssets(int[] iArr) {
        if (iArr != null) {
            this.hudSpriteIds = iArr;
            // Countdown frames are HUD ids 21 to 36, in order, and slot 48 is the status banner's
            // sound.
            this.scratchSprites2[0] = iArr[21];
            this.scratchSprites2[1] = iArr[22];
            this.scratchSprites2[2] = iArr[23];
            this.scratchSprites2[3] = iArr[24];
            this.scratchSprites2[4] = iArr[25];
            this.scratchSprites2[5] = iArr[26];
            this.scratchSprites2[6] = iArr[27];
            this.scratchSprites2[7] = iArr[28];
            this.scratchSprites2[8] = iArr[29];
            this.scratchSprites2[9] = iArr[30];
            this.scratchSprites2[10] = iArr[31];
            this.scratchSprites2[11] = iArr[32];
            this.scratchSprites2[12] = iArr[33];
            this.scratchSprites2[13] = iArr[34];
            this.scratchSprites2[14] = iArr[35];
            this.scratchSprites2[15] = iArr[36];
            StatusBanner statusBanner = new StatusBanner();
            statusBanner.frameIds = iArr;
            statusBanner.effect = new SoundVoice(1, iArr[48], 1.0f, 0.5f, false, 0, 0);
            this.overlay = statusBanner;
        }
        // Seeded from the match seed so dialogue picks repeat for the same match setup.
        BattleDialogue.rng.setSeed(this.randomSeed);
        MatchState stateMachine = this.stateMachine;
        boolean needsLoading = stateMachine.needsLoading;
        BattleScene scene = stateMachine.scene;
        if (needsLoading) {
            // With loading, the pending count starts at -3. Loader types 1 and 2 queue a loader
            // bundle before the two character header bundles, and other types queue only the
            // characters.
            stateMachine.pendingLoads = -3;
            int loaderType = stateMachine.loaderType;
            ContentLoader loader;
            String name;
            String path;
            if (loaderType == 1) {
                loader = Engine.loader;
                name = "Simple Loader Content";
                path = "Game/SimpleGameplayLoader/SimpleGameplayLoader.cbin";
                loader.load(name, path, stateMachine, (short) 0, false);
            } else if (loaderType == 2) {
                loader = Engine.loader;
                name = "Versus Loader Content";
                path = "Game/KFGameSessionLoader/KFGameSessionLoader.cbin";
                loader.load(name, path, stateMachine, (short) 0, false);
            }
            ContentLoader firstLoader = Engine.loader;
            // For a character folder name N, the path is Game/NHeaders/NHeaders.cbin.
            StringBuilder builder = new StringBuilder("Game/");
            String[] folders = CharacterActor.CHARACTER_NAMES;
            StringBuilder headerPath = builder.append(folders[scene.fighterTypes[0]]).append("Headers/");
            byte[] types = scene.fighterTypes;
            String firstPath = headerPath.append(folders[types[0]]).append("Headers.cbin").toString();
            boolean[] flags = scene.variantFlags;
            firstLoader.load("Character 0 Content", firstPath, stateMachine, (short) 0, flags[0]);
            ContentLoader secondLoader = Engine.loader;
            String secondPath = new StringBuilder("Game/").append(folders[types[1]]).append("Headers/").append(folders[types[1]])
                    .append("Headers.cbin").toString();
            byte first = types[0];
            byte second = types[1];
            // A mirror match loads the second fighter with its alternate palette
            secondLoader.load("Character 1 Content", secondPath, stateMachine, first == second ? flags[1] ? CharacterActor.OFFSETS_A[second + 10] : CharacterActor.OFFSETS_A[second] : (short) 0, flags[1]);
        } else {
            stateMachine.pendingLoads = 0;
            stateMachine.begin(true);
        }
        // Auto-fade stays off while loading, and round stages set it again later.
        scene.session.animations.autoFade = false;
        setStage(0, true);
    }

    /** Back to the first round of the same match: no rounds won, fresh fighters, round flow from the start. */
    public final void restartMatch() {
        roundWinnerIndex = -1;
        this.matchOver = false;
        this.roundCount = 0;
        this.selectedFighterIndex = -1;
        this.ended = false;
        this.paused = false;
        this.controlsLocked = false;
        this.bannerGrowing = false;
        // Each fighter goes back to zero rounds won with its lock raised and its state reset.
        // Stage 2 then starts the first round again.
        for (CharacterActor fighter : this.fighters) {
            fighter.phase = 0;
            fighter.incrementLock();
            fighter.resetState();
        }
        setStage(2, true);
    }

    /**
     * Pauses like togglePause without setting paused or showing the menu. It saves and resets the
     * time scale, locks physics and raises nesting depth. It also locks both fighters and sets
     * controlsLocked, which update2 honours while subState is 0.
     */
    public final void startPauseMenu() {
        this.battleCamera.stopSounds();
        GLRenderer renderer = Engine.renderer;
        this.savedTimeScale = renderer.scratchFactor;
        renderer.scratchFactor = 1.0f;
        Engine.physics.lockGroup(this.physicsGroup);
        Engine.renderer.nestingDepth++;
        this.fighters[0].incrementLock();
        this.fighters[1].incrementLock();
        this.controlsLocked = true;
    }

    /**
     * Builds the pause screen and its menus, unlocks physics, and finishes loading. With content
     * loading it binds controllers and begins the session; without it, it turns off the special
     * meter, camera, HUD scrolling and effects. It then shuts the loader's executor and drops the
     * state machine, so stage 0 must not be entered again after this call.
     */
    public final void createMenus() {
        GameSessionScreen gameSessionScreen = this.session;
        int[] iArr = gameSessionScreen.contentIds;
        byte b = this.fighterPalettes[0];
        TrainingModeScreen trainingModeScreen = new TrainingModeScreen(iArr, true, true, 1, iArr[2], iArr[3], gameSessionScreen);
        trainingModeScreen.sequenceLists = new FloatRect(310.0f, -40.0f, 544.0f, 90.0f);

        trainingModeScreen.confirmDialog = this;
        trainingModeScreen.animated = false;
        trainingModeScreen.buttonBar.position.translate(0.0f, -28.0f);

        // Main pause menu: RESUME, MOVE LIST and EXIT with ids 0 to 2, stacked 68 units apart.
        // Focus starts on RESUME.
        NavigableMenu trainingMainMenu = new MenuDialog(trainingModeScreen, iArr, 427, 90, 1, 2, 4);
        trainingMainMenu.items.add(new Widget(iArr[2], iArr[3], 0.0f, 178.0f, 154.0f, 61.0f, 0, new Label("RESUME", 23.0f, 0.5f)));
        trainingMainMenu.items.add(new Widget(iArr[2], iArr[3], 0.0f, 110.0f, 154.0f, 61.0f, 1, new Label("MOVE LIST", 23.0f, 0.5f)));
        trainingMainMenu.items.add(new Widget(iArr[2], iArr[3], 0.0f, 42.0f, 154.0f, 61.0f, 2, new Label("EXIT", 23.0f, 0.5f)));
        trainingMainMenu.focus = new BorderedSprite(trainingMainMenu, new Vec2(1.0f, 2.0f), 4, new Vec2(0.0f, 3.0f), (Widget) trainingMainMenu.items.get(0));
        trainingModeScreen.stageSelect = trainingMainMenu;
        trainingModeScreen.items.add(trainingMainMenu);

        // Player one's move list is bound to the prior screen's input id.
        MoveListScreen moveListPlayer1Menu = new MoveListScreen(trainingModeScreen, ScreenManager.priorScreenId, this.fighters[0], iArr);
        trainingModeScreen.player1Select = moveListPlayer1Menu;
        trainingModeScreen.items.add(moveListPlayer1Menu);

        // The second move list uses the first slot when only player two plays by touch
        CharacterActor fighter2 = this.fighters[1];
        MoveListScreen moveListPlayer2Menu = new MoveListScreen(trainingModeScreen, (fighter2.animator instanceof TouchInputHandler && !(this.fighters[0].animator instanceof TouchInputHandler)) ? ScreenManager.priorScreenId : ScreenManager.priorStackId, fighter2, iArr);
        trainingModeScreen.player2Select = moveListPlayer2Menu;
        trainingModeScreen.items.add(moveListPlayer2Menu);

            // Yes/No dialog with focus starting on NO, the second item.
            NavigableMenu trainingPauseMenuA = new MenuDialog(trainingModeScreen, iArr, 427, 125, 0, 2, 3);
            trainingPauseMenuA.items.add(new Widget(iArr[2], iArr[3], -98.0f, 30.0f, 154.0f, 61.0f, 0, new Label("YES", 23.0f, 0.5f)));
            trainingPauseMenuA.items.add(new Widget(iArr[2], iArr[3], 98.0f, 30.0f, 154.0f, 61.0f, 1, new Label("NO", 23.0f, 0.5f)));
            trainingPauseMenuA.focus = new BorderedSprite(trainingPauseMenuA, new Vec2(1.0f, 2.0f), 4, new Vec2(0.0f, 3.0f), (Widget) trainingPauseMenuA.items.get(1));
            trainingModeScreen.trainingTypeMenu = trainingPauseMenuA;
            trainingModeScreen.items.add(trainingPauseMenuA);

        NavigableMenu tutorialPauseLayoutA = new MenuDialog(trainingModeScreen, iArr, 427, 110, 0, 2, 6);
        Widget backButton = new Widget(320.0f, -108.0f, 0, new Label("Back", 22.0f, 2.0f, 0.6f));
        // Maps several bound inputs to the Back button so it responds in more than one way.
        backButton.bind(1, 0, 33);
        backButton.bind(2, 0, 135);
        backButton.bind(2, 1, 155);
        backButton.bind(2, 2, 127);
        backButton.bind(2, 3, 94);
        backButton.bind(2, 4, 110);
        backButton.allowKeysOneTwo();
        tutorialPauseLayoutA.items.add(backButton);
        Widget closeButton = new Widget(iArr[4], iArr[5], 230.0f, -20.0f, 80.0f, 80.0f, 0, false);
        closeButton.allowKeyZero();
        tutorialPauseLayoutA.items.add(closeButton);
        trainingModeScreen.tutorialMenu = tutorialPauseLayoutA;
        trainingModeScreen.items.add(tutorialPauseLayoutA);

        // When player two does not play by touch, that input group's buttons are removed from the
        // pause screen.
        if (!(this.fighters[1].animator instanceof TouchInputHandler)) {
            trainingModeScreen.removeButtons(Engine.input.getGroup(ScreenManager.priorStackId));
        }
        this.pauseMenu = trainingModeScreen;
        Engine.physics.unlockGroup(this.physicsGroup);
        
        if (this.stateMachine.needsLoading) {
            GameSessionScreen session2 = this.session;
            if (session2 instanceof GameScreen) {
                GameScreen gameScreen = (GameScreen) session2;
                if (this.fighters[0].animator instanceof TouchInputHandler || this.fighters[1].animator instanceof TouchInputHandler) {
                    gameScreen.getClass();
                }
                if (this.fighters[0].animator instanceof PassiveInputHandler) {
                    gameScreen.getClass();
                } else if (this.fighters[1].animator instanceof PassiveInputHandler) {
                    gameScreen.getClass();
                }
            }
            session2.bindControllers();
            session2.begin(true);
        } else {
            this.specialMeter.enabled = false;
            this.battleCamera.active = false;
            this.hudOverlay.autoScroll = false;
            this.effects.visible = false;
        }
        
        this.stateMachine.executor.shutdownNow();
        this.stateMachine = null;
        begin(true);
    }

    /**
     * Runs when stage 11 hands off. A fighter whose status is in mode 3 restarts it unless it is
     * defending while not facing right. Both hit effects stop, the dimming timer starts to fade,
     * the clock resets, input is cleared and a banner starts. Stage 12 also starts the shake and
     * slows time, and stage 18 ends hitRecovery.
     */
    public final void onStateChanged() {
        if (this.fighters[0].getStatus().mode == 3 && (!this.fighters[0].isDefending() || this.fighters[0].isFacingRight())) {
            this.fighters[0].getStatus().start();
        }
        if (this.fighters[1].getStatus().mode == 3 && (!this.fighters[1].isDefending() || this.fighters[1].isFacingRight())) {
            this.fighters[1].getStatus().start();
        }
        this.fighters[0].hitEffect.playing = false;
        this.fighters[0].hitEffect.stopped = true;
        this.fighters[0].hitEffect.setStage(-1, true);
        this.fighters[1].hitEffect.playing = false;
        this.fighters[1].hitEffect.stopped = true;
        this.fighters[1].hitEffect.setStage(-1, true);
        if (this.specialMeter.enabled) {
            this.specialMeter.timerValue = 0.3f;
            this.specialMeter.timerLooping = false;
        }
        this.roundClock.paused = false;
        this.roundClock.elapsed = 0.0f;
        this.fighters[0].charIndex = 1;
        this.fighters[1].charIndex = 1;
        this.fighters[0].animator.clearBuffers();
        this.fighters[1].animator.clearBuffers();
        this.rotX = 0.9f;
        this.bannerGrowing = true;
        switch (this.stage) {
            case 12:
                // The shake starts only if it is not already running, so a second knockout does
                // not restart its cue.
                if (this.specialMeter.enabled && !this.specialMeter.shakeReady) {
                    this.specialMeter.shakeReady = true;
                    this.specialMeter.primaryCue.play(0, 1.25f, 0.5f, 1.0f, false);
                    this.specialMeter.shakeDamper.start();
                    this.specialMeter.shakeAmount = 0.0f;
                    this.specialMeter.hasShake = true;
                }
                // Slows to 0.15 only from normal speed. Stages 13 and 14 undo the change step by
                // step.
                if (Engine.renderer.scratchFactor == 1.0f) {
                    Engine.renderer.scratchFactor = 0.15f;
                    return;
                }
                return;
            case 18:
                this.fighters[0].hitRecovery.enabled = false;
                this.fighters[1].hitRecovery.enabled = false;
                MusicTrack gauge = this.gauge;
                // Plays the gauge channel for its current index, with four channels per index plus
                // 3. Index 2, for example, plays channel 11.
                if (gauge.stage == 1 && gauge.effects != null) {
                    gauge.effects.playChannel((gauge.savedIndex * 4) + 3, -1, false);
                }
                return;
            default:
                return;
        }
    }
}
