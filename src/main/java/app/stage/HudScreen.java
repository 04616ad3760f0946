/*
 * Connects a timeline-driven screen to a BattleScene. Numeric script variables act on the two
 * fighters, the opponent's CombatAi, the HUD overlay and a TutorialScreen session. The screen also
 * draws an objectives panel, a three-column tips table and a centered hint. Timeline events arrive
 * through setVariable, setVariableIndexed and setVariableText, and getValue answers script
 * queries. Each update2 first re-labels context text when fighter 0 turns around and then updates
 * the objectives, so drawFrame renders the current facing. The items list of Objective is shared
 * by update2, drawFrame, getValue(18) and reset.
 */
package app.stage;

import app.battle2.BattleScene;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.engine.CharTriple;
import app.game2.TutorialScreen;
import app.actor2.CharacterActor;
import app.geometry.PhysicsWorld;
import app.gfx.ColorUtil;
import app.input.InputSequence;
import app.math.Vec2;
import app.menu.Resettable;
import app.profile.VoiceBuilder;
import app.loot.CombatAi;
import app.timeline.Sequencer;
import com.taltabex.aeaeaengine.platform.input.InputManager;
import game.battle.FightScene;
import java.util.ArrayList;
import java.util.Iterator;
import lighting.LightBase;
import objectives.Objective;
import particles.SpawnTable;

public final class HudScreen extends AnimationWrapper implements Resettable {
    /**
     * Used as both fill and tint of every backing quad this screen draws: the objectives panel,
     * the tips table and the hint box.
     */
    public static final int BACKGROUND_COLOR = ColorUtil.fromFloats(0.5F, 0.0F, 0.0F, 0.0F);
    public BattleScene state;
    /**
     * Hitbox entry chosen through indexed variable 8. Its label is shown in the HUD message, shown
     * again with the other label when fighter 0 flips, and dropped by variable 9.
     */
    public InputSequence selectedSlot;
    /**
     * Facing of fighter 0 that the message and hint text were last prepared for. flipContextText
     * compares against it so that it rewrites text only once per turn.
     */
    public boolean flipped;
    /**
     * Objective entries in a raw list; each element is cast to Objective wherever it is read.
     */
    public ArrayList items;
    /**
     * Widens the objectives panel and shifts the count, slash and goal columns to the right.
     */
    public float scrollOffset;
    /**
     * Sets both the height of the objectives panel and how far its top sits below 361.
     */
    public float panelHeight;
    /**
     * One hint per input mode, chosen with InputManager.clampIndex. An empty buffer means no hint
     * box is drawn, and flipContextText replaces the selected entry with its rewritten buffer.
     */
    public StringBuffer[] hints;
    /**
     * Tip tables, each a flat array read in rows of three strings: left, middle and right column.
     */
    public String[][] tips;
    /**
     * Hint box sizes, indexed like hints, so there must be an entry for every index clampIndex can
     * return for hints.
     */
    public Vec2[] glyphSizes;

