/*
 * Sets up a character whose effects are reel sprites and shape groups, spread over five emitters
 * in one GameContext. applyActionOverrides stores that context in effectSet before the superclass
 * call. initActions chooses a content offset and requests loading. onLoaded turns the loaded id
 * table into a sound handler used as the overlay. getMoveCategory forces category 3 in state 64
 * and defers to the superclass otherwise.
 */
package app.actor2;

import app.anim.SoundSequence;
import app.animation.AnimatedActor;
import app.animation.CyclicEmitter;
import app.behavior2.GameContext;
import app.emoji.Engine;
import app.game.ReelSprite;
import app.loader.ContentLoader;
import app.shapes.ShapeGroup;
import app.stage.input.ActionHandler;
import app.stage.input.ShotFilter;

public final class ElderAvatarPage extends CharacterActor {
    @Override
    public final void applyActionOverrides() {
        // Every actor shares context.characterContent, and the emitter order in components sets their index 0
        // to 4.
        GameContext context = new GameContext(this, 4);
        // The first row holds three ReelSprites built with third argument 0 alone. The second row
        // uses the same 0 plus the extra arguments 62 and 0.
        ReelSprite firstReel = new ReelSprite(context, context.characterContent, 0);
        ReelSprite secondReel = new ReelSprite(context, context.characterContent, 0);
        ReelSprite thirdReel = new ReelSprite(context, context.characterContent, 0);
        AnimatedActor[] reelRow = new AnimatedActor[]{firstReel, secondReel, thirdReel};
        CyclicEmitter reelEmitter = new CyclicEmitter(reelRow, false);
        ReelSprite firstTimedReel = new ReelSprite(context, context.characterContent, 0, 62, (byte) 0);
        ReelSprite secondTimedReel = new ReelSprite(context, context.characterContent, 0, 62, (byte) 0);
        ReelSprite thirdTimedReel = new ReelSprite(context, context.characterContent, 0, 62, (byte) 0);
        AnimatedActor[] timedReelRow = new AnimatedActor[]{firstTimedReel, secondTimedReel, thirdTimedReel};
        CyclicEmitter timedReelEmitter = new CyclicEmitter(timedReelRow, false);
        // The group's children are six ReelSprites with third arguments 3 through 8, all sharing
        // 69 and 0. The group is the only actor in its own emitter.
        ShapeGroup reelGroup = new ShapeGroup(context, context.characterContent);
        reelGroup.children = new AnimatedActor[]{new ReelSprite(context, context.characterContent, 3, 69, (byte) 0), new ReelSprite(context, context.characterContent, 4, 69, (byte) 0),
                new ReelSprite(context, context.characterContent, 5, 69, (byte) 0), new ReelSprite(context, context.characterContent, 6, 69, (byte) 0),
                new ReelSprite(context, context.characterContent, 7, 69, (byte) 0), new ReelSprite(context, context.characterContent, 8, 69, (byte) 0)};
        AnimatedActor[] groupRow = new AnimatedActor[]{reelGroup};
        CyclicEmitter groupEmitter = new CyclicEmitter(groupRow, false);
        // No children are assigned to these three ShapeGroups, unlike reelGroup.
        ShapeGroup firstShape = new ShapeGroup(context, context.characterContent);
        ShapeGroup secondShape = new ShapeGroup(context, context.characterContent);
        ShapeGroup thirdShape = new ShapeGroup(context, context.characterContent);
        AnimatedActor[] shapeRow = new AnimatedActor[]{firstShape, secondShape, thirdShape};
        CyclicEmitter shapeEmitter = new CyclicEmitter(shapeRow, false);
        // Third argument 1 is what sets this row apart from the first row, which uses 0.
        ReelSprite firstAltReel = new ReelSprite(context, context.characterContent, 1);
        ReelSprite secondAltReel = new ReelSprite(context, context.characterContent, 1);
        ReelSprite thirdAltReel = new ReelSprite(context, context.characterContent, 1);
        AnimatedActor[] altReelRow = new AnimatedActor[]{firstAltReel, secondAltReel, thirdAltReel};
        CyclicEmitter altReelEmitter = new CyclicEmitter(altReelRow, false);
        // In this order, index 0 gets the plain reels, 1 the reels with 62, 2 the group, 3 the
        // childless shape groups and 4 the reels with argument 1.
        context.components = new CyclicEmitter[]{reelEmitter, timedReelEmitter, groupEmitter, shapeEmitter, altReelEmitter};
        // Assigned before the superclass call so that call sees this context. Unlike the Child,
        // Female and Male pages, no parts entries are wrapped afterwards.
        this.effectSet = context;
        super.applyActionOverrides();
    }

