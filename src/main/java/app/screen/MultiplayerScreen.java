package app.screen;

import app.data3.ScreenManager;
import app.emoji.Engine;
import app.game2.GameScreen;
import app.menu3.LevelEndMenu;
import app.menu3.MatchEndScreen;
import app.menu3.NetworkErrorScreen;
import app.menu3.PoorNetworkScreen;

public final class MultiplayerScreen extends MenuScreen {

  public GameScreen session;
  public MatchEndScreen overlay;
  public PoorNetworkScreen dialog;
  public NetworkErrorScreen errorDialog;

  public MultiplayerScreen(int[] sfxId, int mode, ScreenListener listener) {
    super(sfxId, mode, listener);
  }

  /**
   * Each index shows either the result, an error dialog or ends the session; the bar always allows
   * only its first button.
   */
  @Override
  public void startAt(int index) {
    super.startAt(index);

    NetworkErrorScreen errorDialog = this.errorDialog;
    MatchEndScreen overlay = this.overlay;
    LevelEndMenu buttonBar = this.buttonBar;

    switch (index) {
      case 1:
        overlay.showResult(false);
        buttonBar.setEnabled(true, false, false, false);
        buttonBar.activate();
        break;

      case 8:
        overlay.showResult(true);
        buttonBar.setEnabled(true, false, false, false);
        buttonBar.activate();
        break;

      case 6: {
        errorDialog.activate();
        errorDialog.errorMessage = "poor connection quality";
        errorDialog.dialogButton.prepareStream();
        buttonBar.setEnabled(true, false, false, false);
        buttonBar.activate();
        break;
      }

      case 4: {
        errorDialog.activate();
        errorDialog.errorMessage = "unable to recover connection";
        errorDialog.dialogButton.prepareStream();
        buttonBar.setEnabled(true, false, false, false);
        buttonBar.activate();
        break;
      }

      case 2:
      case 5:
      case 7:
      case 9: {
        session.endSession(false);
        release();
        break;
      }

      case 3: {
        dialog.activate();
        break;
      }
    }
  }

  @Override
  public void activateItem() {
  }

  /**
   * Listens to the input of the prior screen's group, as the match screen does while it runs.
   */
  public void activate() {
    Engine.input.addListener(ScreenManager.priorScreenId, this);
  }

  /**
   * Stops listening before a result or a network dialog opens; the dialogs and the bar bind their
   * own input when they are activated.
   */
  public void dismiss() {
    Engine.input.removeListener(ScreenManager.priorScreenId, this);
  }

  /**
   * Moves to the given stage at once, without waiting for the fader.
   */
  public void show(int index) {
    startAt(index);
  }

  /**
   * The poor-connection wait has run out, so the connection counts as lost.
   */
  public void expire() {
    setPendingIndex(4);
  }

  @Override
  public void update2(float dt) {
    super.update2(dt);

    // The stage 3 dialog expires on its own after ten seconds.
    if (stage == 3 && hasElapsed(10000.0f)) {
      expire();
    }
  }
}
