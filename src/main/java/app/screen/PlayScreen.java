/*
 * Lays out one side's notes as columns of up to seven ReelViews, built from ResultsScreen's
 * pending count and placed by columnX, and animates adding one more. Stage 1 raises the existing
 * notes into place. beginGain creates the pending note, chooses lastNote with its anchor and
 * scale, and starts stage 2. The later stages either merge the pending note into lastNote or send
 * it to its own new column. update draws every view, and update2 ticks their timers, flashes and
 * the four voices.
 */
package app.screen;

import app.animation2.AnimationState;
import app.animation2.LoopTimer;
import app.anim.SoundVoice;
import app.core.listen.Updatable;
import app.math.Vec2;
import app.results.ResultsScreen;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public final class PlayScreen extends AnimationState implements Updatable {

  public ReelView pendingNote;
  public final int side;
  public final ArrayList notes;
  public final int[][] noteFrames;
  public final SoundVoice leftAnim;
  public final SoundVoice rightAnim;
  public final SoundVoice leftFade;
  public final SoundVoice rightFade;
  public byte hitCount;
  public Vec2 anchor;
  public ReelView lastNote;
  public float scale2;

  public PlayScreen(int[] sfxIds, int[][] frames, int side) {
    // It starts at -1 so that the first front-row note, index 0, passes hitCount < index in stage
    // 1.
    hitCount = -1;
    noteFrames = frames;
    this.side = side;
    notes = new ArrayList();

    int count = ResultsScreen.pendingCount0;
    if (side != 0) {
      count = ResultsScreen.pendingCount1;
    }
    int lastIndex = count - 1;
    if (lastIndex >= 0) {
      for (int i = 0; i <= lastIndex / 7; ++i) {
        // The variant is the column's count minus one, capped at 6, with 7 reserved for column 14
        // at count 99. For example, count 10 gives 6 for column 0 and then 2 for column 1.
        int variant = lastIndex == 0 ? 0 : lastIndex == 98 && i == 14 ? 7 : Math.min(lastIndex - i * 7, 6);
        ReelView view = new ReelView(noteFrames, variant, columnX(i));
        view.scale = i == 14 ? 0.75f : 0.5f;
        notes.add(view);
      }
    }

    leftAnim = SoundVoice.create(sfxIds[20]);
    rightAnim = SoundVoice.create(sfxIds[21]);
    leftFade = new SoundVoice(1, sfxIds[22], 1.0f, side == 0 ? 0.25f : 0.75f, false, 0, 0);
    rightFade = new SoundVoice(1, sfxIds[23], 1.0f, side == 0 ? 0.25f : 0.75f, false, 0, 0);
  }

  @Override
  public void update(float f) {
    ListIterator it = notes.listIterator();
    while (it.hasNext()) {
      ((ReelView) it.next()).update(f);
    }
  }

  @Override
  public void update2(float dt) {
    super.update2(dt);

    for (int i = 0, n = notes.size(); i < n; ++i) {
      ReelView v = (ReelView) notes.get(i);
      v.frameTimer.update(dt);

      // flashAmount counts down by dt and clamps at 0, so the 500 set in stage 6 lasts 500 units.
      if (v.flashAmount > 0.0f) {
        float amount = v.flashAmount - dt;
        v.flashAmount = amount;
        if (amount < 0.0f) {
          v.flashAmount = 0.0f;
        }
      }
    }

    leftAnim.update2(dt);
    rightAnim.update2(dt);
    leftFade.update2(dt);
    rightFade.update2(dt);

    int stage = this.stage;
    int side = this.side;
    switch (stage) {
      case 1: {
        // raise the notes into place, staggered by column
        Iterator it = notes.iterator();
        while (it.hasNext()) {
          ReelView view = (ReelView) it.next();
          int index = notes.indexOf(view);
          float delay = (float) (index % 7 * 100);

          if (hasElapsed(delay)) {
            // hitCount steps up to each front-row note's index as that note settles, 750 after its
            // delay, so each of the seven plays rightFade once.
            if (hasElapsed(delay + 750.0f)
                && index < 7
                && hitCount < 7
                && hitCount < index) {
              rightFade.prepareStream();
              ++hitCount;
            }

            float offset = 0.0f;

            float distance;
            if (index == 14) {
              distance = 350.0f - -128.0f;
            } else if (index < 7) {
              distance = 230.0f - -128.0f;
            } else {
              distance = 166.0f - -128.0f;
            }

            // amt runs from 0 to 1 along a half sine. At t=0, sin(3π/2) = -1 gives y = -128; at
            // t=1000, sin(π/2) = 1 gives -128 + distance, which is the row's resting y (230, 166,
            // or 350 for column 14).
            float amt = 0.5f + 0.5f * (float) Math.sin(4.71238898038469
                - Math.min(elapsed + -delay, 1000.0f) / 1000.0f * 3.141592653589793);
            view.offset.y = offset + -128.0f + amt * distance;
          }
        }

        if (hasElapsed(1700.0f)) {
          setStage(0, true);
        }
        break;
      }
      case 2: {
        // Stage 2 lifts the new note from y -128 to 200 at x 427 over 1000, starting rightAnim
        // halfway through.
        float y = easeInOutSine(-128.0f, 200.0f, 1000.0f);
        pendingNote.offset.y = y;

        if (hasElapsed(500.0f) && !rightAnim.isActive()) {
          rightAnim.prepareStream();
        }

        if (hasElapsed(1000.0f)) {
          pendingNote.offset.y = 200.0f;
          begin(true);
        }
        break;
      }
      case 3: {
        int pending = side == 0 ? ResultsScreen.pendingCount0 : ResultsScreen.pendingCount1;

        // With the count beginGain saw, a multiple of 7 means lastNote is the pending note itself,
        // so the merge stages 4 to 8 are skipped and stage 9 carries the note to its new column.
        if (pending % 7 == 0) {
          if (hasElapsed(1000.0f)) {
            setStage(9, true);
          }
        } else if (hasElapsed(750.0f)) {
          begin(true);
        }
        break;
      }
      case 4: {
        float x;
        float y;
        float scale;
        if (side == 0) {
          // The pending note moves 96 outward, to 523 on side 0 or 331 on side 1. Meanwhile
          // lastNote moves from its anchor to the opposite slot at y 200 and scale 1.
          x = easeInOutSine(427.0f, 523.0f, 1000.0f);
          pendingNote.offset.x = x;

          x = easeInOutSine(anchor.x, 331.0f, 1000.0f);
          lastNote.offset.x = x;
        } else {
          x = easeInOutSine(427.0f, 331.0f, 1000.0f);
          pendingNote.offset.x = x;

          x = easeInOutSine(anchor.x, 523.0f, 1000.0f);
          lastNote.offset.x = x;
        }

        y = easeInOutSine(anchor.y, 200.0f, 1000.0f);
        lastNote.offset.y = y;
        scale = lerp(scale2, 1.0f, 1000.0f);
        lastNote.scale = scale;

        if (hasElapsed(1000.0f)) {
          begin(true);
        }
        break;
      }
      case 5: {
        if (hasElapsed(500.0f)) {
          begin(true);
        }
        break;
      }
      case 6: {
        float x;
        if (side == 0) {
          x = easeInOutSine(523.0f, 427.0f, 750.0f);
          pendingNote.offset.x = x;

          x = easeInOutSine(331.0f, 427.0f, 750.0f);
          lastNote.offset.x = x;
        } else {
          x = easeInOutSine(331.0f, 427.0f, 750.0f);
          pendingNote.offset.x = x;

          x = easeInOutSine(523.0f, 427.0f, 750.0f);
          lastNote.offset.x = x;
        }

        if (hasElapsed(550.0f) && !leftAnim.isActive()) {
          leftAnim.prepareStream();
        }

        if (hasElapsed(750.0f)) {
          // Merging raises lastNote's variant by one, capped at 6, and buildStrips rebuilds the
          // note from the new value.
          lastNote.variant++;
          if (lastNote.variant > 6) {
            lastNote.variant = 6;
          }

          lastNote.buildStrips();
          // The pending note is removed here, so pendingNote is only non-null between
          // beginGain and the end of stage 6.
          notes.remove(pendingNote);

          pendingNote = null;
          lastNote.flashAmount = 500.0f;
          begin(true);
        }
        break;
      }
      case 7: {
        if (hasElapsed(500.0f)) {
          begin(true);
        }
        break;
      }
      case 8: {
        if (hasElapsed(1000.0f)) {
          begin(true);
        }
        break;
      }
      case 9: {
        // This returns lastNote from the centre at scale 1 to its anchor and scale2, starting
        // leftFade 50 before the end.
        float x = easeInOutSine(427.0f, anchor.x, 1000.0f);
        lastNote.offset.x = x;

        float y = easeInOutSine(200.0f, anchor.y, 1000.0f);
        lastNote.offset.y = y;

        float scale = lerp(1.0f, scale2, 1000.0f);
        lastNote.scale = scale;

        if (hasElapsed(950.0f) && !leftFade.isActive()) {
          leftFade.prepareStream();
        }

        if (hasElapsed(1000.0f)) {
          begin(true);
        }
        break;
      }
    }
  }

  public void beginGain() {
    int count = side == 0 ? ResultsScreen.pendingCount0 : ResultsScreen.pendingCount1;

    int variant;
    // count 9 gives variant 1, count 7 gives 0, and 98 or more gives 7.
    if (count < 98) {
      variant = Math.max(count % 7 - 1, 0);
    } else {
      variant = 7;
    }

    pendingNote = new ReelView(noteFrames, variant, 427.0f);

    if (!notes.isEmpty()) {
      ReelView pending = pendingNote;
      ReelView source = (ReelView) notes.get(0);

      LoopTimer srcTimer = source.frameTimer;
      LoopTimer dstTimer = pending.frameTimer;

      dstTimer.running = srcTimer.running;
      dstTimer.elapsed = srcTimer.elapsed;
      dstTimer.cycles = srcTimer.cycles;
    }

    if (notes.isEmpty() || count % 7 == 0) {
      lastNote = pendingNote;

      // This is a new column. For example, count 14 gives column 2, with anchor (106, 230) on side
      // 0 and scale 0.5, while count 98 gives column 14 at (190, 350) with scale 0.75.
      int column = count / 7;
      float x = columnX(column);

      float y;
      float scale;
      if (column == 14) {
        y = 350.0f;
        scale = 0.75f;
      } else if (column < 7) {
        y = 230.0f;
        scale = 0.5f;
      } else {
        y = 166.0f;
        scale = 0.5f;
      }

      anchor = new Vec2(x, y);
      scale2 = scale;
    } else {
      // Otherwise, the last existing note is the merge target and keeps its current place and
      // scale. It is read before the pending note is added.
      ReelView old = (ReelView) notes.get(notes.size() - 1);
      lastNote = old;

      Vec2 pos = old.offset;
      anchor = new Vec2(pos.x, pos.y);
      scale2 = old.scale;
    }

    notes.add(pendingNote);
    setStage(2, true);
  }

  public float columnX(int column) {
    float output;

    if (column == 14) {
      output = 190.0f;
    } else if (column < 7) {
      output = (float) (column * 32) + 42.0f;
    } else {
      output = (float) ((column - 7) * 32) + 58.0f;
    }

    // Side 1 mirrors around 854, so column 3 is at 138 on side 0 and 716 on side 1.
    return side == 1 ? 854.0f - output : output;
  }
}
