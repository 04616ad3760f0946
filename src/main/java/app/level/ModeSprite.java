/*
 * Drives a short-lived level effect sprite in one of three variants chosen by mode, which the
 * caller of the first constructor sets and the second constructor fixes at 2. Modes 0 and 1 get a
 * random horizontal scale when placed and end once a render node exists, while mode 2 runs a timed
 * two-stage sequence with its own type id and drawing. Every variant serialises its base actor
 * state followed by the motion generator, so a decoded sprite continues the same random sequence.
 */
package app.level;

import androidx.appcompat.widget.BuildSteps;

import app.animation.AnimatedActor;
import app.animation.CompositeActor;
import app.animation2.SeededRandom;
import app.battle2.BattleScene;
import app.buffer.BinaryBuffer;
import app.gfx.ColorUtil;
import app.level.enemy.LevelController;
import app.math.BodyDefinition;
import app.math.BodySnapshot;
import app.math.Cell;
import app.math.FormationBuilder;
import app.math.CellGrid;
import app.stream.Cursor;
import app.stream.DataWriter;

import java.util.ArrayList;

public final class ModeSprite extends AnimatedActor {
  public final int mode;
  /**
   * Seeded generator for placement randomness; encode writes it after the base state and
   * encodeCursor reads it back in that same order, so the two must stay in step.
   */
  public final SeededRandom motion;

  @Override
  public final DataWriter encode(DataWriter dataWriter) {
    // All three branches write the base actor state and then the motion generator, so the output
    // is the same for every mode.
    switch (this.mode) {
      case 0:
        super.encode(dataWriter);
        return dataWriter.writeCodec(this.motion);
      case 1:
        super.encode(dataWriter);
        return dataWriter.writeCodec(this.motion);
      default:
        super.encode(dataWriter);
        return dataWriter.writeCodec(this.motion);
    }
  }

  @Override
  public final Cursor encodeCursor(Cursor cursor) {
    // Reads mirror encode, with base state first and then motion; modes 0 and 1 return the cursor
    // cast to BinaryBuffer, while the default returns whatever motion.encodeCursor gives back.
    switch (this.mode) {
      case 0: {
        BinaryBuffer buffer = (BinaryBuffer) super.encodeCursor(cursor);
        this.motion.encodeCursor(buffer);
        return buffer;
      }
      case 1: {
        BinaryBuffer buffer = (BinaryBuffer) super.encodeCursor(cursor);
        this.motion.encodeCursor(buffer);
        return buffer;
      }
      default:
        super.encodeCursor(cursor);
        return this.motion.encodeCursor(cursor);
    }
  }

  @Override
  public final void placeActor(float locationX, float locationY, boolean direction, float angle) {
    // Modes 0 and 1 place normally and then draw scaleX from motion in the range of about 0.2 to
    // 0.7.
    switch (this.mode) {
      case 0:
        super.placeActor(locationX, locationY, direction, angle);
        this.scaleX = BuildSteps.randomInRange(this.motion, 0.19999999f, 0.7f);
        return;
      case 1:
        super.placeActor(locationX, locationY, direction, angle);
        this.scaleX = BuildSteps.randomInRange(this.motion, 0.19999999f, 0.7f);
        return;
      default:
        // Mode 2 draws speed in the range 200 to 400, and sets pivot to the negative of 100 plus
        // 200 times nextFloat; with nextFloat at 0.5 the pivot is -200.
        this.speed = BuildSteps.randomInRange(this.motion, 200.0f, 400.0f);
        this.pivot = -(100.0f + this.motion.nextFloat() * 200.0f);
        this.placeActorFull(locationX, locationY, direction, angle, 0, false);
        // Stage 0 starts after the full placement, which leaves the stage at -1.
        this.setStage(0, true);
    }
  }

