/*
 * Runs a horizontally scrolling carousel of tiles in items2, in which each tile spans 246 units of
 * scrollPos and snapIndex is the tile the list settles on. Drags move scrollPos through scrollBy,
 * which wraps it into a looping range, and a release sets a fling velocity. update2 decays the
 * fling, eases the list onto a tile and sets each tile's phase from its distance; when the settled
 * tile changes, it plays the sound and restarts the description text. update draws the tiles and
 * that text, and items2 must be assigned before update, update2 or scrollBy run.
 */
package app.menu3;

import app.anim.SoundVoice;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.screen.MenuScreen;
import app.sprite3.Tile;

public final class ModeSelectScreen extends NavigableMenu {
    public Tile[] items2;
    public float scrollPos;
    public int snapIndex;
    public int lastSnapIndex;
    /**
     * Sign of the last drag step (positive when scrollPos grows) or, while easing, of the offset
     * from snapIndex; it picks floor or ceil when snapIndex is derived from scrollPos.
     */
    public float direction;
    public float lastDirection;
    public float flingVelocity;
    /**
     * 1 while a pointer is down, 0 after release; update2 flings and eases only at 0.
     */
    public int touchState;
    public float lastDragX;
    /**
     * Distance of scrollPos from the snapped tile, in tiles; scrollPos 615 with snapIndex 2 gives
     * 0.5.
     */
    public float offsetItems;
    public int descriptionIndex;
    public float textX;
    public float itemY;
    public float flashTimer;
    // Scrolling description text shown for each mode tile
    public static final String[] sd = new String[]{"   ", "   ", "      challenge your prowess against a stack of fighters in a race against the clock!         ", "      enter the inner mind of professor ayumu tsuburaya as the Tournament of the Mind begins...         ", "      battle in one-on-one combat against a friend or cpu-controlled fighter!         ", "      learn new moves and hone your skills against a configurable cpu-controlled fighter         ", "      configure game settings, manage save data, and view the Konsui Fighter credits         ", "   ", "   "};
    public SoundVoice sound;

    @Override
    public final void activate() {
        this.active6 = true;
        for (int i = 0; i < this.items.size(); ++i) {
            this.items.get(i).visible = true;
        }
    }

    @Override
    public final boolean matchesIndices(int keyCode, int action) {
        return false;
    }

    @Override
    public final void resetSelection(int index) {
        this.selectedIndex = index;
        this.snapIndex = index;
        this.lastSnapIndex = index;
        this.scrollPos = (float)index * 246.0F;
        this.touchState = 0;
    }

    @Override
    public final void clearSelection() {
        // Moves to tile 3's position (3 × 246) without changing snapIndex, so update2 then eases
        // relative to the old snapIndex.
        this.scrollPos = 738.0F;
        this.touchState = 0;
    }

    public final boolean isAligned() {
        // Also refreshes offsetItems as a side effect.
        this.offsetItems = (this.scrollPos - (float)this.snapIndex * 246.0F) / 246.0F;
        return this.flingVelocity == 0.0F && Math.abs(this.offsetItems) <= 0.05F;
    }

    // Keeps the scroll position inside the looping range of tiles
    public final void scrollBy(float dy) {
        // With n tiles the position stays above 246 and below (n − 2) × 246, shifted by (n − 4)
        // tiles; for n = 9, 1722 becomes 492 and 246 becomes 1476.
        for(this.scrollPos += dy; this.scrollPos >= (float)(this.items2.length - 2) * 246.0F; this.scrollPos -= (float)(this.items2.length - 4) * 246.0F) {
        }

        while(this.scrollPos <= 246.0F) {
            this.scrollPos += (float)(this.items2.length - 4) * 246.0F;
        }

    }

    @Override
    public final void resetItemStates() {
        super.resetItemStates();
        this.scrollPos = (float)this.snapIndex * 246.0F;
        this.touchState = 0;
    }

    @Override
    public final boolean handleTouch(float x, float y, boolean pressed) {
        if (!this.active6) {
            return false;
        }
        return true;
    }

    public ModeSelectScreen(MenuScreen parentScreen, int[] frameTable, int initialSelection, int textFrame) {
        super(parentScreen, frameTable, initialSelection, textFrame);
    }

    @Override
    public final void update(float elapsed) {
        if (this.active6) {
            // Each tile of scroll moves the draw origin by 246 − 85 = 161; scrollPos 492 puts the
            // first tile at 343 − 492 + 170 = 21. Later tiles are placed half of each width plus a
            // gap of 30 apart.
            this.itemY = 343.0F - this.scrollPos + this.scrollPos / 246.0F * 85.0F;

            for(int i = 0; i < this.items2.length; ++i) {
                if (this.flashTimer > 0.0F && i == this.snapIndex) {
                    this.items2[i].draw(this.itemY, this.flashTimer / 500.0F, this.scale);
                } else {
                    this.items2[i].draw(this.itemY, 0.0F, this.scale);
                }

                this.itemY += this.items2[i].scaledWidth() / 2.0F + 30.0F + (i != this.items2.length - 1 ? this.items2[i + 1].scaledWidth() / 2.0F : 0.0F);
            }

            // When the renderer's cursorX is at or below 0 after drawing, the text restarts at
            // virtualWidth.
            Engine.renderer.drawTextColored(this.textX - elapsed * 0.12F, 2.5F, 0.6F, ColorUtil.toColor(this.scale), sd[this.descriptionIndex]);
            if (Engine.renderer.cursorX <= 0.0F) {
                this.textX = Engine.renderer.virtualWidth;
            }
        }
    }

