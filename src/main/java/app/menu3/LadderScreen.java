/*
 * Shows a vertical list of entries and keeps one of them selected and highlighted; four rows fit
 * in the visible band between item offsets 18 and 200. queueEntry records entries, clearSelection
 * turns them into widgets, and activate then reads items.get(selectedIndex2), so that order is
 * needed. Selection moves one row at a time through stepForward and stepBack, driven by navigation
 * keys, vertical drags or a held arrow zone. Near the band's edges a step also slides the whole
 * list through slideState. update2 advances the flash, slide, hold-repeat and tap timers; update
 * draws the rows, the fading rows that slide in or out, and the flash; a short tap inside the
 * panel calls controller.start.
 */
package app.menu3;

import app.animation2.AnimationState;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.math.Vec2;
import app.screen.MenuScreen;
import app.sprite2.BorderedSprite;
import app.sprite3.Label;
import app.sprite3.PlacedSprite;
import app.sprite3.Widget;

import java.util.ArrayList;

public class LadderScreen extends NavigableMenu {
    public final AnimationState slideState = new AnimationState();
    /**
     * Position of the selected row in entries and items; selectedIndex holds that row's widget
     * mode instead.
     */
    public int selectedIndex2 = 0;
    /**
     * Recorded rows; items holds one widget per entry at the same index, followed by any other
     * items, which is why the loops stop at entries.size().
     */
    public final ArrayList<KeyMappingEntry> entries = new ArrayList<>();
    /**
     * Set to 200 on pointer down and counted down by elapsed time in update2; while it is above
     * zero a press may select a row and a release may start the game.
     */
    public float swipeDistance = 0.0F;
    public float lastTouchY = 0.0F;
    public boolean leftHeld;
    public boolean rightHeld;
    /**
     * Time left before the next repeat step while an arrow zone is held; setting it to 0 makes the
     * first step come on the next update2.
     */
    public float holdTimer;
    public final ToggleSwitch leftZone;
    public final ToggleSwitch rightZone;
    public final AnimationState flashState;

    public LadderScreen(MenuScreen parentScreen, int[] frameTable, int initialSelection) {
        super(parentScreen, frameTable, 427, initialSelection, 1, 0);
        this.selectable = false;
        this.wrapSelection = false;
        // Two thirds of frame 76's region, the same factor update draws frames[76] with;
        // matchesRange uses this size as the tap area.
        this.size.x = Engine.renderer.getRegionFullWidth(frameTable[76]) * 0.6666667F;
        this.size.y = Engine.renderer.getRegionHeight(frameTable[76]) * 0.6666667F;
        this.slideState.setStage(0, true);
        this.leftZone = new ToggleSwitch(false, 427, initialSelection, frameTable);
        this.rightZone = new ToggleSwitch(true, 427, initialSelection, frameTable);
        this.flashState = new AnimationState();
        this.flashState.setStage(0, true);
    }

    @Override
    public final boolean navigateDown() {
        this.stepForward();
        return true;
    }

    @Override
    public final boolean navigateUp() {
        this.stepBack();
        return true;
    }

    @Override
    public void selectItem(Widget item) {
        // Only ladder rows qualify, and only while strictly inside the band; a row at offset 18 or
        // 200 or beyond is ignored.
        if (this.items.indexOf(item) < this.entries.size() && item.offset.y > 18.0F && item.offset.y < 200.0F) {
            this.flashState.setStage(1, true);
            this.selectedIndex2 = this.items.indexOf(item);
            if (this.focus != null) {
                this.focus.setTarget(item);
            }

            this.selectedIndex = item.mode;
        }

    }

    @Override
    public final void activate() {
        super.activate();
        this.leftZone.reset();
        this.rightZone.reset();
        // More than four entries do not fit in the band, so both arrow zones are enabled and the
        // right one is toggled at once.
        if (this.entries.size() > 4) {
            this.leftZone.enabled = true;
            this.rightZone.enabled = true;
            this.rightZone.toggle();
        }

        if (this.focus != null) {
            Widget selected = this.items.get(this.selectedIndex2);
            // The old target, or the selected row when there was none, becomes previousTarget so
            // the focus border has a start point; items must hold at least selectedIndex2 + 1
            // widgets here.
            this.focus.previousTarget = this.focus.target != null ? this.focus.target : selected;
            this.focus.target = selected;
        }

    }

