/*
 * Plays a results sequence that shows a column of rows, each a stage tile and a character tile,
 * and moves the player's own character tile down beside that column. onEnter reads the stack, the
 * player's character and the row position from the PropertyMap. onLoaded then chains three tile
 * loads, CharacterTiles, AltCharacterTiles and StageTiles, and the last of these starts the
 * sequence. update2 steps through the stages: each stage waits on a timer or the shared fade, then
 * falls through to begin(true), while update draws whatever the current stage calls for. A
 * position of -1 runs intro stages 3 to 9 and a scroll back to the top in stage 11; any other
 * position jumps from stage 2 to 10.
 */
package app.results;

import android.opengl.GLES10;

import app.actor2.CharacterActor;
import app.anim.SoundEngine;
import app.anim.SoundVoice;
import app.animation2.LoopTimer;
import app.animation2.SeededRandom;
import app.core.listen.BaseScreen;
import app.core.listen.ScreenStack;
import app.emoji.Engine;
import app.engine.PropertyMap;
import app.geometry.PhysicsWorld;
import app.gfx.ColorUtil;

public final class CharacterSelectScreen extends BaseScreen {
    /**
     * Frame counter whose cycles value indexes headerTiles; update2 only advances it in stages 6
     * and 8, after stage 5 resets and restarts it.
     */
    public LoopTimer characterAnimation;
    /**
     * One entry per stack row, read in onEnter; each id picks a pair of tiles in characterTileIds,
     * as stageIds picks an entry of stageTileIds.
     */
    public int[] characterIds;
    /**
     * Two tiles per character id, at id*2 and id*2+1, with the player's alternate set stored from
     * index 40; filled by onLoaded.
     */
    public int[] characterTileIds;
    public SoundVoice firstButton;
    public int[] headerTiles;
    /**
     * Row the player's tile stands beside, or -1; with -1 drawStack treats every row as not yet
     * reached and the player tile sits one row above row 0.
     */
    public int position;
    /**
     * Bob angle in radians, kept within one 2π turn by update2.
     */
    public float phase;
    public int playerCharacter;
    public SeededRandom random;
    /**
     * Distance down the column, in units where one row is 213 (284*0.75), of the row that update
     * centres on screen.
     */
    public float scrollOffset;
    public SoundVoice secondButton;
    public int stackSize;
    public int[] stageIds;
    public int[] stageTileIds;
    public SoundVoice thirdButton;

