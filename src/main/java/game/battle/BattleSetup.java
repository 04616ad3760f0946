/*
 * Assembles a scripted battle scene from a chain of builder calls and then hands it to FightScene.
 * Script steps such as SetValue and WaitForVariable go into script.current, choices go into
 * script.entries, dialog pages go into viewport.pages, and looping sprite timelines go into the
 * inherited actions list. Text passes through expandTokens first, which turns brace tokens into
 * each player's input labels. loadFromUnit supplies the BattleScene kept in stage. start then
 * reads stage and phase into a new FightScene, so both must be set before start is called.
 */
package game.battle;

import androidx.appcompat.widget.BuildSteps;
import androidx.appcompat.widget.DialogBoxBuilder;

import java.util.ArrayList;
import java.util.List;

import app.action.SetValue;
import app.action.WaitForVariable;
import app.actor2.CharacterActor;
import app.battle2.BattleScene;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.game2.TutorialScreen;
import app.input.InputTables;
import app.menu.StageSettings;
import app.menu.StageSettingsBuilder;
import app.stage.AnimationNode;
import app.stage.AnimationWrapper;
import app.stage.ArrowAnimation;
import app.stage.TextBlockSpawner;
import app.stage.TimelineBuilder;
import objectives.SequenceObjective;

public final class BattleSetup extends SceneBuilder {
    /**
     * Half the renderer's virtual width, truncated toward zero by the int cast; a width of 853
     * gives 426.5 and then 426.
     */
    public static final int centerX = (int) (Engine.renderer.virtualWidth / 2.0f);
    /**
     * Assigned from unit.game in loadFromUnit; the FightScene constructor copies it into its
     * battle field.
     */
    public BattleScene stage;
    /**
     * Gets an empty entries list in the constructor; labels and rows stay null until setScript
     * assigns them.
     */
    public final TextBlockSpawner script;
    /**
     * Copied into FightScene.action, which picks the action run on a stage reset; the default 1
     * only resets the battle.
     */
    public byte phase;

    public BattleSetup() {
        TextBlockSpawner spawner = new TextBlockSpawner();
        spawner.entries = new ArrayList<>();
        spawner.labels = null;
        spawner.rows = null;
        script = spawner;
        phase = 1;
    }

    /**
     * Each token is a literal with no other token inside it, so the order of the replace calls
     * does not change the result. player picks whose input labels are used, except for
     * {CHARACTER}, which always takes the first entry of CHARACTER_NAMES.
     */
    public static String expandTokens(int player, String text) {
        return text.replace("{P}", InputTables.label(player, 6)).replace("{SP}", InputTables.label(player, 8)).replace("{K}", InputTables.label(player, 7)).replace("{SK}", InputTables.label(player, 9)).replace("{R}", InputTables.label(player, 10)).replace("{ES}", InputTables.label(player, 16)).replace("{AIR}", InputTables.label(player, 17)).replace("{D}", InputTables.label(player, 15)).replace("{J}", InputTables.label(player, 11)).replace("{B}", InputTables.label(player, 28)).replace("{MC}", InputTables.label(player, 29)).replace("{SS}", InputTables.label(player, 27)).replace("{CHARACTER}", CharacterActor.CHARACTER_NAMES[0]).replace("{<}", InputTables.label(player, 0)).replace("{D<}", InputTables.label(player, 2)).replace("{H<}", InputTables.label(player, 4)).replace("{>}", InputTables.label(player, 1)).replace("{D>}", InputTables.label(player, 3)).replace("{H>}", InputTables.label(player, 5)).replace("{<<}", InputTables.label(player, 21)).replace("{D<<}", InputTables.label(player, 23)).replace("{H<<}", InputTables.label(player, 25)).replace("{>>}", InputTables.label(player, 22)).replace("{D>>}", InputTables.label(player, 24)).replace("{H>>}", InputTables.label(player, 26));
    }

    /**
     * A single line with no {SP}, {SK} or {D} yields one string for player 0. A single line
     * containing one of them yields four strings for players 0 to 3. Longer arrays expand line i
     * with player i's labels, so ["{P}", "{P}"] gives player 0's label and then player 1's.
     */
    public static String[] expandLines(String[] lines) {
        String[] entries = lines;
        // A single line using player-specific tokens is repeated once per player slot
        for (int i = 0; i < entries.length; i++) {
            if ((entries[i].contains("{SP}") || entries[i].contains("{SK}") || entries[i].contains("{D}")) && entries.length == 1) {
                entries = new String[]{entries[0], entries[0], entries[0], entries[0]};
            }
        }
        // This check runs after the possible duplication, so only single lines without the three
        // player-specific tokens reach it.
        if (entries.length == 1) {
            return new String[]{expandTokens(0, entries[0])};
        }
        String[] result = new String[entries.length];
        for (int i2 = 0; i2 < entries.length; i2++) {
            result[i2] = expandTokens(i2, entries[i2]);
        }
        return result;
    }

