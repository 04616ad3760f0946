/*
 * Builds one of two results from a property map and a binary stream, chosen by the mode fixed at
 * construction. In mode 0 it fills the SetLoader held in data with sprite sheets, frames, sound
 * requests and music pages. In any other mode, setProperties creates a CombatAi unit from the
 * properties, and processAsset then reads its thresholds and move sequences from the stream.
 * getResult returns data cast to the mode's type. Every read in processAsset is positional, so the
 * order of reads must match the stream's layout exactly.
 */
package app.content;

import java.util.ArrayList;

import app.loader.FrameSpec;
import app.loader.AssetEntry;
import app.loader.ImageRequest;
import app.loader.LabelEntry;
import app.loader.PageRequest;
import app.loader.SetLoader;
import app.engine.AssetLoadTask;
import app.engine.PropertyMap;
import app.buffer.BinaryBuffer;
import app.animation2.GaussianRandom;
import app.loot.CombatAi;
import app.loot.NullSettingsLoader;
import app.timeline.Keyframe;
import app.timeline.Sequencer;
import game.unit.CounterUnit;
import game.unit.CyclingUnit;
import game.unit.PhasedUnit;
import game.unit.PlainUnit;
import game.unit.TimedUnit;

public final class ContentLoader extends AssetLoadTask {
    public ContentLoader(String name, PropertyMap properties, int mode) {
        super(name, null);
        this.mode = mode;
        // Read only now: setProperties chooses by mode, which is unset while super runs.
        setProperties(properties);
    }

    private final void init(PropertyMap properties) {
    }

    @Override
    public final void setProperties(PropertyMap properties) {
        // Mode 0 takes nothing from the properties, so data keeps whatever it already held; only
        // the other modes assign data here.
        switch (mode) {
            case 0 /* ContentSet */:
                break;
            default /* CombatAi */:
                // A true stub flag builds a NullSettingsLoader from difficulty and characterIndex,
                // and characterID is then never read.
                if (properties.getBoolean("stub", false)) {
                    data = new NullSettingsLoader(properties.getInt("difficulty", 0), properties.getInt("characterIndex", 0));
                } else {
                    // Each key falls back to 0 when missing, so an empty map builds the
                    // characterID 0 unit: a PhasedUnit with third argument 2, timerB at 1 and
                    // variant 7.
                    int characterId = properties.getInt("characterID", 0);
                    int difficulty = properties.getInt("difficulty", 0);
                    int characterIndex = properties.getInt("characterIndex", 0);
                    final CombatAi combatAi;
                    // Each case picks the unit class and its constructor argument, sets its timers
                    // and sets variant. A PhasedUnit or TimedUnit gets exactly one timer at 1 and
                    // the rest at 0. Cases 8 and 9 build the same PlainUnit and leave variant as
                    // constructed.
                    switch (characterId) {
                        case 0:
                            final PhasedUnit phasedUnit = new PhasedUnit(difficulty, characterIndex, 2);
                            combatAi = phasedUnit;
                            phasedUnit.timerA = 0.0f;
                            phasedUnit.timerB = 1.0f;
                            phasedUnit.timerC = 0.0f;
                            combatAi.variant = 7;
                            break;
                        case 1:
                            final TimedUnit timedUnit = new TimedUnit(difficulty, characterIndex);
                            combatAi = timedUnit;
                            timedUnit.sleepTimer = 0.0f;
                            timedUnit.cycleTimer2 = 0.0f;
                            timedUnit.lastCheck = 1.0f;
                            combatAi.variant = 4;
                            break;
                        case 2:
                            final CyclingUnit cyclingUnit = new CyclingUnit(difficulty, characterIndex, 1);
                            combatAi = cyclingUnit;
                            cyclingUnit.timer = 0.0f;
                            combatAi.variant = 0;
                            break;
                        case 3:
                            final CyclingUnit cyclingUnit2 = new CyclingUnit(difficulty, characterIndex, 0);
                            combatAi = cyclingUnit2;
                            cyclingUnit2.timer = 0.0f;
                            combatAi.variant = 1;
                            break;
                        case 4:
                            final PhasedUnit phasedUnit2 = new PhasedUnit(difficulty, characterIndex, 1);
                            combatAi = phasedUnit2;
                            phasedUnit2.timerA = 0.0f;
                            phasedUnit2.timerB = 0.0f;
                            phasedUnit2.timerC = 1.0f;
                            combatAi.variant = 2;
                            break;
                        case 5:
                            final CounterUnit counterUnit = new CounterUnit(difficulty, characterIndex);
                            combatAi = counterUnit;
                            counterUnit.hitCount = 0;
                            counterUnit.timer = 0.0f;
                            combatAi.variant = 0;
                            break;
                        case 6:
                            final PhasedUnit phasedUnit3 = new PhasedUnit(difficulty, characterIndex, 0);
                            combatAi = phasedUnit3;
                            phasedUnit3.timerA = 0.0f;
                            phasedUnit3.timerB = 0.0f;
                            phasedUnit3.timerC = 1.0f;
                            combatAi.variant = 1;
                            break;
                        case 7:
                            final CyclingUnit cyclingUnit3 = new CyclingUnit(difficulty, characterIndex, 2);
                            combatAi = cyclingUnit3;
                            cyclingUnit3.timer = 0.0f;
                            combatAi.variant = 6;
                            break;
                        case 8:
                            combatAi = new PlainUnit(difficulty, characterIndex);
                            break;
                        case 9:
                            combatAi = new PlainUnit(difficulty, characterIndex);
                            break;
                        // Any other id, negative ones included, stores null in data.
                        default:
                            combatAi = null;
                            break;
                    }
                    data = combatAi;
                    break;
                }
                break;
        }
    }