    /**
     * Applies an integer value to script variable i; ids without a case are ignored.
     */
    @Override
    public final void setVariableIndexed(int i, int i2) {
        switch (i) {
            case 2:
                // Value 1 is only forwarded while fighter 0 is in state 0; any other value is
                // always forwarded.
                if (i2 == 1 && this.state.fighters[0].state != 0) return;
                this.state.fighters[0].requestAction(i2);
                return;
            case 3:
                if (i2 == 1 && this.state.fighters[1].state != 0) return;
                this.state.fighters[1].requestAction(i2);
                return;
            case 8:
                CharacterActor characterActor = this.state.fighters[0];
                // Searches the hitbox entries of the animator's current mode for the one whose
                // playerId equals the value. If none matches, selectedSlot keeps its previous
                // value.
                InputSequence[] inputSequenceArr = characterActor.hitboxes[characterActor.animator.getMode()];
                int i3 = 0;
                while (true) {
                    if (i3 >= inputSequenceArr.length) break;
                    InputSequence inputSequence = inputSequenceArr[i3];
                    if (inputSequence.playerId == i2) {
                        this.selectedSlot = inputSequence;
                        break;
                    }
                    i3++;
                }
                // Shows the part's label with label index 1 when fighter 0 is flipped and 0
                // otherwise. flipContextText repeats this with the other index when the facing
                // changes.
                this.state.hudOverlay.showMessage(this.state.fighters[0].parts[this.selectedSlot.playerId].label, this.selectedSlot.labels[this.state.fighters[0].body.flipped ? 1 : 0], this.state.fighters[0].parts[this.selectedSlot.playerId].isModeThree(), false);
                return;
            case 14:
                ((CombatAi) this.state.fighters[1].animator).setHitChance(i2);
                return;
            case 31:
                LightBase lightBase = this.state.fighters[0].hitCounter;
                lightBase.active = false;
                // The value is a percentage of capacity: 50 with capacity 200 gives level 100. The
                // counter is deactivated here and reactivated by variable 32.
                lightBase.level = (i2 / 100.0f) * lightBase.capacity;
                return;
            case 36:
                ((CombatAi) this.state.fighters[1].animator).lastState = i2;
                return;
            case 37:
                CombatAi combatAi = (CombatAi) this.state.fighters[1].animator;
                int i4 = 0;
                while (true) {
                    SpawnTable[] spawnTableArr = combatAi.moveSets;
                    if (i4 >= spawnTableArr.length) return;
                    // Sets the rare weight at the AI's current size index in every move set to the
                    // value as a fraction, so 25 becomes 0.25.
                    spawnTableArr[i4].rareChances[combatAi.sizeIndex].weight = i2 / 100.0f;
                    i4++;
                }
            default:
        }
    }

    /**
     * Handles only variable 11. It looks up an opponent move by name, queues its mode, restarts
     * the AI at step 12 with a pending delay of 1000, and stops at the first match. An unknown
     * name changes nothing.
     */
    @Override
    public final void setVariableText(int n, String text) {
        if (n != 11) {
            return;
        }
        CombatAi combatAi = (CombatAi) this.state.fighters[1].animator;
        for (Sequencer animationData : combatAi.moves) {
            if (animationData.name.equals(text)) {
                combatAi.queuedAction = animationData.mode;
                combatAi.startAt(12);
                combatAi.pendingDelay = 1000.0f;
                return;
            }
        }
    }

