/*
 * Looping timeline for the scene, run as a stage machine in update2 over the children array that
 * Level lays out. It waits timer plus 6000 units, restarts the first PairedSequence and plays
 * partD and partA. After short pauses it starts the flash and the launcher and resets every
 * projectile. Later stages play partC and partE, restart the second PairedSequence, draw a new
 * random timer and return to stage 0.
 */
package game.stage2;

import app.anim.SoundVoice;
import app.animation2.SeededRandom;
import app.stage.core.CompositeSprite;
import app.stage.core.Stage;

public final class ScriptedSequence extends CompositeSprite {
    public SeededRandom random;
    /**
     * Extra delay added to the stage 0 wait. Level starts it at 0, and after each loop it is a
     * random value in [0, 6000).
     */
    public float timer;
    public SoundVoice partA;
    public SoundVoice partB;
    public SoundVoice partC;
    public SoundVoice partD;
    public SoundVoice partE;

    @Override
    public final void update2(float dt) {
        super.update2(dt);

        switch (stage) {
            case 0:
                if (hasElapsed(timer + 6000.0f)) {
                    PairedSequence pe0 = (PairedSequence) children[1];
                    pe0.setStage(0, true);
                    ((Countdown) pe0.children[1]).setStage(0, true);

                    partD.prepareStream();

                    partA.prepareStream();
                    begin(true);
                }
            break;
            case 1:
                if (hasElapsed(1000.0f)) {
                    begin(true);
                }
            break;
            case 2:
                // Stage 2 advances on the same tick it is reached.
                begin(true);
            break;
            case 3:
                if (hasElapsed(1000.0f)) {
                    // children[4] is flash2 in Level's layout.
                    children[4].startAt(0);
                    begin(true);
                }
            break;
            case 4:
                if (hasElapsed(100.0f)) {
                    partB.prepareStream();

                    Launcher launcher = (Launcher) children[5];
                    launcher.setStage(0, true);

                    for (int i = 0, j = launcher.children.length; i < j; i++) {
                        Projectile projectile = launcher.children[i];

                        // The launch angle lies in [0, π/4), between 0 and 45 degrees. speedFactor
                        // lies in [-1, 1) and sets the spin direction; for example, a draw of 0.75
                        // gives 0.25 / 0.5 = 0.5.
                        float direction = (float) (launcher.random.nextFloat() * Math.PI / 4.0);
                        float speed = launcher.random.nextFloat() + -0.5f;

                        projectile.life = projectile.maxLife = 2.5f;

                        projectile.velX = (float) Math.cos(direction);
                        projectile.velY = (float) Math.sin(direction);
                        projectile.speedFactor = speed / 0.5f;

                        // Each run starts every projectile at its fixed start point with no
                        // rotation.
                        projectile.x = projectile.startX;
                        projectile.y = projectile.startY;
                        projectile.rotation = 0.0f;

                        projectile.setStage(0, true);
                    }

                    begin(true);
                }
                // falls through to the checks of the following stages
            case 5:
                if (hasElapsed(3000.0f)) {
                    partC.prepareStream();
                    begin(true);
                }
                // falls through
            case 6:
                if (hasElapsed(6750.0f)) {
                    partE.prepareStream();
                    begin(true);
                }
            break;
            case 7:
                if (hasElapsed(750.0f)) {
                    PairedSequence pe1 = (PairedSequence) children[8];
                    pe1.setStage(0, true);
                    ((Countdown) pe1.children[1]).setStage(0, true);

                    begin(true);
                }
            break;
            case 8:
                if (hasElapsed(1000.0f)) {
                    // The next stage 0 wait is therefore between 6000 and 12000 units.
                    timer = random.nextFloat() * 6000.0f;
                    setStage(0, true);
                }
            break;
        }
    }

    public ScriptedSequence(Stage stage, int type, float x, float y) {
        super(stage, type, x, y);
    }
}
