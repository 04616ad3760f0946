/*
 * Runs one side of a networked two-player match on top of GameSessionScreen. Each update2 drains
 * Engine.network.deferredPackets, records the peer's per-frame inputs, snapshots and frame checks,
 * then restores a snapshot and re-simulates up to the current frame. The side where
 * Engine.network.ready is true captures state into outgoingMessage and sends it; the other side
 * applies MSG_STATE snapshots it receives. A resync exchange compares frame counters and sets
 * stalled or catchingUp, which make update2 skip simulation and drain syncBudget. startGame must
 * run before update2, since it creates outgoingMessage and registers the MSG_RESYNC handler.
 */
package app.game2;

import android.os.SystemClock;

import app.anim.SoundEngine;
import app.anim.SoundVoice;
import app.animation2.AnimationState;
import app.audio.MusicPlayer;
import app.buffer.PacketReader;
import app.buffer.PacketWriter;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.header.ConnectionStats;
import app.hud.ComboIndicator;
import app.input.InputController;
import app.menu3.MatchEndScreen;
import app.menu3.NetworkErrorScreen;
import app.menu3.PoorNetworkScreen;
import app.screen.MenuScreen;
import app.screen.MultiplayerScreen;
import app.sprite3.Label;
import app.sprite3.Widget;
import app.stream.Cursor;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import java.util.ArrayList;

public final class GameScreen extends GameSessionScreen {
	/**
	 * Message type codes. update2 switches on the first byte of each deferred packet, and outgoing
	 * packets are built with the same codes.
	 */
	private static final byte MSG_DISCONNECT = -128;
	private static final byte MSG_END = 127;

	private static final byte MSG_RESTART = 10;
	private static final byte MSG_SESSION_OVER = 11;
	private static final byte MSG_LEAVE = 13;
	private static final byte MSG_STATE = 14;
	private static final byte MSG_P1_INPUT = 15;
	private static final byte MSG_P2_INPUT = 16;

	private static final byte MSG_RESYNC = 17;
	private static final byte MSG_FRAME_CHECK = 18;

	private static final byte MSG_START = 19;
	private static final byte MSG_START_ACK = 20;
	private static final byte MSG_READY = 21;
	private static final byte MSG_GAME_OVER = 22;

	/**
	 * Minimum gap between resync requests; a new one goes out only while timeSyncEnabled is set
	 * and no earlier request is outstanding.
	 */
	private static final int RESYNC_INTERVAL_MS = 250;

	/**
	 * If no resync reply arrives within this many ms of the request, update2 stalls the
	 * simulation.
	 */
	private static final int RESYNC_RESPONSE_TIMEOUT_MS = 500;
	/**
	 * When the local frame is ahead of the estimated remote frame by 2 to 15, update2 skips a
	 * single frame; a larger lead stalls it.
	 */
	private static final int RESYNC_SERVER_WINDOW = 15;

	/**
	 * Only RTT samples stamped within this many ms before now count toward the ping average.
	 * During the first 3000 ms after epochMillis no sample counts.
	 */
	private static final int RTT_TIMESTAMP_GRACE_MS = 3000;

	/**
	 * Rises by one per simulated frame up to 180 and falls by one per skipped frame down to 0.
	 * update2 divides it by 3 to get loadTier.
	 */
	public int syncBudget;

	/**
	 * 0 to 3 from the averaged round trip: under 125 ms gives 3, under 250 gives 2, under 500
	 * gives 1, otherwise 0.
	 */
	public byte pingTier;

	public byte loadTier;

	/**
	 * Receives the lower of pingTier and loadTier; its shown tier drives the skip, game-over and
	 * ready-vote logic in update2.
	 */
	public ComboIndicator difficulty;

	public MultiplayerScreen stageController;

	/**
	 * Milliseconds summed while the indicator tier stays above 1 during stageController stage 3.
	 * Reaching 3000 sends MSG_READY.
	 */
	public float holdTime;
	/**
	 * Vote state. startRequested is set once MSG_START is sent, confirmed once our MSG_READY
	 * request is freed, and ready when the peer's MSG_READY arrives. inCountdown lasts from
	 * sending MSG_READY until the restart.
	 */
	public boolean startRequested;
	public boolean confirmed;
	public boolean ready;
	public boolean inCountdown;
	public int voteRequestId;
	/**
	 * Uptime at the last resume after a vote. handleGameOver fires only within 10000 ms of it.
	 */
	public long lastSyncTime;

