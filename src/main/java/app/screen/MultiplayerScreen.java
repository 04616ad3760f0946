package app.screen;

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
        errorDialog.dialogButton.onSpecialAction();
        buttonBar.setEnabled(true, false, false, false);
        buttonBar.activate();
        break;
      }

      case 4: {
        errorDialog.activate();
        errorDialog.errorMessage = "unable to recover connection";
        errorDialog.dialogButton.onSpecialAction();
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

  @Override
  public void update2(float dt) {
    super.update2(dt);

    // The stage 3 dialog expires on its own after ten seconds.
    if (stage == 3 && hasElapsed(10000.0f)) {
      expire();
    }
  }
}
