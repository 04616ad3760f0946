/*
 * Builds a story scene with character sprites in a left and a right slot and dialog entries that
 * carry a side, then turns it into a StoryPlayer. Each show or hide method appends an ActorSpawner
 * track to actions and stores the created actor in leftSprite or rightSprite, so only the last
 * actor placed on each side reaches the player. setupScene has to run before createPlayer, because
 * the StoryStage constructor attaches both tweens. The inherited line, stage and frame methods are
 * overridden to throw, so addSpeechLine, addThoughtLine2, setupScene and createPlayer are the
 * methods to call.
 */
package game.battle;

import java.util.ArrayList;

import app.emoji.Engine;
import app.menu.StageSettings;
import app.menu.StageSettingsBuilder;
import app.results.StoryScene;
import app.stage.ActorSpawner;
import app.stage.AnimationWrapper;
import app.stage.BeatActor;
import app.stage.TimelineBuilder;

public final class StoryScreen extends SceneBuilder {
        public BeatActor leftSprite;
        public BeatActor rightSprite;

        /**
         * The right-slot x is 854 - x*0.75 + 28; for index 0 that is 854 - 187.125 + 28 = 694.875.
         * The actor starts at x 854 with a fourth startBox value of 0 and moves there while fading
         * in.
         */
        public final void showRightCharacterFading(int charIndex, float delay, short depth) {
            var track = new ActorSpawner();
            track.lane = charIndex;
            track.label = StoryPlayer.getDialogPath(charIndex);
            track.steps = depth;
            track.layer = StoryPlayer.validateIndex(charIndex);
            track.startBox(854.0f, 0.0f, 0.75f, 0.0f);
            track.slot = -1;
            track.blinking = true;
            // Slides in from the right edge after the delay while fading in
            track.addPause(delay);
            track.pushGroup();
            // Subtracting -28 adds 28, mirroring the -28 used for the left slot.
            track.addMove(854.0f - StoryPlayer.xPositions[charIndex] * 0.75f - -28.0f, 0.0f, 1_000f);
            track.fadeIn(1_000f);
            track.endGroupNode();
            addTrack(rightSprite = track.createActor());
        }

        /**
         * Reverse of showRightCharacterFading: starts at the resting right-slot x and moves to 854
         * while fading out. The actor replaces rightSprite, so createPlayer hands this outgoing
         * actor to the player.
         */
        public final void hideRightCharacter(int charIndex, float delay) {
            var track = new ActorSpawner();
            track.lane = charIndex;
            track.label = StoryPlayer.getDialogPath(charIndex);
            // steps is fixed at 0 here, while the other right-slot methods take depth.
            track.steps = 0;
            track.layer = StoryPlayer.validateIndex(charIndex);
            track.startBox(854.0f - StoryPlayer.xPositions[charIndex] * 0.75f - -28.0f, 0.0f, 0.75f, 1.0f);
            track.slot = -1;
            track.blinking = true;
            // Slides out to the right edge after the delay while fading out
            track.addPause(delay);
            track.pushGroup();
            track.addMove(854.0f, 0.0f, 1_000f);
            track.fadeOut(1_000f);
            track.endGroupNode();
            addTrack(rightSprite = track.createActor());
        }

        /**
         * No delay, move or fade: the actor is created in place in the left slot.
         */
        public final void showLeftCharacter(int charIndex) {
            var track = new ActorSpawner();
            track.lane = charIndex;
            track.label = StoryPlayer.getDialogPath(charIndex);
            track.layer = StoryPlayer.validateIndex(charIndex);
            // Resting position in the left slot
            track.startBox(StoryPlayer.xPositions[charIndex] * 0.75f + -28.0f, 0.0f, 0.75f, 1.0f);
            // Every method here uses slot 1 for left actors and -1 for right actors.
            track.slot = 1;
            addTrack(leftSprite = track.createActor());
        }

