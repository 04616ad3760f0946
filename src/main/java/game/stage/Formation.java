/*
 * Runs a stack of up to eight layered sprites, plus a set of Satellite pieces that are launched
 * into the game's physics group once the stack is full. Each layer has a flickering arm overlay
 * and its own Obstacle parts. KonStage must fill count, the sprite arrays, parts, satellites,
 * random and timer before the first update. update2 eases y by stage, picks new bob amplitudes and
 * advances the parts, while update draws. The separate timer drives a horizontal shake of x that
 * is independent of the object's own stage.
 */
package game.stage;

import androidx.appcompat.widget.BuildSteps;

import app.animation2.AnimationState;
import app.animation2.SeededRandom;
import app.emoji.Engine;
import app.geometry.PhysicsWorld;
import app.level2.Obstacle;
import app.stage.core.Stage;
import app.stage.core.StageObject;

public final class Formation extends StageObject {

    /**
     * Number of layers shown. The loops stop at the length of the matching array, so values above
     * eight add nothing, and only the value 10 enables satellite spin in update2.
     */
    public int count;
    public int[] bodySprites;
    public int[] armSprites;
    public float[] bobAmplitudes;
    public float[] bobTimers;
    public AnimationState timer;
    public Obstacle[][] parts;
    public Satellite[] satellites;
    public SeededRandom random;

    public Formation(Stage stage, float spriteSlot, int index) {
        super(stage, spriteSlot, index);
    }

    @Override
    public final void update(float tpf) {
        // Stage 0 draws nothing, and stage 9 ends by returning here.
        if (stage == 0)
            return;
        if (timer.stage == 1) {
            // While timer is in stage 1, x shakes around 740 by up to 5 units. In stage 4 the
            // shake keeps full strength; otherwise it fades over 300.
            float variance = stage == 4 ? 1 : timer.easeOutSine(1, 0, 300);
            x = 740 + timer.easeInOutSineFrom(1, 0, 25, 0) * variance * 5;
        }
        // Stages 5 and 6 draw only the base sprite and the satellites, skipping the layers and
        // arms.
        if (stage >= 5 && stage <= 6) {
            super.update(tpf);
            for (int i = 0; i < satellites.length; i++) {
                satellites[i].update(tpf);
            }
            return;
        }

        super.update(tpf);

        // The loop variable x shadows the field, so the draw uses this.x; y on the draw line is
        // still the field because the inner y is declared after it.
        for (int x = 0; x < count; x++) {
            if (x >= bodySprites.length)
                break;
            Engine.renderer.drawSpriteFlipped(bodySprites[x], this.x, y, width, false);
            for (int y = 0; y < parts[x].length; y++) {
                Obstacle part = parts[x][y];
                part.update(tpf);
            }
        }

        for (int x = 0; x < count; x++) {
            if (x >= armSprites.length)
                break;
            // Arm alpha is 0.1 times a random float, on top of a sine between 0.2 and 0.6. The
            // sine's period grows by 110 per layer, e.g. 500 for the first and 610 for the second,
            // so the arms flicker out of step.
            Engine.renderer.drawSpriteAlpha(armSprites[x], this.x, y, width, bobAmplitudes[x] + easeInOutSineFrom(0.2f, 0.6f, 500 + x * 110, 0), false);
        }
    }

    @Override
    public final void update2(float tpf) {
        super.update2(tpf);
        timer.update2(tpf);
        // Ends the shake 300 after the timer entered stage 1, but only while the object itself is
        // in stage 3.
        if (timer.stage == 1 && stage == 3 && timer.hasElapsed(300)) {
            timer.setStage(0, true);
        }
        if (count == 10) {
            for (int i = 0; i < satellites.length; i++) {
                Satellite satellite = satellites[i];
                if (satellite.active) {
                    satellite.sprite.angle += satellite.spinSpeed * tpf;
                    // Satellites that fall below -480 stop spinning and are no longer drawn.
                    if (satellite.sprite.y < -480) {
                        satellite.active = false;
                    }
                }
            }
        }
        for (int i = 0; i < count && i < bobTimers.length; i++) {
            bobTimers[i] += tpf;
            // Every 50 units of tpf a new bob amplitude is picked. Subtracting 50 keeps the
            // overshoot, e.g. 48 plus 5 leaves 3.
            if (bobTimers[i] >= 50) {
                bobAmplitudes[i] = 0.1f * random.nextFloat();
                bobTimers[i] -= 50;
            }
        }
        for (int i = 0; i < parts.length && i < count; i++) {
            for (int j = 0; j < parts[i].length; j++) {
                parts[i][j].update2(tpf);
            }
        }

        switch (stage) {
            case 1:
                // Eases y between 0 and -170 over 5000.
                y = easeInSine(0, -170, 5000);
                if (hasElapsed(5000)) {
                    begin(true);
                }
                break;
            case 2:
                // Bounce: an 80-period sine from 1 to -1 is scaled by a factor easing from 1 to 0
                // over 400, then doubled. y swings by up to about 2, dies out and finally snaps to
                // 0.
                y = lerp(1, 0, 400);
                y *= easeInOutSineFrom(1, -1, 80, 0);
                y *= 2;
                if (hasElapsed(400)) {
                    y = 0;
                    begin(true);
                }
                break;
            case 4:
                if (hasElapsed(500)) {
                    // Switches index from the 68 given in KonStage to 69 when the satellites are
                    // released.
                    index = 69;
                    // Throw every satellite off to its own side with a random spin
                    for (int i = 0; i < satellites.length; i++) {
                        Satellite satellite = satellites[i];
                        // Satellites with negative baseX fly and spin to the left, the rest to the
                        // right.
                        if (satellite.baseX < 0) {
                            satellite.sprite.velX = -BuildSteps.randomInRange(satellite.random, 150, 50);
                            satellite.spinSpeed = -BuildSteps.randomInRange(satellite.random, 0.2f, 0.1f);
                        } else {
                            satellite.sprite.velX = BuildSteps.randomInRange(satellite.random, 150, 50);
                            satellite.spinSpeed = BuildSteps.randomInRange(satellite.random, 0.2f, 0.1f);
                        }
                        satellite.sprite.velY = BuildSteps.randomInRange(satellite.random, 800, 800);
                        // Each body joins the game's physics group and is marked active, so update
                        // draws it and update2 spins it.
                        PhysicsWorld.addBody(satellite.stage.game.physicsGroup, satellite.sprite, false);
                        satellite.active = true;
                    }
                    begin(true);
                }
                break;
            case 5:
                if (hasElapsed(300)) {
                    // Ends the shake once stage 5 has lasted 300.
                    timer.setStage(0, true);
                    begin(true);
                }
                break;
            case 8:
                y = easeInOutSine(0, 3, 200);
                if (hasElapsed(200)) {
                    begin(true);
                }
                break;
            case 9:
                // Eases y from 5 back to -170 over 5000, then returns to the hidden stage 0.
                y = easeOutSine(5, -170, 5000);
                if (hasElapsed(5000)) {
                    setStage(0, true);
                }
                break;
        }
    }
}
