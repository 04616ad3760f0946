/*
 * Builds and sequences the Kon battle stage. onLoaded creates the layered backdrop, five walkers,
 * two swoopers, the formation with its parts and satellites, and three gate obstacles, and lists
 * them all in objects. update2 runs a stage machine in which each case either returns to wait or
 * breaks to call begin(true). Its cases handle the gates, then the swoopers, then the formation
 * and walkers. After that, a ratio read from the second fighter decides how many formation layers
 * show. Only variant 1 starts the gate sequence.
 */
package game.stage;

import app.animation2.AnimationState;
import app.animation2.SeededRandom;
import app.battle2.BattleScene;
import app.level2.Obstacle;
import app.stage.core.Stage;
import app.stage.core.StageObject;

public final class KonStage extends Stage {

    /**
     * Passed to each gate. In update2, only the value 1 enables the gate sequence.
     */
    public final int variant;

    /**
     * Five slots. The first three walkers are created before the formation and the last two after
     * it, so they sit at different positions in objects.
     */
    public final Walker walkers[] = new Walker[5];
    public Formation formation;
    public Swooper leftSwooper;
    public Swooper rightSwooper;
    public Obstacle leftGate;
    public Obstacle midGate;
    public Obstacle rightGate;

    public KonStage(int variant, BattleScene ctx, boolean shareDesign, boolean cache) {
        super(ctx, "Game/Stage/Kon/Kon.cbin", shareDesign, cache);
        this.variant = variant;
    }

    @Override
    public final void onLoaded(String pack, int[] content) {
        super.onLoaded(pack, content);
        StageObject backdrop = new StageObject(this, 1, 0);
        StageObject backLayer = new StageObject(this, 0, 87);
        leftSwooper = new Swooper(this, 43);
        StageObject middleLayer = new StageObject(this, 0, 70);
        Obstacle animatedLayer = new Obstacle(this, 740, 0, 1480);
        // Loops sixteen content frames at 80 each.
        animatedLayer.frameTime = 80;
        animatedLayer.frames = new int[]{71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86};
        animatedLayer.setStage(0, true);
        StageObject groundLayer = new StageObject(this, 0, 41);
        walkers[0] = new Walker(this, 0);
        walkers[1] = new Walker(this, 1);
        walkers[2] = new Walker(this, 2);
        StageObject frontLayer = new StageObject(this, 0.025f, 44);

        formation = new Formation(this, 0, 68);
        // Starts with no layers; stage 6 of update2 raises count.
        formation.count = 0;
        // Sized eight to match bodySprites, armSprites and parts, whose lengths bound the
        // formation's loops.
        formation.bobAmplitudes = new float[8];
        formation.bobTimers = new float[8];
        formation.random = new SeededRandom();
        formation.timer = new AnimationState();
        // Starts at -170, the value stage 9 of the formation eases back to.
        formation.y = -170;
        formation.bodySprites = new int[]{
                this.content[1], this.content[2], this.content[3], this.content[4],
                this.content[5], this.content[6], this.content[7], this.content[8]};
        formation.armSprites = new int[]{
                this.content[45], this.content[46], this.content[47], this.content[48],
                this.content[49], this.content[50], this.content[51], this.content[52]};
        // Offsets of each layer's parts. Layers 4 and 7 have two parts each, the rest one.
        formation.parts = new Obstacle[][]{
                {new Obstacle(this, 0f, 0f)},
                {new Obstacle(this, 227f, 122f)},
                {new Obstacle(this, -194f, -134f)},
                {new Obstacle(this, 53f, 56f)},
                {new Obstacle(this, 163f, -93f), new Obstacle(this, 247f, -33f)},
                {new Obstacle(this, 227f, -137f)},
                {new Obstacle(this, -140f, 52f)},
                {new Obstacle(this, -182f, -72f), new Obstacle(this, -101f, -97f)}};
        // Seventeen satellites using content slots 89 to 105, with raw offsets that the Satellite
        // constructor scales.
        formation.satellites = new Satellite[]{
                new Satellite(this, 89, -213, 224),
                new Satellite(this, 90, -207, 296),
                new Satellite(this, 91, -169, 295),
                new Satellite(this, 92, -76, 195),
                new Satellite(this, 93, -83, 273),
                new Satellite(this, 94, 23, 133),
                new Satellite(this, 95, 247, 90),
                new Satellite(this, 96, 213, 164),
                new Satellite(this, 97, 92, 285),
                new Satellite(this, 98, 184, 268),
                new Satellite(this, 99, 159, 204),
                new Satellite(this, 100, -263, 36),
                new Satellite(this, 101, -223, 174),
                new Satellite(this, 102, -257, 103),
                new Satellite(this, 103, 36, 242),
                new Satellite(this, 104, 81, 179),
                new Satellite(this, 105, 35, 164)};
        formation.setStage(0, true);
        formation.timer.setStage(0, true);

        // rightSwooper, the last two walkers and the gates are created inside this array, so those
        // fields stay null until this statement runs.
        super.objects = new StageObject[]{
                backdrop,
                backLayer,
                leftSwooper,
                middleLayer,
                animatedLayer,
                groundLayer,
                walkers[0],
                walkers[1],
                walkers[2],
                frontLayer,
                formation,
                rightSwooper = new Swooper(this, 42),
                new StageObject(this, 0, 88),
                walkers[3] = new Walker(this, 3),
                walkers[4] = new Walker(this, 4),
                leftGate = new Obstacle(this, 0, variant),
                midGate = new Obstacle(this, 1, variant),
                rightGate = new Obstacle(this, 2, variant)
        };
        setStage(0, true);
    }

