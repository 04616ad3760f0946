/*
 * Builds a group of two actors: a portal copy drawn with frame texture G and a portal drawn with
 * texture C. Each actor gets a one-cell grid as its skin. For each actor, a FormationBuilder is
 * filled with six body definitions that share position 235.6, 65.55 and category 4 but carry
 * consecutive mask values, 35 to 40 for the first and 41 to 46 for the second. The builder's
 * single Cell is wrapped in a fresh CellGrid, the cell is pointed back at that grid, and the
 * group's ids are copied onto the grid. Both actors become the group's children, with the copy
 * first.
 */
package app.shapes;

import androidx.appcompat.widget.BuildSteps;

import app.animation.AnimatedActor;
import app.animation.CompositeActor;
import app.animation.EmitterGroup;
import app.animation2.SeededRandom;
import app.battle2.BattleScene;
import app.level.ExitPortal;
import app.level.ExitPortalCopy;
import app.math.BodyDefinition;
import app.math.BodySnapshot;
import app.math.Cell;
import app.math.CellGrid;
import app.math.FormationBuilder;

import java.util.ArrayList;

public final class AnimatedShapeGroup extends EmitterGroup {
   public AnimatedShapeGroup(CompositeActor parent, int[] ids) {
      super(parent, ids);
      ExitPortalCopy portalCopy = new ExitPortalCopy(parent, ids, 0.0F, 0.0F, 0.0F, 0.0F, false, BattleScene.frameTextureG, false, false, false);
      ArrayList cellList = new ArrayList();
      FormationBuilder builder = new FormationBuilder();
      builder.closed = true;
      BodyDefinition body = new BodyDefinition();
      body.maskBits = 35;
      body.x = 235.59999F;
      body.y = 65.549995F;
      body.categoryBits = 4;
      // Each addBodyAndNext call hands over the current definition with offset 0, -15 and returns
      // the definition that the next block configures, so the field writes that follow go to the
      // returned object.
      body = BuildSteps.addBodyAndNext(body, 0.0F, -15.0F, body, builder);
      body.maskBits = 36;
      body.x = 235.59999F;
      body.y = 65.549995F;
      body.categoryBits = 4;
      body = BuildSteps.addBodyAndNext(body, 0.0F, -15.0F, body, builder);
      body.maskBits = 37;
      body.x = 235.59999F;
      body.y = 65.549995F;
      body.categoryBits = 4;
      body = BuildSteps.addBodyAndNext(body, 0.0F, -15.0F, body, builder);
      body.maskBits = 38;
      body.x = 235.59999F;
      body.y = 65.549995F;
      body.categoryBits = 4;
      body = BuildSteps.addBodyAndNext(body, 0.0F, -15.0F, body, builder);
      body.maskBits = 39;
      body.x = 235.59999F;
      body.y = 65.549995F;
      body.categoryBits = 4;
      body = BuildSteps.addBodyAndNext(body, 0.0F, -15.0F, body, builder);
      body.maskBits = 40;
      body.x = 235.59999F;
      body.y = 65.549995F;
      body.categoryBits = 4;
      // The sixth definition is not passed to addBodyAndNext: it is positioned at 0, -15 directly
      // and added as a BodySnapshot, after which the builder yields the one Cell.
      body.setPosition(0.0F, -15.0F);
      builder.addBody(new BodySnapshot(body));
      cellList.add(builder.build());
      CellGrid grid = new CellGrid();
      grid.random = new SeededRandom();
      grid.cellIndex = -1;
      grid.scale = 1.0F;
      Cell[] cellArray = (Cell[])cellList.toArray(new Cell[0]);
      grid.cells = cellArray;
      int firstCount = cellArray.length;

      // cellList holds only one cell here, so this loop sets a single back-reference from that
      // cell to its grid.
      for(int i = 0; i < firstCount; ++i) {
         cellArray[i].grid = grid;
      }

      grid.ids = ids;
      grid.scale = 1.0F;
      portalCopy.skin = grid;
      // The second actor repeats the same steps with texture C and masks 41 to 46; the locals are
      // reused, so the first grid stays reachable only through portalCopy.skin.
      ExitPortal portal = new ExitPortal(parent, ids, 0.0F, 0.0F, 0.0F, 0.0F, false, BattleScene.frameTextureC, false, false, false);
      cellList = new ArrayList();
      builder = new FormationBuilder();
      builder.closed = true;
      body = new BodyDefinition();
      body.maskBits = 41;
      body.x = 235.59999F;
      body.y = 65.549995F;
      body.categoryBits = 4;
      body = BuildSteps.addBodyAndNext(body, 0.0F, -15.0F, body, builder);
      body.maskBits = 42;
      body.x = 235.59999F;
      body.y = 65.549995F;
      body.categoryBits = 4;
      body = BuildSteps.addBodyAndNext(body, 0.0F, -15.0F, body, builder);
      body.maskBits = 43;
      body.x = 235.59999F;
      body.y = 65.549995F;
      body.categoryBits = 4;
      body = BuildSteps.addBodyAndNext(body, 0.0F, -15.0F, body, builder);
      body.maskBits = 44;
      body.x = 235.59999F;
      body.y = 65.549995F;
      body.categoryBits = 4;
      body = BuildSteps.addBodyAndNext(body, 0.0F, -15.0F, body, builder);
      body.maskBits = 45;
      body.x = 235.59999F;
      body.y = 65.549995F;
      body.categoryBits = 4;
      body = BuildSteps.addBodyAndNext(body, 0.0F, -15.0F, body, builder);
      body.maskBits = 46;
      body.x = 235.59999F;
      body.y = 65.549995F;
      body.categoryBits = 4;
      body.setPosition(0.0F, -15.0F);
      builder.addBody(new BodySnapshot(body));
      cellList.add(builder.build());
      grid = new CellGrid();
      grid.random = new SeededRandom();
      grid.cellIndex = -1;
      grid.scale = 1.0F;
      cellArray = (Cell[])cellList.toArray(new Cell[0]);
      grid.cells = cellArray;
      int secondCount = cellArray.length;

      for(int i = 0; i < secondCount; ++i) {
         cellArray[i].grid = grid;
      }

      grid.ids = ids;
      grid.scale = 1.0F;
      portal.skin = grid;
      // Child order puts portalCopy at index 0 and portal at index 1.
      this.children = new AnimatedActor[]{portalCopy, portal};
   }
}
