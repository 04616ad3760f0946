/*
 * Defines one enemy actor class whose behavior is chosen by an integer pattern that never changes
 * after construction. The constructors fix the pattern and give the actor a skin in one of two
 * ways. One way calls createBuilder, then addActionLayer, then buildSkin. The other chains
 * BodyDefinition steps into a FormationBuilder and wraps the single built Cell in a CellGrid that
 * each cell points back to. After that, placeActor restarts the stage for the staged patterns,
 * update draws the skin and any extra regions, and update2 moves stages on timers, finished
 * animations, render-node signals or the owner's owner state, ending with deactivate. Patterns
 * without a case fall back to AnimatedActor.
 */
package app.level;

import androidx.appcompat.widget.BuildSteps;

import app.animation.AnimatedActor;
import app.animation.CompositeActor;
import app.battle2.BattleScene;
import app.behavior2.GameContext;
import app.emoji.Engine;
import app.level.enemy.LevelController;
import app.math.BodyDefinition;
import app.math.BodySnapshot;
import app.math.Cell;
import app.math.CellGrid;
import app.math.FormationBuilder;
import app.animation2.SeededRandom;

import java.util.ArrayList;

/**
 * Every override below branches on pattern and hands unlisted patterns to the parent class. The
 * state shared across calls is the inherited body, skin, stage and active2 fields. Patterns 5, 14,
 * 16, 20 and 23 also read the owner link, or the owner's owner.
 */
public final class FormationEnemy extends AnimatedActor {

    // selects which variant this instance draws and updates
    public final int pattern;

    /**
     * Builds pattern 14 from a GameContext. The scales and priority are assigned after the parent
     * call, so they replace whatever the parent set. The skin comes from createBuilder, two action
     * layers, then buildSkin, the same order used by every builder-path constructor in this class.
     */
    public FormationEnemy(GameContext context, int[] sprite) {
        super(context, sprite, 10f, 40f, 573.5764f, -819.1521f, false, BattleScene.frameTextureF, true, false, true, false, false, true, true);
        // In placeActor, pattern 14 anchors itself at owner.body. In update2 it waits for
        // body.dynamic to become true before it shows frame 1.
        this.pattern = 14;
        this.scaleY = 1.3f;
        this.scaleX = 1.3f;
        this.priority = 0;

        createBuilder();
        addActionLayer(78);
        addActionLayer(79);
        buildSkin();
    }

    /**
     * Builds pattern 15. toRight picks both the sign of the third box value and the action layer:
     * true gives 400 and layer 80, false gives -400 and layer 81. update2 ends this pattern once
     * body.y drops to -100 or below.
     */
    public FormationEnemy(GameContext context, int[] sprite, boolean toRight) {
        super(context, sprite, 0f, 0f, toRight ? 400f : -400f, 400f, false, BattleScene.frameTextureF, true, true, false);
        this.pattern = 15;
        this.scaleY = 1.3f;
        this.scaleX = 1.3f;
        this.priority = 0;

        createBuilder();
        addActionLayer(toRight ? 80 : 81);
        buildSkin();
    }

    /**
     * Java lets no statement run before this(...), so the static spawnBox computes the box inside
     * the argument list and hands it to the private constructor. For example, pattern 6 passes the
     * box {0, 20, 200, 0, frameTextureF, 1}.
     */
    public FormationEnemy(CompositeActor parent, int[] sprite, int pattern) {
        this(parent, sprite, pattern, spawnBox(pattern));
    }