	/**
	 * Leave handshake used by allowsRestart. ackRequested is set by the peer's MSG_LEAVE.
	 */
	public int pendingAckId;
	public boolean ackRequested;
	public boolean ackSent;

	/**
	 * Set by resetState. It makes finishRound a no-op and stops the tier updates.
	 */
	public boolean finished;
	/**
	 * Both flags, together with game.matchOver, are needed before the restart countdown starts.
	 */
	public boolean serverAcked;

	public boolean roundReady;
	public int startRequestId;

	/**
	 * Counts down from stage 3 to 0, and each stage indexes countdownFrames for the sprite drawn
	 * in update.
	 */
	public AnimationState countdownTimer;
	public int[] countdownFrames;

	/**
	 * Frame counter at the last captureState. Remote inputs, checks and snapshots only matter if
	 * they are at or after it.
	 */
	public int markedFrame;

	/**
	 * Snapshot buffer typed MSG_STATE. captureState writes the state from offset 3 and then fixes
	 * the header length.
	 */
	public PacketWriter outgoingMessage;

	/**
	 * Last frame a MSG_FRAME_CHECK was sent for, so each multiple of 15 is sent once.
	 */
	public int lastCheckFrame;

	/**
	 * Newest usable MSG_STATE seen in the current drain, and its frame in rollbackFrame.
	 */
	public PacketReader pendingRollback;

	public int rollbackFrame;
	/**
	 * Earliest frames after markedFrame at which a remote input or frame check arrived.
	 * Integer.MAX_VALUE means none.
	 */
	public int pendingInputFrame;
	public int nextCheckFrame;

	public int currentFrame;

	/**
	 * Resync state. timeSyncEnabled turns on the screen's own resync, stalled skips every frame,
	 * catchingUp skips one frame, and resyncRequested marks an outstanding request.
	 */
	public boolean timeSyncEnabled;
	public boolean catchingUp;
	public boolean stalled;
	public boolean resyncRequested;
	public long lastSyncClock;
	/**
	 * True while markSkipped has raised the renderer's nestingDepth. This keeps the depth raised
	 * once and popped once.
	 */
	public boolean frameSkipping;

	@Override
	public final void onShow2() {
		// sendStateUpdate returns at once unless Engine.network.ready, so only that side sends
		// this reliable snapshot.
		captureState();
		sendStateUpdate(true);
	}

	@Override
	public final void onSessionReady(PacketWriter startMsg) {
		if (Engine.network.isConnected()
				&& game.stage > 1) {
			Engine.network.sendRequest(startMsg, false);
		}
	}

	@Override
	public final void tryEndRound() {
		// The ready side restarts and broadcasts at once. The other side asks the peer with
		// MSG_RESTART and applies the state that comes back through handleRestart(stream).
		if (Engine.network.ready) {
			handleRestart(null);
		} else {
			Engine.network.sendRequest(PacketReader.withType(MSG_RESTART),
					false);
		}
	}

	@Override
	public final void tryEndRoundOnDefeat() {
		// The id lets update2 set serverAcked once the request is freed; roundReady is set
		// separately by the peer's MSG_SESSION_OVER.
		startRequestId = Engine.network.sendRequest(
						PacketReader.withType(MSG_SESSION_OVER),
						false);
		serverAcked = false;
	}

	@Override
	public final void endSession(boolean openMultiplayerMode) {
		if (ended) {
			return;
		}
		// Runs before super so the resync flags are cleared and finished is set before the session
		// ends.
		resetState();
		super.endSession(openMultiplayerMode);
		if (!game.paused) {
			game.startPauseMenu();
		}
		if (openMultiplayerMode && Engine.network.isConnected()) {
			// The byte written as 1 is what the peer's MSG_END case reads with readBoolean,
			// sending it to pending index 8 rather than ending its own session.
			PacketWriter message = new PacketWriter(MSG_END, 1);
			message.writeByte2((byte) 1);
			Engine.network.sendRequest(message, false);
			Engine.network.requestDisconnect();
		}
	}

	@Override
	public final void bindControllers() {
		super.bindControllers();
		stageController.activate();
	}

