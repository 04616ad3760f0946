/*
 * Plays an ordered list of StoryStage nodes as one sequence behind a fade timeline. load or absorb
 * fills the node list and a map from names to listeners. restart either plays at once or, before
 * content is loaded, walks that map one key per loader callback until advanceEntry hands out the
 * data and restarts. Playback steps through nodes with start and startAt, letting the previous
 * node play its exit while the next runs. update and update2 drive both nodes, the animator and
 * the timeline, and mark the sequence finished once it is past the last node and the fade is idle.
 */
package app.sequence;

import com.taltabex.aeaeaengine.platform.input.InputManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.action.Delay;
import app.animation2.AnimationState;
import app.core.listen.BaseScreen;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.loader.LoadListener;
import app.math.FadeEffect;
import app.menu.ItemListScreen;
import app.scene2.SceneBuilder;
import app.stage.AnimationWrapper;
import ai.condition.Condition;
import game.battle.StoryStage;
import ui.skip.SkipGate;

public abstract class SequenceRunner extends AnimationState implements Updatable, LoadListener, Condition {
  public String currentName;
  public short currentVariant;
  public String currentKey;
  public float activeTime;
  public float startTime;
  public float endTime;
  public boolean chained;
  /** Drawn only while visible; a restart shows it again. */
  public boolean visible = true;
  /** The previous node is still playing its exit. */
  public boolean transitioning;
  /**
   * This list is taken by reference from the definition in load, so absorb appends into that same
   * list.
   */
  public ArrayList nodes = new ArrayList<>();
  /**
   * Walks namedNodes across loader callbacks. It stays non-null once created, which is how restart
   * knows loading has already begun.
   */
  public Iterator keyIterator;
  public BaseScreen sequenceManager;
  public ItemListScreen animator;
  /**
   * Holds the data loaded for the key whose listener list contains this runner, which is the label
   * key registered in load. It is later handed to every node that has no tintColors of its own.
   */
  public int[] content;
  public boolean contentLoaded;
  public boolean finished;
  /**
   * Set when restart is called before content has loaded. advanceEntry calls restart once the last
   * key has loaded.
   */
  public boolean finishRequested;
  public final FadeEffect timeline;
  /**
   * Maps a name, or name|variant, to the listeners that receive the content loaded for it.
   */
  public final HashMap namedNodes;
  public StoryStage previousNode;
  public StoryStage currentNode;
  public float totalTime;

  @Override
  public final boolean matchesRange(int index, float start, float end, float radius, float z, float altitude) {
    // A stage above -1 means a node has been started, so animator refers to that node's renderer.
    if (this.stage > -1) {
      return this.animator.matchesRange(index, start, end, radius, z, altitude);
    }
    return false;
  }

  @Override
  public final boolean matchesPoint(int index, float a, float b) {
    if (this.stage > -1) {
      return this.animator.matchesPoint(index, a, b);
    }
    return false;
  }

  @Override
  public final boolean matchesArea(int index, float top, float left, float right, float bottom, float board) {
    if (this.stage > -1) {
      this.animator.getClass();
    }
    return false;
  }

