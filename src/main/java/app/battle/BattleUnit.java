/*
 * Drives one flying battle unit that hovers beside owner.owner, keeps clear of its sibling units,
 * and on request makes an attack run before leaving the screen and coming back. update2 is the
 * per-tick driver and switches on the inherited stage value: 0 waits for owner.owner.state to
 * become nonzero, 1 eases in from a random offset, 2 hovers using applyAvoidance, and 3 runs the
 * attack through phase 1 (wait), phase 2 (approach) and phase 3 (pass). Stage -1 waits out
 * cooldown and then calls spawnOffscreen, which returns the unit to stage 2; stage 4 runs
 * updateFlight. tryAttack is the only way into stage 3 shown here, and it needs an idle unit in
 * stage 2; reset must run first so that peers and selfIndex are set for applyAvoidance. encode and
 * encodeCursor write and read the attack fields in the same order, and encodeCursor also re-links
 * lockState through variant.
 */
package app.battle;

import app.animation.AnimatedActor;
import app.battle2.BattleScene;
import app.buffer.BinaryBuffer;
import app.emoji.Engine;
import app.game2.TutorialScreen;
import app.math.BodySnapshot;
import app.math.Bounds;
import app.stream.Cursor;
import app.stream.DataWriter;

public final class BattleUnit extends AnimatedActor
{
    // available y variances
    public static final short[] offsets = {60, 100, 140, 180};
    /**
     * The point being steered toward: in stages 1 and 2 an offset added to an anchor beside
     * owner.owner (originX ±75, originY +140), but in stage 3 and updateFlight an absolute world
     * position.
     */
    public float targetX;
    public float targetY;
    /**
     * Scales the tilt in applyTilt; initRound and spawnOffscreen draw it from [0.7, 1.2).
     */
    public float speed3;
    /**
     * Multiplies the steering force in applyAvoidance; 1 - (nextFloat/2 - 0.25) places it in
     * (0.75, 1.25].
     */
    public float friction;
    
    /**
     * The stage's fighters array, this unit included; filled by reset and scanned by
     * applyAvoidance.
     */
    public BattleUnit[] peers;
    /**
     * Scratch values shared by several methods: applyAvoidance overwrites them every tick,
     * tryAttack sets them to the gap to the target, and the phase 3 arc of kinds 3 and 4 reuses
     * deltaX as the distance to the target and deltaY as an accumulated vertical bias; only deltaY
     * is serialized.
     */
    public double deltaX;
    public double deltaY;
    public double distance;
    
    /**
     * Index into BattleStage parts; it selects lockState in tryAttack and in encodeCursor, so it
     * must stay within that array.
     */
    public byte variant;
    /**
     * Stays -1 until reset finds this unit in peers; while it is -1, no peer is skipped in the
     * separation loop.
     */
    public byte selfIndex = -1;
    /**
     * Zero means idle; tryAttack sets 1 to 6, and kind 3 becomes 4 when owner.owner's body is not
     * dynamic.
     */
    public byte attackKind = 0;
    /**
     * In stage 3: 1 waits, 2 approaches, 3 makes the pass, 4 is left untouched. spawnOffscreen
     * reads 6 to 11 to pick an entry edge. In stages 1 and 2, any nonzero value skips the
     * owner-avoidance points, and in stage 2 a value of 1 or more means the unit is still
     * returning to its anchor.
     */
    public byte phase = 0;
    
    /**
     * Milliseconds spent in stage -1 before respawning, and the phase 1 delay before the strike;
     * under TutorialScreen the cooldown is forced to 2000.
     */
    public short cooldown = 0;
    public short timing = 0;
    /**
     * For kind 2, the number of passes left; for kinds 3 and 4, the animation frame (11 or 12)
     * chosen when phase 2 starts.
     */
    public byte comboCount = 0;
    
    /**
     * Steering accumulators rebuilt on each applyAvoidance call; flipOffset nudges forceY by ±20
     * to give the bobbing.
     */
    public double forceX = 0;
    public double forceY = 0;
    /**
     * Copied from the retries count of owner.owner's previous action; 3 selects alternate frames
     * and a longer pass offset, and getTypeId returns it.
     */
    public byte tier = 2;
    
