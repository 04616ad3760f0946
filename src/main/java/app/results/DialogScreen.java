/*
 * Plays a timed intro, with a pulsing background, a single-page text dialog and a music change,
 * then hands over to screen 2. onShow starts the Dialog Content load, and onLoaded builds the
 * dialog and registers it for input. update2 steps through stages 0 to 5 on timers and the shared
 * fade.
 */
package app.results;

import androidx.appcompat.widget.DialogBoxBuilder;

import app.anim.SoundEngine;
import app.core.listen.BaseScreen;
import app.core.listen.ScreenStack;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.engine.PropertyMap;
import app.menu.ItemListScreen;
import app.menu.StageSettings;
import app.menu.StageSettingsBuilder;

import java.util.ArrayList;

public final class DialogScreen extends BaseScreen {
    public ItemListScreen dialog;
    /**
     * Background alpha, held between 0.5 and 0.8 by update2; pulseSpeed is its direction, +1 or -1
     * after the first frame.
     */
    public float pulse;
    public float pulseSpeed;

    @Override
    public final void update(float delta) {
        if (this.stage > -1) {
            // The background is drawn in every stage from 0 on; the dialog is drawn only once
            // onLoaded has built it.
            Engine.renderer.drawSpriteAlpha(this.contentIds[0], Engine.renderer.virtualWidth / 2.0f, 0.0f, 0.6671875f, this.pulse, false);
        }
        if (this.dialog != null) {
            this.dialog.update(delta);
        }
        super.update(delta);
    }

    @Override
    public final void onEnter(ScreenStack stack, PropertyMap data) {
    }

    @Override
    public final void update2(float deltaTime) {
        super.update2(deltaTime);
        if (this.dialog != null) {
            this.dialog.update2(deltaTime);
        }
        // At 1e-4 per ms the 0.3 swing takes 3000 ms each way; both fields start at 0, so the
        // first frame clamps pulse to 0.5 and sets the speed to +1.
        this.pulse += this.pulseSpeed * deltaTime * 1.0E-4f;
        if (this.pulse > 0.8f) {
            this.pulse = 0.8f;
            this.pulseSpeed = -1.0f;
        } else if (this.pulse < 0.5f) {
            this.pulse = 0.5f;
            this.pulseSpeed = 1.0f;
        }
        switch (this.stage) {
            case 0:
                this.animations.autoFade = false;
                // A 3000 ms fade-in; after 1250 ms stage 1 changes the music to contentIds[2],
                // then waits for the fade to hold.
                this.animations.startFade(3000.0f);
                break;
            case 1:
                if (hasElapsed(1250.0f)) {
                    Engine.sound.getClass();
                    SoundEngine.setTrackVolume(0.7f);
                    Engine.sound.getClass();
                    SoundEngine.switchTrack(this.contentIds[2]);
                    begin(true);
                }
                if (!this.animations.isHolding()) {
                    return;
                }
                break;
            case 2:
                if (!this.animations.isHolding()) {
                    return;
                }
                break;
            case 3:
                // Ten seconds in, a sound plays; two seconds later a 3200 ms fade-out starts, and
                // stage 5 leaves once the fade is idle and 6 s have passed.
                if (!hasElapsed(10000.0f)) {
                    return;
                } else {
                    Engine.sound.getClass();
                    SoundEngine.playSound(3, null, this.contentIds[1], 1.0f, 0.5f, false, 1.0f);
                    break;
                }
            case 4:
                if (!hasElapsed(2000.0f)) {
                    return;
                } else {
                    this.animations.updateFade(3200.0f);
                    break;
                }
            case 5:
                if (!this.animations.isIdle() || !hasElapsed(6000.0f)) {
                    return;
                } else {
                    begin(true);
                    Engine.screenManager.switchTo(2);
                    return;
                }
            default:
                return;
        }
        begin(true);
    }

    @Override
    public final void onLoaded(String category, int[] buffers) {
        super.onLoaded(category, buffers);
        if (category.equalsIgnoreCase("Dialog Content")) {
            // One page carrying a single text tag, with input taken from the group in
            // ScreenManager.priorScreenId.
            DialogBoxBuilder baseScreen = new DialogBoxBuilder();
            baseScreen.contentIds = buffers;
            baseScreen.inputGroups = new int[]{ScreenManager.priorScreenId};
            StageSettingsBuilder stage = new StageSettingsBuilder();
            stage.camera = Engine.getStyle(0);
            stage.enabled = false;
            stage.scaled = false;
            stage.gravity = 3000.0f;
            stage.active = false;
            stage.timeScale = 0.28f;
            stage.visible = false;
            stage.speed = 10000.0f;
            stage.spawnPoints = new float[]{2.0f};
            stage.tags = new String[]{"\n\n\n                           A corrupt force lurks in a distant stronghold..."};
            StageSettings dialogConfig = stage.build();
            ((ArrayList) baseScreen.pages).add(dialogConfig);
            this.dialog = baseScreen.build();
            this.dialog.currentItem = null;
            // The dialog is shown and its transition started before it is registered as an input
            // listener.
            this.dialog.showNext();
            this.dialog.transition.start();
            Engine.input.addListener(ScreenManager.priorScreenId, this.dialog);
        }
    }

    @Override
    public final void onShow() {
        super.onShow();
        Engine.loader.load("Dialog Content", "Interface/Dialog/Dialog.cbin", this, (short) 0, false);
    }
}