  @Override
  public final boolean matchesIndices(int skipId, int screenWidth) {
    // Input is forwarded only after a node has started and while the skip gate is unlocked.
    if (this.stage > -1 && !((SkipGate) this.sequenceManager).isLocked()) {
      int device = Engine.input.findGroup(1);
      int state = InputManager.getState(device);
      // The device state must be 1 or 2 before any key is forwarded.
      if (state != 1 && state != 2) {
        return false;
      } else {
        if (InputManager.isJustPressed(device)) {
          // When the device was just pressed, only screenWidth 8 or 12 forwards the press. The
          // key-code branch below is reached only when the device was not just pressed.
          if (screenWidth != 8 && screenWidth != 12) {
            return false;
          } else {
            this.animator.pressKey(1);
            return true;
          }
        } else if (skipId == 66 || skipId == 96) {
          // Android key codes for Enter and gamepad A.
          this.animator.pressKey(1);
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final boolean matchesSlots(int skipId, int screenWidth) {
    // Uses the same gating as matchesIndices but releases key 1 instead of pressing it.
    if (this.stage > -1 && !((SkipGate) this.sequenceManager).isLocked()) {
      int device = Engine.input.findGroup(1);
      int state = InputManager.getState(device);
      if (state != 1 && state != 2) {
        return false;
      } else {
        if (InputManager.isJustPressed(device)) {
          if (screenWidth != 8 && screenWidth != 12) {
            return false;
          } else {
            this.animator.releaseKey(1);
            return true;
          }
        } else if (skipId == 66 || skipId == 96) {
          this.animator.releaseKey(1);
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public void onLoaded(String name, int[] data) {
    // Each callback passes one loaded item to every listener under currentKey and keeps the
    // runner's own share in content. It then requests the next key, so keys load strictly one
    // after another.
    if (name.equalsIgnoreCase("Sequence Content")) {
      List sequences = (List) this.namedNodes.get(this.currentKey);
      Iterator listeners = sequences.iterator();

      while (listeners.hasNext()) {
        LoadListener cb = (LoadListener) listeners.next();
        if (cb == this) {
          this.content = data;
        } else {
          cb.onLoaded(name, data);
        }
      }

      this.advanceEntry();
    }
  }

  @Override
  public final void start() {
    // Moves to the node after the current stage; for example, stage 2 goes to node 3.
    this.startAt(this.stage + 1);
  }


  @Override
  public final void startAt(int tag) {
    // The outgoing node is put into stage 2 and its renderer into stage 4. update and update2 keep
    // driving a node in stage 2, so it plays its exit alongside the new node.
    if (this.stage > -1) {
      this.previousNode = (StoryStage) this.nodes.get(this.stage);
      this.previousNode.renderer.setStage(4, true);
      this.previousNode.setStage(2, true);
    }

    // The runner's stage is set even past the last index, so the stage > -1 checks still pass
    // while the closing fade plays.
    this.setStage(tag, false);
    if (tag < this.nodes.size()) {
      StoryStage storyNodes = (StoryStage) this.nodes.get(tag);
      this.currentNode = storyNodes;
      this.animator = storyNodes.renderer;
      this.currentNode.resetStage();
    } else {
      // Past the last node, a closing fade using endTime runs, and update2 sets finished once the
      // fade is idle.
      this.currentNode = null;
      this.timeline.autoFade = true;
      this.timeline.updateFade(this.endTime);
    }

  }

  @Override
  public final void update(float dt) {
    if (!this.finished) {
      if (this.previousNode != null) {
        if (this.previousNode.stage == 2) {
          this.previousNode.update(dt);
        }
      }

      if (this.currentNode != null) {
        this.currentNode.update(dt);
      }

      // Hook for subclasses, called after the nodes update and before the animator in each update.
      this.onUpdate(dt);
      if (this.currentNode != null && this.animator != null) {
        this.animator.update(dt);
      }

      this.timeline.update(dt);
    }

  }

  public void onUpdate(float dt) {
  }

  @Override
  public void update2(float dt) {
    if (!this.finished) {
      this.timeline.update2(dt);
      this.totalTime += dt;
      if (this.previousNode != null) {
        if (this.previousNode.stage == 2) {
          this.previousNode.update2(dt);
        }
      }
      // True exactly while the previous node is still in its exit stage.
      this.transitioning = this.previousNode != null && this.previousNode.stage == 2;

      if (this.currentNode != null) {
        this.activeTime += dt;
        this.currentNode.update2(dt);
        if (this.animator != null) {
          this.animator.update2(dt);
        }
      }

      // Finishing needs all three conditions: a node was started, no node is current, and the fade
      // has gone idle.
      if (this.stage > -1 && this.currentNode == null && this.timeline.isIdle()) {
        this.finished = true;
      }

    }
  }

  public final void absorb(SceneBuilder parser) {
    StoryStage node;
    // Each absorbed node is pointed back at this runner before it is appended.
    for (Iterator values = parser.nodes.iterator(); values.hasNext(); this.nodes.add(node)) {
      node = (StoryStage) values.next();
      node.engine = this;
    }

    HashMap data = parser.namedNodes;

    for (Iterator keys = data.keySet().iterator(); keys.hasNext(); ) {
      String key = (String) keys.next();

      // The parser's list for a key is stored whenever it holds any listener other than the parser
      // itself. It replaces any list already kept for that key and is put again for each such
      // listener.
      for (Iterator listeners = ((List) data.get(key)).iterator(); listeners.hasNext(); ) {
        LoadListener cb = (LoadListener) listeners.next();
        if (cb != parser) {
          this.namedNodes.put(key, (List) data.get(key));
        }
      }
    }

  }


  public void load(SequenceDefinition definition) {
    this.startTime = definition.startTime;
    this.endTime = definition.endTime;
    this.nodes = definition.nodes;
    this.chained = definition.chained;

    StoryStage storyStage;
    ArrayList seqArray;
    // A non-empty label registers the runner itself, so onLoaded stores that key's data in content
    // instead of forwarding it.
    if (definition.label != null && !definition.label.isEmpty()) {
      seqArray = new ArrayList<>();
      seqArray.add(this);
      this.namedNodes.put(definition.label, seqArray);
    }

    // Nodes and layers join the existing list when their name is already present, and each node is
    // pointed back at this runner.
    for (Iterator nodeIterator = this.nodes.iterator(); nodeIterator.hasNext(); storyStage.engine = this) {
      storyStage = (StoryStage) nodeIterator.next();
      if (storyStage.stageName != null && !storyStage.stageName.isEmpty()) {
        if (!this.namedNodes.containsKey(storyStage.stageName)) {
          seqArray = new ArrayList();
          seqArray.add(storyStage);
          this.namedNodes.put(storyStage.stageName, seqArray);
        } else {
          ((List) this.namedNodes.get(storyStage.stageName)).add(storyStage);
        }
      }

      Iterator layerIterator = storyStage.layers.iterator();

      while (layerIterator.hasNext()) {
        AnimationWrapper key = (AnimationWrapper) layerIterator.next();
        if (key.typeName != null && !key.typeName.isEmpty()) {
          if (key.typeCode == 0) {
            if (!this.namedNodes.containsKey(key.typeName)) {
              seqArray = new ArrayList();
              seqArray.add(key);
              this.namedNodes.put(key.typeName, seqArray);
            } else {
              ((List) this.namedNodes.get(key.typeName)).add(key);
            }
          } else {
            // Variant layers are keyed as "name|variant".
            String variantKey = key.typeName + "|" + (int) key.typeCode;
            if (!this.namedNodes.containsKey(variantKey)) {
              seqArray = new ArrayList();
              seqArray.add(key);
              this.namedNodes.put(variantKey, seqArray);
            } else {
              ((List) this.namedNodes.get(variantKey)).add(key);
            }
          }
        }
      }
    }

    // Unchained sequences get start and end delays on their edge nodes; chained ones only flag
    // their first node.
    if (!this.chained) {
      this.applyEdgeDelays();
    } else if (this.nodes.size() > 0) {
      ((StoryStage) this.nodes.get(0)).chained = true;
    }

  }

  public final void applyEdgeDelays() {
    float delay;
    StoryStage sequence;
    if (this.nodes.size() > 0) {
      // With startTime 1500 the first node waits 1750. A sequence with a single node gets both
      // delays on that node.
      delay = this.startTime + 250.0F;
      sequence = (StoryStage) this.nodes.get(0);
      (sequence.delayBefore = new Delay(delay)).attach(sequence, sequence);
      delay = this.endTime;
      sequence = (StoryStage) this.nodes.get(this.nodes.size() - 1);
      (sequence.delayAfter = new Delay(delay)).attach(sequence, sequence);
    }
  }

  public final void advanceEntry() {
    StoryStage seq;
    // Created on the first call only, so later calls continue from where the previous key left
    // off.
    if (this.keyIterator == null) {
      this.keyIterator = this.namedNodes.entrySet().iterator();
    }

    if (this.keyIterator.hasNext()) {
      Map.Entry entry = (Map.Entry) this.keyIterator.next();
      this.currentKey = (String) entry.getKey();
      // A key of Door|2 gives name Door and variant 2, which uses the variant load call. A key
      // without | keeps variant 0 and uses the shorter call.
      String[] parts = this.currentKey.split("\\|");
      this.currentName = parts[0];
      this.currentVariant = 0;
      if (parts.length > 1) {
        this.currentVariant = Short.parseShort(parts[1]);
      }

      if (this.currentVariant == 0) {
        Engine.loader.load("Sequence Content", this.currentName, this);
      } else {
        Engine.loader.load("Sequence Content", this.currentName, this, this.currentVariant, false);
      }
    } else {
      // With every key loaded, nodes lacking tintColors receive content. Each layer then takes its
      // node's tintColors as frames if it has none.
      Iterator nodeIterator = this.nodes.iterator();

      while (nodeIterator.hasNext()) {
        seq = (StoryStage) nodeIterator.next();
        if (seq.tintColors == null) {
          seq.tintColors = this.content;
        }

        Iterator layerIterator = seq.layers.iterator();

        while (layerIterator.hasNext()) {
          AnimationWrapper key = (AnimationWrapper) layerIterator.next();
          key.setFramesIfEmpty(seq.tintColors);
        }
      }

      this.contentLoaded = true;
      // A restart requested while loading was still in progress runs now.
      if (this.finishRequested) {
        this.restart();
      }
    }

  }

  public final void restart() {
    // Once content is loaded, restart resets the runner's state, starts the opening fade with
    // startTime and plays the first node through start.
    if (this.contentLoaded) {
      this.reset(true);
      this.visible = true;
      this.finished = false;
      this.activeTime = 0.0F;
      this.previousNode = null;
      this.currentNode = null;
      this.timeline.autoFade = false;
      this.timeline.startFade(this.startTime);
      this.start();
    } else {
      this.finishRequested = true;
      // Loading is started only once; a pending load resumes it from its own callback.
      if (this.keyIterator == null) {
        this.advanceEntry();
      }
    }

  }

  public SequenceRunner() {
    this.timeline = new FadeEffect();
    this.namedNodes = new HashMap<>();
    this.startTime = this.endTime = 0.0F;
    this.previousNode = this.currentNode = null;
    this.contentLoaded = this.finished = false;
  }
}