    /**
     * Triggers a parameterless script event by id; ids without a case are ignored.
     */
    @Override
    public final void setVariable(int n) {
        switch (n) {
            case 0:
                // Clears fighter 0's buffers before both fighters' locks tick.
                this.state.fighters[0].animator.clearBuffers();
                this.state.fighters[0].tickLock();
                this.state.fighters[1].tickLock();
                return;
            case 1:
                // Each fighter in turn gets its lock incremented and its buffers cleared before
                // tryAction(2).
                this.state.fighters[0].incrementLock();
                this.state.fighters[0].animator.clearBuffers();
                this.state.fighters[0].tryAction(2);
                this.state.fighters[1].incrementLock();
                this.state.fighters[1].animator.clearBuffers();
                this.state.fighters[1].tryAction(2);
                return;
            case 5:
                FightScene.cutsceneActive = true;
                return;
            case 6:
                this.state.hudOverlay.active = true;
                return;
            case 7:
                this.state.hudOverlay.active = false;
                return;
            case 9:
                // Starts a 375 timer with hideWhenDone set, and clears the selection so that a
                // later facing change does not show the message again.
                this.state.hudOverlay.messageTimer = 375.0f;
                this.state.hudOverlay.hideWhenDone = true;
                this.selectedSlot = null;
                return;
            // Resets the opponent AI: no queued action, queued mode 0, restarted at step 0.
            case 10:
                ((CombatAi) this.state.fighters[1].animator).hasQueuedAction = false;
                ((CombatAi) this.state.fighters[1].animator).queuedAction = 0;
                ((CombatAi) this.state.fighters[1].animator).startAt(0);
                return;
            case 12:
                ((CombatAi) this.state.fighters[1].animator).queueRandomAction();
                return;
            case 13:
                ((CombatAi) this.state.fighters[1].animator).canAttack = false;
                return;
            case 15:
                ((CombatAi) this.state.fighters[1].animator).canAttack = true;
                return;
            case 16:
                ((CombatAi) this.state.fighters[1].animator).canBurst = false;
                return;
            case 17:
                ((CombatAi) this.state.fighters[1].animator).canBurst = true;
                return;
            case 20:
                TutorialScreen tutorialScreen = (TutorialScreen) this.state.session;
                tutorialScreen.inputEnabled = true;
                // buttonHeld is true when input for the prior screen is not idle. Stage 3 is
                // entered only when no button is held and stage 6 has not been reached.
                tutorialScreen.buttonHeld = !InputManager.isIdle(ScreenManager.priorScreenId);
                if (tutorialScreen.buttonHeld || tutorialScreen.controller.stage == 6) return;
                tutorialScreen.controller.autoAdvance = false;
                tutorialScreen.controller.setStage(3, true);
                return;
            case 21:
                TutorialScreen tutorialScreen2 = (TutorialScreen) this.state.session;
                tutorialScreen2.inputEnabled = false;
                tutorialScreen2.buttonHeld = false;
                // Stage 6 is left untouched; otherwise auto-advance resumes at stage 5.
                if (tutorialScreen2.controller.stage == 6) return;
                tutorialScreen2.controller.autoAdvance = true;
                tutorialScreen2.controller.setStage(5, true);
                return;
            case 22:
                ((TutorialScreen) this.state.session).controller.multiTapEnabled = false;
                return;
            case 23:
                BattleScene battleScene = this.state;
                // The guard locks the physics group only once per ending; variable 24 unlocks it
                // without a guard.
                if (battleScene.ended) return;
                byte b = battleScene.physicsGroup;
                PhysicsWorld.lockGroup(b);
                this.state.ended = true;
                return;
            case 24:
                BattleScene battleScene2 = this.state;
                byte b2 = battleScene2.physicsGroup;
                PhysicsWorld.unlockGroup(b2);
                this.state.ended = false;
                return;
            case 25:
                this.state.fighters[0].hitRecovery.level = (n / 100.0f) * this.state.fighters[0].hitRecovery.capacity;
                return;
            case 26:
                this.state.fighters[1].hitRecovery.level = (n / 100.0f) * this.state.fighters[1].hitRecovery.capacity;
                return;
            case 27:
                this.state.fighters[0].hitRecovery.active = false;
                return;
            case 28:
                this.state.fighters[0].hitRecovery.active = true;
                return;
            case 29:
                this.state.fighters[1].hitRecovery.active = false;
                return;
            case 30:
                this.state.fighters[1].hitRecovery.active = true;
                return;
            case 32:
                this.state.fighters[0].hitCounter.active = true;
                return;
            case 34:
                ((CombatAi) this.state.fighters[1].animator).canGuard = false;
                return;
            case 35:
                ((CombatAi) this.state.fighters[1].animator).canGuard = true;
                return;
            case 38:
                this.state.battleCamera.resetView();
                return;
            default:
        }
    }