    /**
     * Sets scale and looping before createBuilder, then adds the eighteen action layers 87 to 104
     * in order before buildSkin, so the skin is built with all of them present.
     */
    public BattleUnit(final BattleStage group, final int[] ids)
    {
        super(group, ids, 0.0f, 0.0f, 0.0f, 0.0f, false, BattleScene.frameTextureB, true, false, false, false, false, true, false);

        scaleY = 1.3f;
        scaleX = 0.75f;
        looping = true;
        usesState = false;

        createBuilder();
        this.addActionLayer(87);
        this.addActionLayer(88);
        this.addActionLayer(89);
        this.addActionLayer(90);
        this.addActionLayer(91);
        this.addActionLayer(92);
        this.addActionLayer(93);
        this.addActionLayer(94);
        this.addActionLayer(95);
        this.addActionLayer(96);
        this.addActionLayer(97);
        this.addActionLayer(98);
        this.addActionLayer(99);
        this.addActionLayer(100);
        this.addActionLayer(101);
        this.addActionLayer(102);
        this.addActionLayer(103);
        this.addActionLayer(104);
        this.buildSkin();
    }
    
    @Override
    public final boolean canAct()
    {
        // The unit can act only while attacking (stage 3), and then only if the base class also
        // allows it.
        return stage == 3 && super.canAct();
    }
    
    /**
     * finds this unit's index among the stage's fighters
     */
    @Override
    public final void reset()
    {
        // Runs the base reset before reading the owner's fighters, so peers reflects the stage as
        // it is now.
        super.reset();
        this.peers = ((BattleStage)owner).fighters;

        for (byte i = 0; i < peers.length; i++)
        {
            // If this unit is not found, selfIndex keeps whatever value it had before.
            if (peers[i].equals(this))
            {
                this.selfIndex = i;
                break;
            }
        }
    }
    
    /**
     * Clamps y to ±900, maps it linearly to ±80 degrees, mirrors the sign by facing and scales by
     * speed3; for example y = 450, not flipped, speed3 = 1.0 gives 40, and y = 2000 gives 80.
     */
    public final void applyTilt(final double y)
    {
        if (y > 900.0)
        {
            body.angle = (float)(80.0 * (!body.flipped ? 1 : -1) * speed3);
        }
        else if (y < -900.0)
        {
            body.angle = (float)(-80.0 * (!body.flipped ? 1 : -1) * speed3);
        }
        else
        {
            body.angle = (float)(y / 900.0 * 80.0 * (!body.flipped ? 1 : -1) * speed3);
        }
    }
    
    /**
     * Zigzag pass used by kind 2 in phase 3 and by stage 4. Each time the unit reaches targetX in
     * the direction it is heading (flipped means heading toward smaller x), one pass is spent. If
     * passes remain, the target moves deltaX back the way the unit came and the unit turns; for
     * example, flipped with target 500 gives a new target of 600 and a unit now heading right.
     */
    public final void updateFlight()
    {
        byte remaining = this.comboCount;
        
        if (remaining > 0)
        {
            if ((body.flipped && body.originX <= targetX) || 
                (!body.flipped && body.originX >= targetX))
            {
                remaining--;
                this.comboCount = remaining;
                if (remaining > 0)
                {
                    // Stage 4 uses a random pass width of 50 to 150 and a height of 125 to 275; an
                    // attack uses a fixed width of 100 and one of the four heights in offsets
                    // above owner.owner.
                    this.deltaX = (stage == 4) ? (50 + BattleStage.rng.nextInt(101)) : 100;
                    targetX += body.flipped ? deltaX : -deltaX;
                    body.flipped = !body.flipped;
                    targetY = (stage == 4) ? (125 + BattleStage.rng.nextInt(151)) : (owner.owner.body.originY + offsets[BattleStage.rng.nextInt(4)]);
                }
            }
            
            // Pulls velocity toward the target by 0.35 of the gap each tick, then caps the speed
            // at 350; for example, a velocity of (300, 400) has length 500 and becomes (210, 280).
            body.velX += ((targetX - body.originX) * 0.35f);
            body.velY += ((targetY - body.originY) * 0.35f);
            
            double hyp = Math.sqrt((body.velX * body.velX) + (body.velY * body.velY));
            if (hyp > 350.0 || hyp < -350.0)
            {
                body.velX = (float)((body.velX / hyp) * 350.0);
                body.velY = (float)((body.velY / hyp) * 350.0);
            }
            
            this.applyTilt(body.velY);
        }
        else
        {
            // Once the passes are spent, the first tick switches to frame 2, halves opacity and
            // halves vertical speed. Later ticks raise velY by 5 to 14 up to 450 and drift
            // sideways by 0 to 2 in the direction set by flipped.
            if (skin.cellIndex != 2)
            {
                setAnimFrame(2);
                skin.opacity = 0.5f;
                body.velY /= 2.0f;
            }
            else
            {
                if (body.velY < 450.0f)
                {
                    body.velY += (5 + BattleStage.rng.nextInt(10));
                }
                body.velX += (body.flipped ? (-BattleStage.rng.nextInt(3)) : BattleStage.rng.nextInt(3));
                this.applyTilt(body.velY);
            }
        }
        
        this.flipOffset();
    }
    
