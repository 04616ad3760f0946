package app.audio;

import app.battle2.BattleScene;
import app.core.listen.BaseScreen;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.game2.GameSessionScreen;

/**
 * Starts the music of a fight's arena again, for example when an online match resumes after it was
 * held for the connection.
 */
public final class MusicPlayer {

    /**
     * Plays the track of the arena with the given id, as the arena does when its fight starts; the
     * arena is the one of the match that the current screen runs.
     */
    public static void play(byte stageId) {
        ScreenManager manager = Engine.screenManager;
        BaseScreen screen = (BaseScreen) manager.screens.get(manager.currentScreen);
        if (screen instanceof GameSessionScreen) {
            BattleScene game = ((GameSessionScreen) screen).game;
            // Nothing plays unless the current screen runs a match on this same arena with its
            // camera built; a call for any other arena is ignored.
            if (game != null && game.stageId == stageId && game.battleCamera != null) {
                game.battleCamera.applyVolume();
            }
        }
    }
}
