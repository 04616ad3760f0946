/*
 * Builds the scripted training tutorials for a fighting-game training screen. Each tutorial
 * builder follows the same steps: it takes a fresh SequenceDefinition from
 * BuildSteps.standardSequence, appends one node per BattleSetup phase in playing order, and passes
 * the finished definition to the inherited load method. Dialog phases only queue text lines.
 * Interactive phases also attach objectives or choices and then call startTurn. The constructor
 * overloads pick which builder runs, and the int overload maps numeric ids onto them. begin, which
 * acts on inherited iteration state, is the only other method.
 */
package app.tutorial;

import androidx.appcompat.widget.BuildSteps;
import androidx.fragment.app.ConcatHelper;

import app.action.SetValue;
import app.action.WaitForVariable;
import app.data3.KeyBindings;
import app.emoji.Engine;
import app.game2.TutorialScreen;
import app.scene2.SceneBuilder;
import app.sequence.SequenceDefinition;
import app.stage.AnimationNode;
import app.stage.AnimationWrapper;
import app.stage.ArrowAnimation;
import app.stage.ScreenFade;
import app.stage.TextBlockSpawner;
import app.stage.TimelineBuilder;

import com.taltabex.aeaeaengine.platform.input.InputManager;

import game.battle.BattleSetup;

import java.util.ArrayList;

import objectives.ChallengeObjective;
import objectives.LapObjective;
import objectives.LevelObjective;
import objectives.Objective;
import objectives.SequenceObjective;
import objectives.SpeedObjective;
import objectives.StateObjective;

/**
 * Holds no fields of its own; all state lives in SceneBuilder. The constructor's parameter types
 * choose the tutorial: (byte) hit stun, (byte, boolean) power moves, (char) holds, (short)
 * juggling, (boolean) countering, (boolean, byte) basic attacks, (boolean, boolean) shadow buffer,
 * (int) the id switch, and () nothing. Every constructor except the no-argument one reaches
 * exactly one load call.
 */
public final class TutorialScript extends SceneBuilder {
    /**
     * Builds the hit-stun tutorial. The byte value itself plays no part in what is built; only the
     * parameter type selects this overload.
     */
    public TutorialScript(TutorialScreen parent, byte clipIndex) {
        buildHitStun(parent);
    }

    // Each tutorial is built in its own method so the id-based constructor can reuse it.
    private void buildHitStun(TutorialScreen parent) {
        // Every builder begins with these three lines except case 21 of the id switch, which sets
        // the label but leaves chained untouched.
        SequenceDefinition def = BuildSteps.standardSequence();
        def.chained = true;
        def.label = "Interface/Training/Training.cbin";
        // A single variable is reused for every phase, but each block assigns a new BattleSetup,
        // so nothing set on one phase carries into the next.
        BattleSetup phase;

        phase = new BattleSetup();
        // In every phase in this file, loadFromUnit(parent) is the first call after construction,
        // before any other setting is applied.
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "Next, let's take a look at hit stun."
        );
        phase.addDefaultLine(
                "When you strike your opponent with an attack, they will be stunned for a longer or shorter period of time based on the strength of the attack."
        );
        phase.addDefaultLine(
                "Let's take a closer look!");
        // The order of addNode calls is the node order in def. Each phase is fully configured
        // before start() is passed in, and it is never touched afterwards.
        def.addNode(phase.start());

        // The second phase brings in the overlay. The screen fade and both panels use the same 750
        // duration, so their fades are timed together.
        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.setFadeTween(0.0f);
        ScreenFade trackFade = new ScreenFade();
        // The first fadeTo has no duration and sets the level the gradient starts from; the second
        // then runs from 0.0 to 0.5 over 750.
        trackFade.fadeTo(0.0f);
        trackFade.fadeTo(0.5f, 750.0f);
        phase.addTrack(trackFade.createGradient());
        TimelineBuilder title = new TimelineBuilder();
        title.label = "Interface/TrainingFrame/TrainingFrame.cbin";
        // Both panels get the same box, 427 by 52 with a scale of 2.0f/3.0f (about 0.6667 in
        // float), so they sit on top of each other; the fourth argument starts at 0.0 here, and
        // fadeIn raises it.
        title.startBox(427.0f, 52.0f, 2.0f/3.0f, 0.0f);
        title.layer = 0;
        title.fadeIn(750.0f);
        phase.addTrack(new AnimationWrapper(title));
        title = new TimelineBuilder();
        title.label = "Interface/HitStunTraining/HitStunTraining.cbin";
        title.startBox(427.0f, 52.0f, 2.0f/3.0f, 0.0f);
        title.layer = 0;
        title.fadeIn(750.0f);
        phase.addTrack(new AnimationWrapper(title));
        def.addNode(phase.start());

        // The third phase holds the overlay steady: the gradient is fixed at 0.5 with no duration,
        // and the frame uses 1.0 as its fourth startBox argument with no fade. Both tweens are set
        // to zero.
        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.setMoveTween(0.0f);
        phase.setFadeTween(0.0f);
        trackFade = new ScreenFade();
        trackFade.fadeTo(0.5f);
        phase.addTrack(trackFade.createGradient());
        title = new TimelineBuilder();
        title.label = "Interface/TrainingFrame/TrainingFrame.cbin";
        title.startBox(427.0f, 52.0f, 2.0f/3.0f, 1.0f);
        title.layer = 0;
        phase.addTrack(new AnimationWrapper(title));
        // createHitStunDummy builds a new TimelineBuilder on each call, so this copy and the one
        // in the next phase are separate objects.
        title = createHitStunDummy();
        phase.addTrack(new AnimationWrapper(title));
        def.addNode(phase.start());

        // The fourth phase repeats the third, adds two text lines, and is marked not repeatable.
        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.repeatable = false;
        phase.setMoveTween(0.0f);
        phase.setFadeTween(0.0f);
        trackFade = new ScreenFade();
        trackFade.fadeTo(0.5f);
        phase.addTrack(trackFade.createGradient());
        title = new TimelineBuilder();
        title.label = "Interface/TrainingFrame/TrainingFrame.cbin";
        title.startBox(427.0f, 52.0f, 2.0f/3.0f, 1.0f);
        title.layer = 0;
        phase.addTrack(new AnimationWrapper(title));
        title = createHitStunDummy();
        // loops is set only on this phase's copy of the animation; the third phase's copy is left
        // at whatever default TimelineBuilder has.
        title.loops = true;
        phase.addTrack(new AnimationWrapper(title));
        // The 0.15f first argument is the same value used with the panel overlay in case 21; plain
        // dialog elsewhere uses addDefaultLine or 0.8f and 0.4f.
        phase.addLine(
                0.15f,
                "Light attacks are often quicker, but invoke less damage and hit stun.\nSpecial attacks are slower, but deal greater damage and invoke maximum hit stun."
        );
        phase.addLine(
                0.15f,
                "You can leverage the increased stun duration to chain together attacks before your opponent has a chance to respond!"
        );
        def.addNode(phase.start());