    @Override
    public final void update(float delta) {
        // Stages 0 and 1 only start and wait for the tile loads, so nothing is drawn yet.
        if (this.stage > 1) {
            Engine.gl.getClass();
            // 5888 is GL_MODELVIEW; loading the identity drops the scroll translation left over
            // from the previous frame.
            GLES10.glMatrixMode(5888);
            Engine.gl.getClass();
            GLES10.glLoadIdentity();
            Engine.renderer.drawRegionAt(this.contentIds[1], 427.0f, 0.0f);
            switch (this.stage) {
                case 3:
                    // Slides in over 2000 ms, the same time stage 3 waits in update2, bobbing 5
                    // units either side of y=260 as phase turns.
                    Engine.renderer.drawSpriteFlipped(this.contentIds[2], lerp(-91.0f, Engine.renderer.virtualWidth * 0.6f, 2000.0f), 260.0f + (((float) Math.sin(this.phase)) * 5.0f), 0.5f, false);
                    break;
                case 4:
                    // Eases from 60% to 80% of the virtual width over the 1000 ms that stage 4
                    // waits.
                    Engine.renderer.drawSpriteFlipped(this.contentIds[2], easeOutSine(Engine.renderer.virtualWidth * 0.6f, Engine.renderer.virtualWidth * 0.8f, 1000.0f), 260.0f + (((float) Math.sin(this.phase)) * 5.0f), 0.5f, false);
                    break;
                case 5:
                case 7:
                case 8:
                    Engine.renderer.drawSpriteFlipped(this.contentIds[2], Engine.renderer.virtualWidth * 0.8f, 260.0f + (((float) Math.sin(this.phase)) * 5.0f), 0.5f, false);
                    break;
                case 6:
                    // The header frame falls from y=270 to 1500 during stage 6 while the main
                    // sprite keeps bobbing at 80%.
                    Engine.renderer.drawSpriteFlipped(this.headerTiles[this.characterAnimation.cycles], Engine.renderer.virtualWidth * 0.8f, lerp(270.0f, 1500.0f, 2000.0f), 0.216f, false);
                    Engine.renderer.drawSpriteFlipped(this.contentIds[2], Engine.renderer.virtualWidth * 0.8f, 260.0f + (((float) Math.sin(this.phase)) * 5.0f), 0.5f, false);
                    break;
            }
            Engine.renderer.flush();
            // The stack shows in stage 2 only when a row position exists, and in every stage from
            // 8 on.
            if ((this.stage == 2 && this.position > -1) || this.stage >= 8) {
                if (this.position == -1 && this.stage == 11) {
                    // Scrolls back toward row 0 at 0.3 units per ms, floored at 0, which stage 11
                    // waits for; e.g. stackSize 5 starts at 3.5*213=745.5 and reaches 0 after
                    // about 2485 ms.
                    this.scrollOffset = Math.max(((this.stackSize - 1.5f) * 284.0f * 0.75f) - ((this.elapsed + delta) * 0.3f), 0.0f);
                } else if (this.position != -1 && this.stage == 14) {
                    // Moves the centre on by one row during stage 14; the cosine table index is
                    // the remaining fraction times 180, and drawStack uses the same expression for
                    // the player tile, so view and tile move together.
                    this.scrollOffset = (this.position * 213.0f) + 106.5f + (PhysicsWorld.cosTable[(int) (getRemaining(1000.0f, delta) * 180.0f)] * 106.5f);
                }
                // 240 is half the 480-unit view height and 91.5 half the 183-unit tile height, so
                // the row at scrollOffset is centred; e.g. position 2 gives 426 and a translation
                // of -277.5.
                float scrollY = (-this.scrollOffset) + (480.0f / 2.0f) - 91.5f;
                Engine.gl.getClass();
                GLES10.glTranslatef(0.0f, scrollY, 0.0f);
                // Stage 8 passes the colour 0xFF000000 (-16777216) with a 1000 ms progress as
                // fadeProgress; stage 9 ramps the colour's three channels by that progress at full
                // fadeProgress; later stages use 0xFFFFFFFF (-1).
                if (this.stage == 8) {
                    drawStack(-16777216, delta, getProgress(1000.0f, 0.0f));
                } else if (this.stage == 9) {
                    drawStack(ColorUtil.fromFloats(getProgress(1000.0f, 0.0f), getProgress(1000.0f, 0.0f), getProgress(1000.0f, 0.0f)), delta, 1.0f);
                } else {
                    drawStack(-1, delta, 1.0f);
                }
                Engine.renderer.flush();
            }
            // Reset again so the stage 8 header is drawn without the column's translation.
            Engine.gl.getClass();
            GLES10.glMatrixMode(5888);
            Engine.gl.getClass();
            GLES10.glLoadIdentity();
            if (this.stage == 8) {
                Engine.renderer.drawSpriteFlipped(this.headerTiles[this.characterAnimation.cycles], 427.0f, -50.0f, 1.755f, false);
            }
            super.update(delta);
        }
    }

    @Override
    public final void onEnter(ScreenStack stack, PropertyMap data) {
        // Missing keys read as 0, so an absent STACK_SIZE gives empty arrays and drawStack draws
        // no rows.
        this.stackSize = data.getInt("STACK_SIZE", 0);
        this.characterIds = new int[this.stackSize];
        this.stageIds = new int[this.stackSize];
        this.playerCharacter = data.getInt("PLAYER_CHARACTER", 0);
        for (int i = 0; i < this.stackSize; i++) {
            this.characterIds[i] = data.getInt("CHARACTER_" + i, 0);
            this.stageIds[i] = data.getInt("STAGE_" + i, 0);
        }
        this.position = data.getInt("POSITION", 0);
        // With position -1 the view starts 1.5 rows short of the last row so that stage 11 can
        // scroll to the top; otherwise it centres the player's row, e.g. position 3 gives
        // 3*213=639.
        this.scrollOffset = this.stackSize - 1.5f;
        if (this.position != -1) {
            this.scrollOffset = this.position;
        }
        this.scrollOffset = (this.scrollOffset * 284.0f) * 0.75f;
    }

