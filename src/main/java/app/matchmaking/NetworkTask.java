/*
 * Runs one matchmaking attempt as a Callable and reports it as a JoinResult. Mode 0 checks the
 * network, Wi-Fi and EC key support, logs in, learns public addresses through the shared STUN
 * session, creates a ticket and waits for a match. Any other mode advertises on the local network
 * and polls pendingRequests for a fresh peer. Both modes use static MatchmakingService state,
 * which mode 0 resets in its finally block. A failure's step marks where it stopped: 1 network
 * inactive, 2 Wi-Fi off, 16 no EC algorithm, 17 key generation failed.
 */
package app.matchmaking;

import android.os.SystemClock;

import com.taltabex.aeaeaengine.platform.net.netty.NettyLocalNet;
import com.taltabex.aeaeaengine.services.UserAttributes;
import com.taltabex.aeaeaengine.services.playfab.PlayFabErrors;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.Callable;

import app.emoji.Engine;
import app.header.StunClient;

public final class NetworkTask implements Callable {
    /**
     * 0 selects ticket-based matchmaking; every other value selects local-network discovery.
     */
    public final int mode;
    public final MatchmakingService service;

    public NetworkTask(MatchmakingService service, int mode) { this.mode=mode; this.service = service; }

    /**
     * The returned JoinResult has state 1 on a match, -1 on failure, and -2 when interrupted or
     * when the mode 0 wait is cancelled.
     */
    @Override public final Object call() {
        // The Wi-Fi state that both modes check, for the error message of step 2.
        Engine.networkState = Engine.network.wifiManager.isWifiEnabled() ? 1 : 0;
        switch (mode) {
            case 0: {
                MatchmakingService svc = service;

                JoinResult res = new JoinResult();

                if (!Engine.network.isActive()) {
                    res.fail((byte) 1, PlayFabErrors.PlayFabErrorCode.Unknown);
                    return res;
                }
                if (!Engine.network.wifiManager.isWifiEnabled()) {
                    res.fail((byte) 2, PlayFabErrors.PlayFabErrorCode.Unknown);
                    return res;
                }
                try {
                    // Only probes that the EC algorithm exists; the generator is discarded, and
                    // the keys themselves come from generateKeys next.
                    KeyPairGenerator.getInstance("EC");
                } catch (NoSuchAlgorithmException e) {
                    res.fail((byte) 16, PlayFabErrors.PlayFabErrorCode.Unknown);
                    return res;
                }
                if (!Engine.network.generateKeys()) {
                    res.fail((byte) 17, PlayFabErrors.PlayFabErrorCode.Unknown);
                    return res;
                }

                // step is the stage an exception below reports; it stays 6 until login succeeds,
                // so a throwing login reports step 6.
                byte step = 6;

                try {
                    OperationResult v = svc.ensureLoggedIn();
                    // A failed login reports the stage from ensureLoggedIn, not step.
                    if (!v.ok) res.fail(v.stage, v.errorCode);
                    else { step = 3; UserAttributes a = new UserAttributes();
                        StunClient stun = MatchmakingService.session;
                        InetSocketAddress[] addrs = null;
                        // Discovery runs only when the session is idle; otherwise addrs stays null
                        // and the attempt fails at step 3 below, as it does when the network is
                        // inactive here.
                        if (!stun.running) {
                            if (!Engine.network.isActive()) stun.reset();
                            else {
                                // Marks the session busy and clears the previous server, failure
                                // count and results so the search starts fresh.
                                stun.running = true;
                                stun.serverAddress = null;
                                stun.failCount = 0;
                                stun.knownServers.clear();
                                final long WAIT_MS = 1000;
                                // Ask the STUN servers in turn until our public addresses are known
                                while (true) {
                                    // Ends when running is cleared or a reply has filled
                                    // knownServers; the copy may then be empty.
                                    if (!stun.running || !stun.knownServers.isEmpty()) {
                                        addrs = stun.knownServers.toArray(new InetSocketAddress[0]);
                                        break;
                                    }
                                    if (stun.serverAddress == null) {
                                        // failCount counts every server tried. With 3 servers, the
                                        // pass after the third failed lookup or timeout ends the
                                        // search with no addresses.
                                        if (++stun.failCount > stun.servers.length) {
                                            stun.reset();
                                            addrs = new InetSocketAddress[0];
                                            break;
                                        }
                                        // sentCount is advanced before indexing and wraps by the
                                        // server count: with 3 servers and sentCount 2, the next
                                        // host is index 0.
                                        String h = stun.servers[
                                                stun.sentCount = (short) ((stun.sentCount + 1) % stun.servers.length)];
                                        try {
                                            InetAddress resolved = InetAddress.getByName(h);
                                            // 3478 is the standard STUN port. A failed lookup
                                            // leaves serverAddress null, so the next pass counts
                                            // another failure and tries the next host.
                                            stun.serverAddress = new InetSocketAddress(resolved, 3478);
                                        } catch (Exception de) { stun.serverAddress = null; }
                                        continue;
                                    }
                                    // Each binding request gets one second; the inner loop checks
                                    // every 100 ms and stops on timeout, when knownServers gains
                                    // an entry, or when running or serverAddress is cleared.
                                    long tout = SystemClock.uptimeMillis() + WAIT_MS;
                                    stun.sendBindingRequest();
                                    boolean interrupted = false;
                                    while (true) {
                                        try {
                                            Thread.sleep(100);
                                        } catch (InterruptedException ie) {
                                            stun.reset();
                                            interrupted = true;
                                            break;
                                        }
                                        if (SystemClock.uptimeMillis() >= tout) {
                                            // With serverAddress cleared, the outer loop moves to
                                            // the next server and counts a failure.
                                            stun.serverAddress = null;
                                            break;
                                        }
                                        if (!stun.running || stun.serverAddress == null || !stun.knownServers.isEmpty()) break;
                                    }
                                    // The interrupt flag is restored and the exception rethrown,
                                    // so the outer catch reports state -2 at step 3.
                                    if (interrupted) {
                                        addrs = new InetSocketAddress[0];
                                        Thread.currentThread().interrupt();
                                        throw new InterruptedException();
                                    }
                                }
                            }
                        }

                        // An empty list, from trying every server or from an empty knownServers,
                        // fails at step 3.
                        if (addrs != null && addrs.length >= 1) {
                            a.addAddresses(addrs);
                            step = 7;
                            // Cleared before the ticket is created, so only a match stored during
                            // waitForMatch is read below.
                            MatchmakingService.matchedAttributes = null;
                            if (!(v = MatchmakingService.createTicket(a)).ok) res.fail((byte) 7, v.errorCode);
                            else {
                                String ticketId = (String) v.value;
                                step = 8;
                                MatchmakingService.running = true;
                                if (!(v = MatchmakingService.waitForMatch(ticketId)).ok) {
                                    PlayFabErrors.PlayFabErrorCode code = v.errorCode;
                                    // A cancelled wait is reported as state -2 with the Unknown
                                    // code rather than as a failure.
                                    if (code == PlayFabErrors.PlayFabErrorCode.OperationCanceled) {
                                        res.step = 8; res.errorId = PlayFabErrors.PlayFabErrorCode.Unknown.id;
                                        res.state = -2;
                                    }
                                    else res.fail((byte) 8, code);
                                } else {
                                    UserAttributes matched = MatchmakingService.matchedAttributes;
                                    boolean _host = UserAttributes.isHost(matched);
                                    if (res.state == 0) {
                                        res.state = 1; res.attributes = matched;
                                        res.isHost = _host;
                                    }
                                }
                            }
                        } else res.fail((byte) 3, PlayFabErrors.PlayFabErrorCode.Unknown);
                    }
                } catch (InterruptedException e) {
                    // An interrupt anywhere in the try reports state -2 with the step reached, for
                    // example 3 during the STUN wait or 8 while waiting for a match.
                    res.step = step; res.errorId = PlayFabErrors.PlayFabErrorCode.Unknown.id; res.state = -2;
                } catch (Exception e) {
                    res.fail(step, PlayFabErrors.PlayFabErrorCode.Unknown);
                } finally {
                    MatchmakingService.running = false;
                    // Tickets are cancelled on every outcome except a match, while the STUN
                    // session, message queue, matched attributes and ticket future are reset on
                    // every outcome, so the next call starts clean.
                    if (res.state != 1) svc.cancelTickets();
                    MatchmakingService.session.reset(); MatchmakingService.messageQueue.clear();
                    MatchmakingService.matchedAttributes = null; MatchmakingService.ticketFuture = null;
                }
                return res;
            }
            default: {
                long now = SystemClock.uptimeMillis();

                JoinResult res = new JoinResult();

                // errStep takes the same check codes as mode 0, then 13 for the discovery loop,
                // which a later failure or interrupt reports.
                byte errStep = 1;
                if (!Engine.network.isActive())
                    { res.fail(errStep, PlayFabErrors.PlayFabErrorCode.Unknown); return res; }
                if (!Engine.network.wifiManager.isWifiEnabled())
                    { res.fail((byte) (errStep = 2), PlayFabErrors.PlayFabErrorCode.Unknown); return res; }
                try { KeyPairGenerator.getInstance("EC"); }
                catch (NoSuchAlgorithmException e) { res.fail(errStep = 16, PlayFabErrors.PlayFabErrorCode.Unknown); return res; }
                if (!Engine.network.generateKeys())
                    { res.fail(errStep = 17, PlayFabErrors.PlayFabErrorCode.Unknown); return res; }
                errStep = 13;
                // Advertise on the local network and take the first peer entry that is still fresh
                while ((Engine.network.isActive() || Engine.network.state == 3) && res.state == 0) { UserAttributes a;
                    NettyLocalNet net = Engine.network;

                    // The multicast lock is created once and stays held across passes, since
                    // Android needs it held for the Wi-Fi interface to deliver multicast packets.
                    if (net.multicastLock == null)
                        net.multicastLock = net.wifiManager.createMulticastLock("AeaeaNet-Discovery");
                    if (!net.multicastLock.isHeld()) net.multicastLock.acquire();

                    // Advertising is set up once: with relayEnabled false and state 2 or 3, the
                    // player id blob becomes the send buffer, generating keys first if there is no
                    // key pair.
                    if (!net.relayEnabled)
                        if (net.state == 2 || net.state == 3) {
                            if (net.keyPair != null || net.generateKeys()) {
                                a = new UserAttributes(); a.setMatchId(Engine.matchmaking.getPlayerId());
                                net.sendBuffer = a.getBinaryBlob();
                                net.relayEnabled = true;
                            }
                        }

                    for (Map.Entry<Long, UserAttributes> entry : MatchmakingService.pendingRequests.entrySet()) {
                        a = entry.getValue();
                        // Entries older than 10000 ms are removed and skipped; the first younger
                        // entry is taken and ends the scan.
                        if (a.getAgeMs() > 10000) { MatchmakingService.pendingRequests.remove(entry.getKey()); continue; }
                        boolean _host = UserAttributes.isHost(a);
                        if (res.state == 0) {
                            res.state = 1;
                            res.attributes = a; res.isHost = _host;
                        }
                        break;
                    }
                    // Polls every 250 ms; an interrupt ends the loop with state -2 at step 13.
                    try { Thread.sleep(250); } catch (InterruptedException e) { res.step = errStep; res.errorId = PlayFabErrors.PlayFabErrorCode.Unknown.id; res.state = -2; break; }
                }
                // Reached with state 0 only when the network stopped first, which fails at step
                // 13.
                if (res.state == 0)
                    res.fail(errStep, PlayFabErrors.PlayFabErrorCode.Unknown);
                return res;
            }
        }
    }
}