    /**
     * picks a random hover offset and enters stage 1
     */
    public final void initRound()
    {
        // On cell 0, the offset is 50 to 200 to the side given by flipped; otherwise it is -150 to
        // 150. targetY is 100 to 299, and all of it is relative to the stage 1 anchor.
        targetX = (skin.cellIndex == 0) ? (body.flipped ? (-50 - BattleStage.rng.nextInt(151)) : (50 + BattleStage.rng.nextInt(151))) : (-150 + BattleStage.rng.nextInt(301));
        targetY = 100 + BattleStage.rng.nextInt(200);
        this.setStage(1, true);
        setAnimFrame(2);
        this.speed3 = (float)BattleStage.rng.nextDouble() * 5.0f / 10.0f + 0.7f;
        this.friction = 1.0f - (BattleStage.rng.nextFloat() / 2.0f - 0.25f);
        // Starts the animation clock at a random point up to 100, so units set up together do not
        // animate in lockstep.
        skin.current().time = BattleStage.rng.nextFloat() * 100.0f;
        // The unit starts hidden, unselectable and unlocked, with its linked action cleared.
        body.visible = false;
        body.selectable = false;
        body.locked = false;
        body.scaleX = 1.0f;
        // Phase 5 keeps the owner-avoidance points out of applyAvoidance during stage 1; update2
        // clears it when the unit moves to stage 2.
        phase = 5;
        stateIndex = -1;
        frameIndex = -1;
        lockState.flag = false;
        this.finished = false;
    }
    
    /**
     * Bobbing: on cells 2, 4 and 8, forceY moves ±20 according to the current part index (for
     * example, cell 8 at index 3 gives -20); other cells leave it unchanged.
     */
    public final void flipOffset()
    {
        if (skin.cellIndex == 2)
        {
            forceY = (skin.current().index <= 1) ? (forceY - 20.0) : (forceY + 20.0);
        }
        else if (skin.cellIndex == 4)
        {
            forceY = (skin.current().index >= 3) ? (forceY - 20.0) : (forceY + 20.0);
        }
        else if (skin.cellIndex == 8)
        {
            forceY = (skin.current().index % 2 != 0) ? (forceY - 20.0) : (forceY + 20.0);
        }
    }
    