    /**
     * Answers script queries: 4 gives fighter 0's state, 18 tests the objectives, and anything
     * else gives -1.
     */
    @Override
    public final int getValue(int n) {
        switch (n) {
            case 4:
                return this.state.fighters[0].state;
            case 18:
                Iterator it = this.items.iterator();
                // Each item's done flag is the loop condition. A done item continues the scan, and
                // the first unfinished one leaves the loop and returns 1. Running out of items
                // returns 0, so an empty list or an all-done list gives 0. For example, [done, not
                // done] gives 1.
                do {
                    if (it.hasNext()) continue;
                    return 0;
                } while (((Objective) it.next()).done);
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Rewrites the selected message and the current hint for fighter 0's new facing. Does nothing
     * while the facing matches the cached flipped flag.
     */
    private void flipContextText() {
        StringBuffer[] stringBufferArr;
        boolean flipped = this.state.fighters[0].body.flipped;
        int n = 0;
        if (this.flipped != flipped) {
            InputSequence inputSequence = this.selectedSlot;
            if (inputSequence != null) {
                this.state.hudOverlay.showMessage(this.state.fighters[0].parts[inputSequence.playerId].label, this.selectedSlot.labels[flipped ? 1 : 0], this.state.fighters[0].parts[this.selectedSlot.playerId].isModeThree(), false);
            }
            if (this.hints != null) {
                int length = this.hints.length;
                // Same index drawFrame uses for the hint, so the rewritten buffer is the one
                // displayed.
                int n2 = InputManager.clampIndex(length);
                if (this.hints[n2].length() > 0) {
                    VoiceBuilder buttonTextBuilder = new VoiceBuilder(this.hints[n2]);
                    // Swap the left/right glyph codes to match the fighter's facing.
                    if (flipped) {
                        buttonTextBuilder.substitute('\ue001', '\u0081', '\u0082');
                        buttonTextBuilder.substitute('\ue001', '\u0083', '\u0084');
                        buttonTextBuilder.substitute('\ue001', '\u0085', '\u0086');
                        buttonTextBuilder.substitute('\ue002', '\u0082', '\u0081');
                        buttonTextBuilder.substitute('\ue002', '\u0084', '\u0083');
                        buttonTextBuilder.substitute('\ue002', '\u0086', '\u0085');
                    } else {
                        buttonTextBuilder.substitute('\ue001', '\u0082', '\u0081');
                        buttonTextBuilder.substitute('\ue001', '\u0084', '\u0083');
                        buttonTextBuilder.substitute('\ue001', '\u0086', '\u0085');
                        buttonTextBuilder.substitute('\ue002', '\u0081', '\u0082');
                        buttonTextBuilder.substitute('\ue002', '\u0083', '\u0084');
                        buttonTextBuilder.substitute('\ue002', '\u0085', '\u0086');
                    }
                    // Replace the character after each marker using the first matching rule.
                    StringBuffer buffer = (StringBuffer) buttonTextBuilder.buffer;
                    while (n < buffer.length() - 1) {
                        char charAt = buffer.charAt(n);
                        char charAt2 = buffer.charAt(n + 1);
                        Iterator<CharTriple> it = buttonTextBuilder.rules.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                CharTriple characterTriple = it.next();
                                if (charAt == characterTriple.first && charAt2 == characterTriple.second) {
                                    buffer.setCharAt(n + 1, characterTriple.third);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        n++;
                    }
                    stringBufferArr = this.hints;
                    // Puts the rewritten buffer back into the slot the hint was read from.
                    stringBufferArr[n2] = buffer;
                }
            }
            // Cached last, so the rewrite runs once per change of facing, even when there is no
            // selection or hint.
            this.flipped = flipped;
        }
    }

    /**
     * Text is flipped before the objectives update, so the next drawFrame shows labels for the
     * current facing.
     */
    @Override
    public final void update2(float f) {
        super.update2(f);
        flipContextText();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ((Objective) it.next()).update();
        }
    }

    @Override
    public final void drawFrame(float f, float f2, float f3, float f4, float f5) {
        String[] stringArr;
        int n;
        super.drawFrame(f, f2, f3, f4, f5);
        // Nothing is drawn outside host stage 1 or when there are no objectives, which also hides
        // the tips and hints.
        if (this.host.stage != 1) return;
        if (this.items.size() <= 0) return;
        Engine.renderer.drawQuadTinted(BACKGROUND_COLOR, 5.0f, (!this.state.hudOverlay.hideWhenDone ? -60.0f : 0.0f) + (361.0f - this.panelHeight), 62.0f + this.scrollOffset + 10.0f, this.panelHeight + 10.0f, true, BACKGROUND_COLOR);
        // Rows start at penY 350, or at 290 with the same 60 offset, and move by lineHeight for
        // each named objective.
        Engine.renderer.penY = 350.0f + (this.state.hudOverlay.hideWhenDone ? 0.0f : -60.0f);
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            Objective questEntryWrapper = (Objective) it.next();
            if (!questEntryWrapper.name.isEmpty()) {
                // Every text item is drawn twice: a translucent pass at penY - 2 under a pass with
                // color -1 at penY + 2.
                Engine.renderer.drawTextColored(10.0f, Engine.renderer.penY - 2.0f, 0.4f, ColorUtil.withAlpha(-16777216, 0.75f), questEntryWrapper.name);
                Engine.renderer.drawText(questEntryWrapper.name, 10.0f, Engine.renderer.penY + 2.0f, 0.4f);
                int targetCount = questEntryWrapper.goal;
                // Objectives with goal 0 show only their name; others add count, slash and goal
                // columns.
                if (targetCount != 0) {
                    // The count is centered on x = 10 + scrollOffset + 32. With scrollOffset 20
                    // and a measured width of 8, it starts at 58.
                    Engine.renderer.drawNumber(questEntryWrapper.count, ((10.0f + this.scrollOffset) + 32.0f) - (Engine.renderer.measureInteger(questEntryWrapper.count) / 2.0f), Engine.renderer.penY - 2.0f, ColorUtil.withAlpha(-16777216, 0.75f));
                    Engine.renderer.drawNumber(questEntryWrapper.count, ((10.0f + this.scrollOffset) + 32.0f) - (Engine.renderer.measureInteger(questEntryWrapper.count) / 2.0f), Engine.renderer.penY + 2.0f, -1);
                    Engine.renderer.drawTextLayout("/", (10.0f + this.scrollOffset) + 40.0f, Engine.renderer.penY - 2.0f, 0.4f, ColorUtil.withAlpha(-16777216, 0.75f), 1, false, 0);
                    Engine.renderer.drawText("/", (10.0f + this.scrollOffset) + 40.0f, Engine.renderer.penY + 2.0f, 0.4f);
                    // The goal is placed at 10 + scrollOffset + 56, shifted left by the
                    // objective's threshold.
                    Engine.renderer.drawNumber(questEntryWrapper.goal, (((10.0f + this.scrollOffset) + 56.0f) - questEntryWrapper.threshold) - 0.0f, Engine.renderer.penY - 2.0f, ColorUtil.withAlpha(-16777216, 0.75f));
                    Engine.renderer.drawNumber(questEntryWrapper.goal, (((10.0f + this.scrollOffset) + 56.0f) - questEntryWrapper.threshold) - 0.0f, Engine.renderer.penY + 2.0f, -1);
                }
                // Only named objectives advance the pen; an empty name takes no row.
                Engine.renderer.penY -= Engine.renderer.lineHeight;
            }
        }
        if (this.tips != null) {
            int priorScreenId = ScreenManager.priorScreenId;
            // The entry picked by InputManager.getState only decides whether the table is drawn.
            // The rows drawn come from clampIndex, capped at the last entry.
            stringArr = this.tips[InputManager.getState(priorScreenId)];
        } else stringArr = null;
        if (stringArr != null) {
            String[] strArr = this.tips[Math.min(this.tips.length - 1, InputManager.clampIndex(this.tips.length))];
            // Box height is 6 plus 22 per three-string row. A six-string array gives two rows,
            // height 50 and top 324.
            Engine.renderer.drawQuadTinted(BACKGROUND_COLOR, 631.0f, 368.0f - ((22.0f * strArr.length) / 3.0f), 218.0f, 6.0f + ((22.0f * strArr.length) / 3.0f), true, BACKGROUND_COLOR);
            Engine.renderer.penY = 350.0f;
            // Reads n3, n3 + 1 and n3 + 2, so each tip array's length must be a multiple of three.
            for (int n3 = 0; n3 < strArr.length; n3 += 3) {
                float measureMaxLineWidth = Engine.renderer.measureMaxLineWidth(strArr[n3], 0.4f);
                // Left cells at least 8 wide start at x 637 because they are centered at 637 +
                // width / 2; narrower cells are centered at 645.
                if (measureMaxLineWidth >= 8.0f) {
                    Engine.renderer.drawCenteredIconText(637.0f + measureMaxLineWidth / 2.0f, Engine.renderer.penY - 2.0f, 0.4f, ColorUtil.withAlpha(-16777216, 0.75f), strArr[n3]);
                    Engine.renderer.drawCenteredIconText(637.0f + measureMaxLineWidth / 2.0f, Engine.renderer.penY + 2.0f, 0.4f, -1, strArr[n3]);
                } else {
                    Engine.renderer.drawCenteredIconText(645.0f, Engine.renderer.penY - 2.0f, 0.4f, ColorUtil.withAlpha(-16777216, 0.75f), strArr[n3]);
                    Engine.renderer.drawCenteredIconText(645.0f, Engine.renderer.penY + 2.0f, 0.4f, -1, strArr[n3]);
                }
                Engine.renderer.drawCenteredIconText(740.0f, Engine.renderer.penY - 2.0f, 0.4f, ColorUtil.withAlpha(-16777216, 0.75f), strArr[n3 + 1]);
                Engine.renderer.drawCenteredIconText(740.0f, Engine.renderer.penY + 2.0f, 0.4f, -1, strArr[n3 + 1]);
                float width = Engine.renderer.measureTextWidth(0.4f, strArr[n3 + 2]);
                // Right cells at least 16 wide end at x 843; narrower cells are centered at 835.
                if (width >= 16.0f) {
                    Engine.renderer.drawCenteredIconText(843.0f - width / 2.0f, Engine.renderer.penY - 2.0f, 0.4f, ColorUtil.withAlpha(-16777216, 0.75f), strArr[n3 + 2]);
                    Engine.renderer.drawCenteredIconText(843.0f - width / 2.0f, Engine.renderer.penY + 2.0f, 0.4f, -1, strArr[n3 + 2]);
                } else {
                    Engine.renderer.drawCenteredIconText(835.0f, Engine.renderer.penY - 2.0f, 0.4f, ColorUtil.withAlpha(-16777216, 0.75f), strArr[n3 + 2]);
                    Engine.renderer.drawCenteredIconText(835.0f, Engine.renderer.penY + 2.0f, 0.4f, -1, strArr[n3 + 2]);
                }
                // Rows step by a fixed 22 rather than lineHeight, matching the height formula of
                // the box.
                Engine.renderer.penY -= 22.0f;
            }
        }
        StringBuffer[] stringBufferArr = this.hints;
        if (stringBufferArr == null) return;
        int length2 = stringBufferArr.length;
        // Same index that flipContextText rewrote, so the hint shown matches the current facing.
        n = InputManager.clampIndex(length2);
        if (this.hints[n].length() > 0) {
            // The box is centered on virtualWidth / 2 using glyphSizes[n]. It is 5 wider on each
            // side and 21 taller than the glyph size, with its top at 380 - height.
            Engine.renderer.drawQuadTinted(BACKGROUND_COLOR, (Engine.renderer.virtualWidth / 2.0f) - (this.glyphSizes[n].x / 2.0f) - 5.0f, 380.0f - this.glyphSizes[n].y, this.glyphSizes[n].x + 10.0f, this.glyphSizes[n].y + 21.0f, true, BACKGROUND_COLOR);
            float halfWidth = Engine.renderer.virtualWidth / 2.0f;
            StringBuffer glyphLabel = this.hints[n];
            // Translucent pass at 379 and foreground pass at 381, both centered on the horizontal
            // middle.
            Engine.renderer.drawCenteredIconText(halfWidth, 380.0f - 1.0f, 0.4f, ColorUtil.withAlpha(-16777216, 0.75f), glyphLabel.toString());
            Engine.renderer.drawCenteredIconText(Engine.renderer.virtualWidth / 2.0f, 380.0f + 1.0f, 0.4f, -1, this.hints[n].toString());
        }
    }

    /**
     * Resets every objective; the selection, cached facing and hint text are left as they are.
     */
    @Override
    public final void reset() {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ((Objective) it.next()).reset();
        }
    }

    /**
     * Leaves every HudScreen field at its default. state and items must be assigned before update2
     * or drawFrame, which dereference them.
     */
    public HudScreen(TimelineBuilder timelineBuilder) {
        super(timelineBuilder);
    }
}