    @Override
    public final boolean handleTouch(float x, float y, boolean pressed) {
        this.hit = false;
        if (!this.active6) {
            return false;
        } else {
            for(int i = 0; i < this.items.size(); ++i) {
                Widget item = this.items.get(i);
                // Ladder entries only react while they sit inside the visible band
                if (item.hitTest(x, y, this.position.x, this.position.y) && (i >= this.entries.size() || item.offset.y > 18.0F && item.offset.y < 200.0F)) {
                    // Selection needs a press while the 200-unit window from matchesPoint is still
                    // open; items past the entries skip the band check above.
                    if(pressed && this.swipeDistance > 0.0F) {
                        this.selectItem(item);
                        this.hit = true;
                    }
                }
            }

            // Runs only when wrapSelection is true, which the constructor sets to false.
            if (!this.hit && this.wrapSelection && pressed) {
                this.clearSelection();
            }

            return this.hit;
        }
    }

    /**
     * Places the panel and both arrow zones at horizontal 427 and the given y.
     */
    public final void setAnchor(float x, float y) {
        this.position.x = 427.0F;
        this.position.y = y;
        this.leftZone.setPosition(427.0F, y);
        this.rightZone.setPosition(427.0F, y);
    }

    @Override
    public void update(float deltaTime) {
        if (this.active6) {
            Engine.renderer.drawSpriteAlpha(this.frames[76], this.position.x, this.position.y, 0.6666667F, this.scale, false);
            AnimationState slide = this.slideState;
            int i;
            // In a forward slide (stage 2), a row in (200, 254) is leaving and fades by
            // getRemaining, while a row in (-36, 18) is entering and fades in by getProgress. Each
            // is mirrored to the band edge by how far it is past it: offset 230 draws at
            // position.y − 30, offset 0 at position.y + 18.
            if (slide.stage == 2) {
                for(i = 0; i < this.entries.size(); ++i) {
                    Widget item = this.items.get(i);
                    if (item.offset.y > 200.0F && item.offset.y < 254.0F) {
                        item.render(this.position.x, this.position.y - (item.offset.y - 200.0F), slide.getRemaining(100.0F, 0.0F));
                    } else if (item.offset.y > -36.0F && item.offset.y < 18.0F) {
                        item.render(this.position.x, 18.0F - item.offset.y + this.position.y, slide.getProgress(100.0F, 0.0F));
                    }
                }
            } else if (slide.stage == 1) {
                // A backward slide uses the same bands with the two fades swapped, since rows now
                // lose offset.
                for(i = 0; i < this.entries.size(); ++i) {
                    Widget item = this.items.get(i);
                    if (item.offset.y > 200.0F && item.offset.y < 254.0F) {
                        item.render(this.position.x, this.position.y - (item.offset.y - 200.0F), slide.getProgress(100.0F, 0.0F));
                    } else if (item.offset.y > -36.0F && item.offset.y < 18.0F) {
                        item.render(this.position.x, 18.0F - item.offset.y + this.position.y, slide.getRemaining(100.0F, 0.0F));
                    }
                }
            }

            for(i = 0; i < this.entries.size(); ++i) {
                Widget item = this.items.get(i);
                // Rows inside the band, ends included, draw normally.
                if (item.offset.y >= 18.0F && item.offset.y <= 200.0F) {
                    item.render(this.position.x, this.position.y, this.scale);
                }
                if (i == this.selectedIndex2) {
                    AnimationState flash = this.flashState;
                    Vec2 iSize = item.size;
                    Vec2 iOffset = item.offset;
                    // The flash alpha comes from getProgress over 50 units in stage 1 and
                    // getRemaining over 100 units in stage 2, times scale; the quad's x is the row
                    // centre minus half its width.
                    if (flash.stage == 1) {
                        int color = ColorUtil.withAlpha(-1, flash.getProgress(50.0F, 0.0F) * this.scale);
                        Engine.renderer.drawQuadTinted(color, this.position.x + iOffset.x - iSize.x / 2.0F, this.position.y + iOffset.y, iSize.x, iSize.y, true, color);
                    } else if (flash.stage == 2) {
                        int color = ColorUtil.withAlpha(-1, flash.getRemaining(100.0F, 0.0F) * this.scale);
                        Engine.renderer.drawQuadTinted(color, this.position.x + iOffset.x - iSize.x / 2.0F, this.position.y + iOffset.y, iSize.x, iSize.y, true, color);
                    }
                }
            }

            if (this.focus != null) {
                this.focus.update(deltaTime);
            }
            this.leftZone.update(deltaTime);
            this.rightZone.update(deltaTime);
        }
    }