    // separation from peers and the owner, plus steering toward the hover offset beside the owner
    public final void applyAvoidance()
    {
        // All accumulators start from zero, so forces never carry over between ticks.
        forceX = forceY = this.deltaX = this.deltaY = 0.0;
        byte overlaps = 0;

        for (byte i = 0; i < peers.length; i++)
        {
            final BattleUnit unit = peers[i];
            // Only peers in stage 1 or 2 push back; attacking or respawning peers are ignored. The
            // push is the offset vector times (60 - distance), so a peer 30 away on x adds 30 × 30
            // = 900 to forceX.
            if (i != this.selfIndex && (unit.stage == 2 || unit.stage == 1))
            {
                this.deltaX = body.originX - unit.body.originX;
                this.deltaY = body.originY - unit.body.originY;
                distance = Math.sqrt((this.deltaX * this.deltaX) + (this.deltaY * this.deltaY));

                if (distance < 60.0)
                {
                    final double overlap = 60.0 - distance;
                    forceX += (this.deltaX * overlap);
                    forceY += (this.deltaY * overlap);
                    overlaps++;
                }
            }
        }
        
        // An idle hovering unit also keeps clear of three points 80, 130 and 180 above
        // owner.owner, shifted 10 by facing; the deltaX from the first check is reused for the
        // next two.
        if (phase == 0)
        {
            this.deltaX = body.originX - (owner.owner.body.originX + (owner.owner.body.flipped ? -10 : 10));
            this.deltaY = body.originY - (owner.owner.body.originY + 180.0f);
            distance = Math.sqrt((this.deltaX * this.deltaX) + (this.deltaY * this.deltaY));
            if (this.distance < 60.0)
            {
                final double overlap2 = 60.0 - distance;
                forceX += (this.deltaX * overlap2);
                forceY += (this.deltaY * overlap2);
                overlaps++;
            }
            
            this.deltaY = body.originY - (owner.owner.body.originY + 130.0f);
            distance = Math.sqrt((this.deltaX * this.deltaX) + (this.deltaY * this.deltaY));
            if (this.distance < 60.0)
            {
                final double overlap3 = 60.0 - distance;
                forceX += (this.deltaX * overlap3);
                forceY += (this.deltaY * overlap3);
                overlaps++;
            }
            
            this.deltaY = body.originY - (owner.owner.body.originY + 80.0f);
            distance = Math.sqrt((this.deltaX * this.deltaX) + (this.deltaY * this.deltaY));
            if (this.distance < 60.0)
            {
                final double overlap4 = 60.0 - distance;
                forceX += (this.deltaX * overlap4);
                forceY += (this.deltaY * overlap4);
                overlaps++;
            }
        }
        
        // Averages the pushes over the overlaps found and damps them to 0.2, so crowding does not
        // overpower the anchor pull.
        if (overlaps > 0)
        {
            forceX /= overlaps;
            forceX *= 0.2;
            forceY /= overlaps;
            forceY *= 0.2;
        }
        
        if (stage == 1)
        {
            // In stage 1, a stiff spring (gain 2.2) pulls toward anchor + target offset.
            forceX += (((owner.owner.body.originX + (owner.owner.body.flipped ? 75.0f : -75.0f)) + targetX) - body.originX) * 2.2;
            forceY += (((owner.owner.body.originY + 140.0f) + targetY) - body.originY) * 2.2;
        }
        else
        {
            // In stage 2, these stay as the gap to the anchor and later drive both tilt and the
            // turn decision.
            this.deltaX = owner.owner.body.originX + (owner.owner.body.flipped ? 75.0f : -75.0f) + targetX - body.originX;
            this.deltaY = owner.owner.body.originY + 140.0f + targetY - body.originY;
            
            if (phase >= 1)
            {
                final double target = Math.sqrt((this.deltaX * this.deltaX) + (this.deltaY * this.deltaY));
                // A returning unit pulls at gain 1 and becomes idle once it is within 100 of the
                // anchor or 7000 ms have passed.
                if (target < 100.0 || hasElapsed(7000.0f))
                {
                    phase = 0;
                }
            }
            else 
            {
                // An idle unit rerolls its ±50 offset with a 1-in-150 chance per tick and pulls at
                // gain 2.2.
                if (BattleStage.rng.nextInt(150) == 0)
                {
                    targetX = BattleStage.rng.nextInt(101) - 50;
                    targetY = BattleStage.rng.nextInt(101) - 50;
                }
                this.deltaX *= 2.2;
                this.deltaY *= 2.2;
            }
            forceX += deltaX;
            forceY += deltaY;
        }
        
        this.flipOffset();
        // After friction, the force is capped at 900; for example, (1200, 900) has length 1500 and
        // becomes (720, 540).
        forceX *= friction;
        forceY *= friction;
        distance = Math.sqrt((forceX * forceX) + (forceY * forceY));
        
        if (distance > 900.0)
        {
            forceX = forceX / distance * 900.0;
            forceY = forceY / distance * 900.0;
            distance = 900.0;
        }
        
        // Velocity is replaced, not accumulated, so hovering motion comes entirely from this
        // tick's forces.
        body.velX = (float)forceX;
        body.velY = (float)forceY;
        // In stage 1, deltaY holds whatever the last separation check left, or zero, rather than
        // the anchor gap.
        applyTilt(deltaY);
        
        // Cell 4 is the turn animation: once it is done, the unit flips and goes back to frame 2.
        // Otherwise a turn starts when the anchor lies more than 150 behind the facing, or when it
        // is within 150 and the facing differs from owner.owner's.
        if (skin.cellIndex == 4)
        {
            if (skin.current().done)
            {
                setAnimFrame(2);
                body.flipped = !body.flipped;
            }
        }
        else
        {
            if ((deltaX > 150.0 && body.flipped) || (deltaX < -150.0 && !body.flipped) || 
                (Math.abs(deltaX) < 150.0 && body.flipped != owner.owner.body.flipped))
            {
                setAnimFrame(4);
            }
        }
        
        // Opacity falls with force, from 1 at rest to 0.25 at the 900 cap.
        skin.opacity = (float)(1.0 - Math.abs(distance) / 900.0 * 0.75);
        if (skin.opacity == 0.0f)
        {
            skin.opacity = 0.1f;
        }
    }
    