    /**
     * The label and row text is wrapped between queued SetValue steps on script.current. Passing
     * null rows leaves any earlier script.rows in place.
     */
    public final void setScript(String[] labels, String[][] rows) {
        BuildSteps.queueSetValue(5, this.script.current);
        this.script.labels = expandLines(labels);
        if (rows != null) {
            for (int i = 0; i < rows.length; i++) {
                if (rows[i] != null) {
                    for (int j = 0; j < rows[i].length; j++) {
                        // Every row cell is expanded with player 1's labels and written back into
                        // the caller's array.
                        rows[i][j] = expandTokens(1, rows[i][j]);
                    }
                }
            }
            this.script.rows = rows;
        }
        BuildSteps.queueSetValue(22, this.script.current);
        BuildSteps.queueSetValue(13, this.script.current);
        BuildSteps.queueSetValue(34, this.script.current);
        BuildSteps.queueSetValue(16, this.script.current);
        this.script.current.add(new SetValue(2, 1));
        this.script.current.add(new SetValue(3, 1));
        BuildSteps.queueSetValue(0, this.script.current);
    }

    /**
     * Uses the superclass createStage because this class's override throws. The text block track
     * is added before FightScene reads stage and phase from this builder.
     */
    public final FightScene start() {
        super.createStage();
        addTrack(this.script.createTextBlock());
        return new FightScene(this);
    }

    public final void playImpact() {
        BuildSteps.queueSetValue(7, this.script.current);
    }

    public final void playCharge() {
        BuildSteps.queueSetValue(15, this.script.current);
    }

    public final void playGuard() {
        BuildSteps.queueSetValue(6, this.script.current);
    }

    /**
     * The turn step blocks until variables 0 and 1 are satisfied, then waits 500 before queuing
     * keys 1 and 10.
     */
    public final void startTurn() {
        TimelineBuilder b = this.script;
        b.current.add(new WaitForVariable(0));
        b.current.add(new WaitForVariable(1));
        b.addPause(500.0f);
        BuildSteps.queueSetValue(1, b.current);
        BuildSteps.queueSetValue(10, b.current);
    }

    public final void playRetreat() {
        BuildSteps.queueSetValue(9, this.script.current);
    }

    /**
     * Fills the viewport's textures, tile content and the two prior screen and stack ids. The
     * fade-in tween is set twice, first with 1500 and then with 250. The script is reset and
     * rebound to the unit's BattleScene at layer -1 before its opening steps are queued.
     */
    public final void loadFromUnit(TutorialScreen unit) {
        // The viewport gets a two-element copy of dialogContent[1..2]; dialogContent[0] goes to
        // backTexture separately.
        this.viewport.indicatorTextures = new int[]{unit.dialogContent[1], unit.dialogContent[2]};
        this.viewport.contentIds = unit.tileContent;
        DialogBoxBuilder target = this.viewport;
        int[] screenIds = new int[2];
        screenIds[0] = ScreenManager.priorScreenId;
        screenIds[1] = ScreenManager.priorStackId;
        target.inputGroups = screenIds;
        this.viewport.backTexture = unit.dialogContent[0];
        SceneBuilder.scale = 1.0f;
        setFadeInTween(1500.0f);
        setFadeTween(1500.0f);
        this.stage = unit.game;
        setFadeInTween(250.0f);
        setFadeOutTween(250.0f);
        this.repeatable = true;
        BattleScene view = unit.game;
        TextBlockSpawner component = this.script;
        component.reset();
        component.layer = -1;
        component.font = view;
        BuildSteps.queueSetValue(10, component.current);
        component.current.add(new SetValue(36, 1));
    }

    /**
     * Adds a looping bob to actions and turns repeat off. The sprite starts 10 above startY, moves
     * to 10 below while fading to 0.8, then returns while fading to 0.9, taking 500 per leg. With
     * startY 200 it moves 190, 210, 190. goLeft only flips the sign of the third startBox
     * argument.
     */
    public final void addSlideIn(int startX, int startY, boolean goLeft) {
        this.repeatable = false;
        pauseBriefly();
        ArrayList subList = this.actions;
        TimelineBuilder tween = new TimelineBuilder();
        tween.startBox(startX, startY - 10, goLeft ? 1.0f : -1.0f, 0.9f);
        tween.layer = 0;
        tween.pushGroup();
        tween.addMove(startX, startY + 10, 500.0f);
        tween.fadeTo(0.8f, 500.0f);
        tween.endGroupNode();
        tween.pushGroup();
        tween.addMove(startX, startY - 10, 500.0f);
        tween.fadeTo(0.9f, 500.0f);
        tween.endGroupNode();
        tween.loops = true;
        subList.add(new AnimationWrapper(tween));
    }

