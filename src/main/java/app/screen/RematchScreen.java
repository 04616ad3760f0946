/*
 * Drives the end-of-match rematch flow as a numbered stage machine: an intro dialog scales in,
 * then a button bar offers choices that either release the screen or, when
 * ScreenManager.analytics.health is 1, send a network request and show a waiting dialog. startAt
 * is where each stage sets up its panels and the bar, while onCancel, onLeft and onRight map
 * presses in stages 2 and 6 to new stages. update2 animates by elapsed time and registers for
 * input when idle at stage -1. Two InvitePanels with the same layout serve rematch and
 * fighter-selection requests.
 */
package app.screen;

import java.util.ArrayList;
import java.util.Iterator;

import app.anim.SoundVoice;
import app.buffer.PacketReader;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.math.Vec2;
import app.menu3.ExitMatchDialog;
import app.menu3.InvitePanel;
import app.menu3.LevelEndMenu;
import app.menu3.MatchEndScreen;
import app.menu3.NavigableMenu;
import app.sprite2.BorderedSprite;
import app.sprite3.Label;
import app.sprite3.Widget;

public final class RematchScreen extends MenuScreen {
	public final ExitMatchDialog intro;
	public final ExitMatchDialog choiceMenu;
	public final MatchEndScreen waitPanel;
	public final InvitePanel rematchDialog;
	public final InvitePanel fighterDialog;
	