    @Override
    public final void update2(float delta) {
        this.textX -= 0.12F * delta;
        if (this.flashTimer > 0.0F) {
            this.flashTimer -= delta;
        }

        if (this.touchState == 0) {
            // Fling momentum decays and is truncated to whole units each step
            this.flingVelocity = (int)(this.flingVelocity * 0.955F);
            if (Math.abs(this.flingVelocity) >= 1000.0F) {
                this.scrollBy(delta / 1000.0F * this.flingVelocity);
                if (this.flingVelocity > 0.0F) {
                    this.snapIndex = (int)(this.scrollPos / 246.0F);
                } else if (this.flingVelocity < 0.0F) {
                    this.snapIndex = (int)Math.ceil(this.scrollPos / 246.0F);
                }
            } else {
                // Below 1000 the fling stops and easing begins. Within 0.05 tile the list jumps
                // onto snapIndex, and within 0.2 it creeps back 1 unit per delta. Further out it
                // keeps moving away at 1 unit per delta until a whole tile is crossed, then snaps:
                // snapIndex 2 at scrollPos 615 runs on to 738 and becomes tile 3.
                this.flingVelocity = 0.0F;
                this.offsetItems = (this.scrollPos - (float)this.snapIndex * 246.0F) / 246.0F;
                if (Math.abs(this.offsetItems) > 0.0F) {
                    this.direction = this.offsetItems / Math.abs(this.offsetItems);
                    if (Math.abs(this.offsetItems) <= 0.05F) {
                        this.scrollPos = (float)this.snapIndex * 246.0F;
                    } else if (Math.abs(this.offsetItems) <= 0.2F) {
                        this.scrollBy((this.scrollPos > (float)this.snapIndex * 246.0F ? -1.0F : 1.0F) * 1.0F * delta);
                    } else {
                        this.scrollBy(this.direction * 1.0F * delta);
                        this.offsetItems = (this.scrollPos - (float)this.snapIndex * 246.0F) / 246.0F;
                        if (Math.abs(this.offsetItems) >= 1.0F) {
                            if (this.direction > 0.0F) {
                                this.snapIndex = (int)(this.scrollPos / 246.0F);
                            } else if (this.direction < 0.0F) {
                                this.snapIndex = (int)Math.ceil(this.scrollPos / 246.0F);
                            }

                            this.scrollPos = (float)this.snapIndex * 246.0F;
                        }
                    }
                }
            }
        } else if (this.direction > 0.0F) {
            // While dragging, snapIndex uses floor when scrollPos grows and ceil when it shrinks:
            // 600 gives 2 forward and 3 backward.
            this.snapIndex = (int)(this.scrollPos / 246.0F);
        } else if (this.direction < 0.0F) {
            this.snapIndex = (int)Math.ceil(this.scrollPos / 246.0F);
        }

        for(int i = 0; i < this.items2.length; ++i) {
            // Phase is 1 for the tile at scrollPos, 0.5 one tile away and 0 from two tiles on.
            this.items2[i].phase = Math.max(1.0F - Math.abs((float)i * 246.0F - this.scrollPos) / 492.0F, 0.0F);
        }

        if (this.snapIndex != this.lastSnapIndex) {
            // The sound and description change only when direction keeps its sign from the
            // previous update2, so a change caused by a reversal skips them.
            if (this.lastDirection < 0.0F && this.direction < 0.0F || this.lastDirection > 0.0F && this.direction > 0.0F) {
                if (this.sound != null) {
                    this.sound.prepareStream();
                }

                this.descriptionIndex = this.snapIndex;
                this.textX = Engine.renderer.virtualWidth;
            }
        }

        this.lastSnapIndex = this.snapIndex;
        this.lastDirection = this.direction;
    }

    @Override
    public final boolean matchesArea(int pointerId, float x, float y, float vx, float vy, float elapsed) {
        // Moving the pointer left (x falling) grows scrollPos by the same amount; lastDragX comes
        // from matchesPoint, so that call must come first.
        this.scrollBy(this.lastDragX - x);
        this.direction = this.lastDragX - x;
        this.lastDragX = x;
        return true;
    }

    @Override
    public final boolean matchesPoint(int pointerId, float x, float y) {
        this.touchState = 1;
        this.lastDragX = x;
        return true;
    }

    @Override
    public final boolean matchesRange(int pointerId, float x, float y, float vx, float vy, float elapsed) {
        // An aligned release with |vx| at most 50 and elapsed at most 0.2 gives no fling.
        // Otherwise the velocity is −vx × 1.2 / elapsed clamped to ±1000: vx 100 over 0.5 gives
        // −240.
        this.flingVelocity = this.isAligned() && !(Math.abs(vx) > 50.0F) && !(elapsed > 0.2F) ? 0.0F : -Math.max(Math.min(vx * 1.2F / elapsed, 1000.0F), -1000.0F);
        this.touchState = 0;
        return true;
    }

    @Override
    public final void unbindInputs() {
        // resetItemStates also puts scrollPos back on the snapped tile before the items are
        // hidden.
        this.resetItemStates();
        this.active6 = false;
        for (int i = 0; i < this.items.size(); ++i) {
            this.items.get(i).visible = false;
        }
    }
}
