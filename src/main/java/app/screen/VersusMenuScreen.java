/*
 * Runs the versus-mode setup menu as a numbered stage machine. startAt prepares panels and the
 * button bar when a stage is entered, start and transitionBack choose the next stage forward or
 * back by setting pendingIndex, update2 does the per-frame work of the current stage, and update
 * draws the network status overlays. The CPU and local paths walk through mode, options, fighter
 * and arena choices. The network path brings up a UDP interface, polls a matchmaking future,
 * retries handshakes, then trades fighter, arena and seed choices with the remote side through
 * packets tagged by their first byte. Network failures go through showError to stage 19, entering
 * stage 6 tears down any network work, and stage 17 writes every choice into pointerTracker.
 */
package app.screen;

import android.os.SystemClock;

import com.taltabex.aeaeaengine.net.netty.NettyUdpChannelInit;
import com.taltabex.aeaeaengine.platform.net.netty.NettyLocalNet;
import com.taltabex.aeaeaengine.platform.utility.ThreadPool;
import com.taltabex.aeaeaengine.services.UserAttributes;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.animation2.LoopTimer;
import app.animation2.NamedThreadFactory;
import app.animation2.SeededRandom;
import app.buffer.PacketReader;
import app.buffer.PacketWriter;
import app.emoji.Engine;
import app.data3.ScreenManager;
import app.engine.PropertyMap;
import app.geometry.Body;
import app.header.ConnectionStats;
import app.header.ConnectionTask;
import app.header.HandshakeTask;
import app.header.NetSession;
import app.header.RequestTracker;
import app.math.Vec2;
import app.matchmaking.JoinResult;
import app.matchmaking.MatchmakingService;
import app.matchmaking.NetworkTask;
import app.menu3.ExitMatchDialog;
import app.menu3.MatchEndScreen;
import app.menu3.MenuDialog;
import app.menu3.NavigableMenu;
import app.menu3.OptionSelector;
import app.menu3.SecretSelectScreen;
import app.menu3.SettingItem;
import app.menu3.SpinWheel;
import app.player.PlayerInfo;
import app.sprite2.BorderedSprite;
import app.sprite3.Label;
import app.sprite3.PlacedSprite;
import app.sprite3.Widget;

/**
 * Stage numbers -1 and 0 through 19 are handled by the switches in startAt, start, transitionBack,
 * update and update2; a stage is left by setting pendingIndex or calling setPendingIndex, and
 * pendingIndex == -1 means no change is pending.
 */
public final class VersusMenuScreen extends MenuScreen {
    /**
     * Supplies the arena pick in stage 13 and the match seed in stage 15.
     */
    public final SeededRandom random;
    /**
     * Starts at Long.MIN_VALUE and is drawn anew on entering stage 15; in that stage the side
     * without network.ready replaces it with the seed received in an opcode-2 packet, so both
     * sides write the same seed in stage 17.
     */
    public long matchSeed;
    /**
     * Indexed by roundTimePanel.selectedIndex when stage 17 writes ROUND_TIME; the default
     * selection 3 gives 90. Its length also bounds the time index taken from a remote opcode-2
     * packet.
     */
    public final byte[] roundTimes = {30, 45, 60, 90, -1};
    public final SecretSelectScreen player1Panel;
    public final SecretSelectScreen player2Panel;
    public final MenuDialog modePanel;
    public final MenuDialog networkModePanel;
    public final MenuDialog clientModePanel;
    public final SettingItem roundCountPanel;
    public final SettingItem roundTimePanel;
    public final OptionSelector difficultyPanel;
    public final SpinWheel stagePanel;
    public final ExitMatchDialog backButton;
    public final ExitMatchDialog exitDialog;
    public final MatchEndScreen arenaPanel;
    /**
     * Matchmaking future submitted in stage 8 and polled in stage 9; entering stage 6 cancels it
     * with interruption.
     */
    public Future pendingTask;
    /**
     * Kept only when a join result reports state 1; stage 10 reads its attributes and isHost to
     * queue handshake tasks, so it must be set before that stage runs.
     */
    public JoinResult matchResult;
    /**
     * Multi-line text set by showError and drawn in stage 19; its line count shifts its vertical
     * position.
     */
    public String errorMessage;
    /**
     * Formatted as two-digit step, dash, five-digit id, for example "12-10004".
     */
    public String errorCode;
    /**
     * Grows by dt only in stages 7 through 11 and is zeroed on entering stage 7; it drives the
     * growing dots of the status text and the four sway bars.
     */
    public float elapsedTime;
    /**
     * Counts handshake rounds that ran out of retries; after the third the screen shows error
     * 12-22195. Reset when stage 6 advances and when stage 7 finds the network active.
     */
    public byte errorCount;
    /**
     * Handshake tasks queued in the current matchmaking round; reset each time stage 8 runs.
     */
    public byte retryCount;
    /**
     * priorStackId as seen at the end of the previous update2 frame, used to detect the frame in
     * which a second local slot gets claimed.
     */
    public int lastSlot;
    /**
     * Failed matchmaking results seen since entering stage 6; the first one retries silently and
     * the second shows an error.
     */
    public byte attempt;