	public RematchScreen(int[] typeLabels, ScreenListener gameContext) {
		super(typeLabels, false, true, 3, typeLabels[4], typeLabels[5], gameContext);
		this.intro = new ExitMatchDialog(this, 1, typeLabels);
		this.items.add(this.intro);
		// The intro starts at zero scale; update2 grows it during stage 1.
		this.intro.scale = 0.0f;
		this.choiceMenu = new ExitMatchDialog(this, typeLabels, 1);
		this.items.add(this.choiceMenu);
		this.waitPanel = new MatchEndScreen(this, typeLabels, 1);
		this.items.add(this.waitPanel);
		// Item order matters: YES is item 0, NO item 1 and OK item 2. startAt shows subsets by
		// list index, OK alone for a decline notice and YES with NO for an incoming request.
		InvitePanel invitePanel = new InvitePanel(this, typeLabels, 427, 160, 0, 2, 0);
		invitePanel.label = "";
		invitePanel.showBars = false;
		invitePanel.visible = true;
		invitePanel.items.add(new Widget(typeLabels[4], typeLabels[5], -98.0f, 30.0f, 154.0f, 61.0f, 1, new Label("YES", 23.0f, 0.5f)));
		invitePanel.items.add(new Widget(typeLabels[4], typeLabels[5], 98.0f, 30.0f, 154.0f, 61.0f, 0, new Label("NO", 23.0f, 0.5f)));
		invitePanel.items.add(new Widget(typeLabels[4], typeLabels[5], 0.0f, 30.0f, 154.0f, 61.0f, 2, new Label("OK", 23.0f, 0.5f)));
		// The voice built from typeLabels[25] is not stored. Index 26 becomes secondaryIcon,
		// prepared for incoming requests, and index 24 becomes primaryIcon, prepared for decline
		// notices.
		SoundVoice.create(typeLabels[25]);
		invitePanel.secondaryIcon = SoundVoice.create(typeLabels[26]);
		invitePanel.primaryIcon = SoundVoice.create(typeLabels[24]);
		// Initial focus is NO (item 1), the same target startAt sets for incoming requests.
		invitePanel.focus = new BorderedSprite(invitePanel, new Vec2(1.0f, 2.0f), 4, new Vec2(0.0f, 3.0f),
				invitePanel.items.get(1));
		this.rematchDialog = invitePanel;
		this.items.add(this.rematchDialog);
		// The fighter-selection dialog repeats the rematch dialog's layout and differs only in the
		// last constructor argument.
		InvitePanel invitePanel2 = new InvitePanel(this, typeLabels, 427, 160, 0, 2, 1);
		invitePanel2.label = "";
		invitePanel2.showBars = false;
		invitePanel2.visible = true;
		invitePanel2.items.add(new Widget(typeLabels[4], typeLabels[5], -98.0f, 30.0f, 154.0f, 61.0f, 1, new Label("YES", 23.0f, 0.5f)));
		invitePanel2.items.add(new Widget(typeLabels[4], typeLabels[5], 98.0f, 30.0f, 154.0f, 61.0f, 0, new Label("NO", 23.0f, 0.5f)));
		invitePanel2.items.add(new Widget(typeLabels[4], typeLabels[5], 0.0f, 30.0f, 154.0f, 61.0f, 2, new Label("OK", 23.0f, 0.5f)));
		SoundVoice.create(typeLabels[25]);
		invitePanel2.secondaryIcon = SoundVoice.create(typeLabels[26]);
		invitePanel2.primaryIcon = SoundVoice.create(typeLabels[24]);
		invitePanel2.focus = new BorderedSprite(invitePanel2, new Vec2(1.0f, 2.0f), 4, new Vec2(0.0f, 3.0f),
				invitePanel2.items.get(1));
		this.fighterDialog = invitePanel2;
		this.items.add(this.fighterDialog);
		this.buttonBar.setEnabled(false, false, false, false);
		this.buttonBar.position.translate(4.0f, -20.0f);
		// Both arrays hold twenty entries: empty labels and three-space ticker strings.
		this.labels = new String[]{"", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", ""};
		this.ticker = new String[]{"   ", "   ", "   ", "   ", "   ", "   ", "   ", "   ", "   ",
				"   ", "   ", "   ", "   ", "   ", "   ", "   ", "   ", "   ", "   ", "   "};
	}
	
	@Override
	public final void activateItem() {
	}
	
	@Override
	public final void reset() {
		super.reset();
		// The enabled set is rebuilt from the prior screen's input group and every child menu
		// loses its selection. All four bar buttons stay disabled until a stage enables them.
		final ArrayList enabledButtons = this.enabledButtons;
		enabledButtons.clear();
		enabledButtons.addAll(Engine.input.getGroup(ScreenManager.priorScreenId));
		for (final NavigableMenu menuItem : this.items) {
			menuItem.clearSelection();
		}
		this.buttonBar.setEnabled(false, false, false, false);
	}
	
	@Override
	public final boolean onCancel() {
		final int state = this.stage;
		// Only stage 2 reacts. With health 1, a type-30 packet is sent and stage 11 shows the
		// rematch request dialog; otherwise stage 3 releases the screen at once.
		if (state == 2) {
			final int next;
			if (ScreenManager.analytics.health == 1) {
				Engine.network.sendRequest(PacketReader.withType((byte) 30), false);
				next = 11;
			} else {
				next = 3;
			}
			this.startAt(next);
			return true;
		}
		return false;
	}
	
	/**
	 * Stages 7 and 9 show the wait panel; stages 8 and 10 release in startAt, and stage 5 is
	 * entered just before a release in onRight.
	 */
	public final boolean isBusyState() {
		final int state = this.stage;
		return state == 7 || state == 8 || state == 9 || state == 10 || state == 5;
	}
	
	@Override
	public final void startAt(final int state) {
		super.startAt(state);
		// Every child first drops its input bindings and the bar goes back to x 431, so each case
		// below starts from the same base and sets only what differs.
		for (int i = 0; i < this.items.size(); ++i) {
			this.items.get(i).unbindInputs();
		}
		if (state >= 1) {
			this.intro.activate();
		}
		final LevelEndMenu buttonBar = this.buttonBar;
		buttonBar.position.x = 431.0f;
		buttonBar.position.y = 0.0f;
		final MatchEndScreen waitPanel = this.waitPanel;
		final InvitePanel rematchDialog = this.rematchDialog;
		final InvitePanel fighterDialog = this.fighterDialog;
		switch (state) {
			case 2:
				// Scale 0 lets update2 grow the bar over 500 units, with all four buttons enabled
				// in mode 3.
				buttonBar.scale = 0.0f;
				buttonBar.setEnabled(true, true, true, true);
				buttonBar.setMode(3);
				break;
			case 13:
				rematchDialog.activate();
				// The name shown is remoteName when the network is connected and localName
				// otherwise; every dialog text below makes the same choice.
				rematchDialog.label = (Engine.network.isConnected() ? ScreenManager.analytics.remoteName : ScreenManager.analytics.localName) + "\ndeclined a rematch.";
				final Iterator<Widget> it = rematchDialog.items.iterator();
				while (it.hasNext()) {
					it.next().visible = false;
				}
				// A decline notice shows only OK (item 2), with no focus target, dialog stage 2
				// and a one-button bar at x 507 in mode 2. Stage 17 repeats this for fighters.
				final Widget item = rematchDialog.items.get(2);
				item.visible = true;
				rematchDialog.focus.setTarget(null);
				rematchDialog.showBars = false;
				rematchDialog.primaryIcon.prepareStream();
				rematchDialog.setStage(2, true);
				buttonBar.position.x = 507.0f;
				buttonBar.position.y = 0.0f;
				buttonBar.setEnabled(true, false, false, false);
				buttonBar.setMode(2);
				break;
			case 6:
				this.choiceMenu.activate();
				buttonBar.position.x = 547.0f;
				buttonBar.position.y = 0.0f;
				buttonBar.setEnabled(true, false, false, false);
				buttonBar.setMode(1);
				break;
			case 9:
				waitPanel.showResult(true);
				buttonBar.position.x = 507.0f;
				buttonBar.position.y = 0.0f;
				buttonBar.setEnabled(true, false, false, false);
				buttonBar.setMode(2);
				break;
			case 7:
				waitPanel.showResult(false);
				buttonBar.position.x = 507.0f;
				buttonBar.position.y = 0.0f;
				buttonBar.setEnabled(true, false, false, false);
				buttonBar.setMode(2);
				break;
			case 11:
				rematchDialog.activate();
				// A pending request hides every item, clears focus and shows the bars. The bar
				// stays at x 431 and its enabled buttons are not changed here.
				rematchDialog.label = "Requesting a rematch with\n";
				final InvitePanel invitePanel = rematchDialog;
				invitePanel.label += (Engine.network.isConnected() ? ScreenManager.analytics.remoteName : ScreenManager.analytics.localName);
				rematchDialog.label += "...";
				final Iterator<Widget> it2 = rematchDialog.items.iterator();
				while (it2.hasNext()) {
					it2.next().visible = false;
				}
				rematchDialog.focus.setTarget(null);
				rematchDialog.showBars = true;
				rematchDialog.setStage(0, true);
				break;
			case 14:
				rematchDialog.activate();
				rematchDialog.label = (Engine.network.isConnected() ? ScreenManager.analytics.remoteName : ScreenManager.analytics.localName) + "\nwould like a rematch.\n\nAccept?";
				final Iterator<Widget> it3 = rematchDialog.items.iterator();
				while (it3.hasNext()) {
					it3.next().visible = false;
				}
				// An incoming request shows YES and NO with focus on NO, dialog stage 1 and a
				// one-button bar at x 547 in mode 1, the same bar layout as stage 6. Stage 18
				// mirrors this for fighters.
				final Widget item2 = rematchDialog.items.get(0);
				final Widget item3 = rematchDialog.items.get(1);
				item2.visible = true;
				item3.visible = true;
				rematchDialog.focus.setTarget(item3);
				rematchDialog.showBars = false;
				rematchDialog.secondaryIcon.prepareStream();
				rematchDialog.setStage(1, true);
				buttonBar.position.x = 547.0f;
				buttonBar.position.y = 0.0f;
				buttonBar.setEnabled(true, false, false, false);
				buttonBar.setMode(1);
				break;
			case 15:
				fighterDialog.activate();
				fighterDialog.label = "Requesting fighter selection with\n";
				final InvitePanel invitePanel3 = fighterDialog;
				invitePanel3.label += (Engine.network.isConnected() ? ScreenManager.analytics.remoteName : ScreenManager.analytics.localName);
				fighterDialog.label += "...";
				final Iterator<Widget> it4 = fighterDialog.items.iterator();
				while (it4.hasNext()) {
					it4.next().visible = false;
				}
				fighterDialog.focus.setTarget(null);
				fighterDialog.showBars = true;
				fighterDialog.setStage(0, true);
				break;
			case 17:
				fighterDialog.activate();
				fighterDialog.label = (Engine.network.isConnected() ? ScreenManager.analytics.remoteName : ScreenManager.analytics.localName) + "\ndeclined to select fighters.";
				final Iterator<Widget> it5 = fighterDialog.items.iterator();
				while (it5.hasNext()) {
					it5.next().visible = false;
				}
				final Widget item4 = fighterDialog.items.get(2);
				item4.visible = true;
				fighterDialog.focus.setTarget(null);
				fighterDialog.showBars = false;
				fighterDialog.primaryIcon.prepareStream();
				fighterDialog.setStage(2, true);
				buttonBar.position.x = 507.0f;
				buttonBar.position.y = 0.0f;
				buttonBar.setEnabled(true, false, false, false);
				buttonBar.setMode(2);
				break;
			case 18:
				fighterDialog.activate();
				fighterDialog.label = (Engine.network.isConnected() ? ScreenManager.analytics.remoteName : ScreenManager.analytics.localName) + "\nwould like to select fighters.\n\nAccept?";
				final Iterator<Widget> it6 = fighterDialog.items.iterator();
				while (it6.hasNext()) {
					it6.next().visible = false;
				}
				final Widget item5 = fighterDialog.items.get(0);
				final Widget item6 = fighterDialog.items.get(1);
				item5.visible = true;
				item6.visible = true;
				fighterDialog.focus.setTarget(item6);
				fighterDialog.showBars = false;
				fighterDialog.secondaryIcon.prepareStream();
				fighterDialog.setStage(1, true);
				buttonBar.position.x = 547.0f;
				buttonBar.position.y = 0.0f;
				buttonBar.setEnabled(true, false, false, false);
				buttonBar.setMode(1);
				break;
			// These stages end the flow by releasing the screen; stages 0, 1 and 5 get only the
			// common setup above.
			case 4:
			case 3:
			case 8:
			case 10:
			case 12:
			case 16:
				this.release();
				break;
		}
	}
	
	@Override
	public final void update2(final float delta) {
		super.update2(delta);
		switch (this.stage) {
			case -1: {
				// At stage -1 the screen starts itself and listens on the prior screen's input, so
				// this runs on the first update after the stage returns to -1.
				this.start();
				Engine.input.addListener(ScreenManager.priorScreenId, this);
				break;
			}
			case 2: {
				final float p = this.getProgress(500.0f, 0.0f);
				this.buttonBar.scale = p;
				break;
			}
			case 1: {
				final float p = this.getProgress(500.0f, 0.0f);
				this.intro.scale = p;
				// Once 500 units have elapsed, the scale is pinned to exactly 1 rather than left
				// at the last progress value, and then start() is called.
				if (this.hasElapsed(500.0f)) {
					this.intro.scale = 1.0f;
					this.start();
					break;
				}
				break;
			}
		}
	}
	
	@Override
	public final boolean onLeft() {
		final int state = this.stage;
		// Mirrors onCancel for stage 2: with health 1, a type-32 packet is sent and stage 15 shows
		// the fighter-selection request; otherwise stage 4 releases the screen.
		if (state == 2) {
			final int next;
			if (ScreenManager.analytics.health == 1) {
				Engine.network.sendRequest(PacketReader.withType((byte) 32), false);
				next = 15;
			} else {
				next = 4;
			}
			this.startAt(next);
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean onRight() {
		final int state = this.stage;
		// The input is always consumed. Stages 5, 7 and 9 ignore it. Stage 2 opens the choice menu
		// (stage 6). In stage 6, index 0 goes back to stage 2, while index 1 enters stage 5 and
		// then releases explicitly, since startAt has no case for 5.
		if (state != 7 && state != 9 && state != 5) {
			if (state == 2 || state == 6) {
				if (state != 6) {
					this.startAt(6);
				} else {
					switch (this.choiceMenu.selectedIndex) {
						case 0: {
							this.startAt(2);
							break;
						}
						case 1: {
							this.startAt(5);
							this.release();
							break;
						}
					}
				}
			}
		}
		return true;
	}
}
