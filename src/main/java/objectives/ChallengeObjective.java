package objectives;

import app.actor2.CharacterActor;
import app.animation2.AnimationState;
import app.game2.TutorialScreen;
import app.level.enemy.Boss;
import game.battle.FightScene;
import ui.skip.SkipButton;

public final class ChallengeObjective extends Objective {
    public Boss gauge;

    public ChallengeObjective(String t, int targetCount, int[] targetIdKey) {
        super(t, targetCount, targetIdKey);
    }

    @Override
    public final void update() {

        if (!done) {
            CharacterActor choice = listener.state.fighters[0];
            if (lastState != choice.state && choice.getCurrentAction().selected) {
                if (listener.state.fighters[0].isActive()) {
                    if (++count >= goal)
                        done = true;
                }
            }
            lastState = choice.state;
            // Looked up once and cached; reset clears it so the next run reloads it.
            if (gauge == null) gauge = (Boss) listener.state.fighters[1].effectSet.components[16].children[0];
            // The gauge is kept in stage 12 while the lesson's scene is not in stage 1, and is
            // released to stage 2 once it is.
            if (listener.host.stage == 1) {
                if (gauge.stage == 12) {
                    gauge.setStage(2, true);
                }
            } else {
                gauge.setStage(12, true);
            }
            // The player left the range between the gauge and the opponent
            if (choice.isAnimationDone() && choice.body.dynamic && (choice.body.interpolateX(0) < gauge.body.interpolateX(0) || choice.body.interpolateX(0) > listener.state.fighters[1].body.interpolateX(0))) {
                AnimationState current = listener.host;
                if (current.stage == 1) {
                    FightScene tutorial = (FightScene) current;
                    tutorial.action = 2;
                    SkipButton skip = ((TutorialScreen) tutorial.battle.session).controller;
                    skip.skipRequested = false;
                    skip.holdProgress = 0;
                    skip.tapCount = 0;
                    skip.tapWindowTimer = 0;
                    skip.setStage(6, true);
                    tutorial.timer.updateFade(500);
                    tutorial.setStage(3, true);
                }
            }
        }
    }

    @Override
    public final void reset() {
        // The gauge reference must have been set by update before this runs.
        gauge.startAttack();
        gauge.deactivate();
        gauge = null;
    }
}