        /**
         * Static right-slot counterpart of showLeftCharacter, with blinking on and depth stored as
         * steps.
         */
        public final void showRightCharacterAt(int charIndex, short depth) {
            var track = new ActorSpawner();
            track.lane = charIndex;
            track.label = StoryPlayer.getDialogPath(charIndex);
            track.steps = depth;
            track.layer = StoryPlayer.validateIndex(charIndex);
            track.blinking = true;
            track.startBox(854.0f - StoryPlayer.xPositions[charIndex] * 0.75f - -28.0f, 0.0f, 0.75f, 1.0f);
            track.slot = -1;
            addTrack(rightSprite = track.createActor());
        }

        /**
         * dialogType has its own numbering, not the StoryPlayer indices: 8 maps to the path
         * StoryPlayer uses for index 10, and types 9 to 11 have no character index. Types 9 and 10
         * get layer 0 and the others 1; any other type keeps an empty path and layer -1.
         */
        public final void showStoryDialog(int dialogType) {
            String dialogPath = "";
            int validity = -1;
            switch (dialogType) {
                case 0 -> {
                    dialogPath = "Story/IsamuDialog/IsamuDialog.cbin";
                    validity = 1;
                }
                case 1 -> {
                    dialogPath = "Story/HitanDialog/HitanDialog.cbin";
                    validity = 1;
                }
                case 2 -> {
                    dialogPath = "Story/KentaDialog/KentaDialog.cbin";
                    validity = 1;
                }
                case 3 -> {
                    dialogPath = "Story/YasuDialog/YasuDialog.cbin";
                    validity = 1;
                }
                case 4 -> {
                    dialogPath = "Story/ShinrouDialog/ShinrouDialog.cbin";
                    validity = 1;
                }
                case 5 -> {
                    dialogPath = "Story/ItamiDialog/ItamiDialog.cbin";
                    validity = 1;
                }
                case 6 -> {
                    dialogPath = "Story/YurakuDialog/YurakuDialog.cbin";
                    validity = 1;
                }
                case 7 -> {
                    dialogPath = "Story/KyoukiDialog/KyoukiDialog.cbin";
                    validity = 1;
                }
                case 8 -> {
                    dialogPath = "Story/MiraKentaDialog/MiraKentaDialog.cbin";
                    validity = 1;
                }
                case 9 -> {
                    dialogPath = "Story/CharacterDialog/CharacterDialog.cbin";
                    validity = 0;
                }
                case 10 -> {
                    dialogPath = "Story/FourthBridgeDialog/FourthBridgeDialog.cbin";
                    validity = 0;
                }
                case 11 -> {
                    dialogPath = "Story/FormationDialog/FormationDialog.cbin";
                    validity = 1;
                }
            }

            var track = new TimelineBuilder();
            track.label = dialogPath;
            track.layer = validity;
            // Placed at x 427 with a 4.05 scale value, and addAlpha(1.0f) is its only step. It is
            // wrapped in a plain AnimationWrapper rather than an actor, so it never becomes
            // leftSprite or rightSprite.
            track.startBox(427.0f, 0f, 4.05f, 0.0f);
            track.addAlpha(1.0f);
            addTrack(new AnimationWrapper(track));
        }

        /**
         * Animates character 0 from the left slot. The move to x 854 over 2000 and a nested
         * figure, a 1000 pause followed by a 1000 fade-out, share one group.
         */
        public final void showFirstLeftCharacter() {
            var track = new ActorSpawner();
            track.lane = 0;
            track.label = StoryPlayer.getDialogPath(0);
            track.layer = StoryPlayer.validateIndex(0);
            track.startBox(StoryPlayer.xPositions[0] * 0.75f + -28.0f, 0.0f, 0.75f, 1.0f);
            track.slot = 1;

            // Slide to the right edge, then fade out after a pause
            track.pushGroup();
            track.addMove(854.0f, 0.0f, 2_000f);
            track.beginFigure();
            track.addPause(1_000f);
            track.fadeOut(1_000f);
            track.endGroupFigure();
            track.endGroupNode();

            addTrack(leftSprite = track.createActor());
        }

        /**
         * Side 1 goes into lives, end and start frames are -1, there is no profile, and the entry
         * is shown at once.
         */
        public final void addSpeechLine(int nameIndex, String text) {
            addSideDialog(nameIndex, false, (String) StoryStage.nameTable.get(nameIndex), text, 0.0f, true, 1, -1, -1);
        }