    @Override
    public final void update2(float elapsed) {
        super.update2(elapsed);
        AnimationState flash = this.flashState;
        flash.update2(elapsed);
        // Stage 1 calls begin after 50 units and stage 2 returns to 0 after 100, the same windows
        // update draws the flash with.
        switch (flash.stage) {
            case 1:
                if (flash.hasElapsed(50.0F)) {
                    flash.begin(true);
                }
                break;
            case 2:
                if (flash.hasElapsed(100.0F)) {
                    flash.setStage(0, true);
                }
        }

        // Holding an arrow zone repeats the step every 225 time units
        if (this.leftHeld || this.rightHeld) {
            // Example: holdTimer 0 and elapsed 16 give −16, so one step happens and the timer
            // becomes 209; left wins when both flags are set.
            this.holdTimer -= elapsed;
            if (this.holdTimer <= 0.0F) {
                this.holdTimer += 225.0F;
                if (this.leftHeld) {
                    this.stepBack();
                } else if (this.rightHeld) {
                    this.stepForward();
                }
            }
        }

        AnimationState slide = this.slideState;
        slide.update2(elapsed);
        this.leftZone.update2(elapsed);
        this.rightZone.update2(elapsed);
        if (this.swipeDistance > 0.0F) {
            this.swipeDistance -= elapsed;
            if (this.swipeDistance < 0.0F) {
                this.swipeDistance = 0.0F;
            }
        }

        // A slide moves every ladder row by 50.333332 offset units per 100 units of elapsed time,
        // positive in stage 2 and negative in stage 1. Once hasElapsed(100) holds, the slide goes
        // back to stage 0, which lets the step methods run again.
        switch (slide.stage) {
            case 1:
                for(int i = 0; i < this.entries.size(); ++i) {
                    this.items.get(i).offset.translate(0.0F, (elapsed / 100.0F) * -50.333332F);
                }
                if (slide.hasElapsed(100.0F)) {
                    slide.setStage(0, true);
                }
                break;
            case 2:
                for(int i = 0; i < this.entries.size(); ++i) {
                    this.items.get(i).offset.translate(0.0F, (elapsed / 100.0F) * 50.333332F);
                }
                if (slide.hasElapsed(100.0F)) {
                    slide.setStage(0, true);
                }
        }

    }

