/*
 * Runs a scripted fighting-game tutorial and lets the player skip ahead by holding a control.
 * onEnter reads which lesson to start from, onShow creates the skip button and requests the tile
 * content, and onLoaded then requests the dialog content and, once that arrives, builds the
 * tutorial script and begins it. update2 runs a small stage machine: stage 1 waits for the game to
 * be ready, prepares both fighters and restarts the script, and stage 2 drives the script and skip
 * button each frame until the script finishes or a skip ends it, then leaves the screen.
 * onHoldComplete is the skip button's callback: it jumps to the next blocking node or ends the
 * tutorial with a fade, and isLocked tells the button when a skip is not allowed.
 */
package app.game2;

import androidx.appcompat.widget.BuildSteps;

import app.action.SetValue;
import app.actor2.CharacterActor;
import game.battle.BattleSetup;
import game.battle.FightScene;
import game.battle.StoryStage;
import ai.condition.Condition;
import ai.condition.ConditionList;
import app.data3.KeyBindings;
import app.data3.ScreenManager;
import app.engine.PropertyMap;
import app.engine.TypedValue;
import app.math.FadeEffect;
import app.emoji.Engine;
import app.geometry.PhysicsWorld;
import app.input.InputController;
import app.input.TouchInputHandler;
import lighting.LightBase;
import lighting.PulseLight;
import app.menu2.ModeSelectScreen;
import app.core.listen.ScreenStack;
import objectives.SpeedObjective;
import app.sequence.SequenceDefinition;
import app.sequence.SequenceRunner;
import ui.skip.SkipButton;
import ui.skip.SkipCallback;
import ui.skip.SkipGate;
import app.stage.AnimationWrapper;
import app.stage.TimelineBuilder;
import app.timeline.Sequencer;
import app.tutorial.TutorialScript;