        /**
         * Like SceneBuilder.addDialog but also records side, endFrame and startFrame.
         * StoryPlayer.onEntryShown reads startFrame to choose which sprite to highlight.
         */
        public final void addSideDialog(int index, boolean profile, String name, String text,
                                        float duration, boolean active, int side, int endFrame, int startFrame) {
            StageSettingsBuilder builder = new StageSettingsBuilder();
            builder.camera = Engine.getStyle(profile ? 9 : 8);
            builder.scaled = true;
            builder.visible = !(duration > 0.0f);
            builder.gravity = 0.0f * scale;
            builder.speed = duration * scale;
            builder.active = active;
            builder.index = index;
            builder.flipped = !profile;
            builder.name = name;
            builder.tags = new String[]{text};
            builder.lives = side;
            builder.endFrame = endFrame;
            builder.startFrame = startFrame;
            StageSettings entry = builder.build();
            ((ArrayList) viewport.pages).add(entry);
        }

        /**
         * Thought version: profile style and side 2, again with startFrame -1.
         */
        public final void addThoughtLine2(int nameIndex, String text) {
            addSideDialog(nameIndex, true, (String) StoryStage.nameTable.get(nameIndex), text, 0.0f, true, 2, -1, -1);
        }

        /**
         * Runs the StoryStage constructor, so setupScene must already have set both tweens.
         */
        public final StoryPlayer createPlayer() {
            StoryPlayer player = new StoryPlayer(this);
            player.currentSide = 0;
            player.pendingFade = false;
            // Set after construction because the renderer is only built inside the StoryStage
            // constructor.
            player.renderer.selectionCallback = player;
            // Copies the actors the show methods stored last; actors placed after this call do not
            // reach the player.
            player.leftSprite = leftSprite;
            player.rightSprite = rightSprite;
            return player;
        }

        public final void setupScene(StoryScene content) {
            super.applyFrame(content);

            // Replaces the 0-to-1 ease that applyFrame put in moveTween with a plain Delay, so
            // both tweens only wait. scale is 1.0 here because applyFrame just reset it.
            setMoveTween(1500.0f);
            setFadeTween(1500.0f);
        }

        /**
         * The left-slot x is x*0.75 - 28; for index 0 that is 187.125 - 28 = 159.125. The actor
         * starts at x 0 with a fourth startBox value of 0, then after the delay moves there while
         * fading in.
         */
        public final void showLeftCharacterFading(int charIndex, float delay) {
            var track = new ActorSpawner();
            track.lane = charIndex;
            track.label = StoryPlayer.getDialogPath(charIndex);
            track.layer = StoryPlayer.validateIndex(charIndex);
            track.startBox(0.0f, 0.0f, 0.75f, 0.0f);
            track.slot = 1;
            // Slides in from the left edge after the delay while fading in
            track.addPause(delay);
            track.pushGroup();
            track.addMove(StoryPlayer.xPositions[charIndex] * 0.75f + -28.0f, 0.0f, 1_000f);
            track.fadeIn(1_000f);
            track.endGroupNode();
            addTrack(leftSprite = track.createActor());
        }

        /**
         * Throws a NullPointerException, as do the other overrides below; addSpeechLine and
         * addThoughtLine2 add lines on this type.
         */
        @Override
        public final SceneBuilder addLineScaled(float delay, String text) {
            throw null;
        }

        @Override
        public final SceneBuilder addLine(int nameIndex, String text) {
            throw null;
        }

        @Override
        public final SceneBuilder addThoughtLine(int nameIndex, String text) {
            throw null;
        }

        @Override
        public final SceneBuilder addThoughtLineScaled(int nameIndex, String text, float delay) {
            throw null;
        }

        /**
         * Throws; createPlayer builds the StoryPlayer instead.
         */
        @Override
        public final StoryStage createStage() {
            throw null;
        }

        /**
         * Throws when called on this type; setupScene reaches the base version through super.
         */
        @Override
        public final SceneBuilder applyFrame(StoryScene scene) {
            throw null;
        }
}
