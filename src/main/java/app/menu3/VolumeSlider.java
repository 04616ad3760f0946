/*
 * Left/right volume control that steps an integer from 0 to 10 and turns it into a volume of step
 * / 10. volumeType decides where the value goes. Master volume goes to ColorUtil.volumeMaster,
 * followed by SoundEngine.refreshVolume(-1) and ColorUtil.apply; the other types go to SoundEngine
 * channels. clearSelection reads the current volume back into a step, markSelected builds the
 * label from the step, and update draws the sprite with the label centred on it.
 */
package app.menu3;

import app.anim.SoundEngine;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.math.Vec2;
import app.screen.MenuScreen;
import app.sprite3.Widget;
import com.taltabex.aeaeaengine.graphics.GLRenderer;

public final class VolumeSlider extends NavigableMenu {
    /**
     * Set to true in the constructor and final, so the checks in handleTouch, selectItem and
     * update2 always pass.
     */
    public final boolean  enabled3;
    public float    labelWidth;
    public String label;
    // 0 master, 1 music, 2 voice, 3 sound effects
    public final int volumeType;
    
    public VolumeSlider(final MenuScreen watch, final int[] menu, final int y, final int kt) {
        super(watch, menu, 427, y);
        this.enabled3 = true;
        this.wrapSelection = false;
        // The widgets at items index 0 and 1 are the ones navigateLeft and navigateRight select.
        // selectItem adds the pressed widget's mode to the step.
        this.items.add(new Widget(menu[64], menu[65], -294.0f, 3.0f, 86.0f, 56.666668f, -1, false));
        this.items.add(new Widget(menu[66], menu[67], 306.0f, 3.0f, 86.0f, 56.666668f, 1, false));
        this.updateBounds();
        this.volumeType = kt;
    }
    
    @Override
    public final boolean handleTouch(final float lx, final float ly, final boolean arg) {
        if (!this.enabled3) {
            return false;
        }
        return super.handleTouch(lx, ly, arg);
    }
    
    @Override
    public final boolean navigateLeft() {
        this.selectItem((Widget)this.items.get(0));
        return true;
    }
    
    @Override
    public final void selectItem(final Widget arrow) {
        if (this.enabled3) {
            int n2 = this.selectedIndex + arrow.mode;
            // Clamped, not wrapped: 10 + 1 stays 10 and 0 - 1 stays 0.
            if (n2 < 0) {
                n2 = 0;
            }
            else if (n2 > 10) {
                n2 = 10;
            }
            this.markSelected(n2);
            switch (this.volumeType) {
                case 0: {
                    Engine.sound.getClass();
                    // Step 7 gives a master volume of 0.7.
                    ColorUtil.volumeMaster = n2 / 10.0f;
                    SoundEngine.refreshVolume(-1);
                    ColorUtil.apply();
                    break;
                }
                case 1: {
                    final SoundEngine sound = Engine.sound;
                    final int n3 = 0;
                    sound.getClass();
                    // Music is channel 0 and voice is channel 3. Sound effects set channels 1 and
                    // 2 to the same value.
                    SoundEngine.setVolume(n3, n2 / 10.0f);
                    break;
                }
                case 2: {
                    final SoundEngine sound2 = Engine.sound;
                    final int n4 = 3;
                    sound2.getClass();
                    SoundEngine.setVolume(n4, n2 / 10.0f);
                    break;
                }
                case 3: {
                    final float n5 = n2 / 10.0f;
                    final SoundEngine sound3 = Engine.sound;
                    sound3.getClass();
                    SoundEngine.setVolume(1, n5);
                    final SoundEngine sound4 = Engine.sound;
                    sound4.getClass();
                    SoundEngine.setVolume(2, n5);
                    break;
                }
            }
        }
    }
    
    @Override
    public final void markSelected(final int selected) {
        this.selectedIndex = selected;
        switch (this.volumeType) {
            case 0: {
                this.label = "MASTER VOLUME: ";
                break;
            }
            case 1: {
                this.label = "MUSIC VOLUME: ";
                break;
            }
            case 2: {
                this.label = "VOICE VOLUME: ";
                break;
            }
            case 3: {
                this.label = "SOUND FX VOLUME: ";
                break;
            }
        }
        // The step is appended as a number, as in "MUSIC VOLUME: 7". Its half width at text scale
        // 0.52 centres the label in update.
        this.label += selected;
        this.labelWidth = Engine.renderer.measureMaxLineWidth(this.label, 0.52f) * 0.5f;
    }
    
    @Override
    public final void clearSelection() {
        switch (this.volumeType) {
            case 0: {
                Engine.sound.getClass();
                final float volumeMaster = ColorUtil.volumeMaster;
                // The cast truncates, so a stored volume of 0.69 shows as step 6, not 7.
                this.markSelected((int)(volumeMaster * 10.0f));
                break;
            }
            case 1: {
                final SoundEngine sound = Engine.sound;
                final int n = 0;
                sound.getClass();
                final float n2 = SoundEngine.getVolume(n) * 10.0f;
                this.markSelected((int)n2);
                break;
            }
            case 2: {
                final SoundEngine sound2 = Engine.sound;
                final int n3 = 3;
                sound2.getClass();
                final float n4 = SoundEngine.getVolume(n3) * 10.0f;
                this.markSelected((int)n4);
                break;
            }
            case 3: {
                final SoundEngine sound3 = Engine.sound;
                final int n5 = 1;
                sound3.getClass();
                // Sound effects read back only channel 1. selectItem sets channel 2 alongside it,
                // but channel 2 is not read here.
                final float n6 = SoundEngine.getVolume(n5) * 10.0f;
                this.markSelected((int)n6);
                break;
            }
        }
    }
    
    @Override
    public final boolean navigateRight() {
        this.selectItem((Widget)this.items.get(1));
        return true;
    }
    
    @Override
    public final void update(final float n) {
        if (this.active6) {
            super.update(n);
            final GLRenderer renderer = Engine.renderer;
            renderer.drawSpriteAlpha(this.frames[71], this.position.x + 6.0f, this.position.y + 8.5f, 0.53333336f, this.scale, false);
            final GLRenderer renderer2 = Engine.renderer;
            // position.x - labelWidth centres the label. The +6 and +17 offsets place the sprite
            // and text relative to position.
            final float n2 = this.position.x - this.labelWidth + 6.0f;
            final Vec2 vec2 = this.position;
            final float y = vec2.y;
            final float n3 = 17.0f;
            final float n4 = y + n3;
            final int color = ColorUtil.toColor(this.scale);
            final String label = this.label;
            final float n5 = 0.52f;
            renderer2.drawTextColored(n2, n4, n5, color, label);
        }
    }
    
    @Override
    public final void update2(final float n) {
        super.update2(n);
        if (!this.enabled3) {
            this.scale = 0.5f;
        }
    }
}