    /**
     * Puts the unit just outside the viewport and back into idle stage 2 hovering; the entry edge
     * comes from phase, which is read before it is cleared below.
     */
    public final void spawnOffscreen()
    {
        setAnimFrame(2);
        this.setStage(2, true);
        body.angle = 0.0f;
        body.velY = 0.0f;
        body.velX = 0.0f;
        final Bounds viewport = this.owner.game.stage4;
        // True when owner.owner is to the right of the camera's originX; the branches use it to
        // pick a side.
        final boolean enterFromRight = owner.owner.body.originX > viewport.camera.originX;
        
        if (phase == 6 || phase == 11)
        {
            body.originY = body.y = 120;
            // Phases 6 to 11 are measured from getBaseX/getBaseY, while the default case uses
            // camera.originX and a random height from 50 to 49 + height; for example, camera 1000,
            // width 800, owner on the right gives x = 1850.
            body.originX = body.x = enterFromRight ? (viewport.getBaseX() - viewport.width - 50.0f) : (viewport.getBaseX() + viewport.width + 50.0f);
        }
        else if (phase == 7 || phase == 10)
        {
            body.originY = body.y = 360;
            body.originX = body.x = enterFromRight ? (viewport.getBaseX() + viewport.width + 50.0f) : (viewport.getBaseX() - viewport.width - 50.0f);
        }
        else if (phase == 8)
        {
            body.originY = body.y = viewport.getBaseY() + viewport.height + 50.0f;
            body.originX = body.x = enterFromRight ? (viewport.getBaseX() + viewport.width / 2.0f) : (viewport.getBaseX() - viewport.width / 2.0f);
        }
        else if (phase == 9)
        {
            body.originY = body.y = viewport.getBaseY() + viewport.height + 50.0f;
            body.originX = body.x = enterFromRight ? (viewport.getBaseX() - viewport.width / 2.0f) : (viewport.getBaseX() + viewport.width / 2.0f);
        }
        else
        {
            body.originX = body.x = enterFromRight ? (viewport.camera.originX + viewport.width + 50.0f) : (viewport.camera.originX - viewport.width - 50.0f);
            body.originY = body.y = 50 + BattleStage.rng.nextInt(viewport.height);
        }
        // Zero offsets make stage 2 steer to the anchor itself.
        targetX = (targetY = 0.0f);
        this.speed3 = 0.7f + (BattleStage.rng.nextFloat() * 5.0f / 10.0f);
        this.friction = 1.0f - (BattleStage.rng.nextFloat() / 2.0f - 0.25f);
        // Random starting part and clock, so respawned units are not in sync.
        skin.current().index = BattleStage.rng.nextInt(skin.current().parts.length);
        skin.current().time = BattleStage.rng.nextFloat() * 100.0f;
        active2 = true;
        body.active = true;
        attackKind = 0;
        phase = 0;
        stateIndex = -1;
        frameIndex = -1;
        lockState.flag = false;
        this.finished = false;
    }
    
    /**
     * starts an attack when this unit is idle in stage 2
     * 
     * @param targetType attack kind
     * @param actionSpeed speed stored on the actor
     * @param differedTimer delay before the strike starts
     * @param cooldown delay before the unit respawns
     * @param pair index into the stage's parts
     * @return whether the attack started
     */
    public final boolean tryAttack(final byte targetType, final float actionSpeed, final int differedTimer, final int cooldown, final byte pair)
    {
        // Only an idle, hovering unit accepts; otherwise nothing changes and false is returned.
        if (stage == 2 && attackKind == 0 && phase == 0)
        {
            // Kind 5 is refused unless the unit is behind owner.owner's facing, for example owner
            // flipped and the unit to its right.
            if (targetType == 5 && !((owner.owner.body.flipped && body.originX > owner.owner.body.originX) || (!owner.owner.body.flipped && body.originX < owner.owner.body.originX)))
            {
                return false;
            }
            
            // This null check comes after owner.owner has already been dereferenced above and
            // further below, so it does not guard a null owner.
            if (owner.owner != null)
            {
                // Records owner.owner's state and action; phase 1 aborts the run if that state
                // changes.
                frameIndex = owner.owner.previousState;
                stateIndex = owner.owner.getPreviousAction().index;
                tier = (byte)owner.owner.getPreviousAction().retries;
            }
            
            speed = actionSpeed;
            variant = pair;
            // lockState becomes the shared part object chosen by pair.
            lockState = ((BattleStage)owner).parts[pair];
            finished = false;
            this.setStage(3, true);
            attackKind = targetType;
            phase = 1;
            
            timing = (short)differedTimer;
            this.cooldown = (owner.owner.game.session instanceof TutorialScreen) ? (short)2000 : (short)cooldown;
            
            skin.opacity = 1.0f;
            body.flipped = owner.owner.body.flipped;
            
            // Kind 2 makes three passes, starting 170 ahead of owner.owner in its facing direction
            // at one of the four heights in offsets.
            if (targetType == 2)
            {
                comboCount = 3;
                targetX = body.flipped ? (owner.owner.body.originX - 170.0f) : (owner.owner.body.originX + 170.0f);
                targetY = owner.owner.body.originY + offsets[BattleStage.rng.nextInt(4)];
            }
            else if (targetType == 3)
            {
                // The parity of differedTimer/250 picks the frame: 500 gives 2, which is even, so
                // 12; 750 gives 3, which is odd, so 11.
                comboCount = (differedTimer / 250 % 2 != 0) ? (byte)11 : (byte)12;
                if (!owner.owner.body.dynamic)
                {
                    attackKind = 4;
                }
                targetX = body.flipped ? (owner.owner.body.originX - 50.0f) : (owner.owner.body.originX + 50.0f);
                targetY = owner.owner.body.originY + 100.0f + 25.0f;
            }
            else
            {
                // Other kinds aim 50 to 65 ahead. Height is owner.owner's originY + 160 for kind
                // 5, + 110 for kind 6, and + 110 to 159 otherwise; at this point attackKind equals
                // targetType.
                int random = BattleStage.rng.nextInt(16);
                int random2 = BattleStage.rng.nextInt(50);
                
                targetX = body.flipped ? (owner.owner.body.originX - 50.0f - random) : (owner.owner.body.originX + 50.0f + random);
                if (attackKind == 5)
                {
                    targetY = owner.owner.body.originY + 100.0f + 10.0f + 50.0f;
                }
                else if (attackKind == 6)
                {
                    targetY = owner.owner.body.originY + 100.0f + 10.0f;
                }
                else
                {
                    targetY = owner.owner.body.originY + 100.0f + 10.0f + random2;
                }
            }
            
            // Gap to the target at launch; later ticks overwrite it.
            deltaX = body.originX - targetX;
            deltaY = body.originY - targetY;
            distance = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
            return true;
        }
        return false;
    }
    
