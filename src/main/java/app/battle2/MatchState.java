package app.battle2;

import app.animation2.AnimationState;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.loader.LoadListener;
import app.math.Vec2;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads a match: waits for the loader and header content sets, runs CharacterLoadTask phase 0
 * (stage, HUD, fighter and CPU data in the background), then phase 1 (controllers, pairing,
 * placing), waits for both fighters' own content and hands over to BattleScene.createMenus.
 */
public final class MatchState extends AnimationState implements LoadListener {
    /** Where each fighter's portrait rests in the round banner and on the results screen. */
    public static final Vec2[] positions = {
        new Vec2(322.0f, 262.0f), new Vec2(330.0f, 256.0f), new Vec2(318.0f, 266.0f), new Vec2(326.0f, 260.0f), new Vec2(320.0f, 264.0f),
        new Vec2(316.0f, 270.0f), new Vec2(324.0f, 258.0f), new Vec2(328.0f, 262.0f), new Vec2(320.0f, 254.0f), new Vec2(314.0f, 268.0f)
    };

    public final BattleScene scene;
    public final int loaderType;
    public final boolean needsLoading;
    /** Content sets still awaited before the fighters load: -3 for the loader and both headers. */
    public int pendingLoads;
    public final ExecutorService executor;
    /** Whether the match loads its content; the fighting copies of the CPU's look-ahead do not. */
    public final boolean replay;
    public final HashMap<Integer, Future<?>> characterLoads = new HashMap<>();
    public final HashMap<Integer, Future<?>> aiLoads = new HashMap<>();
    public final HashMap<Integer, Future<?>> aiTasks = new HashMap<>();
    public int[] spriteIds;
    public int[] controlLayout;
    public final int[] presetValues = new int[2];
    /** The header content of each side. */
    public int[] replayPrimary;
    public int[] replaySecondary;
    public Future<?> task;

    public MatchState(BattleScene scene, int loaderType, boolean needsLoading) {
        this.scene = scene;
        this.loaderType = loaderType;
        this.needsLoading = needsLoading;
        this.replay = needsLoading;
        // A cached pool starts threads as tasks arrive, so both phase tasks run off the frame
        // loop.
        this.executor = Executors.newCachedThreadPool();
    }

    /**
     * The loader set gives the HUD's sprites and the control bar's layout; each header gives its
     * fighter's portrait.
     */
    @Override
    public final void onLoaded(String name, int[] ids) {
        // Either loader set fills both fields with the same array.
        if (name.equalsIgnoreCase("Simple Loader Content") || name.equalsIgnoreCase("Versus Loader Content")) {
            this.spriteIds = ids;
            this.controlLayout = ids;
        } else if (name.equalsIgnoreCase("Character 0 Content")) {
            // An empty header leaves -1 as that side's portrait id.
            this.presetValues[0] = ids.length > 0 ? ids[0] : -1;
            this.scene.portraitIds[0] = this.presetValues[0];
            this.replayPrimary = ids;
        } else if (name.equalsIgnoreCase("Character 1 Content")) {
            this.presetValues[1] = ids.length > 0 ? ids[0] : -1;
            this.scene.portraitIds[1] = this.presetValues[1];
            this.replaySecondary = ids;
        }
        // The last of the awaited sets starts the fighters' load.
        if (++this.pendingLoads == 0) {
            begin(true);
        }
    }

    /**
     * Stage 0 runs phase 0; stage 1 waits for it and every load it started, then runs phase 1;
     * stage 2 waits for phase 1 and both fighters' content, then builds the menus.
     */
    @Override
    public final void update2(float delta) {
        super.update2(delta);
        switch (this.stage) {
            case 0:
                // Phase 0 is only submitted here; stage 1 is where the frame waits for it.
                this.task = this.executor.submit(new CharacterLoadTask(this, 0));
                begin(true);
                return;
            case 1:
                // Phase 1 must not start before phase 0 and every fighter and CPU load it left
                // behind have finished.
                if (this.task.isDone() && allDone(this.characterLoads) && allDone(this.aiLoads)) {
                    this.task = this.executor.submit(new CharacterLoadTask(this, 1));
                    begin(true);
                }
                return;
            case 2:
                // fighters is checked for null before either side is read.
                if (this.task.isDone() && this.scene.fighters != null && this.scene.fighters[0].loaded && this.scene.fighters[1].loaded) {
                    for (int i = 0; i < 2; i++) {
                        // fighterTypes must hold values 0 to 9, the indices of positions.
                        this.scene.spriteMotions[i] = positions[this.scene.fighterTypes[i]];
                    }
                    this.scene.createMenus();
                }
                return;
            default:
        }
    }

    /**
     * An empty map counts as finished.
     */
    private static boolean allDone(HashMap<Integer, Future<?>> futures) {
        for (Future<?> future : futures.values()) {
            if (!future.isDone()) {
                return false;
            }
        }
        return true;
    }

    /** The screen stays dark while the match loads. */
    public final void update(float delta) {
        int black = ColorUtil.argb(255, 0, 0, 0);
        // Covers the whole 854x480 virtual screen.
        Engine.renderer.drawQuadTinted(black, 0.0f, 0.0f, 854.0f, 480.0f, true, black);
    }
}