    /**
     * Builds every panel and adds them to items in a fixed order; the touch handlers walk items in
     * that order and stop at the first hit, so reordering the adds changes which overlapping panel
     * takes a touch.
     */
    public VersusMenuScreen(int[] layout, ScreenListener ctx) {
        super(layout, true, ctx);
        this.random = new SeededRandom();
        this.matchSeed = Long.MIN_VALUE;
        this.errorCount = 0;
        this.retryCount = 0;
        this.attempt = 0;

        modePanel = new MenuDialog(this, layout, 427, 155, 0, 2, 15);

        Widget w1;
        // Compact layouts offer two mode tiles at ±180, while the full layout adds a third tile
        // and spreads them to -280, 0 and 280.
        if (Engine.isCompact()) {
            modePanel.items.add(new Widget(layout[9], layout[10], -180.0f, 1,
                    new Label("NETWORK", 20.0f, 0.65f), new PlacedSprite(layout[13], 0.0f, 55.0f, 0.75f)));
            w1 = new Widget(layout[9], layout[10], 180.0f, 0,
                    new Label("CPU", 20.0f, 0.65f), new PlacedSprite(layout[8], 0.0f, 55.0f, 0.75f));
        } else {
            modePanel.items.add(new Widget(layout[9], layout[10], -280.0f, 2,
                    new Label("PLAYER", 20.0f, 0.65f), new PlacedSprite(layout[177], 0.0f, 55.0f, 0.75f)));
            modePanel.items.add(new Widget(layout[9], layout[10], 0.0f, 1,
                    new Label("NETWORK", 20.0f, 0.65f), new PlacedSprite(layout[13], 0.0f, 55.0f, 0.75f)));
            w1 = new Widget(layout[9], layout[10], 280.0f, 0,
                    new Label("CPU", 20.0f, 0.65f), new PlacedSprite(layout[8], 0.0f, 55.0f, 0.75f));
        }
        modePanel.items.add(w1);
        // The focus border starts on the first tile added, which differs between compact and full
        // layouts.
        modePanel.focus = new BorderedSprite(modePanel, new Vec2(1.0f, 1.0f), 5,
                new Vec2(0.5f, 3.5f), (Widget) modePanel.items.get(0));

        this.roundCountPanel = new SettingItem(this, layout, 4);
        this.roundTimePanel = new SettingItem(this, layout, 3);
        this.difficultyPanel = new OptionSelector(this, layout, 325);

        stagePanel = new SpinWheel(this, layout);
        // The arena wheel and both fighter panels report to the same button bar, so their confirm
        // state and the bar stay in step.
        stagePanel.wheelListener = this.buttonBar;

        player1Panel = new SecretSelectScreen(this, layout);
        player1Panel.panel = this.buttonBar;

        player2Panel = new SecretSelectScreen(this, layout);
        // Links the opponent panel to the first player's panel; stage 2 in two-player local mode
        // runs both at once.
        player2Panel.partner = player1Panel;
        player2Panel.panel = this.buttonBar;

        clientModePanel = new MenuDialog(this, layout, 427, 155, 0, 2, 5);

        networkModePanel = new MenuDialog(this, layout, 427, 155, 0, 2, 7);

        networkModePanel.items.add(new Widget(layout[9], layout[10], -180.0f, 0,
                new Label("LOCAL", 20.0f, 0.65f), new PlacedSprite(layout[164], 0.0f, 55.0f, 0.75f)));
        networkModePanel.items.add(new Widget(layout[9], layout[10], 180.0f, 1,
                new Label("ONLINE", 20.0f, 0.65f), new PlacedSprite(layout[103], 0.0f, 55.0f, 0.75f)));
        networkModePanel.focus = new BorderedSprite(networkModePanel, new Vec2(1.0f, 1.0f), 5,
                new Vec2(0.5f, 3.5f), (Widget) networkModePanel.items.get(0));

        arenaPanel = new MatchEndScreen(this, layout, 427, 0);
        arenaPanel.message = new LoopTimer(8.0f, 29, true);
        arenaPanel.wrapSelection = false;
        // Thirty consecutive layout ids, entries 178 through 207, handed to the arena-pick panel.
        arenaPanel.secondaryButton = new int[]{
                layout[178], layout[179], layout[180], layout[181], layout[182], layout[183],
                layout[184], layout[185], layout[186], layout[187], layout[188], layout[189],
                layout[190], layout[191], layout[192], layout[193], layout[194], layout[195],
                layout[196], layout[197], layout[198], layout[199], layout[200], layout[201],
                layout[202], layout[203], layout[204], layout[205], layout[206], layout[207]
        };
        Body body = new Body();
        arenaPanel.actor = body;
        // Blocks selection of the arena panel's actor.
        body.selectable = false;

        exitDialog = new ExitMatchDialog(this, 0, layout);
        backButton = new ExitMatchDialog(this, layout, 0);

        // The add order below is the hit-test order used by matchesRange, matchesPoint and
        // matchesArea.
        items.add(modePanel);
        items.add(difficultyPanel);
        items.add(roundCountPanel);
        items.add(roundTimePanel);
        items.add(stagePanel);
        items.add(player1Panel);
        items.add(player2Panel);
        items.add(clientModePanel);
        items.add(networkModePanel);
        items.add(arenaPanel);
        items.add(exitDialog);
        items.add(backButton);

        // Both arrays hold 22 entries, mostly empty or blank padding, so lookups for any stage of
        // this screen find an entry.
        labels = new String[]{
                "select versus mode", "select match options", "select fighter", "select opponent",
                "", "select arena", "select network mode",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        ticker = new String[]{
                "   choose between a match against the cpu, locally with a friend, or online via network play    ",
                "   choose cpu difficulty, how many rounds must be won to win the match, and how much time is on the clock   ",
                "   ", "   ", "   ", "   choose the arena that will host your battle   ",
                "   choose between local network play or an online quick match   ", "   ", "   ", "   ", "   ", "   ",
                "   ", "   choose the arena that will host your battle   ", "   ", "   ", "   ", "   ", "   ", "   ",
                "   ", "   "
        };

        iconIndex = layout[62];
        drawX = 730;
        drawY = 421;
        frameIcons = new int[]{layout[68], layout[69], layout[70]};
        backgroundId = layout[26];
        rowY = -241;
        subMenu = new BorderedSprite(this, new Vec2(2.0f, 2.0f), 4, new Vec2(6.0f, 3.0f), null);
    }

    @Override
    public final void activateItem() {
        // Stage 18 makes transitionBack do nothing and makes update2 call release() every frame.
        setPendingIndex(18);
        rewind();
    }

    @Override
    public final void startAt(int state) {
        // Only stage 14 sets this; it decides whether the first two buttons of the bar are
        // enabled.
        int enableNav = 0;
        super.startAt(state);
        // On the pre-session stages and the error stage, a paused indicator (stage 0 or 3) is
        // resumed and an open back-confirmation dialog is closed, so it does not linger into the
        // new stage.
        if (state < 12 || state == 19) {
            int ind = indicator.stage;
            if (ind == 3 || ind == 0) {
                resumeTransition();
            }
            if (backButton.active6) {
                backButton.closeDialog();
            }
        }
        switch (state) {
            case 0:
                // Default selections: difficulty 2, round count 2 and round time 3, which maps to
                // 90 in roundTimes.
                difficultyPanel.markSelected(2);
                roundCountPanel.markSelected(2);
                roundTimePanel.markSelected(3);
                player1Panel.clearSelection();
                player2Panel.clearSelection();
                stagePanel.clearSelection();
                modePanel.activate();
                this.buttonBar.setEnabled(true, false, true, true);
                this.buttonBar.activate();
                break;
            case 1: {
                // Index 0 shows the difficulty panel above the round settings; index 2 has no
                // difficulty panel, so the round panels sit higher and focus starts on round
                // count. start() never routes index 1 here.
                int mode = modePanel.selectedIndex;
                if (mode == 0) {
                    difficultyPanel.activate();
                    roundCountPanel.position.x = 427.0f;
                    roundCountPanel.position.y = 230.0f;
                    roundTimePanel.position.x = 427.0f;
                    roundTimePanel.position.y = 135.0f;
                    openItem(difficultyPanel);
                } else if (mode == 2) {
                    // Claim the first free local slot that isn't the current player's
                    if (ScreenManager.priorStackId == -1 && Engine.input.hasFreeSlot()) {
                        // Takes the first index from 0 to 3 that differs from priorScreenId; with
                        // priorScreenId 0 the second player gets slot 1. The priorStackId == -1
                        // guard makes this happen at most once until that id is cleared.
                        for (int i = 0; i <= 3; i++) {
                            if (i != ScreenManager.priorScreenId) {
                                ScreenManager.priorStackId = i;
                                Engine.input.claimSlot(i);
                                break;
                            }
                        }
                    }
                    roundCountPanel.position.x = 427.0f;
                    roundCountPanel.position.y = 280.0f;
                    roundTimePanel.position.x = 427.0f;
                    roundTimePanel.position.y = 160.0f;
                    openItem(roundCountPanel);
                }
                // Both round panels are activated whichever mode led here.
                roundCountPanel.activate();
                roundTimePanel.activate();
                this.buttonBar.setEnabled(true, true, true, true);
                this.buttonBar.activate();
                break;
            }
            case 2:
                // Single-human modes pick one fighter here and the opponent in stage 3; two-player
                // local mode activates both panels in mode 1 at once, and start() then skips stage
                // 3.
                if (modePanel.selectedIndex != 2) {
                    player1Panel.setMode(0);
                    player1Panel.activate();
                    this.buttonBar.setMode(1);
                } else {
                    player1Panel.setMode(1);
                    player1Panel.activate();
                    player2Panel.setMode(1);
                    player2Panel.activate();
                    this.buttonBar.setMode(1);
                }
                break;
            case 3:
                player2Panel.setMode(0);
                player2Panel.activate();
                this.buttonBar.setMode(1);
                break;
            case 5:
                stagePanel.activate();
                this.buttonBar.setEnabled(true, true, true, true);
                this.buttonBar.activate();
                break;
            // Entering the network-mode choice clears all online work: it cancels the future and
            // tickets, drops the join result and analytics, disconnects a running network and
            // clears pending requests. Back presses and error retries that return here therefore
            // start from a clean network state.
            case 6:
                attempt = 0;
                ScreenManager.analytics = null;
                if (pendingTask != null) {
                    pendingTask.cancel(true);
                    pendingTask = null;
                }
                Engine.matchmaking.cancelTickets();
                if (matchResult != null) {
                    matchResult = null;
                }
                if (Engine.network.state != 0 && !Engine.network.isClosed()) {
                    Engine.network.releaseMulticastLock();
                    Engine.network.requestDisconnect();
                }
                MatchmakingService.pendingRequests.clear();
                networkModePanel.activate();
                this.buttonBar.setEnabled(true, false, true, true);
                this.buttonBar.activate();
                break;
            case 7:
                elapsedTime = 0.0f;
                // During the network status stages only the last two buttons of the bar stay
                // enabled.
                this.buttonBar.setEnabled(false, false, true, true);
                this.buttonBar.activate();
                break;
            case 8:
            case 9:
            case 10:
            case 11:
                this.buttonBar.setEnabled(false, false, true, true);
                this.buttonBar.activate();
                break;
            case 12:
                // Online fighter select: network.ready decides which panel the local player drives
                // in mode 2; the other panel is in mode 3 and is fed by opcode 4, 5 and 6 packets
                // in update2.
                rewind();
                exitDialog.activate();
                player1Panel.setMode(Engine.network.ready ? 2 : 3);
                player1Panel.activate();
                player2Panel.setMode(Engine.network.ready ? 3 : 2);
                player2Panel.activate();
                this.buttonBar.setMode(1);
                break;
            case 13:
                exitDialog.activate();
                // Only the ready side picks the arena order, 0 or 1, sends it with leading byte 7
                // and starts the spin; the other side starts its spin when that packet arrives in
                // update2.
                if (Engine.network.ready) {
                    byte map = (byte) this.random.nextInt(2);
                    Engine.network.sendRequest(new PacketReader(new byte[]{7, 1, 0, map}), false);
                    arenaPanel.activate();
                    arenaPanel.resetMatch(map);
                }
                this.buttonBar.setEnabled(false, false, true, true);
                this.buttonBar.activate();
                break;
            case 14:
                exitDialog.activate();
                stagePanel.activate();
                // The side whose arena-pick result matches its role (ready with 0, not ready with
                // 1) drives the wheel in mode 1; the other side gets mode 2 and follows opcode 8
                // and 9 packets. Only the driving side gets the first two buttons.
                if ((Engine.network.ready && arenaPanel.selectedIndex == 0) ||
                        (!Engine.network.ready && arenaPanel.selectedIndex == 1)) {
                    stagePanel.setMode(1);
                } else {
                    stagePanel.setMode(2);
                }
                if (stagePanel.mode4 == 1) {
                    enableNav = 1;
                }
                this.buttonBar.setEnabled(enableNav != 0, enableNav != 0, true, true);
                this.buttonBar.activate();
                break;
            case 15:
                // Each side draws its own seed here; update2 then has the ready side send its seed
                // and the other side adopt it, so the local draw survives only on the ready side.
                matchSeed = random.nextLong();
                this.buttonBar.setEnabled(false, false, true, true);
                this.buttonBar.unbindInputs();
                backButton.closeDialog();
                break;
            case 16:
                rewind();
                break;
            case 17: {
                // The map is cleared first so no keys from an earlier match survive; both
                // difficulty keys take the one difficulty selection, and IS_MULTIPLAYER is true
                // only for mode 1.
                PropertyMap data = pointerTracker;
                data.entries.clear();
                data.putByte("LOADER_MODE", (byte) 2);
                data.putInt(modePanel.selectedIndex, "VERSUS_MODE");
                data.putInt(networkModePanel.selectedIndex, "NETWORK_MODE");
                data.putInt(difficultyPanel.selectedIndex, "DIFFICULTY_0");
                data.putInt(difficultyPanel.selectedIndex, "DIFFICULTY_1");
                data.putInt(roundTimePanel.selectedIndex, "ROUND_TIME_ID");
                data.putByte("ROUND_TIME", roundTimes[roundTimePanel.selectedIndex]);
                data.putInt(roundCountPanel.selectedIndex, "ROUND_COUNT");
                data.putInt(stagePanel.getSelectedIndex(), "STAGE");
                data.putInt(0, "GAMEOVER");
                data.putInt(player1Panel.getSelectedIndex(), "CHARACTER_0");
                data.putInt(player2Panel.getSelectedIndex(), "CHARACTER_1");
                data.putSeed(matchSeed);
                data.putBoolean("IS_MULTIPLAYER", modePanel.selectedIndex == 1);
                data.putInt(0, "DISPLAY_MODE");
                data.putInt(clientModePanel.selectedIndex, "CLIENT_MODE");
                // CPU mode writes 0 and 1. In network mode the host, whose clientModePanel index
                // is 0, writes 0 for player 0 and 4 for player 1, and a client writes the reverse.
                // Local two-player mode writes 0 for both.
                switch (modePanel.selectedIndex) {
                    case 0:
                        data.putByte("CONTROLMODE_0", (byte) 0);
                        data.putByte("CONTROLMODE_1", (byte) 1);
                        break;
                    case 1:
                        if (clientModePanel.selectedIndex == 0) {
                            data.putByte("CONTROLMODE_0", (byte) 0);
                            data.putByte("CONTROLMODE_1", (byte) 4);
                        } else {
                            data.putByte("CONTROLMODE_0", (byte) 4);
                            data.putByte("CONTROLMODE_1", (byte) 0);
                        }
                        break;
                    case 2:
                        data.putByte("CONTROLMODE_0", (byte) 0);
                        data.putByte("CONTROLMODE_1", (byte) 0);
                        break;
                }
                break;
            }
            case 19:
                // The error stage resets every panel, including the network mode choice, and
                // leaves only the last two buttons enabled.
                resetPanels(true);
                this.buttonBar.setEnabled(false, false, true, true);
                this.buttonBar.activate();
                break;
        }
    }

    @Override
    public final void reset() {
        // After the base reset, the allowed buttons are taken from the input group of
        // priorScreenId, every panel's selection is cleared, and all four bar buttons are disabled
        // until a stage enables them.
        super.reset();
        enabledButtons.clear();
        enabledButtons.addAll(Engine.input.getGroup(ScreenManager.priorScreenId));
        for (NavigableMenu item : (ArrayList<NavigableMenu>) items) {
            item.clearSelection();
        }
        this.buttonBar.setEnabled(false, false, false, false);
    }

    @Override
    public final void update(float dt) {
        super.update(dt);
        // Overlays are skipped while the back-confirmation dialog is shown.
        if (!this.backButton.active6) {
            int state = this.stage;
            int[] layout = this.layout;
            switch (state) {
                case 7:
                    Engine.renderer.drawRegionScaled(layout[85], 427.0f, 150.0f, false, 500.0f, 200.0f);
                    // The count argument grows the visible text by one character per second:
                    // (elapsedTime / 1000) % 4 + 26 runs 26 through 29 over the 29 characters, so
                    // the trailing dots appear one at a time and restart.
                    Engine.renderer.drawTextLayout("Starting Network Interface...", 427.0f, 280.0f, 0.55f, -1, (int) (elapsedTime / 1000.0f) % 4 + 26, false, 1);
                    drawIndicators();
                    break;
                case 8:
                case 9:
                    Engine.renderer.drawRegionScaled(layout[85], 427.0f, 150.0f, false, 500.0f, 200.0f);
                    if (networkModePanel.selectedIndex != 2) {
                        // Same dot animation: 19 to 22 characters of the 22-character text, or 18
                        // to 21 of the 21-character one.
                        Engine.renderer.drawTextLayout("Searching for Match...", 427.0f, 280.0f, 0.55f, -1, (int) (elapsedTime / 1000.0f) % 4 + 19, false, 1);
                    } else {
                        Engine.renderer.drawTextLayout("Establishing Match...", 427.0f, 280.0f, 0.55f, -1, (int) (elapsedTime / 1000.0f) % 4 + 18, false, 1);
                    }
                    drawIndicators();
                    break;
                case 10:
                case 11:
                    Engine.renderer.drawRegionScaled(layout[85], 427.0f, 150.0f, false, 500.0f, 200.0f);
                    Engine.renderer.drawTextLayout("Connecting to Match...", 427.0f, 280.0f, 0.55f, -1, (int) (elapsedTime / 1000.0f) % 4 + 19, false, 1);
                    drawIndicators();
                    break;
                case 19:
                    Engine.renderer.drawRegionScaled(layout[85], 427.0f, 150.0f, false, 500.0f, 200.0f);
                    Engine.renderer.drawTextLayout("Matchmaking Error", 427.0f, 300.0f, 0.65f, -1, 17, false, 1);
                    // Shorter messages are moved by 9 units per line below five; a three-line
                    // message is drawn at 270 - 2 * 9 = 252.
                    Engine.renderer.drawTextLayout(errorMessage, 427.0f, 270.0f - ((5 - errorMessage.split("\n").length) * 9.0f), 0.45f, -1, errorMessage.length(), false, 1);
                    Engine.renderer.drawCenteredText(255.0f, 172.0f, 0.4f, -1, errorCode);
                    break;
            }
        }
    }

    /**
     * Disconnects first, so each error path leaves the network released before the message is
     * chosen. The text comes from step, and for step 14 from errorId; steps without a case get the
     * generic text. Example: step 12 with id 22195 gives code "12-22195", and step 5 with id 7
     * gives "05-00007". Stage 19 then draws both.
     */
    public final void showError(byte step, int errorId) {
        Engine.network.releaseMulticastLock();
        MatchmakingService.pendingRequests.clear();
        Engine.network.requestDisconnect();

        String message;
        switch (step) {
            case 1:
                message = "Unable to establish interface\nwith network adapter\n\nPlease verify network connectivity\nand try again";
                break;
            case 2:
                // A networkState of zero selects the wifi message, any other value the adapter
                // message.
                message = Engine.networkState != 0 ?
                        "Unable to establish interface\nwith network adapter\n\nPlease verify network connectivity\nand try again" :
                        "wifi not enabled\n\nnetwork play is currently only\nsupported over wifi connections\nplease enable wifi and try again";
                break;
            case 3:
                message = "Unable to establish \nonline presence\n\nPlease verify network connectivity\nand try again";
                break;
            case 5:
                message = "Unable to authenticate with\nplatform services\n\nPlease verify you are logged\ninto " + Engine.matchmaking.getRegion() + " and try again";
                break;
            case 6:
                message = "Unable to authenticate with\nmatchmaking services\n\nPlease verify network connectivity\nand try again";
                break;
            case 7:
            case 8:
                message = "Unable to create matchmaking\nrequest\n\nPlease try again";
                break;
            case 9:
                message = "Unable to establish match\n\nPlease try again";
                break;
            case 11:
                message = "Invalid matchmaking result\n\nPlease try again";
                break;
            case 12:
                message = "Unable to connect to remote client\n\nVerify udp port " + Engine.config.port + " is open\nand try again";
                break;
            case 14:
                // In this class, update2 raises 10001 when the remote side sends opcode 127 and
                // 10002 when the connection is lost.
                switch (errorId) {
                    case 10001:
                        message = "Remote player disconnected\n \n\n";
                        break;
                    case 10002:
                        message = "Disconnected from Match\n \n\n";
                        break;
                    case 10003:
                        message = "Remote player unresponsive\n \n\n";
                        break;
                    default:
                        message = "Disconnected from match\n\nPlease try again";
                        break;
                }
                break;
            case 15:
                message = "Unable to establish online match\nGame version does not match\n\nVerify version and try again";
                break;
            case 16:
            case 17:
                message = "Unable to establish online match\nFailed to establish secure session\n\nPlease try again";
                break;
            default:
                message = "Unable to establish online match\n\nPlease try again";
                break;
        }

        errorMessage = message;
        errorCode = String.format("%02d", step) + "-" + String.format("%05d", errorId);
        setPendingIndex(19);
    }

    /**
     * Four bars 12 units apart at x 406 to 442; their phases are offset by 250, so each bar lags
     * the one to its right by a quarter of a second.
     */
    public final void drawIndicators() {
        Engine.renderer.drawQuadTinted(-1, 406.0f, 200.0f, 6.0f, getSwayOffset(750.0f), true, -1);
        Engine.renderer.drawQuadTinted(-1, 418.0f, 200.0f, 6.0f, getSwayOffset(500.0f), true, -1);
        Engine.renderer.drawQuadTinted(-1, 430.0f, 200.0f, 6.0f, getSwayOffset(250.0f), true, -1);
        Engine.renderer.drawQuadTinted(-1, 442.0f, 200.0f, 6.0f, getSwayOffset(0.0f), true, -1);
    }

    /**
     * Restores the stage 0 defaults and always clears the client mode; the network mode is kept
     * when false is passed, which is how stage 6 keeps the mode just chosen.
     */
    public final void resetPanels(boolean resetNetwork) {
        difficultyPanel.markSelected(2);
        roundCountPanel.markSelected(2);
        roundTimePanel.markSelected(3);
        stagePanel.clearSelection();
        player1Panel.clearSelection();
        player2Panel.clearSelection();
        clientModePanel.selectedIndex = -1;
        if (resetNetwork) {
            networkModePanel.selectedIndex = -1;
        }
    }

    // Rebuilds the menu selections from the stored online session and jumps back into fighter selection
    public final void restoreSession() {
        // Reads ScreenManager.analytics without a null check, so a session record must exist, as
        // set in stages 7 and 9.
        Engine.input.addListener(ScreenManager.priorScreenId, this);
        resetPanels(true);
        // Shows the button bar at full size at once, since the screen is entered mid-flow.
        this.buttonBar.scale = 1.0f;
        int mode = modePanel.selectedIndex;
        if (mode != 1 && mode != 2) {
            player1Panel.hintsEnabled = false;
            player2Panel.hintsEnabled = false;
        } else {
            player1Panel.hintsEnabled = true;
            player2Panel.hintsEnabled = true;
        }
        // Each panel is taken from a field of the stored record: health for mode, posX for network
        // mode, posY for client mode, sizeH for round count, sizeW for round time, targetIndex for
        // difficulty and level for the arena.
        modePanel.selectedIndex = ScreenManager.analytics.health;
        networkModePanel.selectedIndex = ScreenManager.analytics.posX;
        clientModePanel.selectedIndex = ScreenManager.analytics.posY;
        roundCountPanel.markSelected(ScreenManager.analytics.sizeH);
        roundTimePanel.markSelected(ScreenManager.analytics.sizeW);
        difficultyPanel.markSelected(ScreenManager.analytics.targetIndex);
        player1Panel.selectDefault();
        player2Panel.selectDefault();
        stagePanel.markSelected(ScreenManager.analytics.level);
        // Mode 1 resumes at online fighter select, stage 12; other modes resume at stage 2.
        if (modePanel.selectedIndex == 1) {
            setPendingIndex(12);
        } else {
            setPendingIndex(2);
        }
    }

    @Override
    public final void start() {
        int state = this.stage;
        if (state == 3) {
            stagePanel.scale = 0.0f;
            startAt(4);
            return;
        }
        if (state == 5 || state == 14) {
            if (!stagePanel.tryLockSlot()) {
                return;
            }
        } else if (state == 13) {
            stagePanel.scale = 0.0f;
        }
        super.start();
        switch (this.stage) {
            case 0:
                // CPU (0) and local two-player (2) go to the options stage 1, with hints only for
                // two players; mode 1 goes to network mode selection, stage 6.
                switch (modePanel.selectedIndex) {
                    case 0:
                        player1Panel.hintsEnabled = false;
                        player2Panel.hintsEnabled = false;
                        pendingIndex = 1;
                        break;
                    case 1:
                        player1Panel.hintsEnabled = true;
                        player2Panel.hintsEnabled = true;
                        pendingIndex = 6;
                        break;
                    case 2:
                        player1Panel.hintsEnabled = true;
                        player2Panel.hintsEnabled = true;
                        pendingIndex = 1;
                        break;
                }
                resetPanels(true);
                break;
            case 2:
                // Two-player local picks both fighters in stage 2, so it skips the opponent stage
                // and goes straight to arena, stage 5.
                if (modePanel.selectedIndex == 2) {
                    pendingIndex = 5;
                }
                break;
            case 5:
                // After the arena choice the fader's hold ends and stage 16 plays the exit
                // animation, which calls start() again after 250.
                fader.finishHold();
                pendingIndex = 16;
                break;
            case 6:
                // Leaving network mode selection starts the interface in stage 7 with a fresh
                // handshake error count; resetPanels(false) keeps the network mode just chosen.
                pendingIndex = 7;
                errorCount = 0;
                resetPanels(false);
                break;
            case 19:
                pendingIndex = 6;
                break;
        }
    }

    @Override
    public final boolean matchesRange(int pointer, float x, float y, float alpha, float dy, float time) {
        if (pointer == 0 && pendingIndex == -1) {
            touchConsumed = false;
            for (NavigableMenu item : (ArrayList<NavigableMenu>) items) {
                if (!touchConsumed && item.handleTouch(x, y, true)) {
                    touchConsumed = true;
                    if (item.equals(stagePanel)) {
                        stagePanel.matchesRange(pointer, x, y, alpha, dy, time);
                    }
                    if (item.enabled) {
                        item.resetItemStates();
                    }
                    return true;
                }
                item.resetItemStates();
            }
        }
        return false;
    }

    @Override
    public final boolean matchesPoint(int pointer, float x, float y) {
        // The first item hit ends the search; only a hit on the arena wheel is forwarded, and any
        // other hit returns false.
        if (pointer == 0 && pendingIndex == -1) {
            for (NavigableMenu item : (ArrayList<NavigableMenu>) items) {
                if (item.handleTouch(x, y, false)) {
                    if (item.equals(stagePanel)) {
                        return stagePanel.matchesPoint(pointer, x, y);
                    }
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean matchesArea(int pointer, float x, float y, float alpha, float dy, float time) {
        if (pointer == 0 && pendingIndex == -1) {
            for (NavigableMenu item : (ArrayList<NavigableMenu>) items) {
                if (item.handleTouch(x, y, false)) {
                    if (item.equals(stagePanel)) {
                        return stagePanel.matchesArea(pointer, x, y, alpha, dy, time);
                    }
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public final void onShow() {
        int state = this.stage;
        switch (state) {
            case 2:
                player1Panel.selectFocused();
                return;
            case 3:
                player2Panel.selectFocused();
                return;
            case 12:
                if (Engine.network.ready) {
                    player1Panel.selectFocused();
                } else {
                    player2Panel.selectFocused();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void transitionBack() {
        int state = this.stage;
        if (state == 18) {
            return;
        }

        if (state == 2) {
            if (player1Panel.mode6 != 0) {
                boolean p1 = false;
                if (player1Panel.confirmed) {
                    player1Panel.goBack();
                    p1 = true;
                }
                boolean p2 = false;
                if (player2Panel.confirmed) {
                    player2Panel.goBack();
                    p2 = true;
                }
                if (p1 || p2) {
                    return;
                }
            }
        }

        // The stage is read again because the steps above may have run goBack.
        state = this.stage;
        if (state == 12) {
            // In online fighter select only a confirmed local panel, mode6 2, is undone; the
            // remote panel's pick is left alone.
            if (player1Panel.confirmed && player1Panel.mode6 == 2) {
                player1Panel.goBack();
                return;
            }
            if (player2Panel.confirmed && player2Panel.mode6 == 2) {
                player2Panel.goBack();
                return;
            }
        }

        // While online, backing out asks for confirmation first
        if (!backButton.active6 && ((state >= 7 && state <= 14) || (state == 2 && ScreenManager.analytics != null))) {
            backButton.activate();
            return;
        }

        // After the base back step, pendingIndex is overridden for these stages; every online and
        // error stage returns to 6, whose entry tears down network work.
        super.transitionBack();
        switch (this.stage) {
            case 5:
                // Two-player local came to the arena from stage 2 and other modes from stage 3, so
                // back returns to the same screen.
                if (modePanel.selectedIndex == 2) {
                    pendingIndex = 2;
                } else {
                    pendingIndex = 3;
                }
                break;
            case 6:
                pendingIndex = 0;
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 19:
                pendingIndex = 6;
                break;
        }
    }

    /**
     * Returns a height in [0, 40] that repeats every 2000 units of elapsedTime plus phase. At a
     * sum of 0 the sine term is about -1, giving 0; at 1000 it is about 1, giving 40; at 2000 it
     * is back near 0.
     */
    public final float getSwayOffset(float phase) {
        float normalized = (elapsedTime + phase) / 1000.0f;
        return 0.0f + (((float) Math.sin(4.71238898038469d - (normalized * 3.141592653589793d))) * 0.5f + 0.5f) * 40.0f;
    }

    @Override
    public final void update2(float dt) {
        // Base update first; then network work runs only while no stage change is pending, and the
        // scale animations at the end run every frame.
        super.update2(dt);
        int state = this.stage;
        if (state == 7 || state == 8 || state == 9 || state == 10 || state == 11) {
            elapsedTime += dt;
        }
        if (pendingIndex == -1) {
            if (state >= 11 && state <= 15) {
                // In stages 11 to 14 a lost connection ends the session with error 14-10002 before
                // any packets are read.
                if (state <= 14 && pendingIndex != 19 && !Engine.network.isConnected()) {
                    showError((byte) 14, 10002);
                    return;
                }
                // Handle packets received from the remote player
                while (true) {
                    // Every queued packet is handled this frame; the first byte is the opcode, and
                    // 127 ends the session with error 14-10001 and stops the draining.
                    PacketReader packet = (PacketReader) Engine.network.deferredPackets.poll();
                    if (packet == null) {
                        break;
                    }
                    byte[] data = (byte[]) packet.data;
                    byte opcode = data[0];
                    if (opcode == 127) {
                        showError((byte) 14, 10001);
                        break;
                    }
                    switch (this.stage) {
                        case 11:
                            // Opcode 3 is the packet the remote side sends from stage 10 once it
                            // sees the connection.
                            if (opcode == 3) {
                                setPendingIndex(12);
                            }
                            break;
                        case 12:
                            if (opcode == 4) {
                                (Engine.network.ready ? player2Panel : player1Panel).cursorController.addFlickBall(packet);
                            } else if (opcode == 5) {
                                SecretSelectScreen panel = Engine.network.ready ? player2Panel : player1Panel;
                                // Opcode 5 carries three bytes in a fixed order: selected, pending
                                // and locked index, after which the pick is confirmed as if made
                                // locally.
                                byte selected = packet.readByte();
                                panel.markSelected(selected);
                                byte pending = packet.readByte();
                                panel.pendingIndex = pending;
                                byte locked = packet.readByte();
                                panel.lockedIndex = locked;
                                panel.confirmSelection();
                            } else if (opcode == 6) {
                                SecretSelectScreen panel = Engine.network.ready ? player2Panel : player1Panel;
                                panel.cancelConfirm();
                            }
                            break;
                        case 13:
                            // Only the side without network.ready follows the arena pick packet,
                            // since the ready side chose it in startAt.
                            if (!Engine.network.ready && opcode == 7) {
                                arenaPanel.activate();
                                byte mapIndex = packet.readByte();
                                arenaPanel.resetMatch(mapIndex);
                            }
                            break;
                        case 14:
                            // Wheel packets are applied only when this side follows the wheel
                            // (mode 2). Opcode 8 copies angle, angular velocity and drag state;
                            // opcode 9 sets the final and pending slots and calls start(),
                            // advancing like a local confirm, subject to tryLockSlot.
                            if (stagePanel.mode4 == 2) {
                                if (opcode == 8) {
                                    if (stagePanel.mode4 == 2) {
                                        float angle = packet.readFloat();
                                        stagePanel.angle = angle;
                                        float vel = packet.readFloat();
                                        stagePanel.angularVelocity = vel;
                                        int drag = packet.readInt();
                                        stagePanel.dragState = drag;
                                    }
                                } else if (opcode == 9) {
                                    if (stagePanel.mode4 == 2) {
                                        int selectedIdx = packet.readInt();
                                        stagePanel.selectedIndex = selectedIdx;
                                        int pendingIdx = packet.readInt();
                                        stagePanel.pendingSlot = pendingIdx;
                                    }
                                    start();
                                }
                            }
                            break;
                        case 15:
                            // For each packet drained in stage 15, the ready side sends its seed,
                            // round time and round count indexes under opcode 2 and advances.
                            if (Engine.network.ready) {
                                PacketWriter writer = new PacketWriter((byte) 2, 16);
                                writer.writeLong3(matchSeed);
                                writer.writeInt2(roundTimePanel.selectedIndex);
                                writer.writeInt2(roundCountPanel.selectedIndex);
                                Engine.network.sendRequest(writer, false);
                            } else if (opcode == 2) {
                                long seed = packet.readLong();
                                int timeIndex = packet.readInt();
                                int countIndex = packet.readInt();
                                // A time index outside roundTimes, such as 5 against its 5
                                // entries, discards the packet with continue, as does any other
                                // opcode, so draining goes on without advancing; the count index
                                // is not range-checked.
                                if (timeIndex < 0 || timeIndex >= roundTimes.length) {
                                    continue;
                                }
                                matchSeed = seed;
                                roundTimePanel.markSelected(timeIndex);
                                roundCountPanel.markSelected(countIndex);
                            } else {
                                continue;
                            }
                            // Both sides advance to stage 16 from here, the ready side on its send
                            // and the other side after adopting the values.
                            fader.finishHold();
                            setPendingIndex(16);
                            break;
                    }
                }
            }
            switch (this.stage) {
                case 7:
                    // Once the network is stopped (state 0), this frame brings it up. State is 1
                    // while the channel binds; binding the UDP channel on config.port blocks via
                    // sync, and a failure calls onDisconnected and sets state -1.
                    if (Engine.network.state == 0) {
                        NettyLocalNet net = Engine.network;
                        if (net.state != 0 || net.state != 0) {
                            break;
                        }
                        net.ready = false;
                        net.resetRelay();
                        net.shuttingDown = false;
                        net.state = 1;
                        net.eventLoopGroup = new NioEventLoopGroup();
                        try {
                            NioDatagramChannel channel = (NioDatagramChannel) new Bootstrap().group(net.eventLoopGroup)
                                    .channel(NioDatagramChannel.class)
                                    .handler(new NettyUdpChannelInit(net))
                                    .bind(Engine.config.port).sync().channel();
                            net.datagramChannel = channel;
                        } catch (Exception ex) {
                            net.onDisconnected();
                            net.state = -1;
                            break;
                        }
                        // Before the tick task starts, the clocks, round-trip samples, packet,
                        // handler and task queues, and request tracker are reset, so nothing from
                        // an earlier session carries over; request ids restart at
                        // Integer.MIN_VALUE.
                        net.epochMillis = net.lastReceiveTime = SystemClock.uptimeMillis();
                        net.stateChangeTime = Long.MIN_VALUE;
                        net.sampleIndex = 0;
                        for (ConnectionStats s : net.rttSamples) {
                            s.count = 0;
                            s.value = 0;
                        }
                        net.deferredPackets.clear();
                        net.handlers.clear();
                        net.tasks.clear();
                        RequestTracker tracker = net.requests;
                        tracker.idCounter.set(Integer.MIN_VALUE);
                        tracker.pendingRequests.clear();
                        tracker.responses.clear();
                        UserAttributes.refreshMagicNumber();
                        net.pendingRequest = Integer.MAX_VALUE;
                        ThreadPool pool = Engine.threadPool;
                        // Six scheduler threads; the tick task runs first after one TICK_PERIOD in
                        // nanoseconds, and each later run starts one period after the previous one
                        // finishes. State 2 marks the interface as up.
                        ScheduledExecutorService scheduler = net.scheduler = Executors.newScheduledThreadPool(6, new NamedThreadFactory(pool));
                        ConnectionTask ticker = new ConnectionTask(net, 2);
                        long period = NetSession.TICK_PERIOD;
                        net.tickTask = scheduler.scheduleWithFixedDelay(ticker, period, period, TimeUnit.NANOSECONDS);
                        net.state = 2;
                        break;
                    }
                    // On later frames, once the network reports active, the choices so far are
                    // stored in analytics without a join result and the screen advances.
                    if (Engine.network.isActive()) {
                        ScreenManager.analytics = new PlayerInfo(networkModePanel.selectedIndex, clientModePanel.selectedIndex, roundTimePanel.selectedIndex, roundCountPanel.selectedIndex, null);
                        pendingTask = null;
                        errorCount = 0;
                        start();
                    }
                    break;
                case 8:
                    // A new matchmaking round allows three more handshake attempts.
                    retryCount = 0;
                    Future future;
                    switch (networkModePanel.selectedIndex) {
                        // Network mode 0 submits a task with argument 1 and mode 1 a task with
                        // argument 0. Any other index advances with no future, and stage 9 then
                        // calls transitionBack because pendingTask is null.
                        case 0:
                            future = Engine.matchmaking.submitTask(new NetworkTask(Engine.matchmaking, 1));
                            break;
                        case 1:
                            future = Engine.matchmaking.submitTask(new NetworkTask(Engine.matchmaking, 0));
                            break;
                        case 2:
                            throw null;
                        default:
                            start();
                            future = null;
                            break;
                    }
                    if (networkModePanel.selectedIndex == 0 || networkModePanel.selectedIndex == 1) {
                        pendingTask = future;
                        start();
                    }
                    break;
                case 9:
                    if (pendingTask == null) {
                        transitionBack();
                    } else if (pendingTask.isDone()) {
                        try {
                            JoinResult result = (JoinResult) pendingTask.get();
                            if (result != null) {
                                if (result.state == 1) {
                                    matchResult = result;
                                    clientModePanel.selectedIndex = result.isHost ? 0 : 1;
                                    ScreenManager.analytics = new PlayerInfo(networkModePanel.selectedIndex, clientModePanel.selectedIndex, roundTimePanel.selectedIndex, roundCountPanel.selectedIndex, result);
                                    start();
                                } else if (result.state == -1) {
                                    // One silent retry before reporting the failure
                                    if (attempt == 1) {
                                        showError(result.step, result.errorId);
                                    } else {
                                        attempt++;
                                        setPendingIndex(8);
                                    }
                                } else {
                                    setPendingIndex(8);
                                }
                            }
                        } catch (Exception ex) {
                            // Cancellation or a failure inside the task drops any result and backs
                            // out.
                            matchResult = null;
                            transitionBack();
                        } finally {
                            // Each finished future is read once; a later frame never sees it
                            // again.
                            pendingTask = null;
                        }
                    }
                    break;
                case 10:
                    // A closed network reports error 12-10004.
                    if (Engine.network.isClosed()) {
                        showError((byte) 12, 10004);
                    }
                    // Once connected, the opcode 3 packet tells the remote side, waiting in stage
                    // 11, to go to fighter select.
                    if (Engine.network.isConnected()) {
                        Engine.network.sendRequest(PacketReader.withType((byte) 3), false);
                        start();
                    } else if (Engine.network.state == 2) {
                        // One handshake task is queued per frame while the network is up but not
                        // connected. The fourth frame of a round ends it: the first two such
                        // rounds rerun matchmaking through stage 8, and the third shows error
                        // 12-22195.
                        if (++retryCount > 3) {
                            if (++errorCount > 2) {
                                showError((byte) 12, 22195);
                            } else {
                                setPendingIndex(8);
                            }
                        } else {
                            NettyLocalNet net = Engine.network;
                            JoinResult res = matchResult;
                            UserAttributes attrs = res.attributes;
                            boolean isHost = res.isHost;
                            if (net.state == 2) {
                                net.tasks.offer(new HandshakeTask(net, attrs, isHost));
                            }
                        }
                    }
                    break;
                case 17:
                case 18:
                    // Stages 17 and 18 call release() on every frame spent in them.
                    release();
                    break;
                case -1:
                    // Pending stage -1 starts the first step and registers this screen for input
                    // from priorScreenId.
                    start();
                    Engine.input.addListener(ScreenManager.priorScreenId, this);
                    break;
            }
        }
        int finalState = this.stage;
        switch (finalState) {
            case 0:
                // The button bar follows the fader only on the first entry (no previous stage,
                // fader stage 1) or while fading out toward exit stage 18.
                if ((previousIndex < 0 && fader.stage == 1) || (pendingIndex == 18 && fader.stage == 3)) {
                    buttonBar.scale = fader.getDefaultProgress(0.0f);
                }
                modePanel.scale = this.fader.getDefaultProgress(0.0f);
                break;
            case 1:
                difficultyPanel.scale = this.fader.getDefaultProgress(0.0f);
                roundCountPanel.scale = this.fader.getDefaultProgress(0.0f);
                roundTimePanel.scale = this.fader.getDefaultProgress(0.0f);
                if (pendingIndex == 2 || (pendingIndex == 1 && previousIndex == 2)) {
                    // Moving between stages 1 and 2 scales the whole screen, with 0.025 added to
                    // the fader progress.
                    scale = 0.025f + this.fader.getDefaultProgress(0.0f);
                }
                break;
            case 2:
                // && binds tighter than ||: the panels follow the fader when fading out toward
                // stage 0 or 1, or when fading in from stage 1; otherwise they are at full size.
                if ((pendingIndex == 1 || pendingIndex == 0) && fader.isFadingOut() || previousIndex == 1 && fader.isFadingIn()) {
                    player1Panel.scale = fader.getDefaultProgress(0.0f);
                    player2Panel.scale = this.fader.getDefaultProgress(0.0f);
                } else {
                    player1Panel.scale = 1.0f;
                    player2Panel.scale = 1.0f;
                }
                // A second local player joined: open their fighter selection
                if (modePanel.selectedIndex == 2 && lastSlot == -1 && ScreenManager.priorStackId != lastSlot) {
                    player2Panel.setMode(1);
                    player2Panel.activate();
                }
                break;
            case 3:
                if (previousIndex == 5 && fader.isFadingIn()) {
                    player2Panel.scale = fader.getDefaultProgress(0.0f);
                } else {
                    player2Panel.scale = 1.0f;
                }
                break;
            case 4:
                if (pendingIndex == 5 && fader.isFadingOut()) {
                    player2Panel.scale = fader.getDefaultProgress(0.0f);
                } else {
                    player2Panel.scale = 1.0f;
                }
                // Stage 4 waits for the opponent's reveal animation to finish, then advances by
                // itself unless stage 5 is already pending.
                if (!player2Panel.isRevealing() && pendingIndex != 5) {
                    start();
                }
                break;
            case 5:
                stagePanel.scale = fader.getDefaultProgress(0.0f);
                break;
            case 6:
                networkModePanel.scale = fader.getDefaultProgress(0.0f);
                break;
            case 11:
                if (pendingIndex == 12 || previousIndex == 12) {
                    scale = 0.025f + fader.getDefaultProgress(0.0f);
                }
                break;
            case 12:
                // Between fades the online fighter panels and exit dialog are at full size; the
                // exit dialog follows the fader only when fading in, while both panels follow it
                // in either direction.
                if (!fader.isFadingIn() && !fader.isFadingOut()) {
                    exitDialog.scale = 1.0f;
                    player1Panel.scale = 1.0f;
                    player2Panel.scale = 1.0f;
                } else {
                    if (fader.isFadingIn()) {
                        exitDialog.scale = fader.getDefaultProgress(0.0f);
                    }
                    player1Panel.scale = fader.getDefaultProgress(0.0f);
                    player2Panel.scale = fader.getDefaultProgress(0.0f);
                }
                break;
            case 14:
                stagePanel.scale = fader.getDefaultProgress(0.0f);
                // The exit dialog shrinks with the fader only while leaving the arena stage.
                if (fader.isFadingOut()) {
                    exitDialog.scale = fader.getDefaultProgress(0.0f);
                }
                break;
            case 16:
                // Stage 16 scales the button bar over 250 and then calls start(), which runs the
                // next step once the timer has passed.
                buttonBar.scale = getProgress(250.0f, 0.0f);
                if (hasElapsed(250.0f)) {
                    start();
                }
                break;
        }
        // Saved last so the next frame's stage 2 check compares against this frame's value.
        lastSlot = ScreenManager.priorStackId;
    }
}