    @Override
    public final void update2(float deltaTime) {
        super.update2(deltaTime);
        // Bobbing and the three voices are ticked only through stage 11.
        if (this.stage >= 0 && this.stage <= 11) {
            // 0.00418879 rad per ms makes one full 2π turn in 1500 ms.
            this.phase = (float) ((this.phase + (deltaTime * 0.00418879f)) % 6.283185307179586d);
            this.firstButton.update2(deltaTime);
            this.secondButton.update2(deltaTime);
            this.thirdButton.update2(deltaTime);
        }
        // Each case either returns to keep waiting or breaks to the begin(true) at the end, which
        // moves the sequence on.
        switch (this.stage) {
            case 0:
                // Stage 1 has no case; it waits until the load chain in onLoaded ends with
                // StageTiles calling begin(true).
                Engine.loader.load("CharacterTiles", "Interface/CharacterTilesHQ/CharacterTilesHQ.cbin", this, (short) 0, false);
                break;
            case 2:
                // Once the shared fade is idle, the music changes to contentIds[9] at volume 0.75
                // and a 500 ms fade starts.
                if (this.animations.isIdle()) {
                    this.animations.autoFade = false;
                    Engine.sound.getClass();
                    SoundEngine.setTrackVolume(0.75f);
                    Engine.sound.getClass();
                    SoundEngine.switchTrack(this.contentIds[9]);
                    this.animations.startFade(500.0f);
                }
                // When the fade holds, position -1 plays the first voice and goes on into the
                // intro stages; any other position skips to stage 10.
                if (this.animations.isHolding()) {
                    if (this.position == -1) {
                        this.firstButton.prepareStream();
                        break;
                    } else {
                        setStage(10, true);
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                if (!hasElapsed(2000.0f)) {
                    return;
                }
                break;
            case 4:
                if (!hasElapsed(1000.0f)) {
                    return;
                }
                break;
            case 5:
                if (!hasElapsed(1000.0f)) {
                    return;
                } else {
                    // Restarting here makes the stage 6 header frames begin again from cycle 0.
                    this.characterAnimation.reset();
                    this.characterAnimation.start();
                    this.secondButton.prepareStream();
                    break;
                }
            case 6:
                this.characterAnimation.update(deltaTime);
                if (!hasElapsed(1000.0f)) {
                    return;
                } else {
                    this.thirdButton.prepareStream();
                    break;
                }
            case 7:
                if (!hasElapsed(100.0f)) {
                    return;
                }
                break;
            case 8:
                this.characterAnimation.update(deltaTime);
                if (!hasElapsed(1000.0f)) {
                    return;
                }
                break;
            case 9:
                if (!hasElapsed(1000.0f)) {
                    return;
                }
                break;
            case 10:
                if (!hasElapsed(750.0f)) {
                    return;
                }
                break;
            case 11:
                // Without a position, the stage ends only once update's scroll has reached 0; the
                // clamp keeps it at exactly 0 afterward.
                if (this.position != -1) {
                    break;
                }
                if (this.scrollOffset <= 0.0f) {
                    this.scrollOffset = 0.0f;
                    break;
                }
                return;
            case 12:
                if (this.position == -1) {
                    begin(true);
                }
                if (!hasElapsed(600.0f)) {
                    return;
                }
                break;
            case 13:
                if (!hasElapsed(750.0f)) {
                    return;
                }
                break;
            case 14:
                if (!hasElapsed(1000.0f)) {
                    return;
                }
                break;
            case 15:
                if (!hasElapsed(1000.0f)) {
                    return;
                }
                break;
            case 16:
                // Stage 16 reverses the fade once it holds and stops the music when it is idle
                // again; stage 17 hands over to the next screen.
                if (this.animations.isHolding()) {
                    this.animations.autoFade = true;
                    this.animations.updateFade(500.0f);
                }
                if (!this.animations.isIdle()) {
                    return;
                } else {
                    Engine.sound.getClass();
                    SoundEngine.stopMusic();
                    break;
                }
            case 17:
                Engine.screenManager.advance();
                return;
            default:
                return;
        }
        begin(true);
    }

    @Override
    public final void onLoaded(String category, int[] buffers) {
        super.onLoaded(category, buffers);
        if (category.equalsIgnoreCase("GameScreen Content")) {
            this.firstButton = new SoundVoice(1, buffers[8], 0.5f, 0.5f, false, 0, 0);
            this.secondButton = new SoundVoice(1, buffers[6], 0.2f, 0.5f, false, 0, 0);
            this.thirdButton = new SoundVoice(1, buffers[7], 0.65f, 0.5f, false, 0, 0);
            this.headerTiles[0] = buffers[3];
            this.headerTiles[1] = buffers[4];
            this.headerTiles[2] = buffers[5];
        } else if (category.equalsIgnoreCase("CharacterTiles")) {
            // Pairs per character id: the even tile is used for rows not yet reached, the odd one
            // for passed and settling rows; the pairs for ids 8 and 9 each reuse a single buffer.
            this.characterTileIds[0] = buffers[33];
            this.characterTileIds[1] = buffers[34];
            this.characterTileIds[2] = buffers[10];
            this.characterTileIds[3] = buffers[11];
            this.characterTileIds[4] = buffers[6];
            this.characterTileIds[5] = buffers[7];
            this.characterTileIds[6] = buffers[2];
            this.characterTileIds[7] = buffers[3];
            this.characterTileIds[8] = buffers[29];
            this.characterTileIds[9] = buffers[30];
            this.characterTileIds[10] = buffers[14];
            this.characterTileIds[11] = buffers[15];
            this.characterTileIds[12] = buffers[21];
            this.characterTileIds[13] = buffers[22];
            this.characterTileIds[14] = buffers[25];
            this.characterTileIds[15] = buffers[26];
            this.characterTileIds[16] = buffers[2];
            this.characterTileIds[17] = buffers[2];
            this.characterTileIds[18] = buffers[20];
            this.characterTileIds[19] = buffers[20];
            this.characterTileIds[20] = buffers[35];
            this.characterTileIds[21] = buffers[36];
            this.characterTileIds[22] = buffers[12];
            this.characterTileIds[23] = buffers[13];
            this.characterTileIds[24] = buffers[8];
            this.characterTileIds[25] = buffers[9];
            this.characterTileIds[26] = buffers[4];
            this.characterTileIds[27] = buffers[5];
            this.characterTileIds[28] = buffers[31];
            this.characterTileIds[29] = buffers[32];
            this.characterTileIds[30] = buffers[16];
            this.characterTileIds[31] = buffers[17];
            this.characterTileIds[32] = buffers[23];
            this.characterTileIds[33] = buffers[24];
            this.characterTileIds[34] = buffers[27];
            this.characterTileIds[35] = buffers[28];
            // The same file is loaded again with the player's CharacterActor.OFFSETS_B entry, and
            // its tiles fill the alternate slots.
            Engine.loader.load("AltCharacterTiles", "Interface/CharacterTilesHQ/CharacterTilesHQ.cbin", this, CharacterActor.OFFSETS_B[this.playerCharacter], false);
        } else if (category.equalsIgnoreCase("MiraCharacterTiles")) {
            // nothing is taken from this tile set here
        } else {
            if (category.equalsIgnoreCase("AltCharacterTiles")) {
                // Alternate slots start at 40 so that 40 + id*2 addresses the player's pair;
                // entries 36 to 39 are never filled.
                this.characterTileIds[40] = buffers[33];
                this.characterTileIds[41] = buffers[34];
                this.characterTileIds[42] = buffers[10];
                this.characterTileIds[43] = buffers[11];
                this.characterTileIds[44] = buffers[6];
                this.characterTileIds[45] = buffers[7];
                this.characterTileIds[46] = buffers[2];
                this.characterTileIds[47] = buffers[3];
                this.characterTileIds[48] = buffers[29];
                this.characterTileIds[49] = buffers[30];
                this.characterTileIds[50] = buffers[14];
                this.characterTileIds[51] = buffers[15];
                this.characterTileIds[52] = buffers[21];
                this.characterTileIds[53] = buffers[22];
                this.characterTileIds[54] = buffers[25];
                this.characterTileIds[55] = buffers[26];
                this.characterTileIds[56] = buffers[2];
                this.characterTileIds[57] = buffers[2];
                this.characterTileIds[58] = buffers[2];
                this.characterTileIds[59] = buffers[2];
                this.characterTileIds[60] = buffers[20];
                Engine.loader.load("StageTiles", "Interface/StageTiles/StageTiles.cbin", this, (short) 0, false);
            } else if (category.equalsIgnoreCase("StageTiles")) {
                // Indexed by stage id; ids 8 to 10 share one buffer, and this last load starts the
                // sequence.
                this.stageTileIds[0] = buffers[1];
                this.stageTileIds[1] = buffers[0];
                this.stageTileIds[7] = buffers[4];
                this.stageTileIds[5] = buffers[2];
                this.stageTileIds[2] = buffers[3];
                this.stageTileIds[3] = buffers[7];
                this.stageTileIds[4] = buffers[6];
                this.stageTileIds[6] = buffers[8];
                this.stageTileIds[8] = buffers[10];
                this.stageTileIds[9] = buffers[10];
                this.stageTileIds[10] = buffers[10];
                begin(true);
            }
        }
    }

    public CharacterSelectScreen() {
        this.headerTiles = new int[3];
        // These sizes bound the ids: tile slots up to 60 and stage ids 0 to 10.
        this.characterTileIds = new int[61];
        this.stageTileIds = new int[11];
        this.phase = 0.0f;
        this.characterAnimation = new LoopTimer(100, 2, true);
        this.scrollOffset = 0.0f;
        this.random = new SeededRandom();
    }

    /**
     * Rows are drawn at y = 213*i in the translated frame, the stage tile at x 427 and the
     * character at 685, then the player tile in the column at x 169. Rows above position are
     * tinted grey 64, the row at position changes by stage, and rows below use the plain even
     * tile.
     */
    public final void drawStack(int color, float delta, float fadeProgress) {
        // the player's own character is drawn from the alternate tile set, 40 entries further on
        for (int i = 0; i < this.stackSize; i++) {
            if (i < this.position) {
                Engine.renderer.drawSpriteSizedTinted(this.stageTileIds[this.stageIds[i]], 427.0f, 213.0f * i, false, 318.0f, 183.0f, ColorUtil.applyFade(ColorUtil.rgb(64, 64, 64), fadeProgress, color));
                Engine.renderer.drawSpriteCentered(this.characterTileIds[(this.characterIds[i] * 2) + 1 + (this.characterIds[i] == this.playerCharacter ? 40 : 0)], 685.0f, 213.0f * i, ColorUtil.applyFade(ColorUtil.rgb(64, 64, 64), fadeProgress, color));
            } else if (i == this.position) {
                if (this.stage >= 12) {
                    if (this.stage == 12) {
                        // Stage 12 jolts the character by random offsets scaled by 25 times the
                        // remaining share of 600 ms, so the shake dies away to nothing.
                        Engine.renderer.drawRegionScaledFlip(this.stageTileIds[this.stageIds[i]], 427.0f, 213.0f * i, false, 318.0f, 183.0f, fadeProgress);
                        Engine.renderer.drawSpriteScaledFlip(this.characterTileIds[(this.characterIds[i] * 2) + 1 + (this.characterIds[i] == this.playerCharacter ? 40 : 0)], 685.0f + ((this.random.nextFloat() + (-0.5f)) * (25.0f * getRemaining(600.0f, delta))), (213.0f * i) + ((this.random.nextFloat() + (-0.5f)) * (25.0f * getRemaining(600.0f, delta))), false, fadeProgress);
                    } else if (this.stage == 13) {
                        // Stage 13 darkens the row over 750 ms: each channel is 64 + 191 *
                        // remaining, e.g. 159 at half time, ending at the grey of passed rows.
                        Engine.renderer.drawSpriteSizedTinted(this.stageTileIds[this.stageIds[i]], 427.0f, 213.0f * i, false, 318.0f, 183.0f, ColorUtil.applyFade(ColorUtil.rgb(((int) (getRemaining(750.0f, delta) * 191.0f)) + 64, ((int) (getRemaining(750.0f, delta) * 191.0f)) + 64, ((int) (getRemaining(750.0f, delta) * 191.0f)) + 64), fadeProgress, color));
                        Engine.renderer.drawSpriteCentered(this.characterTileIds[(this.characterIds[i] * 2) + 1 + (this.characterIds[i] == this.playerCharacter ? 40 : 0)], 685.0f, 213.0f * i, ColorUtil.applyFade(ColorUtil.rgb(((int) (getRemaining(750.0f, delta) * 191.0f)) + 64, ((int) (getRemaining(750.0f, delta) * 191.0f)) + 64, ((int) (getRemaining(750.0f, delta) * 191.0f)) + 64), fadeProgress, color));
                    } else {
                        Engine.renderer.drawSpriteSizedTinted(this.stageTileIds[this.stageIds[i]], 427.0f, 213.0f * i, false, 318.0f, 183.0f, ColorUtil.applyFade(ColorUtil.rgb(64, 64, 64), fadeProgress, color));
                        Engine.renderer.drawSpriteCentered(this.characterTileIds[(this.characterIds[i] * 2) + 1 + (this.characterIds[i] == this.playerCharacter ? 40 : 0)], 685.0f, 213.0f * i, ColorUtil.applyFade(ColorUtil.rgb(64, 64, 64), fadeProgress, color));
                    }
                } else {
                    Engine.renderer.drawRegionScaledFlip(this.stageTileIds[this.stageIds[i]], 427.0f, 213.0f * i, false, 318.0f, 183.0f, fadeProgress);
                    Engine.renderer.drawSpriteScaledFlip(this.characterTileIds[(this.characterIds[i] * 2) + (this.characterIds[i] == this.playerCharacter ? 40 : 0)], 685.0f, 213.0f * i, false, fadeProgress);
                }
            } else {
                Engine.renderer.drawRegionScaledFlip(this.stageTileIds[this.stageIds[i]], 427.0f, 213.0f * i, false, 318.0f, 183.0f, fadeProgress);
                Engine.renderer.drawSpriteScaledFlip(this.characterTileIds[(this.characterIds[i] * 2) + (this.characterIds[i] == this.playerCharacter ? 40 : 0)], 685.0f, 213.0f * i, false, fadeProgress);
            }
        }
        // The player tile stands beside its row before stage 14, moves down one row during it on
        // the same curve as update's scroll, and stays one row down afterward.
        if (this.stage < 14) {
            Engine.renderer.drawSpriteScaledFlip(this.characterTileIds[this.playerCharacter * 2], 169.0f, 213.0f * this.position, true, fadeProgress);
        } else if (this.stage == 14) {
            Engine.renderer.drawSpriteScaledFlip(this.characterTileIds[this.playerCharacter * 2], 169.0f, (this.position * 213.0f) + 106.5f + (PhysicsWorld.cosTable[(int) (getRemaining(1000.0f, delta) * 180.0f)] * 106.5f), true, fadeProgress);
        } else {
            Engine.renderer.drawSpriteScaledFlip(this.characterTileIds[this.playerCharacter * 2], 169.0f, 213.0f * (this.position + 1), true, fadeProgress);
        }
    }
}