    @Override
    public final void update2(float tpf) {
        super.update2(tpf);
        // Variant 1 only: once fighter 0's phase equals roundsToWin - 1 and stage 0 has lasted
        // 2000, the left gate starts and stage 1 begins.
        if (variant == 1 && game.fighters[0].phase == game.roundsToWin - 1 && stage == 0 && hasElapsed(2000) && stage == 0) {
            leftGate.setStage(0, true);
            setStage(1, true);
        }
        // Cases that break fall through to begin(true) at the end. Cases that return keep the
        // current stage for another call.
        switch (stage) {
            case 1:
                // The gates start 140 apart: left first, then middle here, then right in stage 2.
                if (hasElapsed(140)) {
                    midGate.setStage(0, true);
                    break;
                }
                return;
            case 2:
                if (hasElapsed(140)) {
                    rightGate.setStage(0, true);
                    break;
                }
                return;
            case 3:
                // Waits until the right gate's stage equals its frame count. Then any swooper
                // still at stage 0 is started on its stage 1 flight.
                if (rightGate.stage == rightGate.frames.length) {
                    if (leftSwooper.stage == 0) {
                        leftSwooper.setStage(1, true);
                    }
                    if (rightSwooper.stage == 0) {
                        rightSwooper.setStage(1, true);
                    }
                    break;
                }
                return;
            case 4:
                // After 1500 the formation starts stage 1 and every walker switches to phase 1, so
                // its next pause comes from the shorter 400 to 3200 range.
                if (hasElapsed(1500)) {
                    if (formation.stage == 0) {
                        formation.setStage(1, true);
                    }
                    for (Walker walker : walkers) {
                        walker.phase = 1;
                    }
                    break;
                }
                return;
            case 5:
                // Waits until the formation reaches stage 3.
                if (formation.stage == 3) {
                    break;
                }
                return;
            case 6:
                // One more formation part per tenth of health lost by the second fighter
                float meMeter = (1 - game.fighters[1].hitRecovery.getRatio()) * 10;
                if (meMeter > formation.count) {
                    formation.count++;
                    // Reaching 10 puts the formation in stage 4, which releases the satellites;
                    // the clamp holds count at 10.
                    if (formation.count > 10) {
                        formation.count = 10;
                    } else if (formation.count == 10) {
                        formation.timer.setStage(1, true);
                        formation.setStage(4, true);
                    }
                    // Each new layer restarts the shake and the animations of all parts shown so
                    // far.
                    formation.timer.setStage(1, true);
                    for (int x = 0; x < formation.count; x++) {
                        if (x >= formation.parts.length)
                            break;
                        for (int y = 0; y < formation.parts[x].length; y++) {
                            formation.parts[x][y].setStage(0, true);
                        }
                    }
                }
                // This case always returns, so this method never leaves stage 6.
                return;
            case 7:
                if (hasElapsed(1500)) {
                    // After 1500, swoopers parked in stage 2 start their stage 3 return.
                    if (leftSwooper.stage == 2) {
                        leftSwooper.setStage(3, true);
                    }
                    if (rightSwooper.stage == 2) {
                        rightSwooper.setStage(3, true);
                    }
                    break;
                }
                return;
            case 8:
                // Resets to stage 0 only once both swoopers are back at stage 0.
                if (!(leftSwooper.stage == 0 && rightSwooper.stage == 0))
                    return;
                setStage(0, true);
                return;
            default:
                return;
        }
        begin(true);
    }
}