	@Override
	public final boolean allowsRestart() {
		// The leave request is sent only once per exit. The screen's own resync is switched on in
		// place of the network's MSG_RESYNC handler, and the method returns true only after the
		// server has acked the leave and the peer's MSG_LEAVE has arrived.
		if (!ackSent) {
			pendingAckId = Engine.network.sendRequest(
							PacketReader.withType(MSG_LEAVE),
							false);
			timeSyncEnabled = true;

			Engine.network.handlers.remove(Byte.valueOf(MSG_RESYNC));
			ackSent = true;
		}
		if (ackRequested
				&& Engine.network.requests.isRequestFree(pendingAckId)) {
			// Clearing all three fields lets the next exit send a fresh leave request.
			pendingAckId = 0;
			ackRequested = false;
			ackSent = false;
			return true;
		}
		return false;
	}

	/**
	 * Rewinds the cursor and hands it to the game, then fighter 0's animator, then fighter 1's, in
	 * the same fixed order for every caller. rollbackAndReplay and the restart and skip handlers
	 * use it to apply a snapshot.
	 */
	public final void writeState(Cursor cursor) {
		cursor.seek(0);

		this.game.encodeCursor(cursor);

		this.game.fighters[0].animator.encodeCursor(cursor);
		this.game.fighters[1].animator.encodeCursor(cursor);
	}

	public final void handleRestart(PacketReader data) {
		// The ready side restarts, snapshots and sends the full state as MSG_RESTART. The other
		// side takes the leading int for setFighterAi, rewinds the packet and applies it. data is
		// only null on the ready side, which never reads it.
		if (Engine.network.ready) {
			game.restartMatch();
			captureState();
			PacketWriter message = new PacketWriter(MSG_RESTART, 8192);
			game.writeStateTo(message, true);
			message.fixHeaderLength();
			Engine.network.sendRequest(message, false);
		} else {
			game.setFighterAi(data.readInt());
			data.seek(0);
			writeState(data);
			game.clearFighterInput();
			game.restartMatch();
		}
		// Clearing these means a new round needs fresh acks; countdown stage 0 stops the
		// countdown.
		serverAcked = (roundReady = false);
		countdownTimer.setStage(0, true);
	}

	public final void handleSkip(PacketReader data) {
		// Mirrors handleRestart but opens the pause menu and replies with MSG_START_ACK.
		if (Engine.network.ready) {
			game.startPauseMenu();
			captureState();
			PacketWriter message = new PacketWriter(MSG_START_ACK, 8192);
			game.writeStateTo(message, true);
			message.fixHeaderLength();
			Engine.network.sendRequest(message, false);
		} else {
			game.setFighterAi(data.readInt());
			data.seek(0);
			writeState(data);
			game.clearFighterInput();
			game.startPauseMenu();
		}
		inCountdown = false;
		holdTime = 0.0f;
		startRequested = (confirmed = (ready = false));
		// The controller is switched only from stage 0; update2's vote logic runs once
		// stageController.stage is 3.
		if (stageController.stage == 0) {
			stageController.dismiss();
			stageController.setPendingIndex(3);
		}
	}

	public final void finishRound() {
		if (finished) {
			return;
		}
		game.startPauseMenu();
		if (stageController.stage == 0) {
			stageController.dismiss();
			stageController.session.resetState();
			stageController.setPendingIndex(1);
		}
	}

	public final void handleGameOver(PacketReader packet) {
		// A null packet means the loss was detected here, so the peer is told. A received
		// MSG_GAME_OVER is not echoed back.
		if (packet == null) {
			Engine.network.sendRequest(PacketReader.withType(MSG_GAME_OVER),
					false);
		}
		game.startPauseMenu();
		if (stageController.stage != 0) {
			return;
		}
		stageController.dismiss();
		stageController.session.resetState();
		stageController.setPendingIndex(6);
	}

	public final void resetState() {
		timeSyncEnabled = false;

		resyncRequested = false;
		stalled = (catchingUp = false);

		difficulty.reset();

		finished = true;
	}

	/**
	 * Only the ready side sends, and only from game stage 2 on. An empty buffer (position 0) is
	 * filled by captureState first.
	 */
	public final void sendStateUpdate(boolean reliable) {
		if (!Engine.network.ready) {
			return;
		}
		if (game.stage > 1) {
			if (outgoingMessage.position() == 0) {
				captureState();
			}
			// Send a copy so the buffered state can be resent later
			int length = outgoingMessage.cursor;
			byte[] copy = new byte[length];
			System.arraycopy((byte[]) outgoingMessage.data, 0, copy, 0, length);
			PacketWriter message = new PacketWriter(copy);
			message.cursor = outgoingMessage.cursor;
			// Reliable sends go through sendRequest; the others go through sendToServer.
			if (reliable) {
				Engine.network.sendRequest(message, true);
			} else {
				Engine.network.sendToServer(message, true, false);
			}
		}
	}

