/*
 * Collects the pieces of one story scene before a StoryStage is made from it: dialog entries go
 * into viewport.pages, animation tracks into actions, and two tweens into moveTween and fadeTween.
 * createStage passes the whole builder to the StoryStage constructor, which calls attach on both
 * tweens, so a tween setter or applyFrame has to run first. The static scale multiplies most
 * delays and durations as they are added and is shared by every builder. applyFrame sets it back
 * to 1.0.
 */
package game.battle;

import androidx.appcompat.widget.DialogBoxBuilder;

import java.util.ArrayList;

import app.action.Action;
import app.action.Delay;
import app.action.EaseAction;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.menu.StageSettings;
import app.menu.StageSettingsBuilder;
import app.results.StoryScene;
import app.stage.AnimationWrapper;
import app.stage.ArrowAnimation;
import app.stage.ShakeAnimation;

public class SceneBuilder {

    /**
     * Shared across all instances; a value set here applies to every entry or effect added
     * afterwards by any builder, until applyFrame restores 1.0.
     */
    public static float scale = 1.0f;

    public Action moveTween;
    public Action fadeTween;
    public String name;
    public boolean blocking;
    /**
     * StoryStage takes this same list, not a copy, and sets itself as each wrapper's host, so
     * effects added after createStage still land in the list the stage iterates.
     */
    public final ArrayList<AnimationWrapper> actions = new ArrayList<>();
    public final DialogBoxBuilder viewport = new DialogBoxBuilder();
    public boolean repeatable = false;
    /**
     * Always 1.0 here; StoryStage copies it into its own scale field.
     */
    public final float baseScale;

    public SceneBuilder() {
        this.baseScale = 1.0f;
    }

    /**
     * Speaks with name index 28 and starts hidden and inactive. The delay is multiplied by scale
     * here and again inside addDialog, so with scale 2 a delay of 100 stores a speed of 400.
     */
    public SceneBuilder addLineScaled(float delay, String text) {
        addDialog(28, false, (String) StoryStage.nameTable.get(28), text, delay * scale, false);
        return this;
    }

    /**
     * Shown at once and active, with no delay and no profile.
     */
    public SceneBuilder addLine(int nameIndex, String text) {
        addDialog(nameIndex, false, (String) StoryStage.nameTable.get(nameIndex), text, 0.0f, true);
        return this;
    }

    /**
     * Appends a dialog entry to the viewport. A positive duration delays the
     * entry and keeps it hidden until then.
     */
    public final void addDialog(int index, boolean profile,
                                String name, String text, float duration, boolean active) {
        StageSettingsBuilder builder = new StageSettingsBuilder();
        // profile picks style 9, otherwise 8; flipped below is set to the opposite of profile.
        builder.camera = Engine.getStyle(profile ? 9 : 8);
        builder.scaled = true;
        // A duration of 0 or less leaves the entry visible at once.
        builder.visible = !(duration > 0.0f);
        // Always 0, whatever scale is.
        builder.gravity = 0.0f * scale;
        // Scaled here even when the caller already scaled the value.
        builder.speed = duration * scale;
        builder.active = active;
        builder.index = index;
        builder.flipped = !profile;
        builder.name = name;
        builder.tags = new String[]{text};
        StageSettings entry = builder.build();
        ((ArrayList) viewport.pages).add(entry);
    }

    /**
     * Like addLine but with profile set, so style 9 and an unflipped entry.
     */
    public SceneBuilder addThoughtLine(int nameIndex, String text) {
        addDialog(nameIndex, true, (String) StoryStage.nameTable.get(nameIndex), text, 0.0f, true);
        return this;
    }

    public SceneBuilder addThoughtLineScaled(int nameIndex, String text, float delay) {
        addDialog(nameIndex, true, (String) StoryStage.nameTable.get(nameIndex), text, delay * scale, false);
        return this;
    }

    public final void addTrack(AnimationWrapper anim) {
        actions.add(anim);
    }

    /**
     * Style 2 and unscaled, with no name, index or timing set on the builder.
     */
    public final void addSilentLine(String text) {
        StageSettingsBuilder builder = new StageSettingsBuilder();
        builder.camera = Engine.getStyle(2);
        builder.scaled = false;
        builder.tags = new String[]{text};
        StageSettings settings = builder.build();
        ((ArrayList) viewport.pages).add(settings);
    }

    /**
     * Same as addSilentLine except for style 3 and scaled set.
     */
    public final void addVoiceLine(String text) {
        StageSettingsBuilder builder = new StageSettingsBuilder();
        builder.camera = Engine.getStyle(3);
        builder.scaled = true;
        builder.tags = new String[]{text};
        StageSettings settings = builder.build();
        ((ArrayList) viewport.pages).add(settings);
    }

    public StoryStage createStage() {
        return new StoryStage(this);
    }

    /**
     * The Delay only waits; StoryStage runs moveTween as its leftTween, and when that ends the
     * renderer advances to the next page.
     */
    public final void setMoveTween(float duration) {
        moveTween = new Delay(duration * scale);
    }