    @Override
    public final Object getResult() {
        // The cast only checks the type; a null data passes it and is returned as null.
        switch (mode) {
            case 0 /* ContentSet */:
                return (SetLoader) data;
            default /* CombatAi */:
                return (CombatAi) data;
        }
    }

    @Override
    public final void processAsset(BinaryBuffer binaryBuffer) {
        switch (mode) {
            case 0 /* ContentSet */:
                // The first int sizes indices with three extra slots for the counts read below.
                // With 5, indices has length 8, and slots 5, 6 and 7 hold the graphics size, the
                // sound count and the page count.
                int sum = binaryBuffer.readInt();
                final SetLoader setLoader = (SetLoader) data;
                setLoader.indices = new int[sum + 3];
                // This graphics size is stored but not used as a bound; the sheet loop runs on the
                // separate sheetCount read next.
                setLoader.indices[setLoader.indices.length - 3] = binaryBuffer.readInt();
                for (int sheetCount = binaryBuffer.readInt(), i = 0; i < sheetCount; ++i) {
                    // A sheet's index is its loop position i. The sheet goes into both entries and
                    // the shared pending list.
                    final AssetEntry register = new AssetEntry(setLoader, binaryBuffer.readString(), i, binaryBuffer.readInt(), binaryBuffer.readInt(), setLoader.flags, setLoader.forceReload);
                    setLoader.entries.add(register);
                    setLoader.pending.add(register);
                    // Each frame is added to readyEntries, to pending and to the dependencies of
                    // the sheet read just before it.
                    for (int frameCount = binaryBuffer.readInt(), j = 0; j < frameCount; ++j) {
                        // Eleven values in fixed order: seven ints, then two floats, then two
                        // ints.
                        final FrameSpec registerFrame = new FrameSpec(setLoader, binaryBuffer.readInt(), binaryBuffer.readInt(), binaryBuffer.readInt(), binaryBuffer.readInt(), binaryBuffer.readInt(), binaryBuffer.readInt(), binaryBuffer.readInt(), binaryBuffer.readFloat(), binaryBuffer.readFloat(), binaryBuffer.readInt(), binaryBuffer.readInt());
                        setLoader.readyEntries.add(registerFrame);
                        setLoader.pending.add(registerFrame);
                        register.dependencies.add(registerFrame);
                    }
                }
                // Unlike the graphics slot, the sound count stored here also bounds the loop, so
                // the slot equals the number of requests actually read.
                setLoader.indices[setLoader.indices.length - 2] = binaryBuffer.readInt();
                for (int k = 0; k < setLoader.indices[setLoader.indices.length - 2]; ++k) {
                    final ImageRequest registerTexture = new ImageRequest(setLoader, binaryBuffer.readString(), binaryBuffer.readInt(), binaryBuffer.readFloat(), binaryBuffer.readInt(), binaryBuffer.readInt());
                    setLoader.requests.add(registerTexture);
                    setLoader.pending.add(registerTexture);
                }
                setLoader.indices[setLoader.indices.length - 1] = binaryBuffer.readInt();
                for (int l = 0; l < setLoader.indices[setLoader.indices.length - 1]; ++l) {
                    // All of a page's LabelEntry items are read before the page is added, so pages
                    // and pending receive it complete.
                    final PageRequest register2 = new PageRequest(setLoader, binaryBuffer.readInt());
                    for (int itemCount = binaryBuffer.readInt(), n = 0; n < itemCount; ++n) {
                        register2.items.add(new LabelEntry(binaryBuffer.readString(), binaryBuffer.readBoolean(), binaryBuffer.readFloat(), binaryBuffer.readInt(), binaryBuffer.readInt()));
                    }
                    setLoader.pages.add(register2);
                    setLoader.pending.add(register2);
                }
                break;
            default /* CombatAi */:
                // Values are written into the existing arrays reached through data, which are
                // never resized here. A count larger than an array raises
                // ArrayIndexOutOfBoundsException. Range values start at index 0.
                for (int size = binaryBuffer.readInt(), i = 0; i < size; ++i) {
                    ((CombatAi) data).RANGE_THRESHOLDS[i] = binaryBuffer.readInt();
                }
                // thresholds are stored from index 1 on
                for (int sizeThresholds = binaryBuffer.readInt(), j = 0; j < sizeThresholds; ) {
                    ((CombatAi) data).HEIGHT_THRESHOLDS[++j] = binaryBuffer.readInt();
                }
                // Name table for the keyframes below. Each step stores the position of its name in
                // this list: the first match if a name repeats, or -1 if the name is absent.
                final ArrayList list = new ArrayList();
                for (int m = binaryBuffer.readInt(), n = 0; n < m; ++n) {
                    list.add(binaryBuffer.readString());
                }
                final int sizeOfMooves = binaryBuffer.readInt();
                ((CombatAi) data).moves = new Sequencer[sizeOfMooves];
                // b2 serves as both the array slot and the sequencer's mode, so each move's mode
                // equals its position.
                for (byte b2 = 0; b2 < sizeOfMooves; ++b2) {
                    final CombatAi combatAi = (CombatAi) data;
                    final Sequencer[] moves = combatAi.moves;
                    final String s = binaryBuffer.readString();
                    // The kind int is narrowed to a byte, which keeps its low eight bits: 300
                    // becomes 44.
                    final byte b = (byte) binaryBuffer.readInt();
                    // This boolean and the next string are read only to advance the buffer.
                    // Dropping either read would shift every later value.
                    binaryBuffer.readBoolean();
                    binaryBuffer.readString();
                    final int stepCount = binaryBuffer.readInt();
                    // The new sequencer starts with stepIndex -1 and is not looping, done or
                    // dirty. It gets its own GaussianRandom with no cached Gaussian.
                    final Sequencer sequencer = new Sequencer();
                    sequencer.name = "";
                    sequencer.stepIndex = -1;
                    sequencer.value = 0.0f;
                    sequencer.looping = false;
                    sequencer.done = false;
                    sequencer.dirty = false;
                    final GaussianRandom random = new GaussianRandom();
                    random.haveNextNextGaussian = false;
                    sequencer.rng = random;
                    sequencer.owner = combatAi;
                    sequencer.mode = b2;
                    sequencer.name = s;
                    sequencer.kind = b;
                    sequencer.steps = new Keyframe[stepCount];
                    moves[b2] = sequencer;
                    // The bound is the steps array just created, so exactly stepCount keyframes
                    // are read for this move.
                    for (int b3 = 0; b3 < ((CombatAi) data).moves[b2].steps.length; ++b3) {
                        final Keyframe[] steps = ((CombatAi) data).moves[b2].steps;
                        // Seven values per step, in this order. The float is stored as operand,
                        // and the int read after it is stored as opcode.
                        final int action = binaryBuffer.readInt();
                        final boolean repeat = binaryBuffer.readBoolean();
                        final int target = binaryBuffer.readInt();
                        final float time = binaryBuffer.readFloat();
                        final int count = binaryBuffer.readInt();
                        final int nameIndex = list.indexOf(binaryBuffer.readString());
                        final int value = binaryBuffer.readInt();
                        final Keyframe keyframe = new Keyframe();
                        // Every keyframe starts neither started nor reached.
                        keyframe.started = false;
                        keyframe.reached = false;
                        keyframe.type = action;
                        keyframe.waits = repeat;
                        keyframe.target = target;
                        keyframe.operand = time;
                        keyframe.opcode = count;
                        keyframe.command = nameIndex;
                        keyframe.row = value;
                        steps[b3] = keyframe;
                    }
                }
                break;
        }
    }

    public Object data;
    public final int mode;
}
