/*
 * Runs an actor that flies in from 600 units off to one side of the arena's base point and settles
 * beside its owner's owner body. It holds there while that body's state is one of three action
 * ids, then moves off vertically with growing speed until it leaves the arena bounds. placeActor
 * sets the start point, the target and the fly-in velocity, then enters stage 0. update2 walks
 * through stages 0, 1 and 2, and update draws the skin only while the actor is active and in one
 * of those stages. The variant picks the action layer, the watched state ids and the type id.
 */
package app.stage.fighter;

import app.animation.AnimatedActor;
import app.animation.CompositeActor;
import app.battle2.BattleScene;
import app.behavior2.GameContext;
import app.geometry.Body;

public final class PlayerFighter extends AnimatedActor {
    /**
     * The (int) cast truncates 27.84 to 27.
     */
    public static final int ICON_SIZE = (int) 27.84f;
    public final int variant;
    public float targetX;
    public float targetY;

    public PlayerFighter(GameContext context, int[] frames, int variant)
    {
        super(context, frames, 0f, 0f, 0f, 0f, false, BattleScene.frameTextureF, true, false, false, false, false, true, true);
        // The actor is drawn 1.3 times larger on both axes.
        scaleY = 1.3f;
        scaleX = 1.3f;
        priority = 0;
        this.variant = variant;
        createBuilder();
        addActionLayer(80);
        // Variant 1 gets action layer 82 in place of 81; layer 80 is shared by both variants.
        addActionLayer((variant == 1) ? 82 : 81);
        buildSkin();
    }

    @Override
    public final void placeActor(float x, float y, boolean flipped, float dt)
    {
        CompositeActor owner = this.owner;
        float cameraX = owner.owner.game.stage4.getBaseX();
        // The start point is 600 units right of the arena's base X when flipped and 600 units left
        // otherwise, at the base Y.
        super.placeActor(flipped ? cameraX + 600f : cameraX - 600f, owner.owner.game.stage4.getBaseY(), flipped, dt);

        // The target sits 161 units from the owner's owner body, on its left when flipped and its
        // right otherwise, with y 38 less.
        targetX = flipped ? owner.owner.body.x - 161f : owner.owner.body.x + 161f;
        targetY = owner.owner.body.y - 38f;

        // The velocity covers the gap in 0.464, the same figure stage 0 waits as 464: starting 600
        // left of a body on the base X gives velX = (600 + 161) / 0.464 ≈ 1640.
        body.velX = (targetX - body.x) / 0.464f;
        body.velY = (targetY - body.y) / 0.464f;

        setStage(0, true);
    }

    @Override
    public final int getTypeId()
    {
        return (variant == 1) ? 3 : 2;
    }

    @Override
    public final void update(float gameTime)
    {
        // Drawing stops once the actor is deactivated, has no skin, or is outside stages 0-2.
        if (!active2 || skin == null || stage < 0 || stage > 2)
            return;

        skin.draw(body.interpolateX(gameTime), body.interpolateY(gameTime), body.flipped,
                gameTime);
    }

    @Override
    public final void update2(float dt)
    {
        if (!active2)
            return;
        super.update2(dt);

        int stageIndex = this.stage;
        int variantValue = variant;
        CompositeActor owner = this.owner;

        Body target = body;
        switch (stageIndex) {
            case 0: {
                // Variant 1 watches states 72-74 and any other variant 62-64; if the owner leaves
                // those states mid-flight, the actor switches straight to stage 2.
                int action = owner.owner.state;
                if ((action != ((variantValue == 1) ? 72 : 62))
                        && (action != ((variantValue == 1) ? 73 : 63))
                        && (action != ((variantValue == 1) ? 74 : 64)))
                {
                    target.velY = 1f;
                    setAnimFrame(0);
                    setStage(2, true);
                }

                // Until 464 has elapsed, the actor keeps flying on the velocity set in placeActor.
                if (!hasElapsed(464f))
                    return;

                // On arrival the actor snaps to the target, stops moving vertically and moves
                // horizontally at 200 / 0.25 = 800 in its facing direction, negative when flipped.
                target.velX = (target.flipped ? -1 : 1) * (200f / 0.25f);
                target.velY = 0f;
                target.x = targetX;
                target.y = targetY;
                setAnimFrame(1);
                begin(true);
                break;
            }

            case 1: {
                // For up to 240 the hold continues while the owner stays in a watched state; after
                // 240, or as soon as the state leaves that set, the vertical drop starts.
                if (!hasElapsed(240f)) {
                    int action = owner.owner.state;
                    if ((action == ((variantValue == 1) ? 72 : 62))
                            || (action == ((variantValue == 1) ? 73 : 63))
                            || (action == ((variantValue == 1) ? 74 : 64)))
                        return;
                }

                target.velY = 1f;
                setAnimFrame(0);
                begin(true);
                break;
            }
            case 2: {
                // Vertical speed grows by 12.5% per update2 call, starting from the 1 set before
                // stage 2: 1, 1.125, 1.27, 1.42.
                target.velY = 1.125f * target.velY;
                // The actor deactivates once the arena bounds no longer report the body as near
                // within 140; after that, update and update2 return early.
                if (!(owner.owner.game.stage4.isNear(target, (short) 140)))
                {
                    begin(true);
                    deactivate();
                }
                break;
            }
        }
    }
}