import com.taltabex.aeaeaengine.platform.input.InputManager;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public final class TutorialScreen extends GameSessionScreen implements SkipCallback, SkipGate {
   /**
    * Skip button created fresh in onShow with this screen as both its callback and its gate.
    * update, update2, reset and bindControllers all use it without a null check, so none of them
    * may run before onShow.
    */
   public SkipButton controller;
   /**
    * When true, update2 watches the prior screen's input each frame and drives the skip button's
    * stages from press and release edges.
    */
   public boolean inputEnabled;
   /**
    * Remembers whether input was active on the previous frame, so the button stage changes only
    * once per press and once per release rather than every frame.
    */
   public boolean buttonHeld;
   /**
    * Script built in onLoaded from sequenceId. It stays null until the dialog content has loaded,
    * and it remains null for any sequenceId that has no case in onLoaded's switch.
    */
   public SequenceRunner tutorial;
   /**
    * Set by onHoldComplete when a skip runs past the last blocking node and cleared again in
    * onShow. Stage 2 of update2 reads it, together with an idle fade, to decide when to leave the
    * screen.
    */
   public boolean finished;
   /**
    * Lesson entry point read from the SEQUENCEID property in onEnter, defaulting to 0. onLoaded
    * maps it to the script that starts at that lesson.
    */
   public int sequenceId;
   public Sequencer[] tiles;
   /**
    * Content from the "Tile Content" load. It is stored here, and its arrival is what triggers the
    * dialog content load.
    */
   public int[] tileContent;
   /**
    * Content from the "Dialog Content" load. Storing it is followed directly by building the
    * tutorial script.
    */
   public int[] dialogContent;

   /**
    * Gate for the skip button. A skip is locked while the game is paused or while there is no
    * fighters array or first fighter. Otherwise the result is whatever the first fighter's isIdle
    * returns, and only the first fighter is consulted.
    */
   @Override
   public final boolean isLocked() {
      if (this.game.paused) {
         return true;
      } else {
         CharacterActor[] fighters = this.game.fighters;
         if (fighters != null && fighters[0] != null) {
            return fighters[0].isIdle();
         } else {
            return true;
         }
      }
   }

   /**
    * After the base binding, each fighter driven by a TouchInputHandler gets the tutorial and the
    * skip button added as extra listeners. This lets them see touch input for that fighter.
    * Fighter 0 uses the input groups of the prior screen id and fighter 1 those of the prior stack
    * id. Unlike isLocked, this method assumes both fighter slots are filled.
    */
   @Override
   public final void bindControllers() {
      super.bindControllers();
      if (this.game.fighters[0].animator instanceof TouchInputHandler) {
         List groupIds;
         // A null group list means no touch groups are registered for this id, so nothing is
         // attached.
         if ((groupIds = Engine.input.getGroup(ScreenManager.priorScreenId)) != null) {
            Iterator groupIterator = groupIds.iterator();

            while(groupIterator.hasNext()) {
               Integer groupId = (Integer)groupIterator.next();
               ConditionList conditions = (ConditionList)Engine.input.listeners.get(groupId);
               // Only element 1 of a group's condition list is used as the target collection.
               // Lists with one entry or none are skipped instead of being indexed out of range.
               AbstractCollection targets = conditions.size() > 1 ? (ConditionList)conditions.get(1) : null;
               if (targets != null) {
                  targets.add(this.tutorial);
                  targets.add(this.controller);
               }
            }
         }
      }

      if (this.game.fighters[1].animator instanceof TouchInputHandler) {
         List groupIds;
         // Same attachment as for fighter 0 but keyed by the prior stack id. If both ids resolve
         // to the same groups, the tutorial and button are added to those collections once per
         // pass.
         if ((groupIds = Engine.input.getGroup(ScreenManager.priorStackId)) != null) {
            Iterator groupIterator = groupIds.iterator();

            while(groupIterator.hasNext()) {
               Integer groupId = (Integer)groupIterator.next();
               ConditionList conditions = (ConditionList)Engine.input.listeners.get(groupId);
               AbstractCollection targets = conditions.size() > 1 ? (ConditionList)conditions.get(1) : null;
               if (targets != null) {
                  targets.add(this.tutorial);
                  targets.add(this.controller);
               }
            }
         }
      }

   }

   /**
    * Skip handler. It first freezes idle fighters, restores the HUD, physics and sound state, and
    * clears the ended flag. It then looks for the next blocking node after the current one and
    * restarts the script there. Only when no later blocking node exists does it close the current
    * stage, drop all input listeners, mark the screen finished and start a 500 fade. Example:
    * nodes [A, B, C(blocking), D] with current B: the scan starts at index 2, finds C and calls
    * startAt(2).
    */
   @Override
   public final void onHoldComplete() {
      // Only idle fighters get their lock count raised, so a fighter in the middle of an action is
      // left to finish it.
      if (this.game.fighters[0].isIdle()) {
         this.game.fighters[0].incrementLock();
      }

      if (this.game.fighters[1].isIdle()) {
         this.game.fighters[1].incrementLock();
      }

      // The HUD message shows for 375 and then hides itself.
      this.game.hudOverlay.messageTimer = 375.0F;
      this.game.hudOverlay.hideWhenDone = true;
      PhysicsWorld.groups[this.game.physicsGroup].mode = 0;
      Engine.sound.mode = 0;
      this.game.ended = false;
      int index;
      StoryStage current;
      if ((current = this.tutorial.currentNode) != null) {
         // The scan starts one past the current node's index, so the node being played is never
         // chosen again even if it is itself blocking. A null current node skips the search and
         // goes straight to ending the tutorial.
         for(index = this.tutorial.nodes.indexOf(current) + 1; index < this.tutorial.nodes.size(); ++index) {
            if (((StoryStage)this.tutorial.nodes.get(index)).blocking) {
               this.tutorial.startAt(index);
               // Returning here leaves finished false and keeps all listeners, so the tutorial
               // simply continues from the new section.
               return;
            }
         }
      }

      StoryStage stage;
      if ((stage = this.tutorial.currentNode) != null) {
         // Puts the node that was playing into its closing stages before input is cleared, so it
         // does not stay on screen when the tutorial ends.
         stage.renderer.setStage(4, true);
         stage.setStage(2, true);
      }

      // All input listeners are removed. This includes the tutorial and button entries added in
      // bindControllers, so no further skips or objective inputs arrive during the exit fade.
      Engine.input.clearListeners();
      this.finished = true;
      FadeEffect fade = this.animations;
      fade.autoFade = true;
      // With autoFade set, the 500 fade runs on its own. Stage 2 of update2 waits for it to become
      // idle before leaving the screen.
      fade.updateFade(500.0F);
   }

   /**
    * The two loads are chained. Tile content is stored and then requests dialog content, and only
    * the dialog content branch builds the script, so the script never starts before both are
    * stored. Names are matched ignoring case, and any other name only reaches the base handler.
    */
   @Override
   public final void onLoaded(String name, int[] content) {
      super.onLoaded(name, content);
      TutorialScript script;
      if (name.equalsIgnoreCase("Tile Content")) {
         this.tileContent = content;
         Engine.loader.load("Dialog Content", "Interface/Dialog/Dialog.cbin", this, (short)0, false);
      } else if (name.equalsIgnoreCase("Dialog Content")) {
         this.dialogContent = content;
         TutorialScript selected;
         // Later ids of a lesson skip its first steps; the first id of each lesson also builds its intro
         switch(this.sequenceId) {
         case 1:
            script = new TutorialScript();
            SequenceDefinition introSequence;
            (introSequence = BuildSteps.standardSequence()).chained = true;
            introSequence.label = "Interface/Training/Training.cbin";
            BattleSetup introSetup;
            (introSetup = new BattleSetup()).loadFromUnit(this);
            // Slide-in effect for the opening node only, so later nodes of the intro appear
            // without it.
            introSetup.addSlideEffect(3, 0.48F);
            introSetup.addDefaultLine("Welcome to Konsui Fighter!\nLet's step you through the basics of gameplay.");
            introSetup.addDefaultLine("In this tutorial we'll teach you how to move, jump, attack, block, and perform Power Moves.");
            introSequence.addNode(introSetup.start());
            (introSetup = new BattleSetup()).loadFromUnit(this);
            BuildSteps.queueSetValue(20, introSetup.script.current);
            introSetup.addSlideInLoop(92, 432, false);
            // The template's {0} is filled by formatLabels from one of the four alternative
            // phrasings given after it. Each alternative names a different control that performs
            // the skip hold, and the choice is made inside formatLabels.
            introSetup.queueDialog(InputManager.formatLabels("At any time, you can skip to the next section of the tutorial by holding {0}.", "the 'Skip' area on the top-left of the screen", "the " + KeyBindings.getBindingLabel(9) + " (Light Kick) {KB}", "the " + KeyBindings.formatControlTag(2, InputManager.getSubState(ScreenManager.priorScreenId), 97) + " {KB}", "the " + KeyBindings.formatControlTag(1, -1, 62) + " {KB}"), new float[]{1.0F, 2.45F});
            introSequence.addNode(introSetup.start());
            (introSetup = new BattleSetup()).loadFromUnit(this);
            BuildSteps.queueSetValue(21, introSetup.script.current);
            // This node is not repeatable and pauses briefly before its dialog, so the pause-menu
            // hint plays once.
            introSetup.repeatable = false;
            introSetup.pauseBriefly();
            ArrayList actions = introSetup.actions;
            TimelineBuilder highlight;
            (highlight = new TimelineBuilder()).startBox(427, 385, 0.54F, 0.8F);
            highlight.layer = 1;
            highlight.reserved = true;
            highlight.fadeTo(0.4F, 750.0F);
            highlight.fadeTo(0.8F, 750.0F);
            highlight.loops = true;
            actions.add(new AnimationWrapper(highlight));
            // The slide-in target sits just below the highlight box, so the pointer and the
            // highlight line up.
            introSetup.addSlideInLoop(427, 390, false);
            introSetup.queueDialog(InputManager.formatLabels("You can exit the tutorial through the Pause Menu by {0}.", "tapping the\nRound Timer or pressing the Back button", "pressing the\n" + KeyBindings.getBindingLabel(15) + " {KB}", "pressing the\n" + KeyBindings.getAllKeyLabels(15) + " {KB}", "pressing the\n" + KeyBindings.getKeyboardLabel(15) + " {KB}"), new float[]{1.0F, 2.45F});
            introSequence.addNode(introSetup.start());
            (introSetup = new BattleSetup()).loadFromUnit(this);
            // This node is the first blocking one, so a skip from any earlier intro node lands
            // here in onHoldComplete rather than skipping the whole intro.
            introSetup.blocking = true;
            introSetup.addSlideInLoop(147, 70, true);
            introSetup.addInputLine(InputManager.formatLabels("Your fighter's movement is controlled {0}", "with the Directional Pad.\nPress {<<} or {>>} to make your fighter walk across the arena.", "with the Joystick.\nPress {<<} or {>>} to make your fighter walk across the arena.", "by pressing the " + KeyBindings.getAllKeyLabels(0) + " {KB} to Walk Left ({<<}) and the " + KeyBindings.getAllKeyLabels(1) + " {KB} to Walk Right ({>>}).", "by pressing the " + KeyBindings.getKeyboardLabel(0) + " {KB} to Walk Left ({<<}) and the " + KeyBindings.getKeyboardLabel(1) + " {KB} to Walk Right ({>>})."));
            introSequence.addNode(introSetup.start());
            (introSetup = new BattleSetup()).loadFromUnit(this);
            introSetup.addDefaultLine("Let's give it a try!\nMake your fighter walk back and forth across the arena.");
            introSequence.addNode(introSetup.start());
            (introSetup = new BattleSetup()).loadFromUnit(this);
            // Label sets for the walk prompt. Entry 0 is null, and entries 1 and 2 each hold icon,
            // caption and key label for walking left and then walking right. Only the key label
            // differs between the two sets.
            String[][] walkLabels = new String[][]{null, {"{<<}", "WALK LEFT", KeyBindings.buildKeyLabel(1, -1, 0, true), "{>>}", "WALK RIGHT", KeyBindings.buildKeyLabel(1, -1, 1, true)}, {"{<<}", "WALK LEFT", KeyBindings.getPrimaryKeyLabel(0), "{>>}", "WALK RIGHT", KeyBindings.getPrimaryKeyLabel(1)}};
            introSetup.setScript(new String[]{"PRESS {<<} AND {>>} TO WALK"}, walkLabels);
            // The walk objective is registered before startTurn, so the turn begins with the
            // objective already in place.
            introSetup.addChoice("WALK", 4, 30, 29);
            introSetup.startTurn();
            introSequence.addNode(introSetup.start());
            (introSetup = new BattleSetup()).loadFromUnit(this);
            introSetup.addDefaultLine("Great!");
            introSequence.addNode(introSetup.start());
            // The intro must be set before anything is chained, because absorb appends after the
            // current sequence.
            script.load(introSequence);
            // The lesson scripts are appended in the same order that cases 2 to 6 start from, so
            // entering at any of those ids plays the same tail as entering at id 1.
            script.absorb(new TutorialScript(this, 10));
            script.absorb(new TutorialScript(this, 9));
            script.absorb(new TutorialScript(this, 7));
            script.absorb(new TutorialScript(this, 8));
            script.absorb(new TutorialScript(this, 11));
            selected = script;
            break;
         case 2:
            script = new TutorialScript(this, 10);
            script.absorb(new TutorialScript(this, 9));
            script.absorb(new TutorialScript(this, 7));
            script.absorb(new TutorialScript(this, 8));
            script.absorb(new TutorialScript(this, 11));
            selected = script;
            break;
         case 3:
            script = new TutorialScript(this, 9);
            script.absorb(new TutorialScript(this, 7));
            script.absorb(new TutorialScript(this, 8));
            script.absorb(new TutorialScript(this, 11));
            selected = script;
            break;
         case 4:
            script = new TutorialScript(this, 7);
            script.absorb(new TutorialScript(this, 8));
            script.absorb(new TutorialScript(this, 11));
            selected = script;
            break;
         case 5:
            script = new TutorialScript(this, 8);
            script.absorb(new TutorialScript(this, 11));
            selected = script;
            break;
         case 6:
            script = new TutorialScript(this, 11);
            selected = script;
            break;
         case 7:
            // Second lesson group. This intro follows the same node pattern as case 1: a slide-in
            // opening node, then a blocking node with the explanation, then the practice node and
            // a short praise node.
            script = new TutorialScript();
            SequenceDefinition sequence;
            (sequence = BuildSteps.standardSequence()).chained = true;
            sequence.label = "Interface/Training/Training.cbin";
            BattleSetup setup;
            (setup = new BattleSetup()).loadFromUnit(this);
            setup.addSlideEffect(3, 0.48F);
            setup.addDefaultLine("In this tutorial, we'll teach you how to defeat your opponent with special attacks, enhance your attacks with charge, and strike past your opponent's defenses with chip damage!");
            sequence.addNode(setup.start());
            (setup = new BattleSetup()).loadFromUnit(this);
            // Blocking node that begins the special-attack section. A skip from the opening node
            // stops here.
            setup.blocking = true;
            setup.addDefaultLine("First, let's learn how to take down your opponent with special attacks!");
            setup.addDefaultLine("Special attacks are performed by quickly inputting a series of movement and attack commands.\nThey take longer to execute than basic attacks, but deal much greater damage as a result.");
            setup.addDefaultLine("Let's try to perform Isamu's special attack \"Sword Jab!\"");
            setup.addDefaultLine("Sword Jab is performed by quickly tapping {<<} {>>} {P}.\nGive it a try!");
            sequence.addNode(setup.start());
            (setup = new BattleSetup()).loadFromUnit(this);
            setup.addSingleLine("ATTACK KYOUKI WITH SWORD JAB {<} {>} {P}");
            setup.playGuard();
            int[] jabInputs;
            (jabInputs = new int[2])[0] = 59;
            jabInputs[1] = 65;
            // The objective is added directly to the setup's script entries. It sits between the
            // guard cue and startTurn, so it is active when the turn begins, and the impact and
            // retreat cues follow after it.
            setup.script.entries.add(new SpeedObjective("SWORD JAB", 3, jabInputs, 0));
            setup.startTurn();
            setup.playImpact();
            setup.playRetreat();
            sequence.addNode(setup.start());
            (setup = new BattleSetup()).loadFromUnit(this);
            setup.addDefaultLine("Great!");
            sequence.addNode(setup.start());
            script.load(sequence);
            // Appended in the order that cases 8 to 12 start from, so every entry id in this group
            // ends with the same final lesson.
            script.absorb(new TutorialScript(this, 16));
            script.absorb(new TutorialScript(this, 14));
            script.absorb(new TutorialScript(this, 13));
            script.absorb(new TutorialScript(this, 15));
            script.absorb(new TutorialScript(this, 18));
            selected = script;
            break;
         case 8:
            script = new TutorialScript(this, 16);
            script.absorb(new TutorialScript(this, 14));
            script.absorb(new TutorialScript(this, 13));
            script.absorb(new TutorialScript(this, 15));
            script.absorb(new TutorialScript(this, 18));
            selected = script;
            break;
         case 9:
            script = new TutorialScript(this, 14);
            script.absorb(new TutorialScript(this, 13));
            script.absorb(new TutorialScript(this, 15));
            script.absorb(new TutorialScript(this, 18));
            selected = script;
            break;
         case 10:
            script = new TutorialScript(this, 13);
            script.absorb(new TutorialScript(this, 15));
            script.absorb(new TutorialScript(this, 18));
            selected = script;
            break;
         case 11:
            script = new TutorialScript(this, 15);
            script.absorb(new TutorialScript(this, 18));
            selected = script;
            break;
         case 12:
            script = new TutorialScript(this, 18);
            selected = script;
            break;
         case 13:
            // Third lesson group. The setup is created and loaded in two statements here, which
            // has the same effect as the chained form used in the other intros.
            script = new TutorialScript();
            (sequence = BuildSteps.standardSequence()).chained = true;
            sequence.label = "Interface/Training/Training.cbin";
            setup = new BattleSetup();
            setup.loadFromUnit(this);
            setup.addSlideEffect(3, 0.48F);
            setup.addDefaultLine("Now it's time to go over some advanced combat tactics!");
            setup.addDefaultLine("In this tutorial, we'll expand your skills on topics such as grappling and countering, as well as the shadow buffer and hit stun.");
            sequence.addNode(setup.start());
            (setup = new BattleSetup()).loadFromUnit(this);
            // Blocking node that starts the grappling section and is the skip target from the
            // opening node.
            setup.blocking = true;
            setup.addDefaultLine("First, let's take a look at grappling.");
            setup.addDefaultLine("Grapples are special attacks that can break past a blocking opponent!\nThere are two types of grappling moves - throws and holds.");
            setup.addDefaultLine("Throws will grab your opponent and hurl them across the arena.\nYou can even use a throw when cornered to swap places with your opponent!");
            setup.addDefaultLine("Kyouki's grapple attack is a throw which can be triggered by hitting\n{<} {P} when in melee range of your opponent.");
            setup.addDefaultLine("Let's give it a try!\nThrow your opponent with Kyouki's grapple attack!");
            sequence.addNode(setup.start());
            (setup = new BattleSetup()).loadFromUnit(this);
            setup.addSingleLine("THROW ISAMU WITH {<} {P} WHEN IN MELEE RANGE");
            setup.playCharge();
            // A delay is queued between the charge cue and the throw choice, so the throw prompt
            // is not checked immediately.
            setup.addDelay(100);
            setup.addChoice("THROW", 3, 41);
            setup.startTurn();
            sequence.addNode(setup.start());
            (setup = new BattleSetup()).loadFromUnit(this);
            setup.addDefaultLine("Nice moves!");
            sequence.addNode(setup.start());
            script.load(sequence);
            // Appended in the order that cases 14 and 16 to 20 start from. Id 15 has no case, so
            // it selects no script.
            script.absorb(new TutorialScript(this, 3));
            script.absorb(new TutorialScript(this, 5));
            script.absorb(new TutorialScript(this, 0));
            script.absorb(new TutorialScript(this, 4));
            script.absorb(new TutorialScript(this, 2));
            script.absorb(new TutorialScript(this, 1));
            selected = script;
            break;
         case 14:
            script = new TutorialScript(this, 3);
            script.absorb(new TutorialScript(this, 5));
            script.absorb(new TutorialScript(this, 0));
            script.absorb(new TutorialScript(this, 4));
            script.absorb(new TutorialScript(this, 2));
            script.absorb(new TutorialScript(this, 1));
            selected = script;
            break;
         case 16:
            script = new TutorialScript(this, 5);
            script.absorb(new TutorialScript(this, 0));
            script.absorb(new TutorialScript(this, 4));
            script.absorb(new TutorialScript(this, 2));
            script.absorb(new TutorialScript(this, 1));
            selected = script;
            break;
         case 17:
            script = new TutorialScript(this, 0);
            script.absorb(new TutorialScript(this, 4));
            script.absorb(new TutorialScript(this, 2));
            script.absorb(new TutorialScript(this, 1));
            selected = script;
            break;
         case 18:
            script = new TutorialScript(this, 4);
            script.absorb(new TutorialScript(this, 2));
            script.absorb(new TutorialScript(this, 1));
            selected = script;
            break;
         case 19:
            script = new TutorialScript(this, 2);
            script.absorb(new TutorialScript(this, 1));
            selected = script;
            break;
         case 20:
            script = new TutorialScript(this, 1);
            selected = script;
            break;
         case 21:
            // Fourth lesson group, with the same intro shape: an opening node, a blocking
            // explanation, a practice node and a closing node.
            script = new TutorialScript();
            (sequence = BuildSteps.standardSequence()).chained = true;
            sequence.label = "Interface/Training/Training.cbin";
            setup = new BattleSetup();
            setup.loadFromUnit(this);
            setup.addSlideEffect(3, 0.48F);
            setup.addDefaultLine("Now it's time to cover Technical Maneuvers, or \"Techs\" for short.");
            setup.addDefaultLine("Techs are non-offensive abilities that your fighter can use to reduce the impact of your opponent's attacks or provide other tactical advantages to give you the upper hand in battle!");
            sequence.addNode(setup.start());
            (setup = new BattleSetup()).loadFromUnit(this);
            setup.blocking = true;
            setup.addDefaultLine("First, let's look at Utility Maneuvers!");
            setup.addDefaultLine("Utility Maneuvers are special actions that a fighter can perform to give them a unique advantage.\nHowever, not all fighters have one.");
            setup.addDefaultLine("For example, Yuraku has a Utility Maneuver called \"Whimper\" that allows her to convert any damage received into health at the cost of one unit of charge.");
            setup.addDefaultLine("Whimper can be performed by tapping {>} {<} {P}.");
            setup.addDefaultLine("Take control of Yuraku and give her Utility Maneuver a try!\nTap {>} {<} {P} just before Kenta's attack to absorb the blow and recover health!");
            sequence.addNode(setup.start());
            (setup = new BattleSetup()).loadFromUnit(this);
            setup.addSingleLine("ABSORB DAMAGE WITH WHIMPER {>} {<} {P}");
            // Two values are set before the text cue and the choice. One is queued through
            // BuildSteps on the script's current list, and the other is a SetValue action with
            // arguments 25 and 50 added to the same list.
            BuildSteps.queueSetValue(27, setup.script.current);
            TimelineBuilder timeline;
            (timeline = setup.script).current.add(new SetValue(25, 50));
            setup.addTextCue("Tutorial Strong Punch");
            setup.addChoice("WHIMPER", 3, 76);
            setup.startTurn();
            sequence.addNode(setup.start());
            (setup = new BattleSetup()).loadFromUnit(this);
            setup.addDefaultLine("Great job!");
            setup.addDefaultLine("Remember, not every fighter has a Utility Maneuver.\nIf your fighter has one, you can find the details for it in the Move List.");
            setup.addDefaultLine("Be sure to check if your favorite fighter has a Utility Maneuver to use to their advantage!");
            sequence.addNode(setup.start());
            script.load(sequence);
            // Appended in the order that cases 22 to 30 start from, so the longest chain in this
            // screen has nine appended lessons after the intro.
            script.absorb(new TutorialScript(this, 25));
            script.absorb(new TutorialScript(this, 24));
            script.absorb(new TutorialScript(this, 27));
            script.absorb(new TutorialScript(this, 22));
            script.absorb(new TutorialScript(this, 20));
            script.absorb(new TutorialScript(this, 23));
            script.absorb(new TutorialScript(this, 21));
            script.absorb(new TutorialScript(this, 19));
            script.absorb(new TutorialScript(this, 26));
            selected = script;
            break;
         case 22:
            script = new TutorialScript(this, 25);
            script.absorb(new TutorialScript(this, 24));
            script.absorb(new TutorialScript(this, 27));
            script.absorb(new TutorialScript(this, 22));
            script.absorb(new TutorialScript(this, 20));
            script.absorb(new TutorialScript(this, 23));
            script.absorb(new TutorialScript(this, 21));
            script.absorb(new TutorialScript(this, 19));
            script.absorb(new TutorialScript(this, 26));
            selected = script;
            break;
         case 23:
            script = new TutorialScript(this, 24);
            script.absorb(new TutorialScript(this, 27));
            script.absorb(new TutorialScript(this, 22));
            script.absorb(new TutorialScript(this, 20));
            script.absorb(new TutorialScript(this, 23));
            script.absorb(new TutorialScript(this, 21));
            script.absorb(new TutorialScript(this, 19));
            script.absorb(new TutorialScript(this, 26));
            selected = script;
            break;
         case 24:
            script = new TutorialScript(this, 27);
            script.absorb(new TutorialScript(this, 22));
            script.absorb(new TutorialScript(this, 20));
            script.absorb(new TutorialScript(this, 23));
            script.absorb(new TutorialScript(this, 21));
            script.absorb(new TutorialScript(this, 19));
            script.absorb(new TutorialScript(this, 26));
            selected = script;
            break;
         case 25:
            script = new TutorialScript(this, 22);
            script.absorb(new TutorialScript(this, 20));
            script.absorb(new TutorialScript(this, 23));
            script.absorb(new TutorialScript(this, 21));
            script.absorb(new TutorialScript(this, 19));
            script.absorb(new TutorialScript(this, 26));
            selected = script;
            break;
         case 26:
            script = new TutorialScript(this, 20);
            script.absorb(new TutorialScript(this, 23));
            script.absorb(new TutorialScript(this, 21));
            script.absorb(new TutorialScript(this, 19));
            script.absorb(new TutorialScript(this, 26));
            selected = script;
            break;
         case 27:
            script = new TutorialScript(this, 23);
            script.absorb(new TutorialScript(this, 21));
            script.absorb(new TutorialScript(this, 19));
            script.absorb(new TutorialScript(this, 26));
            selected = script;
            break;
         case 28:
            script = new TutorialScript(this, 21);
            script.absorb(new TutorialScript(this, 19));
            script.absorb(new TutorialScript(this, 26));
            selected = script;
            break;
         case 29:
            script = new TutorialScript(this, 19);
            script.absorb(new TutorialScript(this, 26));
            selected = script;
            break;
         case 30:
            script = new TutorialScript(this, 26);
            selected = script;
            break;
         default:
            selected = null;
            break;
         }

         // tutorial is overwritten even when no case matched. It is then null, and stage 1 of
         // update2 leaves the screen instead of starting a script.
         this.tutorial = selected;
         if (selected != null) {
            selected.begin();
            // The sequence manager is assigned after begin, so anything run inside begin cannot
            // see this screen through it.
            this.tutorial.sequenceManager = this;
         }
      }

   }

   /**
    * Per-frame update that only acts once the screen stage is above 0. Before that, or while
    * paused or without a game or script, only the base update runs. The script is updated before
    * the skip button, so the button sees the script's state for this frame.
    */
   @Override
   public final void update(float delta) {
      super.update(delta);
      if (this.stage > 0) {
         if (this.game == null || this.game.paused || this.tutorial == null) {
            return;
         }

         this.tutorial.update(delta);
         this.controller.update(delta);
      }

   }

   /**
    * Second per-frame update. It first turns raw input on the prior screen id into button stages:
    * a new press sets autoAdvance and stage 5, and a release clears it and sets stage 3. Both are
    * skipped while the button is in stage 6. The screen's own stage then selects startup or
    * running behaviour.
    */
   @Override
   public final void update2(float delta) {
      super.update2(delta);
      if (this.inputEnabled) {
         if (!this.buttonHeld && !InputManager.isIdle(ScreenManager.priorScreenId)) {
            this.buttonHeld = true;
            // Stage 6 is left untouched on both press and release, so input edges cannot pull the
            // button out of it.
            if (this.controller.stage != 6) {
               this.controller.autoAdvance = true;
               this.controller.setStage(5, true);
            }
         } else if (this.buttonHeld && InputManager.isIdle(ScreenManager.priorScreenId)) {
            this.buttonHeld = false;
            if (this.controller.stage != 6) {
               this.controller.autoAdvance = false;
               this.controller.setStage(3, true);
            }
         }
      }

      switch(this.stage) {
      case 1:
         // Stage 1 waits until the game exists and has reached a stage above 0. Returning here
         // skips begin, so the check repeats next frame.
         if (this.game == null || this.game.stage <= 0) {
            return;
         }

         // Both fighters get their recovery light active but disabled, their meter active and
         // filled to capacity, and their hit counter active. The tutorial therefore starts with
         // full meters.
         CharacterActor[] fighters = this.game.fighters;
         CharacterActor first = fighters[0];
         PulseLight firstRecovery = first.hitRecovery;
         firstRecovery.active = true;
         LightBase firstMeter = first.meter;
         firstMeter.active = true;
         firstMeter.level = firstMeter.capacity;
         first.hitCounter.active = true;
         firstRecovery.enabled = false;
         ((InputController)first.animator).lastHeld = false;
         CharacterActor second = fighters[1];
         PulseLight secondRecovery = second.hitRecovery;
         secondRecovery.active = true;
         LightBase secondMeter = second.meter;
         secondMeter.active = true;
         secondMeter.level = secondMeter.capacity;
         second.hitCounter.active = true;
         secondRecovery.enabled = false;
         this.animations.startFade(500.0F);
         if (this.tutorial != null) {
            // With a script present, the script restarts, the camera is reset and the game moves
            // to stage 11 before the screen itself moves to stage 2.
            this.tutorial.restart();
            this.game.battleCamera.resetView();
            this.game.setStage(11, true);
         } else {
            // Without a script the screen leaves immediately. pendingMode is set to 1 for the mode
            // select screen, and then the screen manager advances when its stack index is 0 or
            // more or switches to screen 2 when it is -1.
            ModeSelectScreen.pendingMode = 1;
            if (Engine.screenManager.stackIndex > -1) {
               Engine.screenManager.advance();
            } else {
               Engine.screenManager.switchTo(2);
            }
         }

         // Falls through into case 0 on purpose, so the screen moves on to stage 2 once, as Intro
         // does, and the switch then ends.
         this.begin(true);
      case 0:
      default:
         break;
      case 2:
         if (this.game == null || this.game.paused) {
            return;
         }

         // Stage 2 drives the script and skip button. Unlike update, it does not check tutorial
         // for null.
         this.tutorial.update2(delta);
         this.controller.update2(delta);
         // Because && binds tighter than ||, the screen exits either when the tutorial finishes on
         // its own, or when onHoldComplete has ended it and the fade is idle.
         if (this.tutorial.finished || this.finished && this.animations.isIdle()) {
            // Same exit path as the no-script branch in stage 1: pendingMode 1, then advance when
            // the stack has an entry, else switch to screen 2.
            ModeSelectScreen.pendingMode = 1;
            if (Engine.screenManager.stackIndex > -1) {
               Engine.screenManager.advance();
            } else {
               Engine.screenManager.switchTo(2);
            }
         }
      }

   }

   @Override
   public final void onEnter(ScreenStack stack, PropertyMap properties) {
      super.onEnter(stack, properties);
      // A missing SEQUENCEID yields 0, which no case in onLoaded matches, so no tutorial script is
      // built and stage 1 exits the screen. The value -1 additionally reads the MESSAGE entry when
      // one is present.
      if ((this.sequenceId = properties.getInt("SEQUENCEID", 0)) == -1) {
         Hashtable entries = properties.entries;
         if (entries.containsKey("MESSAGE")) {
            String message = ((TypedValue)entries.get("MESSAGE")).value;
         }
      }

   }

   @Override
   public final void onShow() {
      super.onShow();
      // finished is cleared so that a skip completed on a previous showing does not end the new
      // run as soon as stage 2 begins.
      this.finished = false;
      // The button is created before the content load starts, so it already exists when the script
      // is built and when updates begin.
      this.controller = new SkipButton(this, this);
      // Starts the tile-then-dialog load chain handled in onLoaded, which ends with the tutorial
      // script being built.
      Engine.loader.load("Tile Content", "Interface/CharacterTiles/CharacterTiles.cbin", this, (short)0, false);
      FightScene.cutsceneActive = false;
   }

   /**
    * Re-enables multi-tap on the skip button. It relies on onShow having created the button.
    */
   @Override
   public final void reset() {
      this.controller.multiTapEnabled = true;
   }

   /**
    * Passes every argument through to the base class except the final flag, which is always sent
    * as false whatever the caller gives.
    */
   @Override
   public final void startGame(int index, byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8, byte b9, long longValue, int intValue, boolean flag) {
      super.startGame(index, b1, b2, b3, b4, b5, b6, b7, b8, b9, longValue, intValue, false);
   }
}
