package app.tutorial;

/**
 * The fighters and the arena that a guided tutorial topic always uses: the player's fighter, the
 * opponent and the stage, as indices into the fighter list and the arena list.
 */
public final class TutorialPreset {
    public final int player1Character;
    public final int player2Character;
    public final int stage;

    /**
     * The fields are final, so a preset never changes once built. Values are kept as given,
     * without checks.
     */
    public TutorialPreset(int player1Character, int player2Character, int stage) {
        this.player1Character = player1Character;
        this.player2Character = player2Character;
        this.stage = stage;
    }
}