    /**
     * draws the unit; during a stage-two strike of kind 3 or 4 the weapon frame is drawn as well
     */
    @Override
    public final void update(final float alpha)
    {
        if (active2 && skin != null)
        {
            if (stage > -1)
            {
                final float ix = body.interpolateX(alpha);
                final float iy = body.interpolateY(alpha);
                
                // During the first 500 ms of phase 2 for kinds 3 and 4, both the weapon cell 5
                // (part 2 for the first 125 ms, then part 3) and the current frame are drawn. The
                // weapon passes getRemaining and the frame getProgress over the same 500 ms window
                // as their second-to-last argument.
                if ((attackKind == 3 || attackKind == 4) && phase == 2 && !hasElapsed(500.0f))
                {
                    final BodySnapshot weaponFrame = skin.cells[5].parts[!hasElapsed(125.0f) ? 2 : 3];
                    // Part offsets are negated, divided by scaleY and scaled by scaleX, with x
                    // mirrored when the unit is flipped.
                    Engine.renderer.drawRegionRotatedAt(ids[weaponFrame.groupIndex], ix, iy, (-weaponFrame.position.x / scaleY) * (!body.flipped ? 1 : -1) * scaleX,
                            ((-weaponFrame.y / 2.0f) + (-weaponFrame.position.y)) / scaleY * scaleX, scaleX, this.getRemaining(500.0f, 0.0f), body.flipped, body.angle);
                    final BodySnapshot currentFrame = skin.current().sample(alpha);
                    Engine.renderer.drawRegionRotatedAt(ids[currentFrame.groupIndex], ix, iy, (-currentFrame.position.x / scaleY) * (!body.flipped ? 1 : -1) * scaleX,
                            ((-currentFrame.y / 2.0f) + (-currentFrame.position.y)) / scaleY * scaleX, scaleX, this.getProgress(500.0f, 0.0f), body.flipped, body.angle);
                }
                else
                {
                    skin.draw(ix, iy, body.flipped, body.angle, scaleX, alpha);
                }
            }
        }
    }

    @Override
    public final Cursor encodeCursor(final Cursor buffer)
    {
        super.encodeCursor(buffer);
        final BinaryBuffer b = (BinaryBuffer)buffer;
        this.attackKind = b.readByte();
        this.phase = b.readByte();
        this.timing = b.readShort();
        this.cooldown = b.readShort();
        this.targetX = b.readFloat();
        this.targetY = b.readFloat();
        this.speed3 = b.readFloat();
        this.friction = b.readFloat();
        this.deltaY = Double.longBitsToDouble(b.readLong());
        this.comboCount = b.readByte();
        this.tier = b.readByte();
        this.variant = b.readByte();
        // Re-links the shared part from the restored variant, which must be a valid index into
        // parts.
        this.lockState = ((BattleStage)this.owner).parts[this.variant];
        return b;
    }

    @Override
    public final int getTypeId() {
        return tier;
    }

    @Override
    public final DataWriter encode(final DataWriter buffer)
    {
        // The base fields come first, matching the super call in encodeCursor.
        super.encode(buffer);
        return buffer.writeByte(this.attackKind).writeByte(this.phase).writeShort(this.timing)
                .writeShort(this.cooldown).writeFloat(this.targetX).writeFloat(this.targetY)
                .writeFloat(this.speed3).writeFloat(this.friction).writeDouble(this.deltaY)
                .writeByte(this.comboCount).writeByte(this.tier).writeByte(this.variant);
    }