	public final void captureState() {
		markedFrame = game.frameCounter;

		// Skips the first 3 bytes, which are left for the header that fixHeaderLength completes.
		outgoingMessage.cursor = 3;

		game.writeStateTo(outgoingMessage, true);

		outgoingMessage.fixHeaderLength();
	}

	public final void markSkipped() {
		if (!frameSkipping) {
			frameSkipping = true;
			// Paired with the popDepth calls in update2, which run only while frameSkipping is
			// true.
			Engine.renderer.nestingDepth++;
		}
	}

	/**
	 * Restores the state in the cursor and re-ticks the game back to the frame it was at on entry,
	 * with the arena, effects and HUD stopped and sound in replay mode. Returns false when there is
	 * nothing to restore or the session ended.
	 */
	public final boolean rollbackAndReplay(Cursor cursor, int targetFrame) {
		if (cursor == null || ended) {
			return false;
		}

		int frame = game.frameCounter;
		// Clamps the target to the frame on entry. For example, frame 100 with target 120 becomes
		// 100.
		if (frame < targetFrame) {
			targetFrame = frame;
		}

		game.subState = 1;

		game.battleCamera.running = false;
		game.effects.visible = false;
		game.hudOverlay.active = false;

		SoundEngine.mode = 1;

		// Keeps a list of the streams active before replay, since SoundEngine.mode 1 runs the
		// re-ticks in replay mode.
		ArrayList retained = SoundEngine.streamBuffer;
		retained.clear();
		retained.addAll(SoundEngine.activeStreams.values());

		game.setFighterAi(markedFrame);

		writeState(cursor);

		// The non-ready side re-snapshots right after restoring, so markedFrame becomes the
		// restored frame.
		if (!Engine.network.ready) {
			captureState();
		}

		// Re-simulate from the restored state back up to the current frame
		while (game.frameCounter < frame) {
			SoundEngine.updateStreams();
			game.update2(16.666666F * Engine.renderer.scratchFactor);
			// The ready side snapshots once the counter reaches targetFrame - 1. With frame 100
			// and target 95, the snapshot is taken at 94 and replay continues to 100.
			if (Engine.network.ready && game.frameCounter == targetFrame - 1) {
				captureState();
			}
		}

		// The corrected snapshot goes out unreliably.
		sendStateUpdate(false);

		SoundEngine.updateStreams();

		game.clearFighterInput();

		Engine.sound.flushStreams();

		game.battleCamera.running = true;
		game.effects.visible = true;
		game.hudOverlay.active = true;

		game.subState = 0;
		return true;
	}

	@Override
	public final void onFinished(MenuScreen error) {
		super.onFinished(error);
		error.equals(stageController);
	}