    @Override
    public final boolean matchesArea(int pointerId, float x, float y, float dx, float dy, float elapsed) {
        // Only pointer 0 is handled; other pointers return false.
        if (pointerId == 0) {
            // Moving onto or off an arrow zone starts or stops its hold, and each change zeroes
            // holdTimer so a new hold steps on the next update2.
            if (this.leftHeld && !this.leftZone.hitTest(x, y)) {
                this.leftHeld = false;
                this.holdTimer = 0.0F;
            } else if (!this.leftHeld && this.leftZone.hitTest(x, y)) {
                this.leftHeld = true;
                this.holdTimer = 0.0F;
            }
            if (this.rightHeld && !this.rightZone.hitTest(x, y)) {
                this.rightHeld = false;
                this.holdTimer = 0.0F;
            } else if (!this.rightHeld && this.rightZone.hitTest(x, y)) {
                this.rightHeld = true;
                this.holdTimer = 0.0F;
            }
            // With no hold, a call makes at most one step, once y is 10 or more from lastTouchY:
            // lastTouchY 100 and y 112 step forward and store 112, while y 95 does nothing.
            if (!this.leftHeld && !this.rightHeld) {
                float diff = y - this.lastTouchY;
                if (Math.abs(diff) >= 10.0F) {
                    this.lastTouchY = y;
                    if (diff > 0.0F) {
                        this.stepForward();
                    } else {
                        this.stepBack();
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean matchesPoint(int pointerId, float x, float y) {
        if (pointerId == 0) {
            // Opens the tap window and anchors drag tracking; the right zone is tested first, so
            // at most one hold starts here.
            this.swipeDistance = 200.0F;
            this.lastTouchY = y;
            if (this.rightZone.hitTest(x, y)) {
                this.holdTimer = 0.0F;
                this.rightHeld = true;
            } else if (this.leftZone.hitTest(x, y)) {
                this.holdTimer = 0.0F;
                this.leftHeld = true;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean matchesRange(int pointerId, float x, float y, float vx, float vy, float elapsed) {
        if (pointerId == 0) {
            // A release while the window is open counts as a tap: it starts the game when |vy| is
            // at most 30 and the point is inside the panel but not on an arrow zone. Example: a
            // release 120 units after the press leaves 80 in the window, so it qualifies.
            if (this.swipeDistance > 0.0F) {
                this.swipeDistance = 0.0F;
                if (Math.abs(vy) <= 30.0F && !this.leftZone.hitTest(x, y) && !this.rightZone.hitTest(x, y) && x >= this.position.x - this.size.x / 2.0F && x <= this.position.x + this.size.x / 2.0F && y >= this.position.y && y <= this.position.y + this.size.y) {
                    this.startGame();
                }
            }
            this.leftHeld = false;
            this.rightHeld = false;
            this.holdTimer = 0.0F;
            return true;
        } else {
            return false;
        }
    }

    public void addEntry(int iconFrameId, String label, String iconText, int keyCode) {
        // offset.y comes from the number of items already present, k: (440 − 132k) × 0.44444445
        // gives about 195.6, 136.9, 78.2 and 19.6 for k = 0 to 3, inside the band, and −39.1 for k
        // = 4, below it.
        Widget item = new Widget(this.frames[75], this.frames[75], 0.0F, (440 - this.items.size() * 132) * 0.44444445F, 582.6667F, 62.0F, keyCode, true);
        // With an icon (iconFrameId above −1) both texts shift 45 right, from −280 to −235, clear
        // of the icon sprite at −260.5.
        int labelLeftX = (iconFrameId > -1 ? 45 : 0) - 280;
        item.labels.add(new Label(label, labelLeftX, 34.0F, 0.55F));
        int iconTextXOffset = (iconFrameId > -1 ? 45 : 0) - 280;
        item.labels.add(new Label(iconText, iconTextXOffset, 12.0F, 0.34F));
        if (iconFrameId > -1) {
            item.addChild(new PlacedSprite(iconFrameId, -260.5F, 12.25F, 0.4F));
        }

        item.sticky = false;
        this.items.add(item);
    }

    public final void queueEntry(int iconFrameId, String label, String iconText, int keyCode) {
        // Only records the row, with the label uppercased; the keyCode field holds the icon frame
        // id and position holds the key code, and clearSelection passes them back to addEntry in
        // that order.
        String uppercaseLabel = label.toUpperCase();
        KeyMappingEntry entry = new KeyMappingEntry();
        entry.keyCode = iconFrameId;
        entry.hint = uppercaseLabel;
        entry.description = iconText;
        entry.position = keyCode;
        this.entries.add(entry);
    }

    public void startGame() {
        this.controller.start();
    }

    public final void stepForward() {
        int nextIndex = this.selectedIndex2;
        // Does nothing on the last entry or while a slide is running.
        if (nextIndex < this.entries.size() - 1 && this.slideState.stage == 0) {
            Widget item = this.items.get(++this.selectedIndex2);
            // Slides only with more than four entries, once the new index passes 1, and while the
            // index is below size − 2 or the last row is still under the band. Example with 6
            // entries: moving to index 2 or 3 slides, while moving to 4 slides only if row 5 is
            // below offset 18.
            if (this.selectedIndex2 > 1 && (this.selectedIndex2 < this.entries.size() - 2 || this.items.get(this.entries.size() - 1).offset.y < 18.0F) && this.entries.size() > 4) {
                this.slideState.setStage(2, true);
                this.leftZone.toggle();
                // The right arrow goes to stage 2 once the second-to-last row has reached the
                // band, passing true when it was in stage 1.
                if (this.items.get(this.entries.size() - 2).offset.y >= 18.0F && this.rightZone.enabled && (this.rightZone.stage == 1 || this.rightZone.stage == 0)) {
                    this.rightZone.setStage(2, this.rightZone.stage == 1);
                }
            }

            if (this.focus != null) {
                this.focus.setTarget(item);
            }

            this.selectedIndex = item.mode;
        }

    }

    public final void stepBack() {
        if (this.selectedIndex2 > 0 && this.slideState.stage == 0) {
            Widget item = this.items.get(--this.selectedIndex2);
            // Slides back only while the first row is above the band (offset over 200), the new
            // index is below size − 2 and there are more than four entries.
            if (this.items.get(0).offset.y > 200.0F && this.selectedIndex2 < this.entries.size() - 2 && this.entries.size() > 4) {
                this.slideState.setStage(1, true);
                this.rightZone.toggle();
                // The left arrow goes to stage 2 once the index is 2 or less.
                if (this.selectedIndex2 <= 2 && this.leftZone.enabled && (this.leftZone.stage == 1 || this.leftZone.stage == 0)) {
                    this.leftZone.setStage(2, this.leftZone.stage == 1);
                }
            }

            if (this.focus != null) {
                this.focus.setTarget(item);
            }

            this.selectedIndex = item.mode;
        }

    }

    @Override
    public void clearSelection() {
        this.selectedIndex2 = 0;
        int selectedMode = 0;
        // The list must be cleared first because addEntry places each row by items.size(), so row
        // k gets slot k again.
        this.items.clear();
        if (this.entries != null) {
            for(KeyMappingEntry entry : this.entries) {
                this.addEntry(entry.keyCode, entry.hint, entry.description, entry.position);
            }

            if (!this.entries.isEmpty()) {
                // The focus border starts on row 0, matching selectedIndex2 reset to 0.
                this.focus = new BorderedSprite(this, new Vec2(-2.0F, -2.0F), 4, new Vec2(0.0F, 3.0F), this.items.get(0));
            }

            for(int i = 0; i < this.entries.size(); ++i) {
                Widget item = this.items.get(i);
                item.enabled = false;
                if (item.active) {
                    item.pressed = false;
                }
            }

            if (this.entries.size() > 0) {
                selectedMode = this.items.get(0).mode;
            }
        }

        this.selectedIndex = selectedMode;
    }
}