    @Override
    public final void initActions() {
        short offset = 0;
        ContentLoader loader;
        // With flagI and flagJ both set, the offset is OFFSETS_A[15]. flagI alone gives
        // OFFSETS_A[5]. Without flagI the offset stays 0, whatever flagJ is.
        if (this.flagI) {
            if (this.flagJ) {
                offset = CharacterActor.OFFSETS_A[15];
            } else {
                offset = CharacterActor.OFFSETS_A[5];
            }
        }

        loader = Engine.loader;
        String name = this.displayName;
        boolean flag = this.flagJ;
        loader.load("Character Content", name, this, offset, flag);
    }

    @Override
    public final int getMoveCategory() {
        // Example: state 64 returns 3 without consulting the superclass, while state 63 returns
        // whatever super.getMoveCategory gives.
        int state = this.state;
        int category = 3;
        if (state != 64) {
            category = super.getMoveCategory();
        }

        return category;
    }

    @Override
    public final void onLoaded(String key, int[] ids) {
        // The superclass handles every key first. Only character content, matched
        // case-insensitively, builds the sound handler.
        super.onLoaded(key, ids);
        if (key.equalsIgnoreCase("Character Content")) {
            // Twenty-four sequences are appended, drawing on ids 135 through 196. Each add goes
            // after the previous one, so position depends on order.
            ActionHandler handler = new ActionHandler(16);
            handler.owner = this;
            handler.add(new SoundSequence(new int[]{ids[151], ids[152], ids[153]}, 3));
            // The second and third sequences are the longest, with six ids each. They use the
            // three-flag constructor rather than the count 3.
            handler.add(new SoundSequence(new int[]{ids[159], ids[160], ids[161], ids[162], ids[163], ids[164]}, true, false, true));
            handler.add(new SoundSequence(new int[]{ids[173], ids[174], ids[175], ids[176], ids[177], ids[178]}, true, false, true));
            handler.add(new SoundSequence(new int[]{ids[142], ids[143], ids[144]}, true, false, true));
            handler.add(new SoundSequence(new int[]{ids[179], ids[180], ids[181]}, true, false, false));
            handler.add(new SoundSequence(new int[]{ids[145], ids[146], ids[147]}, true, false, false));
            handler.add(new SoundSequence(new int[]{ids[165], ids[166]}, 3));
            handler.add(new SoundSequence(new int[]{ids[137], ids[138]}, false, false, true));
            handler.add(new SoundSequence(new int[]{ids[135], ids[136]}, 3));
            handler.add(new SoundSequence(new int[]{ids[157], ids[158]}, 3));
            handler.add(new SoundSequence(new int[]{ids[184], ids[185]}, 3));
            handler.add(new SoundSequence(new int[]{ids[155], ids[156]}, 3));
            handler.add(new SoundSequence(new int[]{ids[182], ids[183]}, 3));
            handler.add(new SoundSequence(new int[]{ids[189], ids[190]}, 3));
            handler.add(new SoundSequence(new int[]{ids[154]}, false, false, true));
            handler.add(new SoundSequence(new int[]{ids[194], ids[195], ids[196]}, 3));
            handler.add(new SoundSequence(new int[]{ids[139], ids[140], ids[141]}, 3));
            handler.add(new SoundSequence(new int[]{ids[148], ids[149], ids[150]}, 3));
            handler.add(new SoundSequence(new int[]{ids[191], ids[192], ids[193]}, 3));
            handler.add(new SoundSequence(new int[]{ids[167], ids[168], ids[169]}, 3));
            handler.add(new SoundSequence(new int[]{ids[170], ids[171], ids[172]}, 3));
            handler.add(new SoundSequence(new int[]{ids[186], ids[187], ids[188]}, 3));
            // The last two sequences reuse ids already used above (171, 156, 141, 149, 150)
            // instead of new ones.
            handler.add(new SoundSequence(new int[]{ids[171], ids[156]}, true, false, false));
            handler.add(new SoundSequence(new int[]{ids[141], ids[149], ids[150]}, 3));
            this.overlay = new ShotFilter(handler);
        }
    }

    public ElderAvatarPage(CharacterTemplate template) {
        super(template);
    }
}