	@Override
	public final void onLoaded(String label, int[] data) {
		super.onLoaded(label, data);

		if (label.equalsIgnoreCase("GameScreen Content")) {
			difficulty = new ComboIndicator(data);

			MultiplayerScreen screen = new MultiplayerScreen(data, 2, this);
			screen.session = this;
			screen.buttonBar.position.translate(80.0f, -20.0f);

			MatchEndScreen matchEnd = screen.overlay = new MatchEndScreen(screen, data, 0);
			screen.items.add(matchEnd);

			PoorNetworkScreen poorNetwork = new PoorNetworkScreen(
					screen, data, 427, 160, 0, 1);
			poorNetwork.repeating = true;
			poorNetwork.retryButton =
					new SoundVoice(1, data[50], 1.0f, 0.5f, false, 0, 0);
			screen.dialog = poorNetwork;
			screen.items.add(poorNetwork);

			NetworkErrorScreen networkError = new NetworkErrorScreen(
					screen, data, 427, 160, 0, 1);
			networkError.repeating = true;
			networkError.items.add(
					new Widget(data[2], data[3], 0.0f, 30.0f, 154.0f, 61.0f, 0,
							new Label("OK", 23.0f, 0.5f)));
			networkError.dialogButton =
					new SoundVoice(1, data[49], 1.0f, 0.5f, false, 0, 0);
			screen.errorDialog = networkError;
			screen.items.add(networkError);

			screen.setPendingIndex(0);
			stageController = screen;

			// Slots 1 to 3 match countdown stages 3 to 1. Slot 0 is never drawn because drawing
			// needs stage > 0.
			int[] tgt = countdownFrames;
			tgt[1] = data[45];
			tgt[2] = data[46];
			tgt[3] = data[47];
		}
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		if (game.stage > 0) {
			difficulty.update(delta);
			stageController.update(delta);
		}
		AnimationState timer = countdownTimer;
		if (timer.stage > 0) {
			// The fade uses elapsed - 750 while starting at 800 ms. At 800 ms, alpha is 1 - 50/200
			// = 0.75 and the scale is 0.85 × 0.667. By 950 ms, alpha is 0 and the scale is 0.4 ×
			// 0.667.
			boolean fading = timer.hasElapsed(800.0F);
			int[] frames = countdownFrames;
			if (fading) {
				GLRenderer renderer = Engine.renderer;
				renderer.drawSpriteWithOrigin(frames[timer.stage], renderer.virtualWidth / 2.0F, renderer.virtualHeight / 2.0F,
						(Math.min(timer.elapsed + -750.0F, 200.0F) / 200.0F * -0.6F + 1.0F) * 0.6666667F, false,
						Math.min(timer.elapsed + -750.0F, 200.0F) / 200.0F * -1.0F + 1.0F, 0.0F);
			} else if (timer.hasElapsed(250.0F)) {
				GLRenderer renderer = Engine.renderer;
				renderer.drawSpriteWithOrigin(frames[timer.stage], renderer.virtualWidth / 2.0F, renderer.virtualHeight / 2.0F,
						(Math.min(timer.elapsed + -250.0F, 550.0F) / 550.0F * -0.20000005F + 1.2F) * 0.6666667F,
						false, 1.0F, 0.0F);
			} else {
				GLRenderer renderer = Engine.renderer;
				renderer.drawSpriteWithOrigin(frames[timer.stage], renderer.virtualWidth / 2.0F, renderer.virtualHeight / 2.0F,
						timer.easeOutSine(2.0F, 1.2F, 250.0F) * 0.6666667F, false,
						timer.lerp(0.0F, 1.0F, 250.0F), 0.0F);
			}
		}
	}