        // The closing phase mirrors the second. The gradient starts at 0.5 and fades out over 750,
        // and both panels start at 0.0 with fadeOut(750). The labels match the second phase, so
        // the same two panels are the ones being removed.
        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.setMoveTween(0.0f);
        trackFade = new ScreenFade();
        trackFade.fadeTo(0.5f);
        trackFade.fadeOut(750.0f);
        phase.addTrack(trackFade.createGradient());
        title = new TimelineBuilder();
        title.label = "Interface/TrainingFrame/TrainingFrame.cbin";
        title.startBox(427.0f, 52.0f, 2.0f/3.0f, 0.0f);
        title.layer = 0;
        title.fadeOut(750.0f);
        phase.addTrack(new AnimationWrapper(title));
        title = new TimelineBuilder();
        title.label = "Interface/HitStunTraining/HitStunTraining.cbin";
        title.startBox(427.0f, 52.0f, 2.0f/3.0f, 0.0f);
        title.layer = 0;
        title.fadeOut(750.0f);
        phase.addTrack(new AnimationWrapper(title));
        def.addNode(phase.start());
        // load runs once, after the last node is appended; def is not changed after this call in
        // any builder.
        load(def);
    }

    /**
     * Returns a new hit-stun panel timeline on each call, with the same label and box as the panel
     * in buildHitStun. It alternates addPause(100) with addLoop(n) for n from 1 to 27 in ascending
     * order, then ends with addPause(2000), so the pause values sum to 27 × 100 + 2000 = 4700.
     * Callers may change the returned builder, for example by setting loops, without affecting
     * other callers.
     */
    public static TimelineBuilder createHitStunDummy() {
        TimelineBuilder title = new TimelineBuilder();
        title.label = "Interface/HitStunTraining/HitStunTraining.cbin";
        title.startBox(427.0f, 52.0f, 2.0f/3.0f, 1.0f);
        title.layer = 0;
        // Each step is a 100 pause followed by the next loop number. To add or remove steps, add
        // or remove whole pause/loop pairs so that the numbering stays consecutive.
        title.addPause(100.0f);
        title.addLoop(1);
        title.addPause(100.0f);
        title.addLoop(2);
        title.addPause(100.0f);
        title.addLoop(3);
        title.addPause(100.0f);
        title.addLoop(4);
        title.addPause(100.0f);
        title.addLoop(5);
        title.addPause(100.0f);
        title.addLoop(6);
        title.addPause(100.0f);
        title.addLoop(7);
        title.addPause(100.0f);
        title.addLoop(8);
        title.addPause(100.0f);
        title.addLoop(9);
        title.addPause(100.0f);
        title.addLoop(10);
        title.addPause(100.0f);
        title.addLoop(11);
        title.addPause(100.0f);
        title.addLoop(12);
        title.addPause(100.0f);
        title.addLoop(13);
        title.addPause(100.0f);
        title.addLoop(14);
        title.addPause(100.0f);
        title.addLoop(15);
        title.addPause(100.0f);
        title.addLoop(16);
        title.addPause(100.0f);
        title.addLoop(17);
        title.addPause(100.0f);
        title.addLoop(18);
        title.addPause(100.0f);
        title.addLoop(19);
        title.addPause(100.0f);
        title.addLoop(20);
        title.addPause(100.0f);
        title.addLoop(21);
        title.addPause(100.0f);
        title.addLoop(22);
        title.addPause(100.0f);
        title.addLoop(23);
        title.addPause(100.0f);
        title.addLoop(24);
        title.addPause(100.0f);
        title.addLoop(25);
        title.addPause(100.0f);
        title.addLoop(26);
        title.addPause(100.0f);
        title.addLoop(27);
        // The final pause is twenty times the step pause (2000 against 100), so the last numbered
        // step is held much longer than the others before the timeline ends or, when loops is set,
        // starts again.
        title.addPause(2000.0f);
        return title;
    }

    /**
     * Builds the power-moves tutorial; only the (byte, boolean) signature selects it, and neither
     * argument is read.
     */
    public TutorialScript(TutorialScreen parent, byte clipIndex, boolean unused) {
        buildPowerMoves(parent);
    }

    /**
     * Appends thirteen nodes: dialog phases around two interactive ones, the movement check and
     * the strong-attack check, each of which calls startTurn. The final node closes the basic
     * tutorial.
     */
    private void buildPowerMoves(TutorialScreen parent) {
        SequenceDefinition def = BuildSteps.standardSequence();
        def.chained = true;
        def.label = "Interface/Training/Training.cbin";
        BattleSetup phase;

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "Next, let's take a look at Power Moves!"
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "Power Moves allow you to boost your basic abilities with extra energy, making your movements swifter, and your attacks more powerful!"
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        // blocking is set on three phases of this tutorial, the two long explanations and the
        // closing line, and on the first phase of case 21.
        phase.blocking = true;
        phase.addDefaultLine(
                "Your fighter can use Power Moves to quickly dash or dodge across the arena.\nThey can even dash in mid-air!"
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        // Two pan calls with the same y value of 40. The first pair of numbers is repeated (74,
        // 74, then 221, 221) and the last two float arguments swap (0 and 1000, then 1000 and 0).
        // The attack-power phase below uses the same pattern with 633 and 780.
        phase.addPanSequence(74, 74, 40, 0.0f, 1000.0f);
        phase.addPanSequence(221, 221, 40, 1000.0f, 0.0f);
        // Every formatLabels call in this file passes five strings in one fixed order: a template,
        // usually with a {0} slot, followed by four alternative phrasings. A new call must keep
        // both the count and the order, or text ends up under the wrong alternative.
        phase.addInputLine(
                InputManager.formatLabels(
                        "Movement Power Moves are performed by {0}.",
                        "quickly swiping down into the {<<} or {>>} buttons",
                        "swiftly double-tapping\n{<<} or {>>} on the Joystick",
                        "swiftly double-tapping\nthe {<<} or {>>} buttons",
                        "swiftly double-tapping\nthe {<<} or {>>} keys"
                )
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "Let's give it a try!\nTry a variety of Movement Power Moves by performing dashes and dodges!"
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        // setScript takes the prompt from formatLabels and a table of label rows. Row 0 is null,
        // and each later row holds triples of placeholder, action name and key label, two triples
        // per row here. KeyBindings index 1 is paired with {D>} and DASH, and index 0 with {D<}
        // and DODGE.
        phase.setScript(
                InputManager.formatLabels(
                        "{0} TO DASH AND DODGE",
                        "SWIPE DOWN INTO {<<} OR {>>}",
                        "DOUBLE TAP {<<} OR {>>}",
                        "DOUBLE TAP {<<} OR {>>}",
                        "DOUBLE TAP {<<} OR {>>}"
                ),
                new String[][]{
                        null,
                        {
                                "{D>}", "DASH", ConcatHelper.concat(new StringBuilder(), KeyBindings.buildKeyLabel(1, -1, 1, true), "x2"),
                                "{D<}", "DODGE", ConcatHelper.concat(new StringBuilder(), KeyBindings.buildKeyLabel(1, -1, 0, true), "x2")
                        },
                        {
                                "{D>}", "DASH", KeyBindings.getPrimaryKeyLabel(1) + "x2",
                                "{D<}", "DODGE", KeyBindings.getPrimaryKeyLabel(0) + "x2"
                        }
                }
        );
        // The trailing ints are ids handed to addChoice. DASH lists two ids and DODGE one, and
        // both pass 2 as the second argument.
        phase.addChoice("DASH", 2, 31, 33);
        phase.addChoice("DODGE", 2, 32);
        phase.startTurn();
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "Great!"
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        // This explanation phase is marked blocking, like the earlier dash explanation and the
        // closing line.
        phase.blocking = true;
        phase.addDefaultLine(
                "Your fighter can also use Power Moves to perform Strong Punches ({SP}) and Strong Kicks ({SK}) to take down your opponent."
        );
        phase.addDefaultLine(
                "Strong attacks deal more damage, but typically leave you more vulnerable."
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addPanSequence(633, 633, 40, 0.0f, 1000.0f);
        phase.addPanSequence(780, 780, 40, 1000.0f, 0.0f);
        // The two keyboard-oriented alternatives are built by concatenation. Index 12 goes with
        // Strong Punch ({SP}) and index 13 with Strong Kick ({SK}), the same pairing the label
        // rows use in the next interactive phase, so a binding change must be made in both places.
        phase.addInputLine(
                InputManager.formatLabels(
                        "Attack Power Moves are performed by {0}.",
                        "quickly swiping down into the {P} or {K} buttons",
                        "tapping the {SP} or {SK} {KB}s",
                        "tapping the " + KeyBindings.getAllKeyLabels(12) + " {KB} to Strong Punch ({SP}) or the " + KeyBindings.getAllKeyLabels(13)
                                + " {KB} to Strong Kick ({SK})",
                        "tapping the " + KeyBindings.getKeyboardLabel(12) + " {KB} to Strong Punch ({SP}) or the " + KeyBindings.getKeyboardLabel(13)
                                + " {KB} to Strong Kick ({SK})"
                )
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "Give it a shot!\nTry a variety of Attack Power Moves by performing strong attacks!"
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        // This table has four rows, null followed by three rows of two triples. The last row uses
        // buildKeyLabel(2, 1, ...) instead of the (1, -1, ...) form, a form the dash table above
        // lacks.
        phase.setScript(
                InputManager.formatLabels(
                        "{0} TO PERFORM STRONG ATTACKS",
                        "SWIPE DOWN INTO {P} OR {K}",
                        "TAP {SP} OR {SK}",
                        "TAP {SP} OR {SK}",
                        "TAP {SP} OR {SK}"
                ),
                new String[][]{
                        null,
                        {
                                "{SP}", " STRONG PUNCH", KeyBindings.buildKeyLabel(1, -1, 12, true),
                                "{SK}", " STRONG KICK", KeyBindings.buildKeyLabel(1, -1, 13, true)
                        },
                        {
                                "{SP}", " STRONG PUNCH", KeyBindings.getPrimaryKeyLabel(12),
                                "{SK}", " STRONG KICK", KeyBindings.getPrimaryKeyLabel(13)
                        },
                        {
                                "{SP}", " STRONG PUNCH", KeyBindings.buildKeyLabel(2, 1, 12, true),
                                "{SK}", " STRONG KICK", KeyBindings.buildKeyLabel(2, 1, 13, true)
                        }
                }
        );
        // STRONG PUNCH and STRONG KICK use ids 45 and 47. The basic-attack tutorial lists the same
        // two ids as the second id of its PUNCH and KICK choices.
        phase.addChoice("STRONG PUNCH", 2, 45);
        phase.addChoice("STRONG KICK", 2, 47);
        phase.startTurn();
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "Excellent!"
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        // The closing phase is marked blocking and carries the wrap-up text for the basic
        // tutorial.
        phase.blocking = true;
        phase.addDefaultLine(
                "This concludes the basic tutorial for Konsui Fighter.\nYou have mastered moving, attacking, blocking, and Power Moves.\nYou should now be ready to enter the fray!"
        );
        def.addNode(phase.start());
        load(def);
    }

    /**
     * Builds the holds tutorial; the char signature alone selects it, and the char value is not
     * read.
     */
    public TutorialScript(TutorialScreen parent, char clipIndex) {
        buildHolds(parent);
    }

    /**
     * Three nodes: a long explanation, one interactive hold check, and a follow-up explanation.
     */
    private void buildHolds(TutorialScreen parent) {
        SequenceDefinition def = BuildSteps.standardSequence();
        def.chained = true;
        def.label = "Interface/Training/Training.cbin";
        BattleSetup phase;

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        // The phase field is set on one phase per tutorial in this file, and each of the values 2
        // through 7 appears exactly once.
        phase.phase = 4;
        // Here the template has no {0} slot and the four alternatives are empty strings, so every
        // input scheme gets the same sentence. Only the {KB} token stays in place for formatLabels
        // to handle.
        phase.addInputLine(
                InputManager.formatLabels(
                        "Holds will grab your opponent and allow you to repeatedly bash them by tapping the attack {KB} rapidly.",
                        "",
                        "",
                        "",
                        ""
                )
        );
        phase.addInputLine(
                InputManager.formatLabels(
                        "Be careful though, as your opponent can mash their {KB}s to wriggle free of your grasp!",
                        "",
                        "",
                        "",
                        ""
                )
        );
        phase.addDefaultLine(
                "Isamu's grapple attack is a hold which can be triggered when in melee range by hitting {<<} {K} and then repeatedly tapping {K}."
        );
        phase.addDefaultLine(
                "Give it a shot!\nHold your opponent with Isamu's grapple and attack without mercy!"
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        // This interactive phase opens with a prompt, playCharge and addDelay(100) before the
        // choice and startTurn; chip damage in case 14 opens with the same sequence.
        phase.addSingleLine("HOLD KYOUKI WITH {<} {K} THEN REPEATEDLY TAP {K}");
        phase.playCharge();
        phase.addDelay(100);
        // A single id, 41, is attached to the HOLD choice with 2 as the second argument.
        phase.addChoice("HOLD", 2, 41);
        phase.startTurn();

        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "Great work!"
        );
        phase.addDefaultLine(
                "Remember, each fighter only has one type of grapple attack - either a throw or a hold."
        );
        phase.addDefaultLine(
                "To perform your fighter's grapple, get within melee range of your opponent and input their grapple command - either {<<} {P} or {<<} {K}."
        );
        phase.addDefaultLine(
                "Be sure to check the Move List to see what type of grapple attack your fighter has, and what grapple command triggers it."
        );
        def.addNode(phase.start());

        load(def);
    }

    /**
     * Selects a tutorial by id. Ids 1 to 5, 7 and 11 delegate to the private builders that the
     * typed overloads also use, and the other listed cases build their sequence inline. Any id
     * without a case, such as 0, 6, 12, 17, a negative number or anything above 27, falls out of
     * the switch into the combos tutorial below. Java picks overloads by static type, so a byte,
     * short, char or boolean argument reaches a different constructor and never this switch.
     */
    public TutorialScript(TutorialScreen parent, int tutorialId) {
        // These locals are shared by all cases. Each case reassigns the ones it uses before
        // reading them and returns after load, so values never leak from one case to another.
        ArrayList actions;
        SequenceDefinition def;
        TimelineBuilder title;
        TextBlockSpawner spawner;
        BattleSetup phase;
        String[][] lines;

        // Every case ends in return, so no case falls through into another case or into the
        // default combos code.
        switch (tutorialId) {
            // Ids 1 to 5 reuse the builders behind the (boolean), (byte), (char), (short) and
            // (boolean, boolean) constructors, in that order.
            case 1: {
                buildCountering(parent);
                return;
             }
            case 2: {
                buildHitStun(parent);
                return;
            }
            case 3: {
                buildHolds(parent);
                return;
            }
            case 4: {
                buildJuggling(parent);
                return;
            }
            case 5: {
                buildShadowBuffer(parent);
                return;
            }
            // Id 7 reuses the builder behind the (boolean, byte) constructor.
            case 7: {
                buildBasicAttacks(parent);
                return;
            }
            case 8: {
                // Blocking tutorial in three nodes: explanation, an interactive block check, and a
                // short closing line.
                def = BuildSteps.standardSequence();
                def.chained = true;
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                // One slide-in loop at 147, 70 with the flag set to true sits alongside the three
                // explanation lines.
                phase.addSlideInLoop(147, 70, true);
                phase.addDefaultLine(
                        "To block your opponent's attacks, press {<<} or {>>} in the opposite direction of the source of the attack."
                );
                phase.addDefaultLine(
                        "Your fighter can only block when on the ground, so make sure your air-bound attacks count!"
                );
                phase.addDefaultLine(
                        "The enemy is on the offensive!\nTry to successfully block their attacks!"
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addSingleLine(
                        "PRESS {<<} OR {>>} AWAY FROM YOUR OPPONENT TO BLOCK"
                );
                // addTextCue receives a plain name string. Other interactive phases pass names
                // such as Dash Bo, Uppercut and Tutorial Grapple the same way.
                phase.addTextCue("Strong Punch");
                // The objective goes straight into script.entries rather than through addChoice.
                // It carries an empty id array and 0 as its last argument.
                phase.script.entries.add(new StateObjective("BLOCK", 3, new int[0], 0));
                phase.startTurn();

                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Great!"
                );
                def.addNode(phase.start());

                load(def);
                return;
            }
            // Health-meter tutorial made of a single node: two slide-ins at y 425, x 200 and x
            // 654, and three lines at 0.8f.
            case 9: {
                def = BuildSteps.standardSequence();
                def.chained = true;
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addSlideIn(200, 425, false);
                phase.addSlideIn(654, 425, false);
                phase.addLine(
                        0.8f,
                        "Health meters are present for your fighter, as well as your opponent, at the top of the display.\nAs damage is taken, the health meter is reduced."
                );
                phase.addLine(
                        0.8f,
                        "The more your fighter's health meter is reduced, the amount of damage taken is also reduced.\nDamage Scaling helps give you a fighting chance up until the final blow!"
                );
                phase.addLine(
                        0.8f,
                        "Once a fighter's health meter is reduced to zero, that fighter is knocked out and loses.\nIf the timer expires without a knockout, the fighter with the most health wins!"
                );
                def.addNode(phase.start());
                load(def);
                return;
            }
            // Jumping tutorial in four nodes: intro, a highlighted explanation, a prompt, and the
            // interactive jump check followed by the closing line.
            case 10: {
                def = BuildSteps.standardSequence();
                def.chained = true;
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Now let's take a look at jumping."
                );
                def.addNode(phase.start());
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.repeatable = false;
                phase.pauseBriefly();
                // The highlight animation is appended to phase.actions directly instead of through
                // addTrack, and pauseBriefly is called before it.
                actions = phase.actions;
                title = new TimelineBuilder();
                // The timeline has no label, is marked reserved on layer 1, and starts with 0.8 as
                // its fourth startBox argument. It fades to 0.4 over 750 and back to 0.8 over 750,
                // so each loop lasts 1500 and ends at its starting value.
                title.startBox(640, 70, 1.0f, 0.8f);
                title.layer = 1;
                title.reserved = true;
                title.fadeTo(0.4f, 750.0f);
                title.fadeTo(0.8f, 750.0f);
                title.loops = true;
                actions.add(new AnimationWrapper(title));
                // For the keyboard-oriented alternatives, binding index 2 fills the text, the same
                // index used for {J} in the label rows of the next interactive phase.
                phase.addInputLine(
                        InputManager.formatLabels(
                                "Tap {0} to make your fighter Jump ({J}).",
                                "on the right half of the arena",
                                "Up on the Joystick",
                                "the " + KeyBindings.getAllKeyLabels(2) + " {KB}",
                                "the " + KeyBindings.getKeyboardLabel(2) + " {KB}"
                        )
                );
                def.addNode(phase.start());
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "If you hold {<<} or {>>} while jumping, your fighter will jump at an angle.\nGive it a try!"
                );
                def.addNode(phase.start());
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                // The template here is a bare {0}, so the whole prompt comes from the chosen
                // alternative. Both key-oriented alternatives contain a doubled space around {J}.
                phase.setScript(
                        InputManager.formatLabels(
                                "{0}",
                                "TAP THE RIGHT HALF OF THE ARENA TO JUMP",
                                "TAP UP ON THE JOYSTICK TO JUMP",
                                "TAP THE  {J}  {KBU} TO JUMP",
                                "TAP THE  {J}  {KBU} TO JUMP"
                        ),
                        new String[][]{
                                null,
                                {"{J}", "JUMP", KeyBindings.buildKeyLabel(1, -1, 2, true)},
                                {"{J}", "JUMP", KeyBindings.getPrimaryKeyLabel(2)}
                        }
                );
                // JUMP lists three ids and passes 4 as its second argument.
                phase.addChoice("JUMP", 4, 36, 34, 35);
                phase.startTurn();

                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Great!"
                );
                def.addNode(phase.start());

                load(def);
                return;
            }
            // Id 11 reuses the power-moves builder behind the (byte, boolean) constructor.
            case 11: {
                buildPowerMoves(parent);
                return;
            }
            // Charge-meter tutorial in a single node: two slide-ins at y 65, x 331 and x 521, both
            // with the flag true.
            case 13: {
                def = BuildSteps.standardSequence();
                def.chained = true;
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addSlideIn(331, 65, true);
                phase.addSlideIn(521, 65, true);
                phase.addDefaultLine("At the bottom of the display is the Charge Meter.");
                phase.addDefaultLine(
                        "As you perform and deal damage with attacks, you will gain charge on your Charge Meter."
                );
                phase.addDefaultLine(
                        "You can use that charge to enhance your special attacks, or even spend a full meter to perform your fighter's super special attack!"
                );
                def.addNode(phase.start());

                load(def);
                return;
            }
            // Chip-damage tutorial in three nodes. The interactive phase wraps startTurn between
            // setup calls before it and playImpact and playRetreat after it.
            case 14: {
                def = BuildSteps.standardSequence();
                def.chained = true;
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Next, let's talk about Chip Damage!"
                );
                phase.addDefaultLine(
                        "Your opponent can stave off damage by blocking, but special attacks will break through their defenses by dealing reduced damage called \n\"Chip Damage.\""
                );
                phase.addDefaultLine(
                        "Perform Isamu's Sword Jab on Kyouki and notice how she takes\nchip damage even when blocking your special attack."
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addSingleLine(
                        "ATTACK KYOUKI WITH SWORD JAB {<} {>} {P} AND NOTE CHIP DAMAGE DEALT"
                );
                phase.playCharge();
                phase.addDelay(100);
                phase.playGuard();
                // Ids 59 and 65 are also the pair used by the shadow-buffer objective, while the
                // enhanced-special case below uses 65 alone.
                int[] hitIds = new int[]{59, 65};
                // The second argument is 3 here and 2 in the enhanced-special version; the last
                // argument is 0 in both.
                phase.script.entries.add(new SpeedObjective("SWORD JAB", 3, hitIds, 0));
                phase.startTurn();
                // These two calls come after startTurn, so they are queued after the turn start in
                // this phase's setup; case 15 uses the same order.
                phase.playImpact();
                phase.playRetreat();
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Great work!"
                );
                def.addNode(phase.start());

                load(def);
                return;
            }
            // Enhanced-special tutorial in four nodes. Its interactive phase calls playGuard
            // without the playCharge and addDelay opening used in case 14.
            case 15: {
                def = BuildSteps.standardSequence();
                def.chained = true;
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "You can use an Attack Power Move ({SP} or {SK}) when performing certain special attacks to perform an \"Enhanced Special\" (ES) attack."
                );
                phase.addDefaultLine(
                        "This will consume a portion of your charge to power up your special attack with more damage and beneficial properties."
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Let's give it a shot!\nPower up Isamu's Sword Jab using a {SP} to deal devastating damage!"
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addSingleLine(
                        "ATTACK KYOUKI WITH SWORD JAB (ES) {<} {>} {SP}"
                );
                phase.playGuard();
                // This hitIds is a separate variable from the one in case 14; each case's braces
                // give it its own scope, which is why the name can be declared twice.
                int[] hitIds = new int[]{65};
                phase.script.entries.add(new SpeedObjective("SWORD JAB (ES)", 2, hitIds, 0));
                phase.startTurn();
                phase.playImpact();
                phase.playRetreat();

                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Impressive!"
                );
                phase.addDefaultLine(
                        "Remember, not all special attacks can be enhanced in this manner."
                );
                phase.addDefaultLine(
                        "Be sure to check the Move List for a full breakdown of your fighter's enhanced special attacks!"
                );
                def.addNode(phase.start());

                load(def);
                return;
            }
            // Move-list tutorial in six nodes. Each node from the second on adds its own
            // MoveListTraining panel track, changing only the layer (2, 1, 1, 0, 1).
            case 16: {
                def = BuildSteps.standardSequence();
                def.chained = true;
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                // The pause-button alternatives read binding index 15 in three different ways:
                // getBindingLabel, getAllKeyLabels and getKeyboardLabel.
                phase.addInputLine(
                        InputManager.formatLabels(
                                "You can find the full list of your fighter's special attacks in the\nMove List. To view the Move List, first open the Pause Menu by {0}.",
                                "tapping the\nRound Timer or pressing the Back button",
                                "pressing the\n" + KeyBindings.getBindingLabel(15) + " {KB}",
                                "pressing the\n" + KeyBindings.getAllKeyLabels(15) + " {KB}",
                                "pressing the\n" + KeyBindings.getKeyboardLabel(15) + " {KB}"
                        )
                );
                def.addNode(phase.start());
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.setFadeTween(750.0f);
                title = new TimelineBuilder();
                title.label = "Interface/MoveListTraining/MoveListTraining.cbin";
                title.layer = 2;
                // The x position is read from Engine.renderer when the constructor runs, not when
                // the node plays. For example, a virtualWidth of 854 would give 427.0, the x the
                // hand-placed panels elsewhere use.
                title.startBox(Engine.renderer.virtualWidth / 2.0f, 0.0f, 2.0f/3.0f, 1.0f);
                phase.addTrack(new AnimationWrapper(title));
                phase.repeatable = false;
                phase.pauseBriefly();
                actions = phase.actions;
                // The arrow animation goes into phase.actions after pauseBriefly, the same order
                // the jump highlight in case 10 uses.
                ArrowAnimation anim = new ArrowAnimation(false);
                float midX = 270.0f;
                float midY = 235.0f;
                anim.startBox(midX, midY, 1.0f, 0.9f);
                anim.sourceSpeed = 90.0f;
                anim.layer = 0;
                // Each pushGroup/endGroupNode pair brackets one move and one fade of 500. The
                // first pair moves 20 units right to (290, 235) and fades to 0.8, and the second
                // moves back to (270, 235) and fades to 0.9, the starting value. Each loop
                // therefore runs 1000 and returns to its start.
                anim.pushGroup();
                anim.addMove(midX + 20.0f, midY, 500.0f);
                anim.fadeTo(0.8f, 500.0f);
                anim.endGroupNode();
                anim.pushGroup();
                anim.addMove(midX, midY, 500.0f);
                anim.fadeTo(0.9f, 500.0f);
                anim.endGroupNode();
                anim.loops = true;
                actions.add(new AnimationNode(anim));
                phase.addLine(
                        0.4f,
                        "Next, select the Move List option."
                );
                def.addNode(phase.start());
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.setFadeTween(750.0f);
                title = new TimelineBuilder();
                title.label = "Interface/MoveListTraining/MoveListTraining.cbin";
                title.layer = 1;
                title.startBox(Engine.renderer.virtualWidth / 2.0f, 0.0f, 2.0f/3.0f, 1.0f);
                phase.addTrack(new AnimationWrapper(title));
                phase.addLine(
                        0.4f,
                        "This is the Move List.\nFrom this view, you can find each of the input patterns for each of your fighter's special attacks."
                );
                def.addNode(phase.start());
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                title = new TimelineBuilder();
                title.label = "Interface/MoveListTraining/MoveListTraining.cbin";
                title.layer = 1;
                title.startBox(Engine.renderer.virtualWidth / 2.0f, 0.0f, 2.0f/3.0f, 1.0f);
                phase.addTrack(new AnimationWrapper(title));
                // Two slide-in loops at y 380, x 355 and x 700, both with the flag false.
                phase.addSlideInLoop(355, 380, false);
                phase.addSlideInLoop(700, 380, false);
                phase.setFadeTween(750.0f);
                // queueDialog takes the formatted text together with a one-element float array
                // holding 0.4, the same value the neighbouring phases pass to addLine.
                phase.queueDialog(
                        InputManager.formatLabels(
                                "{0} to view additional pages.",
                                "Tap the arrows",
                                "Tap {<<} or {>>} on the Joystick",
                                "Tap {<<} or {>>} on the Directional Pad",
                                "Tap the {<<} or {>>} Movement keys"
                        ),
                        new float[]{0.4f}
                );
                def.addNode(phase.start());
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                title = new TimelineBuilder();
                title.label = "Interface/MoveListTraining/MoveListTraining.cbin";
                title.layer = 1;
                title.startBox(Engine.renderer.virtualWidth / 2.0f, 0.0f, 2.0f/3.0f, 1.0f);
                phase.addTrack(new AnimationWrapper(title));
                // A single slide-in loop at 41, 405 accompanies the icon-legend prompt.
                phase.addSlideInLoop(41, 405, false);
                phase.setFadeTween(750.0f);
                phase.queueDialog(
                        InputManager.formatLabels(
                                "You can also open the Icon Legend by {0}.",
                                "tapping the button in the top-left corner",
                                "pressing the Super Special button",
                                "pressing the Select button",
                                "pressing the Space Bar"
                        ),
                        new float[]{0.4f}
                );
                def.addNode(phase.start());
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                title = new TimelineBuilder();
                title.label = "Interface/MoveListTraining/MoveListTraining.cbin";
                title.layer = 0;
                title.startBox(Engine.renderer.virtualWidth / 2.0f, 0.0f, 2.0f/3.0f, 1.0f);
                phase.addTrack(new AnimationWrapper(title));
                phase.addLine(
                        0.4f,
                        "The Icon Legend is a handy reference that explains each of the input icons used in the Move List."
                );
                phase.setFadeTween(750.0f);
                def.addNode(phase.start());
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                title = new TimelineBuilder();
                title.label = "Interface/MoveListTraining/MoveListTraining.cbin";
                title.layer = 1;
                title.startBox(Engine.renderer.virtualWidth / 2.0f, 0.0f, 2.0f/3.0f, 1.0f);
                phase.addTrack(new AnimationWrapper(title));
                phase.addLine(
                        0.4f,
                        "Learning the special attacks of each fighter is crucial to finding the best way to take down your opponent!"
                );
                def.addNode(phase.start());
                load(def);
                return;
            }
            // Super-special tutorial in five nodes; the two prompt phases repeat the same four
            // alternatives built from binding index 10.
            case 18: {
                def = BuildSteps.standardSequence();
                def.chained = true;
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                // The cast truncates toward zero: a virtualWidth of 853 gives 426.5, which becomes
                // 426.
                phase.addSlideIn((int)(Engine.renderer.virtualWidth / 2.0f), 75, true);
                phase.addDefaultLine(
                        "If your Charge Meter is full, your fighter's icon within the\nCharge Wheel will be illuminated."
                );
                phase.addInputLine(
                        InputManager.formatLabels(
                                "You can then tap {0} to perform your fighter's\nSuper Special ({SS}) attack.",
                                "the Charge Wheel",
                                "the " + KeyBindings.getBindingLabel(10) + " (Super Special) {KB}",
                                "the " + KeyBindings.getAllKeyLabels(10) + " {KB}",
                                "the " + KeyBindings.getKeyboardLabel(10) + " {KB}"
                        )
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addInputLine(
                        InputManager.formatLabels(
                                "Give it a try!\nTap {0} to perform Isamu's Super Special attack!",
                                "the Charge Wheel",
                                "the " + KeyBindings.getBindingLabel(10) + " (Super Special) {KB}",
                                "the " + KeyBindings.getAllKeyLabels(10) + " {KB}",
                                "the " + KeyBindings.getKeyboardLabel(10) + " {KB}"
                        )
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                // addDelay(0) and the SetValue(37, 0) entry are queued before setScript, while the
                // other cases that use spawner.current do so after setScript.
                phase.addDelay(0);
                phase.script.current.add(new SetValue(37, 0));
                phase.setScript(
                        InputManager.formatLabels(
                                "TAP {0} TO PERFORM SUPER SPECIAL",
                                "THE CHARGE WHEEL",
                                "THE {SS} {KBU}",
                                "THE {SS} {KBU}",
                                "THE {SS} {KBU}"
                        ),
                        new String[][]{
                                null,
                                {"{SS}", "SUPER SPECIAL", KeyBindings.buildKeyLabel(1, -1, 10, true)},
                                {"{SS}", "SUPER SPECIAL", KeyBindings.getPrimaryKeyLabel(10)}
                        }
                );
                // A single id, 69, with 1 as the second argument.
                phase.addChoice("SUPER SPECIAL", 1, 69);
                phase.startTurn();

                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Incredible!"
                );

                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                // The closing phase is marked blocking and ends the special-attack tutorial.
                phase.blocking = true;
                phase.addDefaultLine(
                        "This concludes the special attack tutorial."
                );
                phase.addDefaultLine(
                        "You have mastered special attacks, using charge to perform enhanced and super special attacks, and breaking past your opponent's defenses with chip damage."
                );
                phase.addDefaultLine(
                        "You should now be able to devastate your opponents with incredibly powerful attacks!"
                );
                def.addNode(phase.start());

                load(def);
                return;
            }
            // Attack-chaining tutorial in three nodes: five explanation lines plus one input line,
            // the interactive check, and the closing lines.
            case 19: {
                def = BuildSteps.standardSequence();
                def.chained = true;
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "At the end of each attack, your fighter takes some time to recover from expending their energy."
                );
                phase.addDefaultLine(
                        "This creates a moment of pause between each attack that your opponent can use to their advantage!"
                );
                phase.addDefaultLine(
                        "But don't worry!\nYou can eliminate that pause between attacks with Attack Chaining."
                );
                phase.addDefaultLine(
                        "Inputting another attack as your fighter is attacking will cause you to cancel into the next attack upon hitting your opponent."
                );
                phase.addDefaultLine(
                        "This cuts out the recovery time of each attack and allows you to chain multiple attacks together!"
                );
                // The four alternatives here are input sequences rather than phrases. The first
                // reads {>} {>} {P}, and the other three read {D} {>} {P}.
                phase.addInputLine(
                        InputManager.formatLabels(
                                "Let's see it in motion!\nHave Kenta's Strong Kick {SK} flow right into an Uppercut {0} with Attack Chaining.",
                                "{>} {>} {P}",
                                "{D} {>} {P}",
                                "{D} {>} {P}",
                                "{D} {>} {P}"
                        )
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                // Passing null as the row table gives this prompt no label rows, unlike the tables
                // built in other cases.
                phase.setScript(
                        InputManager.formatLabels(
                                "LAND A STRONG KICK {SK} THEN CHAIN INTO UPPERCUT ",
                                "{>} {>} {P}",
                                "{D} {>} {P}",
                                "{D} {>} {P}",
                                "{D} {>} {P}"
                        ),
                        null
                );
                // The objective's last argument is 2. wasActive is cleared before the objective is
                // added to the entries.
                StateObjective chainObjective = new StateObjective("ATTACK CHAIN", 3, new int[0], 2);
                chainObjective.wasActive = false;
                phase.script.entries.add(chainObjective);
                phase.startTurn();
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Smooth moves!"
                );
                phase.addDefaultLine(
                        "Remember, you can utilize the Shadow Buffer to chain together attacks even more effectively."
                );
                phase.addDefaultLine(
                        "Not all attacks allow you to chain them, however.\nBe sure to practice with your fighter to see what kind of attack combinations are possible!"
                );
                def.addNode(phase.start());

                load(def);
                return;
            }
            // Burst tutorial in seven nodes: three explanation phases, an intro to the practice,
            // two interactive burst phases in a row, and the closing line.
            case 20: {
                def = BuildSteps.standardSequence();
                def.chained = true;
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "One very important tech to add to your toolkit is Bursting."
                );
                phase.addDefaultLine(
                        "A Burst can serve multiple purposes, such as interrupting your opponent's attacks and knocking them across the arena."
                );
                phase.addDefaultLine(
                        "It's great for getting out of a tight spot, like being cornered or stun locked by your opponent!"
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                // A single slide-in at 335, 18 with the flag true accompanies the burst-meter
                // line.
                phase.addSlideIn(335, 18, true);
                phase.addDefaultLine(
                        "This is your Burst Meter.\nYour fighter will gain Burst Charge as they take and block damage."
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                // centerX is a static value read from BattleSetup, and the pan uses it for both of
                // its first two arguments.
                int centerX = BattleSetup.centerX;
                phase.addPanSequence(centerX, centerX, 50, 0.0f, 750.0f);
                phase.addInputLine(
                        InputManager.formatLabels(
                                "Once the Burst Meter is full, you can {0} to Burst.",
                                "swipe down into the Charge Wheel",
                                "tap the " + KeyBindings.getBindingLabel(7) + " (Burst) {KB}",
                                "tap the " + KeyBindings.getAllKeyLabels(7) + " {KB}",
                                "tap the " + KeyBindings.getKeyboardLabel(7) + " {KB}"
                        )
                );
                phase.addDefaultLine(
                        "You can use your Burst on the ground or in the air.\nIf you manage to hit your opponent with a Burst, you'll immediately regain a portion of your Burst Meter!"
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                // phase value 7 is set on the fourth phase of this tutorial, not on the first.
                phase.phase = 7;
                phase.addDefaultLine(
                        "Let's give Bursting a try!"
                );
                phase.addDefaultLine(
                        "First, use your Burst to get out of being cornered.\nThen, counter Yuraku's Bo Dash with another Burst!"
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                // The row table is kept in the shared lines local and rebuilt from scratch for the
                // next phase, so the two phases never share one array.
                lines = new String[][]{
                        null,
                        {"{B}", "BURST", KeyBindings.buildKeyLabel(1, -1, 7, true)},
                        {"{B}", "BURST", KeyBindings.getPrimaryKeyLabel(7)}
                };
                phase.setScript(
                        new String[]{"FIRST, KNOCK YURAKU AWAY WITH BURST"},
                        lines
                );
                // spawner is read after setScript so that the entries and current lists below
                // belong to whatever script object the phase holds once setScript has run.
                spawner = phase.script;
                BuildSteps.queueSetValue(12, spawner.current);
                // The first burst phase lists both bursts. The cornered one is a live
                // StateObjective with wasActive cleared. The counter one is a SequenceObjective
                // with a null id array, count 0 and done set to true.
                StateObjective corneredBurst = new StateObjective("BURST (CORNERED)", 1, new int[0], 1);
                corneredBurst.wasActive = false;
                spawner.entries.add(corneredBurst);
                Objective pendingCounter = new SequenceObjective("BURST (COUNTER)", 1, null, 2);
                pendingCounter.count = 0;
                pendingCounter.done = true;
                spawner.entries.add(pendingCounter);
                // WaitForVariable(0) is appended after the objectives. This phase has no startTurn
                // call, unlike the next burst phase.
                spawner.current.add(new WaitForVariable(0));
                def.addNode(phase.start());

                // The second burst phase swaps the roles of the two entries. The cornered burst is
                // now a SequenceObjective with count 1 and done true, and the counter burst is the
                // live StateObjective.
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                lines = new String[][]{
                        null,
                        {
                                "{B}", "BURST", KeyBindings.buildKeyLabel(1, -1, 7, true)
                        },
                        {
                                "{B}", "BURST", KeyBindings.getPrimaryKeyLabel(7)
                        }
                };
                phase.setScript(
                        new String[]{"NEXT, COUNTER YURAKU'S DASH BO WITH BURST"},
                        lines
                );
                // The cue is added after setScript and before the entries are filled in.
                phase.addTextCue("Dash Bo");
                spawner = phase.script;
                Objective completedCornered = new SequenceObjective("BURST (CORNERED)", 1, null, 2);
                completedCornered.count = 1;
                completedCornered.done = true;
                spawner.entries.add(completedCornered);
                // The counter objective carries id 59, where the cornered one carried an empty
                // array.
                StateObjective counterBurst = new StateObjective("BURST (COUNTER)", 1, new int[]{59}, 1);
                counterBurst.wasActive = false;
                spawner.entries.add(counterBurst);
                phase.startTurn();
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Awesome!"
                );
                def.addNode(phase.start());

                load(def);
                return;
            }
            // Cross-up tutorial in six nodes. The first node is a blocking phase with phase value
            // 2 and no text.
            case 21: {
                def = BuildSteps.standardSequence();
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.blocking = true;
                phase.phase = 2;
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Fighters can make use of special strikes called \"Cross-Ups\" to make it tricky for their opponents to block incoming attacks!"
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                // The overlay here fades from 0.0 to 0.75 over 750, where hit stun goes to 0.5;
                // the panels still use the same 750.
                ScreenFade trackFade = new ScreenFade();
                trackFade.fadeTo(0.0f);
                trackFade.fadeTo(0.75f, 750.0f);
                phase.addTrack(trackFade.createGradient());
                title = new TimelineBuilder();
                title.label = "Interface/TrainingFrame/TrainingFrame.cbin";
                title.startBox(427.0f, 52.0f, 2.0f/3.0f, 0.0f);
                title.layer = 0;
                title.fadeIn(750.0f);
                phase.addTrack(new AnimationWrapper(title));
                title = new TimelineBuilder();
                title.label = "Interface/CrossUpTraining/CrossUpTraining.cbin";
                // The cross-up panel sits at y 121, under the frame at y 52, with the same x and
                // scale.
                title.startBox(427.0f, 121.0f, 2.0f/3.0f, 0.0f);
                title.layer = 0;
                title.fadeIn(750.0f);
                phase.addTrack(new AnimationWrapper(title));
                phase.addLine(
                        0.15f,
                        "Cross-Ups are strikes that hit your fighter from behind.\nThese can come in the form of projectile attacks, or even melee attacks that manage to make contact behind you!"
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Attacks are blocked in the direction opposite of the incoming strike.\nThus, Cross-Up strikes must be blocked in the forward direction ({>>})."
                );
                phase.addDefaultLine(
                        "When being hit by a mixture of normal and Cross-Up attacks, it can be very difficult to avoid being hit!"
                );
                phase.addDefaultLine(
                        "Let's practice blocking a Cross-Up blow."
                );
                phase.addDefaultLine(
                        "Yuraku's folding screen will periodically shoot a dart that will hit you from behind for a Cross-Up hit!"
                );
                phase.addDefaultLine(
                        "Block the Cross-Up by blocking forward, away from the dart."
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addSingleLine(
                        "BLOCK FORWARD ({>>}) TO BLOCK THE CROSS-UP HITS"
                );
                // ChallengeObjective takes three arguments; the other objective types in this file
                // take four, apart from LapObjective and LevelObjective.
                phase.script.entries.add(new ChallengeObjective("BLOCK (CROSS-UP)", 3, new int[0]));
                phase.startTurn();
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Way to go!"
                );
                phase.addDefaultLine(
                        "Make sure you experiment with your fighter to see if they have any Cross-Up attacks that you can use to catch your opponent off guard!"
                );
                def.addNode(phase.start());

                load(def);
                return;
            }
            // Hold-breaking tutorial in three nodes, with phase value 6 set on the first.
            case 22: {
                def = BuildSteps.standardSequence();
                def.chained = true;
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.phase = 6;
                phase.addDefaultLine(
                        "If you find yourself locked in the punishing grip of your opponent, you can use Hold Breaking to wriggle free!"
                );
                phase.addDefaultLine(
                        "Hold Breaking is a way for your fighter to shake free of your opponent's hold much quicker, reducing the number of blows they deal and how long your fighter is at their mercy."
                );
                phase.addDefaultLine(
                        "You can Hold Break by mashing your movement and attack inputs whenever your opponent is actively grappling your fighter."
                );
                // The template carries its own text and no {0}, and the four alternatives are
                // empty, so every scheme gets the same line.
                phase.addInputLine(
                        InputManager.formatLabels(
                                "Let's give it a try!\nBreak free of Yuraku's hold by repeatedly mashing movement and attack {KB}s as much as possible!",
                                "",
                                "",
                                "",
                                ""
                        )
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                // The shared lines local is set to null and passed on, so this prompt has no label
                // rows.
                lines = null;
                phase.setScript(
                        InputManager.formatLabels(
                                "WHILE GRAPPLED, MASH MOVEMENT AND ATTACK {KBU}S TO HOLD BREAK",
                                "",
                                "",
                                "",
                                ""
                        ),
                        lines
                );
                phase.addTextCue("Tutorial Grapple");
                // lastSpeed is set to 0.0f here and to -1.0f in the power-charging case.
                SpeedObjective holdBreak = new SpeedObjective("HOLD BREAK", 2, new int[0], 2);
                holdBreak.lastSpeed = 0.0f;
                phase.script.entries.add(holdBreak);
                phase.startTurn();
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Those were some slippery moves!"
                );
                def.addNode(phase.start());

                load(def);
                return;
            }
            // Power-charging tutorial in four nodes.
            case 23: {
                def = BuildSteps.standardSequence();
                def.chained = true;
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Next, we'll cover Power Charging."
                );
                phase.addDefaultLine(
                        "It's possible to gain charge without attacking by using a technique called \"Power Charging.\""
                );
                phase.addDefaultLine(
                        "When performing a Power Charge, your Charge Meter will slowly fill up as your fighter hones their energy."
                );
                phase.addDefaultLine(
                        "This can be very helpful when you only have a small portion left to fill a unit of charge, or reach a full meter."
                );
                phase.addDefaultLine(
                        "However, while Power Charging your fighter will be completely vulnerable to attack, so make sure your opponent is preoccupied before using this technique!"
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                // A slide-in loop at BattleSetup.centerX, 60 with the flag true.
                phase.addSlideInLoop(BattleSetup.centerX, 60, true);
                phase.addInputLine(
                        InputManager.formatLabels(
                                "Power Charging is performed by {0}.",
                                "pressing and holding the Charge Wheel",
                                "holding Down on the Joystick",
                                "holding the " + KeyBindings.getAllKeyLabels(3) + " {KB}",
                                "holding the " + KeyBindings.getKeyboardLabel(3) + " {KB}"
                        )
                );
                phase.addDefaultLine(
                        "Give it a shot!\nHave Kenta Power Charge until his Charge Meter is full!"
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                // The template is a bare {0}. The two key-oriented alternatives are identical and
                // do not use the {MC} label row.
                phase.setScript(
                        InputManager.formatLabels(
                                "{0}",
                                "PRESS AND HOLD THE CHARGE WHEEL TO POWER CHARGE YOUR METER",
                                "HOLD DOWN ON THE JOYSTICK TO POWER CHARGE YOUR METER",
                                "POWER CHARGE TO FILL YOUR METER",
                                "POWER CHARGE TO FILL YOUR METER"
                        ),
                        new String[][]{
                                null,
                                {"{MC}", "POWER CHARGE", KeyBindings.buildKeyLabel(1, -1, 3, true)},
                                {"{MC}", "POWER CHARGE", KeyBindings.getPrimaryKeyLabel(3)}
                        }
                );
                spawner = phase.script;
                // SetValue(31, 33) goes into the current list before the objective is added to the
                // entries.
                spawner.current.add(new SetValue(31, 33));
                SpeedObjective powerCharge = new SpeedObjective("POWER CHARGE", 1, new int[0], 1);
                powerCharge.lastSpeed = -1.0f;
                spawner.entries.add(powerCharge);
                phase.startTurn();
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Way to go!"
                );
                def.addNode(phase.start());

                load(def);
                return;
            }
            // Quick-recovery tutorial in three nodes.
            case 24: {
                def = BuildSteps.standardSequence();
                def.chained = true;
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Next, let's learn about Quick Recovery."
                );
                phase.addDefaultLine(
                        "When your fighter is knocked to the ground, it can take a long time for them to recover."
                );
                phase.addDefaultLine(
                        "However, if you input {<<} or {>>} the moment you connect with the ground, your fighter will recover immediately!"
                );
                phase.addDefaultLine(
                        "Use a Quick Recovery after Kenta's Uppercut to see just how fast Yuraku jumps back into the fight!"
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addSingleLine(
                        "PRESS {<<} OR {>>} WHEN KNOCKED TO THE GROUND TO QUICK RECOVER"
                );
                phase.addTextCue("Uppercut");
                // lastLevel is set to 2 before the objective is added.
                LevelObjective quickRecover = new LevelObjective("QUICK RECOVER", 3, new int[0]);
                quickRecover.lastLevel = 2;
                phase.script.entries.add(quickRecover);
                phase.startTurn();

                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Way to go!"
                );
                def.addNode(phase.start());

                load(def);
                return;
            }
            // Snap-blocking tutorial in three nodes.
            case 25: {
                def = BuildSteps.standardSequence();
                def.chained = true;
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Now it's time to learn about Snap Blocking!"
                );
                phase.addDefaultLine(
                        "A Snap Block occurs when you block an opponent's attack right before it hits."
                );
                phase.addDefaultLine(
                        "This causes the recovery time of your fighter to be much quicker than a standard block!"
                );
                phase.addDefaultLine(
                        "This also allows you to counterattack your opponent while they are still recovering from their attack."
                );
                phase.addDefaultLine(
                        "Let's try it out!\nQuickly block just before Kenta's punches land to counter them with Snap Blocking!"
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addSingleLine(
                        "SNAP BLOCK KENTA'S ATTACKS"
                );
                phase.addTextCue("Tutorial Strong Punch");
                // SNAP BLOCK lists ids 7, 8 and 9 with 3 as the second argument.
                phase.addChoice("SNAP BLOCK", 3, 7, 8, 9);
                phase.startTurn();
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Awesome!"
                );
                phase.addDefaultLine(
                        "Snap Blocking is easier to time when opponents use slower, stronger attacks."
                );
                phase.addDefaultLine(
                        "If you learn the timing of your opponent's attacks, you can execute repeated Snap Blocks to gain the ultimate advantage!"
                );
                def.addNode(phase.start());

                load(def);
                return;
            }
            // Super-special-counter tutorial in four nodes, with phase value 5 set on the first.
            case 26: {
                def = BuildSteps.standardSequence();
                def.chained = true;
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.phase = 5;
                phase.addDefaultLine(
                        "Last but not least, we're going to cover Super Special Counters."
                );
                phase.addDefaultLine(
                        "When the opponent triggers their Super Special attack, you have a small window of time to either Block, Burst, or trigger your own Super Special in response."
                );
                phase.addDefaultLine(
                        "If you Block quickly enough, your fighter will perform a Super Block, which will take reduced Chip Damage!"
                );
                phase.addDefaultLine(
                        "Let's practice countering the opponent's Super Special attack with Super Blocking!"
                );
                phase.addDefaultLine(
                        "When Kenta triggers his Super Special, quickly hit back ({<<}) to perform a Super Block.\nYou can do it!"
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addSingleLine(
                        "SUPER BLOCK KENTA'S SUPER SPECIAL ATTACK"
                );
                phase.addTextCue("Faultline (1)");
                // The objective's last argument is 3, and the id array is empty.
                phase.script.entries.add(new SequenceObjective("SUPER BLOCK", 2, new int[0], 3));
                phase.startTurn();
                def.addNode(phase.start());

                // This node is a phase with no calls beyond loadFromUnit. It sits between the
                // interactive check and the closing lines.
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "That was legendary!"
                );
                phase.addDefaultLine(
                        "Congratulations!\nYou have mastered the mechanics of Konsui Fighter!"
                );
                phase.addDefaultLine(
                        "Feel free to return to the guided tutorial and free-training modes at any time if you need additional practice."
                );
                phase.addDefaultLine(
                        "Now get out there and conquer your foes!"
                );
                def.addNode(phase.start());

                load(def);
                return;
            }
            // Throw-buster tutorial in three nodes.
            case 27: {
                def = BuildSteps.standardSequence();
                def.chained = true;
                def.label = "Interface/Training/Training.cbin";
                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Let's take a closer look at how to counteract your opponent's grapple attacks."
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "First, we'll learn how to soften the blow of being thrown by using a Throw Buster!"
                );
                phase.addDefaultLine(
                        "A Throw Buster will halve the damage from an opponent's throw and automatically initiate a Quick Recovery when your fighter lands."
                );
                phase.addDefaultLine(
                        "To perform a Throw Buster, you must quickly input your fighter's grapple command when your opponent begins their throw."
                );
                phase.addDefaultLine(
                        "Make sure to time your input carefully!\nYou only have a small window of time to react to a throw and counter it with your fighter's grapple command."
                );
                phase.addDefaultLine(
                        "Help Yuraku use a Throw Buster to counter Kenta's throws by inputting her grapple command, {<} {K}, the moment he attacks!"
                );
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addSingleLine(
                        "BUST KENTA'S THROW WITH YOUR GRAPPLE COMMAND {<} {K}"
                );
                phase.addTextCue("Tutorial Grapple");
                // A StateObjective with an empty id array and 3 as its last argument, added
                // directly to the entries.
                phase.script.entries.add(new StateObjective("THROW BUSTER", 2, new int[0], 3));
                phase.startTurn();
                def.addNode(phase.start());

                phase = new BattleSetup();
                phase.loadFromUnit(parent);
                phase.addDefaultLine(
                        "Those were some awesome moves!"
                );
                phase.addDefaultLine(
                        "Throw Busters can be tricky to time, but don't forget to use other techniques like the Shadow Buffer to help you respond to your opponent more quickly!"
                );
                def.addNode(phase.start());

                load(def);
                return;
            }
        }
        // Combos tutorial, reached by every id that has no case above. It has four nodes and no
        // interactive turn: no phase here calls startTurn or adds an objective.
        def = BuildSteps.standardSequence();
        def.chained = true;
        def.label = "Interface/Training/Training.cbin";
        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "Next, we'll cover something a little more familiar - Combos!"
        );
        phase.addDefaultLine(
                "Repeated hits on a stunned opponent will start a combo gauge.\nLet's take a look!"
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        // This phase has no text and only queues script steps. Each of the first three steps is
        // queueSetValue(5) followed by SetValue(2, n) for n = 29, 60 and 61, and then a pause of
        // 700, 500 and 1166 (2366 in total). A fourth queueSetValue(5) and SetValue(23) end the
        // phase with no pause after them.
        spawner = phase.script;
        BuildSteps.queueSetValue(5, spawner.current);
        spawner.current.add(new SetValue(2, 29));
        spawner.addPause(700L);
        BuildSteps.queueSetValue(5, spawner.current);
        spawner.current.add(new SetValue(2, 60));
        spawner.addPause(500L);
        BuildSteps.queueSetValue(5, spawner.current);
        spawner.current.add(new SetValue(2, 61));
        spawner.addPause(1166L);
        BuildSteps.queueSetValue(5, spawner.current);
        spawner.current.add(new SetValue(23));
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        // Both lines use 0.8f, the same value as the health-meter lines.
        phase.addLine(
                0.8f,
                "During a combo, your fighter will gain less charge and your opponent will take less damage with each successive strike."
        );
        phase.addLine(
                0.8f,
                "Once they have a chance to regain their footing, the gauge will reset and they will begin taking normal damage again."
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        // A second text-free phase: queueSetValue(24) and then a pause of 2500.
        spawner = phase.script;
        BuildSteps.queueSetValue(24, spawner.current);
        spawner.addPause(2500L);
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "Don't let the promise of reduced damage deter you!"
        );
        phase.addDefaultLine(
                "Unleash a barrage of attacks to see just how high your combo multiplier can get!"
        );
        def.addNode(phase.start());
        load(def);
    }

    /**
     * Builds the juggling tutorial; only the short signature selects it.
     */
    public TutorialScript(TutorialScreen parent, short clipIndex) {
        buildJuggling(parent);
    }

    /**
     * Three nodes: explanation, one interactive juggle check, and a closing tip.
     */
    private void buildJuggling(TutorialScreen parent) {
        SequenceDefinition def = BuildSteps.standardSequence();
        def.chained = true;
        def.label = "Interface/Training/Training.cbin";
        BattleSetup phase;

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "Now it's time to cover juggling."
        );
        phase.addDefaultLine(
                "Certain attacks will launch your enemy into the air and allow you to continuously hit them while they're airborne.\nNot all special attacks can juggle your opponent, however."
        );
        phase.addDefaultLine(
                "Isamu can perform a juggle by performing his Upward Strike ({>>} {>>} {P}) followed by Sword Toss ({>>} {<<} {P})."
        );
        phase.addDefaultLine(
                "Have Isamu execute a few juggles to get a feel for the technique.\nRemember that you can view the Move List through the Pause Menu."
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addSingleLine(
                "JUGGLE WITH UPWARD STRIKE {>} {>} {P} THEN SWORD TOSS {>} {<} {P}"
        );
        phase.playGuard();
        // Ids 60 and 61 also appear as the SetValue(2, n) values in the combos script.
        int[] jugs = new int[]{60, 61};
        phase.script.entries.add(new LapObjective("JUGGLE", 2, jugs));
        phase.startTurn();
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "When trying out a new fighter, be sure to test out their attacks to see which can juggle your opponent!"
        );
        def.addNode(phase.start());
        load(def);
    }

    /**
     * Builds the countering tutorial; only the single-boolean signature selects it, and the flag
     * is not read.
     */
    public TutorialScript(TutorialScreen parent, boolean activated) {
        buildCountering(parent);
    }

    /**
     * Three nodes, with phase value 3 on the first. The closing lines end the advanced tutorial.
     */
    private void buildCountering(TutorialScreen parent) {
        SequenceDefinition def = BuildSteps.standardSequence();
        def.chained = true;
        def.label = "Interface/Training/Training.cbin";
        TextBlockSpawner spawner;
        BattleSetup phase;

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.phase = 3;
        phase.addDefaultLine(
                "Lastly, we'll teach you about countering."
        );
        phase.addDefaultLine(
                "You can counter your opponent by interrupting their attacks with an attack of your own."
        );
        phase.addDefaultLine(
                "When successfully countering your opponent, your attack will deal extra damage and force your opponent to the maximum hit stun!"
        );
        phase.addDefaultLine(
                "When Isamu performs his Dragon Slash, there is an opportunity to interrupt him while he's charging his attack."
        );
        phase.addDefaultLine(
                "Interrupt Isamu with an attack before he unleashes Dragon Slash!"
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addSingleLine(
                "ATTACK TO COUNTER ISAMU'S DRAGON SLASH"
        );
        spawner = phase.script;
        // SetValue(13) is queued on the script before the cue and the objective are added.
        spawner.current.add(new SetValue(13));
        phase.addTextCue("Dragon Slash");
        // A SequenceObjective with an empty id array and 0 as its last argument.
        spawner.entries.add(new SequenceObjective("COUNTER", 3, new int[0], 0));
        phase.startTurn();
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "Excellent!"
        );
        phase.addDefaultLine(
                "And that's it!\nYou've mastered the Advanced Tutorial!"
        );
        phase.addDefaultLine(
                "Come back any time to review and hone your techniques."
        );
        def.addNode(phase.start());

        load(def);
    }

    /**
     * Builds the basic-attacks tutorial; only the (boolean, byte) signature selects it.
     */
    public TutorialScript(TutorialScreen parent, boolean activated, byte characterId) {
        buildBasicAttacks(parent);
    }

    /**
     * Four nodes: input explanation, prompt, the interactive punch and kick check, and the closing
     * line.
     */
    private void buildBasicAttacks(TutorialScreen parent) {
        BattleSetup phase;

        SequenceDefinition def = BuildSteps.standardSequence();
        def.chained = true;
        def.label = "Interface/Training/Training.cbin";

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        // A slide-in loop at 707, 70 with the flag true accompanies the attack explanation.
        phase.addSlideInLoop(707, 70, true);
        phase.addInputLine(
                InputManager.formatLabels(
                        "To defeat your opponent, you must attack!\nBasic attacks are performed by {0}.",
                        "tapping the {P} (Punch) and {K} (Kick) {KB}s",
                        "tapping the Punch ({P}) and Kick ({K}) {KB}s",
                        "tapping the " + KeyBindings.getAllKeyLabels(8) + " {KB} to Punch ({P}) and the " + KeyBindings.getAllKeyLabels(9) + " {KB} to Kick ({K})",
                        "tapping the " + KeyBindings.getKeyboardLabel(8) + " {KB} to Punch ({P}) and the " + KeyBindings.getKeyboardLabel(9) + " {KB} to Kick ({K})"
                )
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "Give it a shot!\nTry performing a variety of punches and kicks."
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        // Four rows: null, then three rows with a {P} triple for index 8 and a {K} triple for
        // index 9. The last row uses buildKeyLabel(2, 1, ...) like the strong-attack table.
        String[][] lines = new String[][]{
                null,
                {
                        "{P}", "LIGHT PUNCH", KeyBindings.buildKeyLabel(1, -1, 8, true),
                        "{K}", "LIGHT KICK", KeyBindings.buildKeyLabel(1, -1, 9, true)
                },
                {
                        "{P}", "LIGHT PUNCH", KeyBindings.getPrimaryKeyLabel(8),
                        "{K}", "LIGHT KICK", KeyBindings.getPrimaryKeyLabel(9)
                },
                {
                        "{P}", "LIGHT PUNCH", KeyBindings.buildKeyLabel(2, 1, 8, true),
                        "{K}", "LIGHT KICK", KeyBindings.buildKeyLabel(2, 1, 9, true)
                }
        };
        // The prompt is a plain one-element array rather than a formatLabels result, so every
        // input scheme sees the same text.
        phase.setScript(
                new String[]{
                        "TAP {P} AND {K} TO ATTACK"
                },
                lines
        );
        // Each choice carries two ids with 3 as its second argument, and the second id of each (45
        // and 47) matches the strong-attack choices.
        phase.addChoice("PUNCH", 3, 44, 45);
        phase.addChoice("KICK", 3, 46, 47);
        phase.startTurn();
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "Excellent!"
        );
        def.addNode(phase.start());
        load(def);
    }

    /**
     * Builds the shadow-buffer tutorial; only the (boolean, boolean) signature selects it.
     */
    public TutorialScript(TutorialScreen parent, boolean activated, boolean characterId) {
        buildShadowBuffer(parent);
    }

    /**
     * Three nodes: a six-line explanation, one interactive sword-jab check, and two closing lines.
     */
    private void buildShadowBuffer(TutorialScreen parent) {
        SequenceDefinition def = BuildSteps.standardSequence();
        def.chained = true;
        def.label = "Interface/Training/Training.cbin";
        BattleSetup phase;

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "Now it's time to learn about a special input technique called the \"Shadow Buffer.\""
        );
        phase.addInputLine(
                InputManager.formatLabels(
                        "The shadow buffer allows your fighter to perform a special attack when the attack {KB} is released, rather than when it's pressed.",
                        "",
                        "",
                        "",
                        ""
                )
        );
        phase.addDefaultLine(
                "This can be a very powerful tool to chain multiple attacks together!"
        );
        phase.addDefaultLine(
                "For example, Isamu's Sword Jab can be performed by tapping {<<} {>>} {P}.\nHowever, you can use the shadow buffer to chain this with another attack, such as a Light Punch."
        );
        phase.addInputLine(
                InputManager.formatLabels(
                        "This can be done by punching your opponent with {P} and keeping the\n{P} {KB} held. Then, tap {<<} {>>} and release {P} to strike your stunned opponent with Isamu's Sword Jab!",
                        "",
                        "",
                        "",
                        ""
                )
        );
        phase.addDefaultLine(
                "Let's give it a try!\nPunch your opponent with {P} and keep it held.\nThen tap {<<} {>>} and release {P} to strike with Isamu's Sword Jab!"
        );
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addSingleLine(
                "HOLD {P} THEN TAP {<} {>} AND RELEASE {P}"
        );
        int[] hitIds = new int[]{59, 65};
        // Same ids as the chip-damage objective, but this is a SequenceObjective with 3 as its
        // second argument and 4 as its last.
        phase.script.entries.add(new SequenceObjective("SWORD JAB", 3, hitIds, 4));
        phase.startTurn();
        def.addNode(phase.start());

        phase = new BattleSetup();
        phase.loadFromUnit(parent);
        phase.addDefaultLine(
                "Using the shadow buffer to chain together attacks can give you the upper hand in battle!"
        );
        phase.addDefaultLine(
                "Be sure to experiment with it to better defeat your foes!"
        );
        def.addNode(phase.start());
        load(def);
    }

    /**
     * Calls no builder and never reaches load, so this class adds no sequence to the instance.
     */
    public TutorialScript() {}

    /**
     * Starts loading the content of this script and of the scripts absorbed into it, so that it
     * can play as soon as the screen restarts it. The nodes are not started here.
     */
    public void begin() {
        // The null check makes begin advance only while keyIterator is unset. Once advanceEntry
        // leaves it non-null, later calls do nothing, and if it stays null each call advances
        // again.
        if (this.keyIterator == null) {
            advanceEntry();
        }
    }
}