  @Override
  public final void update2(float f) {
    switch (this.mode) {
      case 0:
        super.update2(f);
        // These variants deactivate on the first update2 in which the actor is active and already
        // has a render node.
        if (this.active && this.hasRenderNode()) {
          this.deactivate();
        }

        return;
      case 1:
        super.update2(f);
        if (this.active && this.hasRenderNode()) {
          this.deactivate();
          return;
        }

        return;
      default:
        // Mode 2 updates only while active, whereas modes 0 and 1 call super.update2
        // unconditionally. In stage 0 begin(true) is called once 300 has elapsed, in stage 1 the
        // sprite deactivates once 300 has elapsed, and any other stage just waits.
        if (this.active) {
          super.update2(f);
          switch (this.stage) {
            case 0:
              if (this.hasElapsed(300.0f)) {
                this.begin(true);
              }

              return;
            case 1:
              if (this.hasElapsed(300.0f)) {
                this.deactivate();
                return;
              }
          }
        }
    }
  }

  @Override
  public int getTypeId() {
    // Only mode 2 reports its own type id, 5; every other mode keeps the inherited id.
    switch (this.mode) {
      case 2:
        return 5;
      default:
        return super.getTypeId();
    }
  }

  @Override
  public void update(float f) {
    switch (this.mode) {
      case 2:
        // Mode 2 draws itself instead of using the inherited update, and only when it is active
        // and has a skin. Stage 0 draws plainly, stage 1 draws tinted, and any other stage draws
        // nothing.
        if (this.active && this.skin != null) {
          switch (this.stage) {
            case 0:
              this.skin.draw(this.body.interpolateX(f), this.body.interpolateY(f), false, f);
              return;
            case 1:
              float interpolateLocationX = this.body.interpolateX(f);
              float interpolateLocationY = this.body.interpolateY(f);
              // Stage 1 tints the skin with a getProgress(500, 0) value as the first packColor
              // channel, with the other three at 1.
              float glossiness = this.getProgress(500.0f, 0.0f);
              this.skin.renderTinted(ColorUtil.fromFloats(glossiness, 1.0f, 1.0f, 1.0f), interpolateLocationX, interpolateLocationY, f, false);
          }

        }
        return;
      default:
        super.update(f);
    }
  }