    /**
     * Same timeline as addSlideIn except that reserved is set to true.
     */
    public final void addSlideInLoop(int startX, int startY, boolean goLeft) {
        this.repeatable = false;
        pauseBriefly();
        ArrayList subList = this.actions;
        TimelineBuilder tween = new TimelineBuilder();
        tween.startBox(startX, startY - 10, goLeft ? 1.0f : -1.0f, 0.9f);
        tween.layer = 0;
        tween.reserved = true;
        tween.pushGroup();
        tween.addMove(startX, startY + 10, 500.0f);
        tween.fadeTo(0.8f, 500.0f);
        tween.endGroupNode();
        tween.pushGroup();
        tween.addMove(startX, startY - 10, 500.0f);
        tween.fadeTo(0.9f, 500.0f);
        tween.endGroupNode();
        tween.loops = true;
        subList.add(new AnimationWrapper(tween));
    }

    public final void addDelay(int delayFrames) {
        this.script.current.add(new SetValue(14, delayFrames));
    }

    /**
     * Each animation builder calls this, so adding one changes both scene fades to 750.
     */
    public final void pauseBriefly() {
        setFadeInTween(750.0f);
        setFadeOutTween(750.0f);
    }

    /**
     * The arrow sits at startX, y 160, and is delayed by pauseBefore. It flashes for 100, moves to
     * (endX, endY) over 250 while rotating to 0.5, and fades to 0 over 250. It then holds for 1000
     * plus pauseAfter before looping. It is wrapped in AnimationNode rather than AnimationWrapper.
     */
    public final void addPanSequence(int startX, int endX, int endY, float pauseBefore, float pauseAfter) {
        this.repeatable = false;
        pauseBriefly();
        ArrayList subList = this.actions;
        ArrowAnimation tween = new ArrowAnimation(false);
        tween.startBox(startX, 160.0f, 1.0f, 0.0f);
        tween.layer = 2;
        tween.reserved = true;
        tween.addPause(pauseBefore);
        tween.pushGroup();
        tween.moveTo(startX, 160.0f);
        tween.addAlphaLine(1.0f);
        tween.setRotation(0.0f);
        tween.endGroupNode();
        tween.pushGroup();
        tween.addAlphaMove(0.8f, 100.0f);
        tween.fadeTo(0.9f, 100.0f);
        tween.endGroupNode();
        tween.addMove(endX, endY, 250.0f);
        tween.setRotation(0.5f);
        tween.pushGroup();
        tween.addAlphaMove(1.0f, 250.0f);
        tween.fadeTo(0.0f, 250.0f);
        tween.endGroupNode();
        tween.addPause(1000.0f);
        tween.addPause(pauseAfter);
        tween.loops = true;
        subList.add(new AnimationNode(tween));
    }

    /**
     * Index -1 with key 11 carries the label as text instead of a number.
     */
    public final void addTextCue(String label) {
        List actions = this.script.current;
        SetValue cue = new SetValue();
        cue.index = -1;
        cue.key = 11;
        cue.text = label;
        actions.add(cue);
    }

    public final void addLine(float duration, String text) {
        queueDialog(new String[]{text}, new float[]{duration});
    }

    public final void addDefaultLine(String text) {
        queueDialog(new String[]{text}, new float[]{2.45f});
    }

    /**
     * Only one page time is given even when entries holds several lines.
     */
    public final void addInputLine(String[] entries) {
        float[] pageTimes = {2.45f};
        queueDialog(entries, pageTimes);
    }

    /**
     * Each call adds one StageSettings page, built with style 1, layer 1 and the token-expanded
     * lines, to the end of viewport.pages.
     */
    public final void queueDialog(String[] lines, float[] pageTimes) {
        StageSettingsBuilder builder = new StageSettingsBuilder();
        builder.camera = Engine.getStyle(1);
        builder.scaled = true;
        builder.spawnPoints = pageTimes;
        builder.tags = expandLines(lines);
        builder.layer = 1;
        StageSettings settings = builder.build();
        ((ArrayList) this.viewport.pages).add(settings);
    }

    /**
     * The final constructor argument is fixed at 1 for every choice.
     */
    public final void addChoice(String label, int afterDelay, int... targets) {
        this.script.entries.add(new SequenceObjective(label, afterDelay, targets, 1));
    }

    /**
     * Null rows keep any rows set by an earlier setScript call.
     */
    public final void addSingleLine(String text) {
        setScript(new String[]{text}, null);
    }

    @Override
    public final StoryStage createStage() {
        throw null;
    }
}
