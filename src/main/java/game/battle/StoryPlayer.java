/*
 * Drives a story scene that has a left and a right character sprite and moves the speaking
 * highlight between them. onEntryShown puts the sprite of the previous side into stage 102 and the
 * sprite of the entry's side into stage 101, and keeps that side in currentSide. reset does not
 * finish at once. It marks pendingFade, and update2 sets finishRequested only after both sprites
 * have dropped to stage 100 or lower, which StoryStage.update2 then acts on.
 */
package game.battle;

import app.menu.StageSettings;
import app.stage.BeatActor;

public final class StoryPlayer extends StoryStage {

    /**
     * Per-character x values indexed by the INDEX_ constants 0 to 10; StoryScreen scales them by
     * 0.75 to place sprites, so an index outside that range throws.
     */
    public static final float[] xPositions = {
        249.5f,
        219.0f,
        243.5f,
        213.0f,
        207.5f,
        295.0f,
        207.0f,
        249.5f,
        293.5f,
        388.5f,
        243.5f,
    };

    private static final int INDEX_ISAMU =  0;
    private static final int INDEX_HITAN =  1;
    private static final int INDEX_KENTA =  2;
    private static final int INDEX_YASU =   3;
    private static final int INDEX_SHINROU = 4;
    private static final int INDEX_ITAMI =  5;
    private static final int INDEX_YURAKU = 6;
    private static final int INDEX_KYOUKI = 7;
    private static final int INDEX_HAKU =   8;
    private static final int INDEX_KON =   9;
    private static final int INDEX_MIRAGE = 10;

    public BeatActor leftSprite;
    public BeatActor rightSprite;
    public int currentSide; // 1 = left sprite, 2 = right sprite
    public boolean pendingFade;

    /**
     * Returns 0 for each index from 0 to 10 and -1 for any other; StoryScreen stores the result as
     * a track layer.
     */
    public static int validateIndex(int index) {
        return switch (index) {
            case INDEX_ISAMU, INDEX_HITAN, INDEX_KENTA, INDEX_YASU, INDEX_SHINROU, INDEX_ITAMI,
                 INDEX_YURAKU, INDEX_KYOUKI, INDEX_HAKU, INDEX_KON, INDEX_MIRAGE -> 0;
            default -> -1;
        };
    }

    /**
     * Unknown indices give an empty path rather than an exception.
     */
    public static String getDialogPath(int charIndex) {
        return switch (charIndex) {
            case INDEX_ISAMU -> "Story/IsamuDialog/IsamuDialog.cbin";
            case INDEX_HITAN -> "Story/HitanDialog/HitanDialog.cbin";
            case INDEX_KENTA -> "Story/KentaDialog/KentaDialog.cbin";
            case INDEX_YASU -> "Story/YasuDialog/YasuDialog.cbin";
            case INDEX_SHINROU -> "Story/ShinrouDialog/ShinrouDialog.cbin";
            case INDEX_ITAMI -> "Story/ItamiDialog/ItamiDialog.cbin";
            case INDEX_YURAKU -> "Story/YurakuDialog/YurakuDialog.cbin";
            case INDEX_KYOUKI -> "Story/KyoukiDialog/KyoukiDialog.cbin";
            case INDEX_HAKU -> "Story/HakuDialog/HakuDialog.cbin";
            case INDEX_KON -> "Story/KonDialog/KonDialog.cbin";
            case INDEX_MIRAGE -> "Story/MiraKentaDialog/MiraKentaDialog.cbin";
            default -> "";
        };
    }

    @Override
    public final void reset() {
        // Dims only the sprite on the current side; a side of 0, as createPlayer sets, matches no
        // case.
        pendingFade = true;
        switch (currentSide) {
            case 2 -> { if (rightSprite != null) rightSprite.setStage(102, true); }
            case 1 -> { if (leftSprite != null) leftSprite.setStage(102, true); }
        }
    }

    @Override
    public final void update2(float dt) {
        super.update2(dt);
        if (pendingFade) {
            // Finish once both sprites are back out of their highlighted stages
            boolean leftDone = (leftSprite == null || leftSprite.stage <= 100);
            boolean rightDone = (rightSprite == null || rightSprite.stage <= 100);
            if (leftDone && rightDone) {
                // Lets StoryStage.update2 leave stage 1 on a later frame.
                finishRequested = true;
                pendingFade = false;
            }
        }
    }

    public final void onEntryShown(StageSettings entry) {
        // A repeated side keeps its highlight without restarting it.
        if (entry.startFrame == currentSide) return;

        var leftRef = leftSprite;
        var rightRef = rightSprite;

        switch (currentSide) {
            case 2 -> { if (rightRef != null) {
                rightRef.setStage(102, true);
            }}
            case 1 -> { if (leftRef != null) {
                leftRef.setStage(102, true);
            }}
        }

        // Entries added by addSpeechLine and addThoughtLine2 carry startFrame -1, which matches
        // neither case below, so such an entry only dims the previous side.
        currentSide = entry.startFrame;

        switch (currentSide) {
            case 2 -> { if (rightRef != null) {
                rightRef.offsetY = rightRef.baseOffsetY;
                rightRef.setStage(101, true);
            }}
            case 1 -> { if (leftRef != null) {
                leftRef.offsetY = leftRef.baseOffsetY;
                leftRef.setStage(101, true);
            }}
        }
    }

    public StoryPlayer(SceneBuilder cfg) {
        super(cfg);
    }
}