    /**
     * steers battle stage
     */
    @Override
    public final void update2(final float delta)
    {
        super.update2(delta);
        if (stage == -1)
        {
            // A respawning unit does nothing until cooldown milliseconds have elapsed, then
            // re-enters from offscreen.
            if (!this.hasElapsed(cooldown))
            {
                return;
            }
            this.spawnOffscreen();
            return;
        }
        if (stage == 0)
        {
            // Before the round, cell 0 bobs ±6 following the parity of owner.owner's visual index,
            // and cell 1 flips each time its animation finishes; a nonzero owner.owner.state
            // starts the round.
            if (skin.cellIndex == 0)
            {
                body.velY = ((owner.owner.visuals.current().index % 2 != 0) ? -6.0f : 6.0f);
            }
            else if (skin.cellIndex == 1 && skin.current().done)
            {
                body.flipped = !body.flipped;
            }
            if (owner.owner.state != 0)
            {
                this.initRound();
            }
            return;
        }
        if (stage == 1)
        {
            // For the first 1000 ms, the unit steers to its random offset. Until 2000 ms, the
            // offset shrinks by 4% per tick (200, 192, 184.3...). After that the unit becomes an
            // idle stage 2 hoverer.
            if (hasElapsed(1000.0f))
            {
                if (hasElapsed(2000.0f))
                {
                    phase = 0;
                    targetX = (targetY = 0.0f);
                    this.setStage(2, true);
                }
                else
                {
                    targetX *= 0.96f;
                    targetY *= 0.96f;
                }
            }
            this.applyAvoidance();
            return;
        }
        if (stage == 2)
        {
            this.applyAvoidance();
            return;
        }
        if (stage == 3)
        {
            // Waits timing ms while owner.owner stays in the recorded state, then starts the
            // approach with a frame chosen by kind; if the state changes, the run is dropped and
            // the unit respawns.
            if (phase == 1)
            {
                if (owner.owner.previousState == frameIndex)
                {
                    if (this.hasElapsed(timing))
                    {
                        phase = 2;
                        body.flipped = owner.owner.body.flipped;
                        this.updateTimer();
                        if (attackKind == 2)
                        {
                            setAnimFrame(7);
                        }
                        else if (attackKind == 3 || attackKind == 4)
                        {
                            setAnimFrame(comboCount);
                            // Zeroing elapsed makes the 500 ms draw window in update and the later
                            // arc timing count from the start of phase 2.
                            elapsed = 0.0f;
                        }
                        else if (attackKind == 1)
                        {
                            setAnimFrame((tier == 3) ? 15 : 5);
                        }
                        else
                        {
                            setAnimFrame(17);
                        }
                    }
                    else
                    {
                        this.flipOffset();
                    }
                }
                else
                {
                    this.spawnOffscreen();
                }
            }
            else if (phase == 2)
            {
                // Once the unit reaches targetX, it sets up the pass: a launch velocity and frame
                // by kind, and a new targetX pushed offset further in the facing direction (325,
                // 100, 250 or 200; kinds 5 and 6 add none).
                if ((body.flipped && body.originX <= targetX) || (!body.flipped && body.originX >= targetX))
                {
                    double offset = 0.0;
                    if (attackKind == 3 || attackKind == 4)
                    {
                        body.velY = (float)((attackKind == 4) ? Math.sin(-5.254203673205104) * 400.0 - 211.25 : Math.sin(-6.261703673205103) * 400.0);
                        body.velX = (body.flipped ? -400.0f : 400.0f);
                        offset = 325.0;
                    }
                    else if (attackKind == 2)
                    {
                        targetY = owner.owner.body.originY + offsets[BattleStage.rng.nextInt(4)];
                        body.angle = 0.0f;
                        setAnimFrame(8);
                        offset = 100.0;
                    }
                    else if (attackKind == 5 || attackKind == 6)
                    {
                        body.velX = ((attackKind == 5) ? 500.0f : 600.0f);
                        body.velY = 0.0f;
                        setAnimFrame(14);
                    }
                    else
                    {
                        body.velX = 800.0f;
                        offset = (tier == 3) ? 250.0 : 200.0;
                        setAnimFrame((tier == 3) ? 16 : 6);
                    }
                    // Kind 1 keeps the vertical speed within ±50 during the pass.
                    if (attackKind == 1)
                    {
                        if (body.velY > 50.0f)
                        {
                            body.velY = 50.0f;
                        }
                        else if (body.velY < -50.0f)
                        {
                            body.velY = -50.0f;
                        }
                    }
                    if (body.flipped)
                    {
                        // Kinds 1, 5 and 6 set a positive velX, so it is mirrored here; kinds 3
                        // and 4 already set a signed value, and kind 2 keeps its velocity.
                        if (attackKind == 1 || attackKind == 5 || attackKind == 6)
                        {
                            body.velX = -body.velX;
                        }
                        targetX -= offset;
                    }
                    else
                    {
                        targetX += offset;
                    }
                    phase = 3;
                }
                else
                {
                    // Until the target is reached, a spring scaled by scratchFactor pulls toward
                    // it; speed is capped at 600 for kind 2 and 800 for kinds 1, 5 and 6, with no
                    // cap for kinds 3 and 4.
                    final double factor = Engine.renderer.scratchFactor;
                    body.velX = (float)((targetX - body.originX) * factor + body.velX);
                    body.velY = (float)((targetY - body.originY) * factor + body.velY);
                    final double hypotenuse = Math.sqrt((body.velX * body.velX) + (body.velY * body.velY));
                    if (attackKind == 2)
                    {
                        if (hypotenuse > 600.0)
                        {
                            body.velX = (float)((body.velX / hypotenuse) * 600.0);
                            body.velY = (float)((body.velY / hypotenuse) * 600.0);
                        }
                    }
                    else if (attackKind != 3 && attackKind != 4)
                    {
                        if (hypotenuse > 800.0)
                        {
                            body.velX = (float)((body.velX / hypotenuse) * 800.0);
                            body.velY = (float)((body.velY / hypotenuse) * 800.0);
                        }
                    }
                }
                this.applyTilt(body.velY);
            }
            else if (phase == 3)
            {
                // The pass continues while the body stays within 50 of the viewport per isNear;
                // after that the unit enters stage -1 with phase 5 to wait out cooldown.
                if (owner.game.stage4.isNear(body, (short)50))
                {
                    if (attackKind == 2)
                    {
                        this.updateFlight();
                    }
                    else if (attackKind == 3 || attackKind == 4)
                    {
                        // deltaX is negative until the unit reaches the moved target. Until then,
                        // velY follows a sine of deltaX and elapsed keeps resetting. After that,
                        // the amplitude decays over 750 ms while deltaY adds 10 (kind 3) or 17
                        // (kind 4) per tick.
                        if (body.flipped)
                        {
                            deltaX = targetX - body.originX;
                        }
                        else
                        {
                            deltaX = body.originX - targetX;
                        }
                        if (deltaX < 0.0)
                        {
                            body.velY = (float)((attackKind == 4) ? Math.sin(deltaX * 0.021 + Math.PI / 2.0) * 400.0 - 211.25 : Math.sin(deltaX * 0.0241 + Math.PI / 2.0) * 400.0);
                            this.elapsed = 0.0f;
                            deltaY = body.velY;
                        }
                        else
                        {
                            deltaY += ((attackKind == 3) ? 10.0 : 17.0);
                            final double amplitude = this.getRemaining(750.0f, 0.0f) * 400.0f;
                            body.velY = (float)(Math.sin(deltaX * 0.021 + Math.PI / 2.0) * amplitude - 211.25 + deltaY);
                        }
                        this.applyTilt(body.velY);
                    }
                    else if (attackKind == 5 || attackKind == 6)
                    {
                        // Kinds 5 and 6 shift their target height by 2.5 or 1 per tick and spring
                        // toward it vertically.
                        if (attackKind == 5)
                        {
                            targetY += 2.5;
                        }
                        else
                        {
                            ++targetY;
                        }
                        body.velY += (targetY - body.originY) * Engine.renderer.scratchFactor;
                        if (body.velY < 450.0)
                        {
                            this.applyTilt(body.velY);
                        }
                    }
                    else
                    {
                        // For other kinds, past the target the first tick cuts velX by 1.75 ×
                        // scratchFactor, halves opacity and shows frame 3; after that velY grows
                        // by 8 × scratchFactor per tick. Before the target, the unit springs
                        // toward targetY.
                        if ((body.flipped && body.originX <= targetX) || (!body.flipped && body.originX >= targetX))
                        {
                            if (skin.cellIndex != 3)
                            {
                                body.velX = (float)(body.velX / (1.75 * Engine.renderer.scratchFactor));
                                skin.opacity = 0.5f;
                                setAnimFrame(3);
                            }
                            body.velY += Engine.renderer.scratchFactor * 8.0f;
                        }
                        else
                        {
                            body.velY += (targetY - body.originY) * Engine.renderer.scratchFactor;
                        }
                        // Tilt is refreshed only while velY stays below 450, so it holds its last
                        // angle during a fast fall.
                        if (body.velY < 450.0)
                        {
                            this.applyTilt(body.velY);
                        }
                    }
                }
                else
                {
                    phase = 5;
                    this.setStage(-1, true);
                }
            }
            else if (phase != 4)
            {
                attackKind = 0;
                phase = 0;
                this.spawnOffscreen();
            }
            return;
        }
        if (stage == 4)
        {
            // Stage 4 uses the same zigzag as kind 2, with random widths and heights.
            this.updateFlight();
        }
    }
}