    /**
     * Every pattern reaches the parent call, and body exists only after it returns. That is why
     * the body.locked writes in the second switch must stay below it.
     */
    private FormationEnemy(CompositeActor parent, int[] sprite, int pattern, float[] box) {
        // box[4] carries the texture id as a float and is cast back to int here; any int whose
        // magnitude is within 2^24 survives that round trip exactly. box[5] is always 1f or 0f, so
        // the comparison restores the translate flag.
        super(parent, sprite, box[0], box[1], box[2], box[3], false, (int) box[4], box[5] != 0f, false, false);
        this.pattern = pattern;
        // Each case builds a skin with exactly one cell from its own chain of body definitions and
        // then returns, so no case falls into the next. Patterns 1 and 4 and the default leave
        // scaleX as the parent set it. Patterns 6 to 13 set scaleX to 1.3, and of those only 6, 7,
        // 8, 11 and 12 lock the body. No case touches scaleY.
        switch (pattern) {
            // Pattern 1 uses four chained steps and one direct add, five snapshots in all. Every
            // definition shares the base point (570, 389) and the offset (22, -54), categoryBits
            // stay at one value, and maskBits go up by one from each definition to the next.
            case 1: {
                ArrayList<Cell> cells = new ArrayList<>();

                FormationBuilder builder = new FormationBuilder();
                builder.closed = false;

                BodyDefinition def = new BodyDefinition();
                def.maskBits = 0x00000015;
                def.x = 570f;
                def.y = 389f;
                def.categoryBits = 0x0006;
                // BuildSteps.addBodyAndNext returns the definition for the next step, and the chain
                // keeps working on whatever it returns. The final step of each chain instead calls
                // setPosition with the same offsets and adds the snapshot directly.
                def = BuildSteps.addBodyAndNext(def, 22f, -54f, def, builder);
                def.maskBits = 0x00000016;
                def.x = 570f;
                def.y = 389f;
                def.categoryBits = 0x0006;
                def = BuildSteps.addBodyAndNext(def, 22f, -54f, def, builder);
                def.maskBits = 0x00000017;
                def.x = 570f;
                def.y = 389f;
                def.categoryBits = 0x0006;
                def = BuildSteps.addBodyAndNext(def, 22f, -54f, def, builder);
                def.maskBits = 0x00000018;
                def.x = 570f;
                def.y = 389f;
                def.categoryBits = 0x0006;
                def = BuildSteps.addBodyAndNext(def, 22f, -54f, def, builder);
                def.maskBits = 0x00000019;
                def.x = 570f;
                def.y = 389f;
                def.categoryBits = 0x0006;
                def.setPosition(22f, -54f);
                builder.addBody(new BodySnapshot(def));

                // build() turns the snapshots collected so far into a single Cell, so the list
                // holds exactly one element when it is converted below.
                cells.add(builder.build());

                // The grid is linked both ways: cells points down to each Cell, and each Cell's
                // grid field points back up to this CellGrid. cellIndex starts at -1. scale is set
                // to 1 both before and after the ids assignment.
                CellGrid newSkin = new CellGrid();
                newSkin.random = new SeededRandom();
                newSkin.cellIndex = -1;
                newSkin.scale = 1f;
                // toArray with an empty array allocates a new array sized to the list, here of
                // length 1, so the loop below runs once.
                Cell[] grid = cells.toArray(new Cell[0]);
                newSkin.cells = grid;
                for (int i = 0, size = grid.length; i < size; ++i) {
                    grid[i].grid = newSkin;
                }
                newSkin.ids = sprite;
                newSkin.scale = 1f;
                // skin is replaced only after the cells, back-links, ids and scale are all set, so
                // it never refers to a half-built grid. The return that follows keeps control from
                // falling into the next case.
                skin = newSkin;
                return;
            }
            // Pattern 4 chains six steps, adds a seventh snapshot directly, then adds an eighth
            // built from a fresh definition. All eight share the base point (483.6, 104.65) and
            // the offset (16.25, -39), with maskBits rising by one each time.
            case 4: {
                ArrayList<Cell> cells = new ArrayList<>();

                FormationBuilder builder = new FormationBuilder();
                builder.closed = false;

                BodyDefinition def = new BodyDefinition();
                def.maskBits = 0x0000001a;
                def.x = 483.59998f;
                def.y = 104.649994f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 16.25f, -39f, def, builder);
                def.maskBits = 0x0000001b;
                def.x = 483.59998f;
                def.y = 104.649994f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 16.25f, -39f, def, builder);
                def.maskBits = 0x0000001c;
                def.x = 483.59998f;
                def.y = 104.649994f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 16.25f, -39f, def, builder);
                def.maskBits = 0x0000001d;
                def.x = 483.59998f;
                def.y = 104.649994f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 16.25f, -39f, def, builder);
                def.maskBits = 0x0000001e;
                def.x = 483.59998f;
                def.y = 104.649994f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 16.25f, -39f, def, builder);
                def.maskBits = 0x0000001f;
                def.x = 483.59998f;
                def.y = 104.649994f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 16.25f, -39f, def, builder);
                def.maskBits = 0x00000020;
                def.x = 483.59998f;
                def.y = 104.649994f;
                def.categoryBits = 0x0004;
                def.setPosition(16.25f, -39f);
                builder.addBody(new BodySnapshot(def));

                // This is a new BodyDefinition rather than the one left by the chain, so only the
                // four fields set below differ from a new definition's defaults.
                def = new BodyDefinition();
                def.maskBits = 0x00000021;
                def.x = 483.59998f;
                def.y = 104.649994f;
                def.categoryBits = 0x0004;
                def.setPosition(16.25f, -39f);
                builder.addBody(new BodySnapshot(def));

                cells.add(builder.build());

                CellGrid newSkin = new CellGrid();
                newSkin.random = new SeededRandom();
                newSkin.cellIndex = -1;
                newSkin.scale = 1f;
                Cell[] grid = cells.toArray(new Cell[0]);
                newSkin.cells = grid;
                for (int i = 0, size = grid.length; i < size; ++i) {
                    grid[i].grid = newSkin;
                }
                newSkin.ids = sprite;
                newSkin.scale = 1f;
                skin = newSkin;
                return;
            }
            // Pattern 6 locks its body and adds five snapshots at the base point (200, 79), each
            // given the offset (0, -39). categoryBits change between definitions, so each snapshot
            // keeps its own category value even though the definition object is reused.
            case 6: {
                this.scaleX = 1.3f;
                body.locked = true;
                ArrayList<Cell> cells = new ArrayList<>();

                FormationBuilder builder = new FormationBuilder();
                builder.closed = false;

                BodyDefinition def = new BodyDefinition();
                def.maskBits = 0x00000043;
                def.x = 200f;
                def.y = 79f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -39f, def, builder);
                def.maskBits = 0x00000044;
                def.x = 200f;
                def.y = 79f;
                def.categoryBits = 0x0005;
                def = BuildSteps.addBodyAndNext(def, 0f, -39f, def, builder);
                def.maskBits = 0x00000045;
                def.x = 200f;
                def.y = 79f;
                def.categoryBits = 0x0003;
                def = BuildSteps.addBodyAndNext(def, 0f, -39f, def, builder);
                def.maskBits = 0x00000046;
                def.x = 200f;
                def.y = 79f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -39f, def, builder);
                def.maskBits = 0x00000047;
                def.x = 200f;
                def.y = 79f;
                def.categoryBits = 0x0005;
                def.setPosition(0f, -39f);
                builder.addBody(new BodySnapshot(def));

                cells.add(builder.build());

                CellGrid newSkin = new CellGrid();
                newSkin.random = new SeededRandom();
                newSkin.cellIndex = -1;
                newSkin.scale = 1f;
                Cell[] grid = cells.toArray(new Cell[0]);
                newSkin.cells = grid;
                for (int i = 0, size = grid.length; i < size; ++i) {
                    grid[i].grid = newSkin;
                }
                newSkin.ids = sprite;
                newSkin.scale = 1f;
                skin = newSkin;
                return;
            }
            // Pattern 7 is shorter: three chained steps and one direct add, four snapshots in all,
            // at the base point (150, 70) with the offset (0, -35).
            case 7: {
                this.scaleX = 1.3f;
                body.locked = true;
                ArrayList<Cell> cells = new ArrayList<>();

                FormationBuilder builder = new FormationBuilder();
                builder.closed = false;

                BodyDefinition def = new BodyDefinition();
                def.maskBits = 0x0000003a;
                def.x = 150f;
                def.y = 70f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -35f, def, builder);
                def.maskBits = 0x0000003b;
                def.x = 150f;
                def.y = 70f;
                def.categoryBits = 0x0005;
                def = BuildSteps.addBodyAndNext(def, 0f, -35f, def, builder);
                def.maskBits = 0x0000003c;
                def.x = 150f;
                def.y = 70f;
                def.categoryBits = 0x0003;
                def = BuildSteps.addBodyAndNext(def, 0f, -35f, def, builder);
                def.maskBits = 0x0000003d;
                def.x = 150f;
                def.y = 70f;
                def.categoryBits = 0x0004;
                def.setPosition(0f, -35f);
                builder.addBody(new BodySnapshot(def));

                cells.add(builder.build());

                CellGrid newSkin = new CellGrid();
                newSkin.random = new SeededRandom();
                newSkin.cellIndex = -1;
                newSkin.scale = 1f;
                Cell[] grid = cells.toArray(new Cell[0]);
                newSkin.cells = grid;
                for (int i = 0, size = grid.length; i < size; ++i) {
                    grid[i].grid = newSkin;
                }
                newSkin.ids = sprite;
                newSkin.scale = 1f;
                skin = newSkin;
                return;
            }
            // Pattern 8 shares the base point (65, 124) and the offset (0, -62). Its maskBits are
            // not in ascending order, and the snapshots reach the builder in exactly the order
            // written, so reordering these blocks changes what build() receives.
            case 8: {
                this.scaleX = 1.3f;
                body.locked = true;
                ArrayList<Cell> cells = new ArrayList<>();

                FormationBuilder builder = new FormationBuilder();
                builder.closed = false;

                BodyDefinition def = new BodyDefinition();
                def.maskBits = 0x0000004a;
                def.x = 65f;
                def.y = 124f;
                def.categoryBits = 0x0006;
                def = BuildSteps.addBodyAndNext(def, 0f, -62f, def, builder);
                def.maskBits = 0x00000048;
                def.x = 65f;
                def.y = 124f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -62f, def, builder);
                def.maskBits = 0x00000049;
                def.x = 65f;
                def.y = 124f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -62f, def, builder);
                def.maskBits = 0x0000004b;
                def.x = 65f;
                def.y = 124f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -62f, def, builder);
                def.maskBits = 0x0000004c;
                def.x = 65f;
                def.y = 124f;
                def.categoryBits = 0x0005;
                def.setPosition(0f, -62f);
                builder.addBody(new BodySnapshot(def));

                cells.add(builder.build());

                CellGrid newSkin = new CellGrid();
                newSkin.random = new SeededRandom();
                newSkin.cellIndex = -1;
                newSkin.scale = 1f;
                Cell[] grid = cells.toArray(new Cell[0]);
                newSkin.cells = grid;
                for (int i = 0, size = grid.length; i < size; ++i) {
                    grid[i].grid = newSkin;
                }
                newSkin.ids = sprite;
                newSkin.scale = 1f;
                skin = newSkin;
                return;
            }
            // Pattern 9 sets scaleX but leaves the body unlocked, as patterns 10 and 13 also do.
            // It uses the same base point and offset as pattern 7 but adds five snapshots with
            // different categoryBits.
            case 9: {
                this.scaleX = 1.3f;
                ArrayList<Cell> cells = new ArrayList<>();

                FormationBuilder builder = new FormationBuilder();
                builder.closed = false;

                BodyDefinition def = new BodyDefinition();
                def.maskBits = 0x00000039;
                def.x = 150f;
                def.y = 70f;
                def.categoryBits = 0x0003;
                def = BuildSteps.addBodyAndNext(def, 0f, -35f, def, builder);
                def.maskBits = 0x0000003a;
                def.x = 150f;
                def.y = 70f;
                def.categoryBits = 0x0003;
                def = BuildSteps.addBodyAndNext(def, 0f, -35f, def, builder);
                def.maskBits = 0x0000003b;
                def.x = 150f;
                def.y = 70f;
                def.categoryBits = 0x0002;
                def = BuildSteps.addBodyAndNext(def, 0f, -35f, def, builder);
                def.maskBits = 0x0000003c;
                def.x = 150f;
                def.y = 70f;
                def.categoryBits = 0x0003;
                def = BuildSteps.addBodyAndNext(def, 0f, -35f, def, builder);
                def.maskBits = 0x0000003d;
                def.x = 150f;
                def.y = 70f;
                def.categoryBits = 0x0002;
                def.setPosition(0f, -35f);
                builder.addBody(new BodySnapshot(def));

                cells.add(builder.build());

                CellGrid newSkin = new CellGrid();
                newSkin.random = new SeededRandom();
                newSkin.cellIndex = -1;
                newSkin.scale = 1f;
                Cell[] grid = cells.toArray(new Cell[0]);
                newSkin.cells = grid;
                for (int i = 0, size = grid.length; i < size; ++i) {
                    grid[i].grid = newSkin;
                }
                newSkin.ids = sprite;
                newSkin.scale = 1f;
                skin = newSkin;
                return;
            }
            // Pattern 10 adds five snapshots at the base point (112, 154) with the offset (0,
            // -77), and its body is left unlocked.
            case 10: {
                this.scaleX = 1.3f;
                ArrayList<Cell> cells = new ArrayList<>();

                FormationBuilder builder = new FormationBuilder();
                builder.closed = false;

                BodyDefinition def = new BodyDefinition();
                def.maskBits = 0x00000054;
                def.x = 112f;
                def.y = 154f;
                def.categoryBits = 0x0006;
                def = BuildSteps.addBodyAndNext(def, 0f, -77f, def, builder);
                def.maskBits = 0x00000052;
                def.x = 112f;
                def.y = 154f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -77f, def, builder);
                def.maskBits = 0x00000053;
                def.x = 112f;
                def.y = 154f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -77f, def, builder);
                def.maskBits = 0x00000055;
                def.x = 112f;
                def.y = 154f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -77f, def, builder);
                def.maskBits = 0x00000056;
                def.x = 112f;
                def.y = 154f;
                def.categoryBits = 0x0004;
                def.setPosition(0f, -77f);
                builder.addBody(new BodySnapshot(def));

                cells.add(builder.build());

                CellGrid newSkin = new CellGrid();
                newSkin.random = new SeededRandom();
                newSkin.cellIndex = -1;
                newSkin.scale = 1f;
                Cell[] grid = cells.toArray(new Cell[0]);
                newSkin.cells = grid;
                for (int i = 0, size = grid.length; i < size; ++i) {
                    grid[i].grid = newSkin;
                }
                newSkin.ids = sprite;
                newSkin.scale = 1f;
                skin = newSkin;
                return;
            }
            // Patterns 11 and 12 are the only ones here with a negative base y (-70) and a
            // positive offset (0, 35). In update, both are drawn through drawCellSized, sized by
            // the first sampled snapshot of the current cell.
            case 11: {
                this.scaleX = 1.3f;
                body.locked = true;
                ArrayList<Cell> cells = new ArrayList<>();

                FormationBuilder builder = new FormationBuilder();
                builder.closed = false;

                BodyDefinition def = new BodyDefinition();
                def.maskBits = 0x0000003e;
                def.x = 150f;
                def.y = -70f;
                def.categoryBits = 0x0001;
                def = BuildSteps.addBodyAndNext(def, 0f, 35f, def, builder);
                def.maskBits = 0x0000003f;
                def.x = 150f;
                def.y = -70f;
                def.categoryBits = 0x0003;
                def = BuildSteps.addBodyAndNext(def, 0f, 35f, def, builder);
                def.maskBits = 0x00000040;
                def.x = 150f;
                def.y = -70f;
                def.categoryBits = 0x0006;
                def = BuildSteps.addBodyAndNext(def, 0f, 35f, def, builder);
                def.maskBits = 0x00000041;
                def.x = 150f;
                def.y = -70f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, 35f, def, builder);
                def.maskBits = 0x00000042;
                def.x = 150f;
                def.y = -70f;
                def.categoryBits = 0x0004;
                def.setPosition(0f, 35f);
                builder.addBody(new BodySnapshot(def));

                cells.add(builder.build());

                CellGrid newSkin = new CellGrid();
                newSkin.random = new SeededRandom();
                newSkin.cellIndex = -1;
                newSkin.scale = 1f;
                Cell[] grid = cells.toArray(new Cell[0]);
                newSkin.cells = grid;
                for (int i = 0, size = grid.length; i < size; ++i) {
                    grid[i].grid = newSkin;
                }
                newSkin.ids = sprite;
                newSkin.scale = 1f;
                skin = newSkin;
                return;
            }
            // Pattern 12 has the same base point and offset as pattern 11 but different maskBits
            // and categoryBits. spawnBox also gives it a nonzero x and y without translation.
            case 12: {
                this.scaleX = 1.3f;
                body.locked = true;
                ArrayList<Cell> cells = new ArrayList<>();

                FormationBuilder builder = new FormationBuilder();
                builder.closed = false;

                BodyDefinition def = new BodyDefinition();
                def.maskBits = 0x00000039;
                def.x = 150f;
                def.y = -70f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, 35f, def, builder);
                def.maskBits = 0x0000003a;
                def.x = 150f;
                def.y = -70f;
                def.categoryBits = 0x0002;
                def = BuildSteps.addBodyAndNext(def, 0f, 35f, def, builder);
                def.maskBits = 0x0000003b;
                def.x = 150f;
                def.y = -70f;
                def.categoryBits = 0x0003;
                def = BuildSteps.addBodyAndNext(def, 0f, 35f, def, builder);
                def.maskBits = 0x0000003c;
                def.x = 150f;
                def.y = -70f;
                def.categoryBits = 0x0003;
                def = BuildSteps.addBodyAndNext(def, 0f, 35f, def, builder);
                def.maskBits = 0x0000003d;
                def.x = 150f;
                def.y = -70f;
                def.categoryBits = 0x0002;
                def.setPosition(0f, 35f);
                builder.addBody(new BodySnapshot(def));

                cells.add(builder.build());

                CellGrid newSkin = new CellGrid();
                newSkin.random = new SeededRandom();
                newSkin.cellIndex = -1;
                newSkin.scale = 1f;
                Cell[] grid = cells.toArray(new Cell[0]);
                newSkin.cells = grid;
                for (int i = 0, size = grid.length; i < size; ++i) {
                    grid[i].grid = newSkin;
                }
                newSkin.ids = sprite;
                newSkin.scale = 1f;
                skin = newSkin;
                return;
            }
            // Pattern 13 has five chained steps and one direct add, six snapshots, at the base
            // point (167, 163) with the offset (0, -81). Its maskBits wrap from the highest value
            // back to two lower ones for the last two definitions.
            case 13: {
                this.scaleX = 1.3f;
                ArrayList<Cell> cells = new ArrayList<>();

                FormationBuilder builder = new FormationBuilder();
                builder.closed = false;

                BodyDefinition def = new BodyDefinition();
                def.maskBits = 0x00000064;
                def.x = 167f;
                def.y = 163f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -81f, def, builder);
                def.maskBits = 0x00000065;
                def.x = 167f;
                def.y = 163f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -81f, def, builder);
                def.maskBits = 0x00000066;
                def.x = 167f;
                def.y = 163f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -81f, def, builder);
                def.maskBits = 0x00000067;
                def.x = 167f;
                def.y = 163f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -81f, def, builder);
                def.maskBits = 0x00000062;
                def.x = 167f;
                def.y = 163f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -81f, def, builder);
                def.maskBits = 0x00000063;
                def.x = 167f;
                def.y = 163f;
                def.categoryBits = 0x0004;
                def.setPosition(0f, -81f);
                builder.addBody(new BodySnapshot(def));

                cells.add(builder.build());

                CellGrid newSkin = new CellGrid();
                newSkin.random = new SeededRandom();
                newSkin.cellIndex = -1;
                newSkin.scale = 1f;
                Cell[] grid = cells.toArray(new Cell[0]);
                newSkin.cells = grid;
                for (int i = 0, size = grid.length; i < size; ++i) {
                    grid[i].grid = newSkin;
                }
                newSkin.ids = sprite;
                newSkin.scale = 1f;
                skin = newSkin;
                return;
            }
            // Every other pattern lands here, including 0, 2, 3, 5 and any unknown value. Unlike
            // the other cases, each definition gets its own base point. The offsets also differ:
            // (-7, -38), then (0, -33), then (0, -38) for the third definition, which is added
            // directly.
            default: {
                ArrayList<Cell> cells = new ArrayList<>();

                FormationBuilder builder = new FormationBuilder();
                builder.closed = false;

                BodyDefinition def = new BodyDefinition();
                def.maskBits = 0x00000008;
                def.x = 41f;
                def.y = 65f;
                def.categoryBits = 0x0006;
                def = BuildSteps.addBodyAndNext(def, -7f, -38f, def, builder);
                def.maskBits = 0x00000009;
                def.x = 42f;
                def.y = 66f;
                def.categoryBits = 0x0006;
                def = BuildSteps.addBodyAndNext(def, 0f, -33f, def, builder);
                def.maskBits = 0x0000000a;
                def.x = 55f;
                def.y = 77f;
                def.categoryBits = 0x0004;
                def.setPosition(0f, -38f);
                builder.addBody(new BodySnapshot(def));

                cells.add(builder.build());

                CellGrid newSkin = new CellGrid();
                newSkin.random = new SeededRandom();
                newSkin.cellIndex = -1;
                newSkin.scale = 1f;
                Cell[] grid = cells.toArray(new Cell[0]);
                newSkin.cells = grid;
                for (int i = 0, size = grid.length; i < size; ++i) {
                    grid[i].grid = newSkin;
                }
                newSkin.ids = sprite;
                newSkin.scale = 1f;
                skin = newSkin;
                return;
            }
        }
    }

    /**
     * The spawn box, texture and translation depend on the pattern; they must exist before the
     * parent constructor runs.
     */
    private static float[] spawnBox(int pattern) {
        // A static helper can return only one object, so the values are packed into one float
        // array in the order x, y, width, height, texture id, translate flag. These match the
        // indices the private constructor reads.
        float x = 0f;
        float y = 0f;
        float width = 0f;
        float height = 0f;
        int type = BattleScene.frameTextureF;
        boolean translate = false;
        // Patterns without a case here keep a zero box, the front layer F and no translation.
        switch (pattern) {
            case 1:
                type = BattleScene.frameTextureC;
                break;
            case 6:
                y = 20f;
                width = 200f;
                translate = true;
                break;
            case 11:
                x = 50f;
                y = -50f;
                width = 100f;
                translate = true;
                break;
            case 12:
                x = 35f;
                y = -10f;
                break;
            case 13:
                height = 300f;
                translate = true;
                break;
        }
        // translate is encoded as 1f or 0f so the whole result fits in one float array; the caller
        // turns it back into a boolean with a != 0 test.
        return new float[] {x, y, width, height, type, translate ? 1f : 0f};
    }

    /**
     * Every pattern built through this constructor shares one fixed box and the C texture, and top
     * is passed in the flipX position. Pattern 3 gets its own chain. Every other value takes the
     * default chain, which differs from pattern 3 in its offset (-22 instead of -16) and in most
     * of its categoryBits.
     */
    public FormationEnemy(CompositeActor levels, int[] sprite, boolean top, int pattern) {
        super(levels, sprite, -60f, 0f, -150.0f, 0f, top, BattleScene.frameTextureC, true, false, true);
        this.pattern = pattern;
        switch (pattern) {
            case 3: {
                ArrayList<Cell> cells = new ArrayList<>();

                FormationBuilder builder = new FormationBuilder();
                builder.closed = false;

                BodyDefinition def = new BodyDefinition();
                def.maskBits = 0x00000010;
                def.x = 94f;
                def.y = 65f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -16f, def, builder);
                def.maskBits = 0x00000011;
                def.x = 94f;
                def.y = 65f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -16f, def, builder);
                def.maskBits = 0x00000012;
                def.x = 94f;
                def.y = 65f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -16f, def, builder);
                def.maskBits = 0x00000013;
                def.x = 94f;
                def.y = 65f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -16f, def, builder);
                def.maskBits = 0x00000014;
                def.x = 94f;
                def.y = 65f;
                def.categoryBits = 0x0004;
                def.setPosition(0f, -16f);
                builder.addBody(new BodySnapshot(def));

                cells.add(builder.build());

                CellGrid newSkin = new CellGrid();
                newSkin.random = new SeededRandom();
                newSkin.cellIndex = -1;
                newSkin.scale = 1f;
                Cell[] grid = cells.toArray(new Cell[0]);
                newSkin.cells = grid;
                for (int i = 0, size = grid.length; i < size; ++i) {
                    grid[i].grid = newSkin;
                }
                newSkin.ids = sprite;
                newSkin.scale = 1f;
                skin = newSkin;
                return;
            }
            default: {
                ArrayList<Cell> cells = new ArrayList<>();

                FormationBuilder builder = new FormationBuilder();
                builder.closed = false;

                BodyDefinition def = new BodyDefinition();
                def.maskBits = 0x0000000b;
                def.x = 94f;
                def.y = 65f;
                def.categoryBits = 0x0004;
                def = BuildSteps.addBodyAndNext(def, 0f, -22f, def, builder);
                def.maskBits = 0x0000000c;
                def.x = 94f;
                def.y = 65f;
                def.categoryBits = 0x0006;
                def = BuildSteps.addBodyAndNext(def, 0f, -22f, def, builder);
                def.maskBits = 0x0000000d;
                def.x = 94f;
                def.y = 65f;
                def.categoryBits = 0x0006;
                def = BuildSteps.addBodyAndNext(def, 0f, -22f, def, builder);
                def.maskBits = 0x0000000e;
                def.x = 94f;
                def.y = 65f;
                def.categoryBits = 0x0006;
                def = BuildSteps.addBodyAndNext(def, 0f, -22f, def, builder);
                def.maskBits = 0x0000000f;
                def.x = 94f;
                def.y = 65f;
                def.categoryBits = 0x0006;
                def.setPosition(0f, -22f);
                builder.addBody(new BodySnapshot(def));

                cells.add(builder.build());

                CellGrid newSkin = new CellGrid();
                newSkin.random = new SeededRandom();
                newSkin.cellIndex = -1;
                newSkin.scale = 1f;
                Cell[] grid = cells.toArray(new Cell[0]);
                newSkin.cells = grid;
                for (int i = 0, size = grid.length; i < size; ++i) {
                    grid[i].grid = newSkin;
                }
                newSkin.ids = sprite;
                newSkin.scale = 1f;
                skin = newSkin;
                return;
            }
        }
    }

    /**
     * A pass-through constructor: the caller supplies the box and all the flags, and this
     * constructor only records the pattern. It builds no skin of its own.
     */
    public FormationEnemy(CompositeActor boss1, int[] sprite, float x, float y, float width, float height, boolean flipX, final int type, boolean translate, boolean x_gradient, boolean y_gradient, int pattern) {
        super(boss1, sprite, x, y, width, height, flipX, type, translate, x_gradient, y_gradient);
        this.pattern = pattern;
    }

    /**
     * Same as the previous constructor, with four more gradient flags forwarded to the longer
     * parent overload.
     */
    public FormationEnemy(CompositeActor boss1, int[] sprite, float x, float y, float width, float height, boolean flipX, final int type, boolean translate, boolean x_gradient, boolean y_gradient, boolean r_gradient, boolean g_gradient, boolean b_gradient, boolean a_gradient, int pattern) {
        super(boss1, sprite, x, y, width, height, flipX, type, translate, x_gradient, y_gradient, r_gradient, g_gradient, b_gradient, a_gradient);
        this.pattern = pattern;
    }

    /**
     * Builds pattern 19 through the builder path with a single action layer, 92. Unlike the
     * GameContext constructors, it does not assign priority.
     */
    public FormationEnemy(LevelController levels, int[] sprite) {
        super(levels, sprite, 25f, 145f, 0f, 0f, false, BattleScene.frameTextureF, true, false, false, false, false, true, false);
        this.pattern = 19;
        this.scaleY = 1.3f;
        this.scaleX = 1.3f;

        createBuilder();
        addActionLayer(92);
        buildSkin();
    }

    /**
     * Patterns 5 and 16 report type 4; all other patterns keep the parent's type id.
     */
    @Override
    public int getTypeId() {
        switch (pattern) {
            case 5:
                return 4;
            case 16:
                return 4;
        }
        return super.getTypeId();
    }

    /**
     * Patterns 5, 14, 18, 20 and 23 restart at stage 0 each time they are placed. Any other
     * pattern is placed by the parent alone and keeps whatever stage it had.
     */
    @Override
    public void placeActor(float x, float y, boolean flipX, float scale) {
        switch (pattern) {
            // Pattern 5 calls updateTimer before placing and sets body.angle to zero afterwards.
            // This way every placement starts the rotation that update2 accumulates from angle 0,
            // whatever the parent left in body.angle.
            case 5:
                updateTimer();
                super.placeActor(x, y, flipX, scale);
                body.angle = 0f;
                setStage(0, true);
                return;
            case 14:
                // body.dynamic (landed) is cleared first because stage 0 of pattern 14 waits for it
                // to become true. A stale true value would skip straight to stage 1.
                body.dynamic = false;
                // Pattern 14 ignores the x and y it is given and places itself at owner.body.
                super.placeActor(owner.body.x, owner.body.y, flipX, scale);
                setStage(0, true);
                return;
            // Patterns 18, 20 and 23 place at the given point exactly as the parent does, then
            // restart stage 0.
            case 18:
                super.placeActor(x, y, flipX, scale);
                setStage(0, true);
                return;
            case 20:
                super.placeActor(x, y, flipX, scale);
                setStage(0, true);
                return;
            case 23:
                super.placeActor(x, y, flipX, scale);
                setStage(0, true);
                return;
        }
        super.placeActor(x, y, flipX, scale);
    }

    @Override
    public void update(float delta) {
        // Drawing happens only while active2 is set and a skin exists. The listed patterns draw
        // themselves and return, and every other pattern is drawn by the parent. All positions
        // come from body.interpolateX and body.interpolateY with this call's delta.
        switch (pattern) {
            case 11:
                // The current cell's snapshot at time 0 gives the drawn size, and both its x and
                // its y are multiplied by scaleX. With scaleX at 1.3, a 100 by 50 snapshot draws
                // at 130 by 65.
                if (active2) {
                    if (skin != null) {
                        BodySnapshot e = skin.current().sample(0f);
                        skin.drawCellSized(body.interpolateX(delta), body.interpolateY(delta), e.x * scaleX, scaleX * e.y, body.flipped, delta);
                    }
                }
                return;
            // Same drawing as pattern 11, except that current().sample(0f) is called twice, once
            // for each dimension.
            case 12:
                if (active2) {
                    if (skin != null) {
                        skin.drawCellSized(body.interpolateX(delta), body.interpolateY(delta), skin.current().sample(0f).x * scaleX, skin.current().sample(0f).y * scaleX, body.flipped, delta);
                    }
                }
                return;
            case 20:
                if (active2) {
                    if (skin != null) {
                        skin.draw(body.interpolateX(delta), body.interpolateY(delta), body.flipped, delta);
                    }
                }
                return;
            // Pattern 22 passes 0 and scaleX to the longer draw overload; pattern 20 above uses
            // the shorter one.
            case 22:
                if (active2) {
                    if (skin != null) {
                        skin.draw(body.interpolateX(delta), body.interpolateY(delta), body.flipped, 0f, scaleX, delta);
                    }
                }
                return;
            // Pattern 5 draws the cell rotated by body.angle, then four regions, ids 215 to 218,
            // on a circle of radius 100 around the body. Their phase is -angle × 0.025 plus 0,
            // π/2, π and 3π/2. At angle 0 the offsets are about (100, 0), (0, 100), (-100, 0) and
            // (0, -100). At angle -40 the phase is 1 radian, which moves the first region to about
            // (54, 84). ids must have at least 219 entries.
            case 5:
                if (active2) {
                    if (skin != null) {
                        switch (stage) {
                            // The stages differ only in the alpha factor. Stage 0 scales 0.9 by
                            // getRemaining(1000, 0), stage 1 uses a steady 0.9, and stage 2 scales
                            // 0.9 by getProgress(1000, 0). A stage outside 0 to 2 draws nothing
                            // for this pattern.
                            case 0:
                                skin.drawCellFull(body.interpolateX(delta), body.interpolateY(delta), scaleY, false, body.angle, scaleX, 0.9f * getRemaining(1000f, 0f), delta);
                                Engine.renderer.drawRegionRotatedAt(ids[215], body.interpolateX(delta), body.interpolateY(delta), (float) (Math.cos(-body.angle * 0.025f) * 100f), (float) (Math.sin(-body.angle * 0.025f) * 100f), scaleX, 0.9f * getRemaining(1000f, 0f), false, 0f);
                                Engine.renderer.drawRegionRotatedAt(ids[216], body.interpolateX(delta), body.interpolateY(delta), (float) (Math.cos(-body.angle * 0.025f + (Math.PI / 2.0)) * 100f), (float) (Math.sin(-body.angle * 0.025f + (Math.PI / 2.0)) * 100f), scaleX, 0.9f * getRemaining(1000f, 0f), false, 0f);
                                Engine.renderer.drawRegionRotatedAt(ids[217], body.interpolateX(delta), body.interpolateY(delta), (float) (Math.cos(-body.angle * 0.025f + Math.PI) * 100f), (float) (Math.sin(-body.angle * 0.025f + Math.PI) * 100f), scaleX, 0.9f * getRemaining(1000f, 0f), false, 0f);
                                Engine.renderer.drawRegionRotatedAt(ids[218], body.interpolateX(delta), body.interpolateY(delta), (float) (Math.cos(-body.angle * 0.025f + (Math.PI + (Math.PI / 2.0))) * 100f), (float) (Math.sin(-body.angle * 0.025f + (Math.PI + (Math.PI / 2.0))) * 100f), scaleX, 0.9f * getRemaining(1000f, 0f), false, 0f);
                                return;
                            case 1:
                                skin.drawCellFull(body.interpolateX(delta), body.interpolateY(delta), scaleY, false, body.angle, scaleX, 0.9f, delta);
                                Engine.renderer.drawRegionRotatedAt(ids[215], body.interpolateX(delta), body.interpolateY(delta), (float) (Math.cos(-body.angle * 0.025f) * 100f), (float) (Math.sin(-body.angle * 0.025f) * 100f), scaleX, 0.9f, false, 0f);
                                Engine.renderer.drawRegionRotatedAt(ids[216], body.interpolateX(delta), body.interpolateY(delta), (float) (Math.cos(-body.angle * 0.025f + (Math.PI / 2.0)) * 100f), (float) (Math.sin(-body.angle * 0.025f + (Math.PI / 2.0)) * 100f), scaleX, 0.9f, false, 0f);
                                Engine.renderer.drawRegionRotatedAt(ids[217], body.interpolateX(delta), body.interpolateY(delta), (float) (Math.cos(-body.angle * 0.025f + Math.PI) * 100f), (float) (Math.sin(-body.angle * 0.025f + Math.PI) * 100f), scaleX, 0.9f, false, 0f);
                                Engine.renderer.drawRegionRotatedAt(ids[218], body.interpolateX(delta), body.interpolateY(delta), (float) (Math.cos(-body.angle * 0.025f + (Math.PI + (Math.PI / 2.0))) * 100f), (float) (Math.sin(-body.angle * 0.025f + (Math.PI + (Math.PI / 2.0))) * 100f), scaleX, 0.9f, false, 0f);
                                return;
                            case 2:
                                skin.drawCellFull(body.interpolateX(delta), body.interpolateY(delta), scaleY, false, body.angle, scaleX, 0.9f * getProgress(1000f, 0f), delta);
                                Engine.renderer.drawRegionRotatedAt(ids[215], body.interpolateX(delta), body.interpolateY(delta), (float) (Math.cos(-body.angle * 0.025f) * 100f), (float) (Math.sin(-body.angle * 0.025f) * 100f), scaleX, 0.9f * getProgress(1000f, 0f), false, 0f);
                                Engine.renderer.drawRegionRotatedAt(ids[216], body.interpolateX(delta), body.interpolateY(delta), (float) (Math.cos(-body.angle * 0.025f + (Math.PI / 2.0)) * 100f), (float) (Math.sin(-body.angle * 0.025f + (Math.PI / 2.0)) * 100f), scaleX, 0.9f * getProgress(1000f, 0f), false, 0f);
                                Engine.renderer.drawRegionRotatedAt(ids[217], body.interpolateX(delta), body.interpolateY(delta), (float) (Math.cos(-body.angle * 0.025f + Math.PI) * 100f), (float) (Math.sin(-body.angle * 0.025f + Math.PI) * 100f), scaleX, 0.9f * getProgress(1000f, 0f), false, 0f);
                                Engine.renderer.drawRegionRotatedAt(ids[218], body.interpolateX(delta), body.interpolateY(delta), (float) (Math.cos(-body.angle * 0.025f + (Math.PI + (Math.PI / 2.0))) * 100f), (float) (Math.sin(-body.angle * 0.025f + (Math.PI + (Math.PI / 2.0))) * 100f), scaleX, 0.9f * getProgress(1000f, 0f), false, 0f);
                        }
                    }
                }
                return;
            // Patterns without a draw case here, such as 14, 15, 16 and 23, use the parent's
            // drawing.
            default:
                super.update(delta);
        }
    }

    /**
     * Each case decides when to change stage or call deactivate. Cases 16, 20, 5, 18 and 17 run
     * the parent update2 only while active2 is set. Cases 22, 23, 19, 6, 15, 14 and the shared
     * group run it first, whatever the state, and only then check active2.
     */
    @Override
    public void update2(float delta) {
        switch (pattern) {
            case 16:
                // With the owner's owner in state 75, the effect runs until its animation is done;
                // any other owner state ends it on the next tick.
                if (active2) {
                    super.update2(delta);
                    // Pattern 16 ends when its animation finishes or when the owner leaves state 75,
                    // whichever comes first.
                    if (skin.current().done || owner.owner.state != 75) {
                        deactivate();
                    }
                }
                return;
            case 20:
                if (active2) {
                    super.update2(delta);
                    // Pattern 20 moves to stage 1 on the first render-node signal. It moves to
                    // stage 2 once the owner leaves state 42, and it ends on the next render-node
                    // signal.
                    switch (stage) {
                        case 0:
                            // hasRenderNode is polled on every tick, and stage 2 uses the same
                            // check. A signal that is still present when stage 2 starts ends the
                            // effect on that stage's first tick.
                            if (hasRenderNode()) {
                                begin(true);
                            }
                            break;
                        case 1:
                            if (owner.owner.state != 42) {
                                begin(true);
                            }
                            break;
                        case 2:
                            if (hasRenderNode()) {
                                deactivate();
                            }
                            break;
                    }
                }
                return;
            case 5:
                if (active2) {
                    super.update2(delta);
                    // Rotation runs while the pattern is active, in every stage. The angle drops
                    // by 0.04 per unit of delta, so 1000 units lower it by 40, which update turns
                    // into 1 radian of orbit for the four regions.
                    body.angle += -0.04f * delta;
                    // The thresholds passed to hasElapsed are 500 in stage 0, 2000 in stage 1 and
                    // 500 in stage 2; only stage 1 can also be cut short by the owner's state.
                    switch (stage) {
                        case 0:
                            if (hasElapsed(500f)) {
                                begin(true);
                            }
                            break;
                        case 1:
                            // Stage 1 also ends early as soon as the owner is in none of the states
                            // 82, 83 or 84.
                            if (hasElapsed(2000f) || (!(owner.owner.state == 82 || owner.owner.state == 83 || owner.owner.state == 84))) {
                                begin(true);
                            }
                            break;
                        case 2:
                            if (hasElapsed(500f)) {
                                deactivate();
                            }
                            break;
                    }
                }
                return;
            case 22:
                // Pattern 22 has no stages and ends as soon as the current animation reports done.
                super.update2(delta);
                if (active2) {
                    if (skin.current().done) {
                        deactivate();
                    }
                }
                return;
            case 23:
                super.update2(delta);
                if (active2) {
                    // Pattern 23 follows the owner's body every update, offset by originX on the side
                    // it faces and by originY vertically. The origin is moved too, so
                    // interpolation does not lag behind the anchor.
                    body.x = owner.owner.body.x + (owner.owner.body.flipped ? -originX : originX);
                    body.originX = body.x;
                    body.y = owner.owner.body.y + originY;
                    body.originY = body.y;
                    // Stages 0 and 2 wait for the current animation to finish and then show frame
                    // 1 and frame 3. Stage 1 reads the owner's owner state on every tick and
                    // changes nothing while that state is 75.
                    switch (stage) {
                        case 0:
                            if (skin.current().done) {
                                setAnimFrame(1);
                                begin(true);
                            }
                            break;
                        case 1:
                            switch (owner.owner.state) {
                                case 75:
                                    break;
                                case 76:
                                    setAnimFrame(2);
                                    setStage(2, true);
                                    break;
                                // State 77 uses setStage with an explicit number instead of begin,
                                // so the effect jumps from stage 1 straight to stage 3 and never
                                // visits stage 2.
                                case 77:
                                    setAnimFrame(3);
                                    setStage(3, true);
                                    break;
                                // Any owner state other than 75, 76 or 77 ends the effect at once,
                                // even if its animation is not finished.
                                default:
                                    deactivate();
                            }
                            break;
                        case 2:
                            if (skin.current().done) {
                                setAnimFrame(3);
                                begin(true);
                            }
                            break;
                        case 3:
                            if (skin.current().done) {
                                deactivate();
                            }
                            break;
                    }
                }
                return;
            case 18:
                if (active2) {
                    super.update2(delta);
                    // Pattern 18 never leaves stage 0 or deactivates here. While hasRenderNode is
                    // true, it sets frame 1 again on every tick.
                    if (stage == 0) {
                        if (hasRenderNode()) {
                            setAnimFrame(1);
                        }
                    }
                }
                return;
            case 19:
                super.update2(delta);
                if (active2) {
                    // When skin is null, the done check is skipped and pattern 19 stays active.
                    if (skin != null) {
                        if (skin.current().done) {
                            deactivate();
                        }
                    }
                }
                return;
            case 6:
                super.update2(delta);
                if (active2) {
                    // Until hasRenderNode reports true, velX is added to on every tick rather than
                    // set. At delta 16.666666 it gains 40, and at 33.3 about 80. The sign is
                    // negative for a flipped body, so the speed keeps growing in the facing
                    // direction.
                    if (hasRenderNode()) {
                        deactivate();
                    } else {
                        // speed is given per frame of 16.666666 ms
                        body.velX += delta / 16.666666f * (body.flipped ? -40f : 40f);
                    }
                }
                return;
            case 15:
                super.update2(delta);
                if (active2) {
                    // The -100 check comes after the parent update2, so it sees any change the
                    // parent made to body.y on this tick.
                    if (body.y <= -100f) {
                        deactivate();
                    }
                }
                return;
            case 17:
                if (active2) {
                    super.update2(delta);
                    // Pattern 17 ends on the same signal as the shared group below; it differs
                    // only in running the parent update2 inside the active2 check.
                    if (hasRenderNode()) {
                        deactivate();
                    }
                }
                return;
            // Patterns 0 to 4 and 7 to 13 share one end rule: they stop on the first hasRenderNode
            // signal. Patterns 5 and 6 are not listed because they have their own cases above.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                super.update2(delta);
                if (active2) {
                    if (hasRenderNode()) {
                        deactivate();
                    }
                }
                return;
            case 14:
                super.update2(delta);
                if (active2) {
                    // Stage 1 waits for the current animation to finish before it hands the pose
                    // to the owner and ends.
                    switch (stage) {
                        case 0:
                            // Stage 0 of pattern 14 waits for the body to land from the motion set
                            // up by placeActor, then shows frame 1.
                            if (body.dynamic) {
                                setAnimFrame(1);
                                begin(true);
                            }
                            break;
                        case 1:
                            if (skin.current().done) {
                                // setComponentPose is called with the body's final position and facing
                                // before deactivate, so it still reads live values.
                                owner.setComponentPose(2, 0f, body.x, body.y, body.flipped);
                                deactivate();
                            }
                            break;
                    }
                }
                return;
        }
        // Patterns with no case above, such as 21, run only the parent update2.
        super.update2(delta);
    }
}