	@Override
	public final void update2(float delta) {
		// Without a running, unended game, only the base update runs.
		if (game == null
				|| game.stage == 0
				|| ended) {
			super.update2(delta);
			return;
		}

		if (!Engine.network.isConnected()) {
			if (game.stage > 0) {
				finishRound();
			}
		} else {
			// The request carries frame 0, which the peer's MSG_RESYNC case takes as a request to
			// echo its own frame.
			if (timeSyncEnabled && !resyncRequested) {
				if (SystemClock.uptimeMillis() - lastSyncClock >= RESYNC_INTERVAL_MS) {
					resyncRequested = true;

					lastSyncClock = SystemClock.uptimeMillis();
					PacketWriter request = new PacketWriter(MSG_RESYNC, 4);
					request.writeInt2(0);
					Engine.network.sendRequest(request, false);
				}
			}

			// Per-drain trackers are reset so only packets polled in this update can trigger a
			// rollback.
			pendingRollback = null;
			rollbackFrame = Integer.MIN_VALUE;
			pendingInputFrame = Integer.MAX_VALUE;
			nextCheckFrame = Integer.MAX_VALUE;

			currentFrame = 0;

			while (true) {
				PacketReader stream = (PacketReader) Engine.network.deferredPackets.poll();
				if (stream == null) {
					// After the drain, a received snapshot wins. Otherwise the buffered snapshot
					// is replayed from the earliest input or check frame if already simulated; a
					// later frame only triggers a fresh snapshot send.
					if (!ended && game.stage > 1) {
						if (pendingRollback != null) {
							rollbackAndReplay(pendingRollback, rollbackFrame);
						} else {
							int earliest = Math.min(pendingInputFrame, nextCheckFrame);
							if (earliest <= game.frameCounter && game.stage > 1) {
								rollbackAndReplay(outgoingMessage, earliest);
							} else if (earliest < Integer.MAX_VALUE) {
								captureState();
								sendStateUpdate(false);
							}
						}
					}
					break;
				}
				byte[] raw = (byte[]) stream.data;
				byte type = raw[0];

				switch (type) {
				case MSG_DISCONNECT:
					finishRound();
					break;

				case MSG_END:
					if (stageController.stage == 0) {
						if (stream.readBoolean()) {
							if (stageController.stage == 0) {
								stageController.dismiss();
								stageController.session.resetState();
								stageController.setPendingIndex(8);
							}
						} else {
							endSession(stream.readBoolean());
						}
					}
					break;

				case MSG_RESTART:
					handleRestart(stream);
					continue;

				case MSG_SESSION_OVER:
					roundReady = true;
					continue;

				case MSG_LEAVE:
					ackRequested = true;
					continue;

				case MSG_STATE:
					// Snapshots are ignored on the ready side, before stage 2, and when shorter
					// than 4 bytes, because their frame int could not be read.
					if (Engine.network.ready
							|| game.stage <= 1
							|| raw.length < 4) {
						continue;
					}
					currentFrame = stream.readInt();
					stream.seek(0);
					// Keeps the newest snapshot at or after markedFrame. For example, frames 40
					// then 38 keep 40.
					if (currentFrame >= markedFrame
							&& currentFrame > rollbackFrame) {
						pendingRollback = stream;
						rollbackFrame = currentFrame;
					}
					continue;

				case MSG_P1_INPUT:
				case MSG_P2_INPUT:
					if (game.stage > 1) {
						int frame = currentFrame = stream.readInt();

						InputController input = (InputController) game.fighters[raw[0] == MSG_P1_INPUT ? 0 : 1].animator;

						// A negative length, or one longer than the packet, drops the packet
						// before any bytes are read.
						short len = stream.readShort();
						if (len < 0 || len > raw.length) {
							continue;
						}

						// Inputs are keyed by frame, and a repeated packet for the same frame
						// replaces the earlier list.
						ArrayList inputHistory = (ArrayList) input.pendingInputs
								.get(frame);
						if (inputHistory == null) {
							inputHistory = new ArrayList<>();
							input.pendingInputs
									.put(currentFrame, inputHistory);
						} else {
							inputHistory.clear();
						}

						for (int i = 0; i < len; i++) {
							inputHistory.add(Byte.valueOf(stream.readByte()));
						}

						if (currentFrame > markedFrame
								&& currentFrame < pendingInputFrame) {
							pendingInputFrame = currentFrame;
						}
					}
					continue;

				case MSG_RESYNC:
					// A reply of at most 3 bytes has no frame int, so while time sync is on it is
					// treated as a stall.
					if (timeSyncEnabled
							&& raw.length <= 3) {
						SystemClock.uptimeMillis();
						markSkipped();
						stalled = true;
						catchingUp = false;
					} else {
						int stampedFrame = stream.readInt();
						if (stampedFrame == 0) {
							// Echo the request back with our own frame
							PacketWriter reply = new PacketWriter((byte[]) stream.data);
							reply.writeInt2(game.frameCounter);
							Engine.network.sendRequest(reply, false);
							continue;
						}

						if (!timeSyncEnabled) {
							continue;
						}

						long elapsed = SystemClock.uptimeMillis() - lastSyncClock;
						// Converts the time since the request into elapsed frames at one per 33.33
						// ms. For example, 100 ms and stamped frame 500 give 503; local 510 gives
						// diff 7 and one skipped frame, while local 520 gives 17 and a stall.
						int estimatedServerFrame = (int) (elapsed / 33.333332F + stampedFrame);
						int localFrame = game.frameCounter;
						int diff = localFrame - estimatedServerFrame;

						if (estimatedServerFrame >= localFrame) {
							if (frameSkipping) {
								frameSkipping = false;
								Engine.renderer.popDepth();
							}
							catchingUp = false;
							stalled = false;
						} else if (diff <= RESYNC_SERVER_WINDOW) {
							if (diff > 1) {
								markSkipped();
								stalled = false;
								catchingUp = true;
							}
						} else {
							markSkipped();
							stalled = true;
							catchingUp = false;
						}
					}

					// Clearing this lets the next request go out after the interval.
					resyncRequested = false;
					continue;

				case MSG_FRAME_CHECK:
					int remoteFrame = stream.readInt();
					currentFrame = remoteFrame;
					// Only the ready side tracks check frames, from stage 2 on and after
					// markedFrame.
					if (Engine.network.ready
							&& remoteFrame > markedFrame
							&& remoteFrame < nextCheckFrame
							&& game.stage >= 2) {
						nextCheckFrame = remoteFrame;
					}
					continue;

				case MSG_START:
					// MSG_START is served only by the ready side, which replies through handleSkip
					// with MSG_START_ACK; only the other side applies that ack.
					if (!Engine.network.ready) {
						continue;
					}
					handleSkip(null);
					continue;

				case MSG_START_ACK:
					if (Engine.network.ready) {
						continue;
					}
					handleSkip(stream);
					continue;

				case MSG_READY:
					ready = true;
					continue;

				case MSG_GAME_OVER:
					handleGameOver(stream);
					continue;

				default:
					continue;
				}
				// Only MSG_DISCONNECT and MSG_END reach here. They end the drain without the
				// rollback step and leave later packets queued.
				break;
			}

			// Average round trip of the samples taken after the grace period
			int cutoff = (int) (SystemClock.uptimeMillis() - Engine.network.epochMillis)
					- RTT_TIMESTAMP_GRACE_MS;
			int latencyMs;
			if (cutoff > 0) {
				int sum = 0;
				int count = 0;
				for (ConnectionStats sample : Engine.network.rttSamples) {
					if (sample.count >= cutoff) {
						sum = (int) (sum + sample.value);
						count++;
					}
				}
				latencyMs = count > 0 ? sum / count : -1;
			} else {
				latencyMs = -1;
			}

			if (latencyMs < 125) {
				pingTier = 3;
			} else if (latencyMs < 250) {
				pingTier = 2;
			} else if (latencyMs < 500) {
				pingTier = 1;
			} else {
				pingTier = 0;
			}
		}

		if (game != null && game.stage > 0) {
			stageController.update2(delta);
			int stage = game.stage;
			if (stage >= 3) {
				int frame = game.frameCounter;
				// Load is rated only after frame 180 and for stages 3 to 27. For example,
				// syncBudget 150 gives 50, which is loadTier 2.
				if (frame > 180 && stage < 28 && !ended) {
					int budget = syncBudget / 3;
					if (budget > 56) {
						loadTier = 3;
					} else if (budget > 45) {
						loadTier = 2;
					} else if (budget > 30) {
						loadTier = 1;
					} else {
						loadTier = 0;
					}
					if (!finished) {
						ComboIndicator indicator = difficulty;
						byte tier = pingTier;
						if (tier >= loadTier) {
							tier = loadTier;
						}
						// A higher tier raises the peak at once and restarts the count. The shown
						// tier rises only after 30 steady updates at the peak, but a drop applies
						// at once and plays the indicator's stage 1 animation.
						if (tier > indicator.peakTier) {
							indicator.peakTier = tier;
							indicator.stableCount = 0;
						} else {
							if (tier == indicator.peakTier && indicator.stableCount < 30) {
								indicator.stableCount++;
							}
							byte shownTier = indicator.tier;
							if (tier < shownTier || indicator.stableCount == 30) {
								if (tier < shownTier && (indicator.stage != 1 || tier == 1)) {
									indicator.visible = false;
									indicator.icon.prepareStream();
									indicator.setStage(1, true);
								}
								indicator.tier = tier;
								indicator.stableCount = 0;
								indicator.timer = 0.0F;
							}
						}
						difficulty.update2(delta);
						// After 3000 ms at tier 0, it fires game over if within 10 s of the last
						// resume. Otherwise the ready side skips directly and the other side sends
						// MSG_START once.
						if (difficulty.tier == 0 && difficulty.timer >= 3000.0F
								&& stageController.stage == 0 && !startRequested) {
							if (inCountdown) {
								if (SystemClock.uptimeMillis() - lastSyncTime <= 10000.0F) {
									handleGameOver(null);
								}
							} else if (Engine.network.ready) {
								handleSkip(null);
							} else {
								Engine.network.sendRequest(PacketReader.withType(MSG_START), false);
								startRequested = true;
							}
						}
						if (stageController.stage == 3) {
							if (!inCountdown) {
								if (difficulty.tier > 1) {
									holdTime += delta;
								} else {
									holdTime = 0.0F;
								}
								if (holdTime >= 3000.0F) {
									voteRequestId = Engine.network.sendRequest(
											PacketReader.withType(MSG_READY), false);
									inCountdown = true;
								}
							} else {
								if (!confirmed
										&& Engine.network.requests.isRequestFree(voteRequestId)) {
									confirmed = true;
								}
								// A resume needs both our vote freed by the network and the peer's
								// MSG_READY.
								if (confirmed && ready) {
									if (!game.matchOver) {
										game.restartMatch();
									}
									game.fighters[0].animator.clearBuffers();
									game.fighters[1].animator.clearBuffers();
									game.battleCamera.reset();
									Engine.renderer.scratchFactor = game.savedTimeScale;
									MusicPlayer.play(game.stageId);
									Engine.renderer.popDepth();
									game.fighters[0].respawn();
									game.fighters[1].respawn();
									game.paused = false;
									if (Engine.network.ready) {
										captureState();
										sendStateUpdate(true);
									}
									stageController.show(0);
									stageController.activate();
									lastSyncTime = SystemClock.uptimeMillis();
									inCountdown = false;
								}
							}
						}
					}
				}
			}

			// Give up waiting for a resync reply and stall
			if (!stalled && timeSyncEnabled && resyncRequested
					&& SystemClock.uptimeMillis() - lastSyncClock > RESYNC_RESPONSE_TIMEOUT_MS) {
				markSkipped();
				stalled = true;
				catchingUp = false;
			}
			// Stalled and catch-up frames skip the base update and spend budget. Catch-up lasts a
			// single frame because its flag is cleared here.
			if (stalled) {
				if (syncBudget > 0) {
					syncBudget--;
				}
			} else if (catchingUp) {
				// Skip this frame so the peer can catch up
				catchingUp = false;
				if (syncBudget > 0) {
					syncBudget--;
				}
			} else {
				super.update2(delta);
				if (syncBudget < 180) {
					syncBudget++;
				}
			}
		}

		if (!ended
				&& game != null) {
			if (!serverAcked) {
				if (Engine.network.requests.isRequestFree(startRequestId)) {
					serverAcked = true;
				}
			}

			// The countdown starts only once the match is over, our MSG_SESSION_OVER request is
			// freed and the peer's MSG_SESSION_OVER has arrived.
			if (game.matchOver
					&& serverAcked
					&& roundReady
					&& countdownTimer.stage == 0) {
				game.pauseMenu.startAt(4);
				countdownTimer.setStage(3, true);
			}
			countdownTimer.update2(delta);
			// Each 1000 ms drops a stage, so 3 to 0 takes about 3 seconds. Reaching 0 restarts the
			// match and clears both acks.
			if (countdownTimer.stage > 0
					&& countdownTimer.hasElapsed(1000.0f)) {
				countdownTimer.stage--;
				countdownTimer.active = countdownTimer.stage != -1;
				countdownTimer.elapsed = 0.0f;
				if (countdownTimer.stage == 0) {
					game.restartMatch();
					if (Engine.network.ready) {
						captureState();
						sendStateUpdate(true);
					}
					serverAcked = false;
					roundReady = false;
				}
			}

			// The lastCheckFrame test keeps a frame that does not advance between updates from
			// sending twice.
			if (game.frameCounter % 15 == 0) {
				if (game.frameCounter > lastCheckFrame) {
					PacketWriter check = new PacketWriter(MSG_FRAME_CHECK, 4);
					check.writeInt2(game.frameCounter);
					check.fixHeaderLength();
					Engine.network.sendRequest(check, false);
					lastCheckFrame = game.frameCounter;
				}
			}
		}
	}