  /**
   * Builds the skin by hand: a FormationBuilder collects a chain of body definitions, the result
   * becomes the single Cell of a new CellGrid, and skinData becomes the grid's ids.
   */
  public ModeSprite(CompositeActor actorGroup, int[] skinData, int m) {
    super(actorGroup, skinData, 0.0f, 0.0f, 0.0f, 0.0f, false, BattleScene.frameTextureG, false, false, false);
    this.motion = new SeededRandom();
    this.mode = m;
    FormationBuilder builder;
    CellGrid grid;
    BodyDefinition def;
    // builds the frame sequence for the selected variant
    switch (m) {
      // Mode 1 chains five 99 by 99 definitions, each offset by (0, -49). Every other value of m,
      // including 0 and 2, takes the default branch, which chains six 66 by 67 definitions offset
      // by (0, -33).
      case 1:
        ArrayList<Cell> cellList = new ArrayList<Cell>();
        builder = new FormationBuilder();
        builder.closed = false;
        def = new BodyDefinition();
        def.maskBits = 93;
        def.x = 99.0F;
        def.y = 99.0F;
        def.categoryBits = 4;
        // addBodyAndNext is handed def and returns the definition the next block fills in; the
        // last definition is instead positioned with setPosition and added directly through
        // addBody.
        def = BuildSteps.addBodyAndNext(def, 0.0F, -49.0F, def, builder);
        def.maskBits = 94;
        def.x = 99.0F;
        def.y = 99.0F;
        def.categoryBits = 3;
        def = BuildSteps.addBodyAndNext(def, 0.0F, -49.0F, def, builder);
        def.maskBits = 95;
        def.x = 99.0F;
        def.y = 99.0F;
        def.categoryBits = 3;
        def = BuildSteps.addBodyAndNext(def, 0.0F, -49.0F, def, builder);
        def.maskBits = 96;
        def.x = 99.0F;
        def.y = 99.0F;
        def.categoryBits = 3;
        def = BuildSteps.addBodyAndNext(def, 0.0F, -49.0F, def, builder);
        def.maskBits = 97;
        def.x = 99.0F;
        def.y = 99.0F;
        def.categoryBits = 2;
        def.setPosition(0.0F, -49.0F);
        builder.addBody(new BodySnapshot(def));
        cellList.add(builder.build());
        grid = new CellGrid();
        grid.random = new SeededRandom();
        // The grid starts with cellIndex -1 and scale 1 before its cells are attached.
        grid.cellIndex = -1;
        grid.scale = 1.0F;
        grid.cells = cellList.toArray(new Cell[0]);
        Cell[] cells = grid.cells;
        int count = cells.length;

        // Each cell gets a back-reference to the grid that holds it.
        for (int i = 0; i < count; ++i) {
          Cell cell = cells[i];
          cell.grid = grid;
        }

        grid.ids = skinData;
        grid.scale = 1.0F;
        this.skin = grid;
        return;
      default:
        cellList = new ArrayList<Cell>();
        builder = new FormationBuilder();
        builder.closed = false;
        def = new BodyDefinition();
        def.maskBits = 87;
        def.x = 66.0F;
        def.y = 67.0F;
        def.categoryBits = 4;
        def = BuildSteps.addBodyAndNext(def, 0.0F, -33.0F, def, builder);
        def.maskBits = 88;
        def.x = 66.0F;
        def.y = 67.0F;
        def.categoryBits = 3;
        def = BuildSteps.addBodyAndNext(def, 0.0F, -33.0F, def, builder);
        def.maskBits = 89;
        def.x = 66.0F;
        def.y = 67.0F;
        def.categoryBits = 3;
        def = BuildSteps.addBodyAndNext(def, 0.0F, -33.0F, def, builder);
        def.maskBits = 90;
        def.x = 66.0F;
        def.y = 67.0F;
        def.categoryBits = 3;
        def = BuildSteps.addBodyAndNext(def, 0.0F, -33.0F, def, builder);
        def.maskBits = 91;
        def.x = 66.0F;
        def.y = 67.0F;
        def.categoryBits = 2;
        def = BuildSteps.addBodyAndNext(def, 0.0F, -33.0F, def, builder);
        def.maskBits = 92;
        def.x = 66.0F;
        def.y = 67.0F;
        def.categoryBits = 3;
        def.setPosition(0.0F, -33.0F);
        builder.addBody(new BodySnapshot(def));
        cellList.add(builder.build());
        grid = new CellGrid();
        grid.random = new SeededRandom();
        grid.cellIndex = -1;
        grid.scale = 1.0F;
        grid.cells = cellList.toArray(new Cell[0]);
        Cell[] gridCells = grid.cells;
        int cellCount = gridCells.length;

        for (int i = 0; i < cellCount; ++i) {
          Cell cell = gridCells[i];
          cell.grid = grid;
        }

        grid.ids = skinData;
        grid.scale = 1.0F;
        this.skin = grid;
    }
  }

  /**
   * Always mode 2, scaled 1.3 on both axes with priority 0; direction 0 selects action layer 98
   * and any other value selects 99. The calls run createBuilder first, then addActionLayer, then
   * buildSkin.
   */
  public ModeSprite(LevelController enemySpawner, int[] skinData, int direction) {
    super(enemySpawner, skinData, 110.0F, 180.0F, 0.0F, 0.0F, false, BattleScene.frameTextureF, true, false, false, false, false, true, true);
    this.motion = new SeededRandom();
    this.mode = 2;
    this.scaleY = 1.3F;
    this.scaleX = 1.3F;
    this.priority = 0;
    this.createBuilder();
    this.addActionLayer(direction == 0 ? 98 : 99);
    this.buildSkin();
  }
}
