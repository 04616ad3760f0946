package app.hud;

import app.actor2.CharacterActor;

import app.screen.BarPanel;

/**
 * HUD panel showing one player's shield value.
 */
public final class HudSlot extends BarPanel {
    // entity
    public CharacterActor entity;

    /**
     * The two arguments are passed straight to BarPanel; their meaning lives there.
     */
    public HudSlot() {
        super(0, 2);
    }

    @Override
    public final int getCurrentValue() {
        // Fractional shield is truncated toward zero, so 2.9 shows as 2. Requires entity to be
        // assigned first, or this throws.
        return (int)entity.shield.level;
    }
}
