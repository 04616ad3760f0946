/*
 * Shows a KEEP or UPDATE choice over a background and a logo, then marks the input defaults as
 * confirmed and saves them. onShow creates the logo and holds the fade, onLoaded builds the panel
 * with its two-button menu, and update2 waits for the renderer before fading in. onFinished, the
 * ScreenListener callback, moves to stage 3, whose timer leads to the switch to screen 2.
 */
package app.results;

import app.animation2.SeededRandom;
import app.anim.SoundEngine;
import app.core.listen.BaseScreen;
import app.data3.InputSettings;
import app.emoji.Engine;
import app.math.Vec2;
import app.menu3.KeyMappingScreen;
import app.screen.LevelScene;
import app.screen.LogoScreen;
import app.screen.MenuScreen;
import app.screen.ScreenListener;
import app.sprite2.BorderedSprite;
import app.sprite3.Label;
import app.sprite3.Widget;
import ui.skip.SkipGate;

public final class UpdateChoiceScreen extends BaseScreen implements SkipGate, ScreenListener {
    public LevelScene panel;
    public LogoScreen backdrop;

    @Override
    public final void update(float delta) {
        // Panel and logo are drawn and ticked only in stages 1 to 3; the panel exists only after
        // onLoaded has run.
        if (stage > 0 && stage < 4) {
            Engine.renderer.drawSpriteAlpha(this.contentIds[0], 427.0f, 0.0f, 0.44479167f, 1.0f, false);
            panel.update(delta);
            backdrop.update(delta);
        }
        super.update(delta);
    }

    @Override
    public final void update2(float deltaTime) {
        super.update2(deltaTime);
        if (stage > 0 && stage < 4) {
            this.panel.update2(deltaTime);
            this.backdrop.update2(deltaTime);
        }
        switch (stage) {
            case 0:
                // Waits for the logo to start and for the renderer and its icons to be ready; the
                // x shift is relative, so this block must run only once before the stage moves on.
                if (backdrop.stage > -1 && Engine.renderer.isReady() && Engine.renderer.iconIds != null) {
                    backdrop.center.x += 9.0f;
                    backdrop.center.y = 423.0f;
                    backdrop.setScale(0.45f);
                    backdrop.maxScale = 1.0f;
                    animations.startFade(750.0f);
                    break;
                } else {
                    return;
                }
            case 1:
                if (!animations.isHolding()) {
                    return;
                }
                break;
            // Stage 2 has no case; it waits for onFinished, which jumps to stage 3.
            case 3:
                if (!animations.isIdle() || !hasElapsed(3000.0f)) {
                    return;
                }
                break;
            case 4:
                Engine.screenManager.switchTo(2);
                // Moving on to stage 5, which has no case, makes the switch happen only once.
                setStage(5, true);
                return;
            default:
                return;
        }
        begin(true);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final void onShow() {
        super.onShow();
        this.backdrop = new LogoScreen(418.0f, 720.0f, 2.0f, 0.0f);
        this.animations.finishHold();
        this.animations.autoFade = false;
    }

    @Override
    public final void onFinished(MenuScreen menu) {
        // Answers only in stages 1 and 2, so a callback before the panel shows, or after a choice,
        // does nothing.
        if (this.stage < 1 || this.stage >= 3) {
            return;
        }
        Engine.sound.getClass();
        SoundEngine.musicTrack.fadeTo(250.0f);
        this.animations.updateFade(1000.0f);
        setStage(3, true);
        InputSettings.confirmedDefaults = true;
        InputSettings.save();
    }

    @Override
    public final void onLoaded(String category, int[] layerData) {
        if (category.equalsIgnoreCase("GameScreen Content")) {
            this.contentIds = layerData;
            // The panel takes the loaded ids as contentIds and uses ids 2 and 3 for its own tiles
            // and for both buttons.
            LevelScene level = new LevelScene(layerData, false, true, 0, layerData[2], layerData[3], this);
            level.target = this;
            this.panel = level;
            KeyMappingScreen confirm = new KeyMappingScreen(level, layerData, 427, 0, 0, 2);
            confirm.interactive = true;
            int sfxId = layerData[4];
            new SeededRandom();
            confirm.repeating = true;
            int tilesA = layerData[2];
            // Two buttons 200 units apart, KEEP at x -100 and UPDATE at x 100; the selector starts
            // on KEEP, item 0.
            confirm.items.add(new Widget(tilesA, layerData[3], -100.0f, 85.0f, 154.0f, 61.0f, 1, new Label("KEEP", 23.0f, 0.5f)));
            confirm.items.add(new Widget(layerData[2], layerData[3], 100.0f, 85.0f, 154.0f, 61.0f, 0, new Label("UPDATE", 23.0f, 0.5f)));
            BorderedSprite selector = new BorderedSprite(confirm, new Vec2(1.0f, 2.0f), 4, new Vec2(0.0f, 3.0f), confirm.items.get(0));
            confirm.focus = selector;
            level.player = confirm;
            level.items.add(confirm);
            level.buttonBar.position.translate(120.0f, -20.0f);
            level.labels = new String[]{"", ""};
            level.ticker = new String[]{"   ", "   "};
            begin(true);
        }
    }
}