	@Override
	public final void onHide() {
		super.onHide();
		// startGame creates a new buffer, so it must run before the screen is used again.
		outgoingMessage = null;
	}

	@Override
	public final void startGame(int fps, byte typeRaw, byte typeSFX,
			byte typeVoice, byte typeOptions, byte typeBrowser,
			byte typeMultiplayer, byte typeMode, byte typeDifficulty,
			byte typeMap, long animFrame, int userId, boolean seed) {
		// The last argument to super is always true, whatever seed is passed.
		super.startGame(fps, typeRaw, typeSFX, typeVoice, typeOptions,
				typeBrowser, typeMultiplayer, typeMode, typeDifficulty,
				typeMap, animFrame, userId, true);

		markedFrame = 0;
		outgoingMessage = new PacketWriter(MSG_STATE, 8192);

		lastCheckFrame = -1;
		pendingRollback = null;
		rollbackFrame = Integer.MIN_VALUE;
		pendingInputFrame = Integer.MAX_VALUE;
		nextCheckFrame = Integer.MAX_VALUE;

		timeSyncEnabled = false;

		catchingUp = false;
		stalled = false;
		resyncRequested = false;
		lastSyncClock = 0L;
		frameSkipping = false;

		syncBudget = 180;
		pingTier = 3;
		loadTier = 3;

		startRequested = false;
		confirmed = false;
		ready = false;
		inCountdown = false;
		voteRequestId = 0;
		lastSyncTime = 0L;

		ackRequested = false;
		pendingAckId = 0;
		ackSent = false;

		finished = false;
		serverAcked = false;

		startRequestId = 0;
		roundReady = false;

		countdownTimer.setStage(0, true);
		// allowsRestart removes this handler when the screen's own resync takes over.
		Engine.network.handlers.put(MSG_RESYNC, new ScreenTransitionTask());
	}
}
