/*
 * Shows the current display resolution as a text line, steps through the Resolution.resolutions
 * list when its widgets are pressed, and applies each choice to the renderer. markSelected keeps
 * selectedIndex, the label and its cached half width in step. update2 calls markSelected again
 * whenever the current resolution's size changes, so the text follows changes made elsewhere. When
 * enabled is false, presses and touches are ignored and update2 forces the scale to 0.5.
 */
package app.menu3;

import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.math.Resolution;
import app.screen.MenuScreen;
import app.sprite3.Widget;

/**
 * Resolution
 *
 */
public final class ResolutionMenu extends NavigableMenu {

    public boolean enabled;
    public String resolutionText;
    public float textHalfWidth;
    public Resolution lastResolution;
    public int currentIndex;

    public ResolutionMenu(MenuScreen menuManager, int[] menuSprites,
              int npcSprite, int charIndex) {
        super(menuManager, menuSprites, npcSprite, charIndex);
    }

    @Override
    public void clearSelection() {
        markSelected(Resolution.indexOf(ColorUtil.currentResolution));
        lastResolution = ColorUtil.currentResolution;
    }

    @Override
    public void markSelected(int index) {
        selectedIndex = index;
        // An index of -1, meaning the current resolution is not in the list, leaves only the
        // prefix.
        if(index > -1) {
            resolutionText = "RESOLUTION:  " + Resolution.resolutions[index].label;
        } else {
            resolutionText = "RESOLUTION:  ";
        }
        textHalfWidth = Engine.renderer.measureMaxLineWidth(resolutionText, 0.52f) / 2f;
        // currentIndex always comes from the live resolution, not from the index passed in.
        currentIndex = Resolution.indexOf(ColorUtil.currentResolution);
    }


    @Override
    public boolean onDelete() {
        selectItem(items.get(0));
        return true;
    }

    @Override
    public boolean onConfirm() {
        selectItem(items.get(1));
        return true;
    }

    @Override
    public void selectItem(Widget w) {
        if(enabled) {
            // The widget's mode is a step added to selectedIndex and clamped to the list; for
            // example, index 0 with mode -1 gives -1, which is clamped to 0.
            int r = selectedIndex + w.mode;
            if(r < 0) {
                r = 0;
            } else if(r > Resolution.resolutions.length - 1) {
                r = Resolution.resolutions.length - 1;
            }
            Engine.renderer.setResolution(Resolution.resolutions[r]);
            markSelected(r);
        }
    }

    @Override
    public void update2(float dt) {
        super.update2(dt);
        if (lastResolution != null) {
            // Sizes are compared by width and height, not by identity; a currentIndex of -1 also
            // forces a refresh on every frame.
            if (ColorUtil.currentResolution.width != lastResolution.width
                    || ColorUtil.currentResolution.height != lastResolution.height
                    || currentIndex == -1) {
                markSelected(Resolution.indexOf(ColorUtil.currentResolution));
            }
        } else {
            markSelected(Resolution.indexOf(ColorUtil.currentResolution));
        }
        if(!enabled) {
            // A disabled menu gets scale 0.5, which update also passes to ColorUtil.toColor for
            // the text color.
            scale = 0.5f;
        }
        lastResolution = ColorUtil.currentResolution;

    }


    @Override
    public boolean handleTouch(float x, float y, boolean dragged) {
        // Short-circuit: when disabled, the base class never sees the touch.
        return enabled && super.handleTouch(x, y, dragged);
    }

    @Override
    public void update(float dt) {
        if(active6) {
            super.update(dt);
            Engine.renderer.drawSpriteAlpha(frames[71], 6.0f + position.x,
                    8.5f + position.y,
                    0.53333336f, scale, false);
            // Subtracting the cached half width centers the text on position.x + 6, the same x
            // offset as the sprite.
            Engine.renderer.drawTextColored(position.x -
                            textHalfWidth  + 6.0f,
                    17.0f + position.y, 0.52f,
                    ColorUtil.toColor(scale), resolutionText);
        }
    }
}