    public final void setFadeTween(float duration) {
        fadeTween = new Delay(duration * scale);
    }

    /**
     * Stored in moveTween as an ease from 0 to 1, replacing any Delay from setMoveTween; the last
     * setter called decides which tween is used.
     */
    public final void setFadeInTween(float duration) {
        moveTween = new EaseAction(0.0f, 1.0f, duration * scale);
    }

    /**
     * Stored in fadeTween as an ease from 1 to 0, replacing a Delay set by setFadeTween.
     */
    public final void setFadeOutTween(float duration) {
        fadeTween = new EaseAction(1.0f, 0.0f, duration * scale);
    }

    /**
     * content must hold at least three ints: element 0 goes to viewport.backTexture, elements 1 and
     * 2 to viewport.indicatorTextures.
     */
    public SceneBuilder applyFrame(StoryScene scene) {
        int[] positions = new int[2];
        int[] content = scene.dialogContent;
        positions[0] = content[1];
        positions[1] = content[2];
        viewport.indicatorTextures = positions;
        viewport.contentIds = scene.tileContent;
        // Records ScreenManager's prior screen and stack ids as they are at this moment.
        viewport.inputGroups = new int[]{ScreenManager.priorScreenId, ScreenManager.priorStackId};
        viewport.backTexture = content[0];

        // Reset before the tweens so their 1500 durations are used unscaled; since scale is
        // static, this also resets it for every other builder.
        scale = 1.0f;

        // Leaves moveTween as an ease from 0 to 1 and fadeTween as a plain Delay.
        setFadeInTween(1500.0f);
        setFadeTween(1500.0f);

        return this;
    }

    /**
     * Adds two render sprites in order: one with addLoop(1), then one on the given lane with
     * addLoop(0); StoryStage steps the actions list in this order.
     */
    public final void addFadeEffect(int lane) {
        ArrayList<AnimationWrapper> actions = this.actions;
        ArrowAnimation anim = new ArrowAnimation(0);
        anim.reset();
        anim.addLoop(1);
        actions.add(anim.newRenderSprite());

        anim = new ArrowAnimation(0);
        anim.reset();
        anim.layer = lane;
        anim.addLoop(0);
        actions.add(anim.newRenderSprite());
    }

    public final void addZoomEffect(int lane, float zoomValue) {
        ArrayList<AnimationWrapper> actions = this.actions;
        ArrowAnimation anim = new ArrowAnimation(0);
        anim.reset();
        anim.addLoop(1);
        actions.add(anim.newRenderSprite());

        anim = new ArrowAnimation(0);
        anim.reset();
        anim.layer = lane;
        // Only this variant waits before the second loop, for zoomValue times scale.
        anim.addWait(zoomValue * scale);
        anim.addLoop(0);
        actions.add(anim.newRenderSprite());
    }

    public final void addSlideEffect(int lane, float zoomValue) {
        ArrayList<AnimationWrapper> actions = this.actions;
        ArrowAnimation anim = new ArrowAnimation(0);
        anim.reset();
        anim.addLoop(1);
        actions.add(anim.newRenderSprite());

        anim = new ArrowAnimation(0);
        anim.reset();
        anim.layer = lane;
        // zoomValue is stored unscaled as sourceSpeed; the wait below is always 0.
        anim.sourceSpeed = zoomValue;
        anim.addWait(0.0f * scale);
        anim.addLoop(0);
        actions.add(anim.newRenderSprite());
    }

    public final void addShakeEffect(int lane, float offsetX, float offsetY) {
        ArrayList<AnimationWrapper> actions = this.actions;
        ShakeAnimation shake = new ShakeAnimation();
        shake.begin();
        shake.mode = 1;
        shake.lane = lane;
        shake.looping = false;
        shake.setOffsetX(offsetX);
        shake.setOffsetY(offsetY);
        shake.setDuration(750.0f);
        // Multiplied by scale twice: 750 at scale 1, 3000 at scale 2.
        shake.amplitude = 750.0f * scale * scale;
        shake.addLoop(0);
        actions.add(shake.build());
    }

    public final void addWaitEffect(float variant) {
        ArrayList<AnimationWrapper> actions = this.actions;
        ArrowAnimation anim = new ArrowAnimation(0);
        anim.reset();
        // variant is passed through unscaled, unlike the other waits in this class.
        anim.addPause(variant);
        anim.addLoop(1);
        actions.add(anim.newRenderSprite());
    }

    /**
     * A shake fixed on lane 2, with no offsets, duration or amplitude set.
     */
    public final void addFlashEffect() {
        ArrayList<AnimationWrapper> actions = this.actions;
        ShakeAnimation shake = new ShakeAnimation();
        shake.begin();
        shake.mode = 1;
        shake.lane = 2;
        shake.looping = false;
        shake.addLoop(0);
        actions.add(shake.build());
    }
}
