/*
 * Runs one player's matchmaking through the PlayFab Multiplayer API, with all state held in static
 * fields shared by every instance and thread. ensureLoggedIn gets an entity token through the
 * subclass's credential and login methods. submitTask sets the queue name and runs a caller's task
 * on the shared executor. Such a task can use createTicket, which publishes the local attributes,
 * then waitForMatch. waitForMatch finds a match id, and fetchMatch stores the opponent's
 * attributes in matchedAttributes. A valid token, a set queue name, a non-null executor and a
 * non-null session are needed before these calls.
 */
package app.matchmaking;

import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;

import com.taltabex.aeaeaengine.services.UserAttributes;
import com.taltabex.aeaeaengine.services.playfab.PlayFabClientModels;
import com.taltabex.aeaeaengine.services.playfab.PlayFabClientModels.EntityTokenResponse;
import com.taltabex.aeaeaengine.services.playfab.PlayFabClientModels.LoginResult;
import com.taltabex.aeaeaengine.services.playfab.PlayFabErrors.PlayFabError;
import com.taltabex.aeaeaengine.services.playfab.PlayFabErrors.PlayFabErrorCode;
import com.taltabex.aeaeaengine.services.playfab.PlayFabErrors.PlayFabResult;
import com.taltabex.aeaeaengine.services.playfab.PlayFabMultiplayerAPI;
import com.taltabex.aeaeaengine.services.playfab.PlayFabMultiplayerModels.CancelAllMatchmakingTicketsForPlayerRequest;
import com.taltabex.aeaeaengine.services.playfab.PlayFabMultiplayerModels.CreateMatchmakingTicketRequest;
import com.taltabex.aeaeaengine.services.playfab.PlayFabMultiplayerModels.CreateMatchmakingTicketResult;
import com.taltabex.aeaeaengine.services.playfab.PlayFabMultiplayerModels.EntityKey;
import com.taltabex.aeaeaengine.services.playfab.PlayFabMultiplayerModels.GetMatchRequest;
import com.taltabex.aeaeaengine.services.playfab.PlayFabMultiplayerModels.GetMatchResult;
import com.taltabex.aeaeaengine.services.playfab.PlayFabMultiplayerModels.GetMatchmakingTicketRequest;
import com.taltabex.aeaeaengine.services.playfab.PlayFabMultiplayerModels.GetMatchmakingTicketResult;
import com.taltabex.aeaeaengine.services.playfab.PlayFabMultiplayerModels.MatchmakingPlayer;
import com.taltabex.aeaeaengine.services.playfab.PlayFabMultiplayerModels.MatchmakingPlayerAttributes;
import com.taltabex.aeaeaengine.services.playfab.PlayFabMultiplayerModels.MatchmakingPlayerWithTeamAssignment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.gfx.Lifecycle;
import app.header.StunClient;

public abstract class MatchmakingService implements Lifecycle {
    public static StunClient session;
    /**
     * A map of user attributes keyed by long, sized for a few entries; the thread-safe map lets
     * several threads share it.
     */
    public final static ConcurrentHashMap<Long, UserAttributes> pendingRequests = new ConcurrentHashMap<>(5);
    public static ExecutorService executor = null;
    public static EntityTokenResponse entityToken = null;
    public static String queueName = null;
    /**
     * Feeds match ids from elsewhere into waitForMatch, which casts each item it takes to String,
     * so any other item type throws ClassCastException there.
     */
    public final static LinkedBlockingQueue<Object> messageQueue = new LinkedBlockingQueue();
    /**
     * Set by fetchMatch on the first valid opponent; while non-null, every later fetchMatch
     * returns false at once, so only one match is taken.
     */
    public static UserAttributes matchedAttributes = null;
    /**
     * The task submitted last; submitTask cancels it before starting another.
     */
    public static Future ticketFuture = null;
    public static volatile boolean running = false;
    /** The signed-in player's name, once sign-in has given it. */
    public String displayName;

    /**
     * Returning null makes ensureLoggedIn fail with code 5 without calling login.
     */
    public abstract String getLoginCredential();
    public abstract String getRegion();
    /**
     * The EntityToken of a successful result becomes the shared entityToken used by ticket, match
     * and cancel requests.
     */
    public abstract PlayFabResult login(String playerCredential);
    public abstract String getPlayerId();
    public abstract void resetSession();

    /**
     * The local player's name: the signed-in player's, else the device's model name.
     */
    public final String getDisplayName() {
        return displayName != null && !displayName.isEmpty() ? displayName : Build.MODEL;
    }

    /**
     * Waits for either a pushed match id or a Matched ticket status, returning an OperationResult.
     * An interrupt from submitTask's cancel ends the wait through the poll's InterruptedException.
     */
    public static OperationResult waitForMatch(String ticketId) throws InterruptedException {
        //Default to 1 second
        long pollDelayInMS = 1000;

        //Poll for match until found
        String matchId = null;
        GetMatchmakingTicketRequest request = new GetMatchmakingTicketRequest();
        request.QueueName = queueName;
        request.TicketId = ticketId;
        do {
            //Keep the session alive while waiting
            if (session.running && SystemClock.uptimeMillis() > session.lastSentTime + 5000) {
                session.sendBindingRequest();
            }
            matchId = (String) messageQueue.poll(pollDelayInMS, TimeUnit.MILLISECONDS); //wait for a match id pushed to the queue
            if (matchId == null) {
                // After the first empty poll the wait grows to 6500 ms. It is reset on each empty
                // poll, so a retry delay lasts for one poll only: retryAfterSeconds of 3 gives a
                // 3000 ms wait, then 6500 ms again.
                pollDelayInMS = 6500;
                //Check ticket status, perform rate-limit check
                PlayFabResult<GetMatchmakingTicketResult> ticketResult = PlayFabMultiplayerAPI.GetMatchmakingTicket(request);
                if (ticketResult.Error != null) {
                    PlayFabError error = ticketResult.Error;
                    // Only these four errors keep the loop going; any other ends it with code 8
                    // and the error code.
                    if (error.pfErrorCode != PlayFabErrorCode.MatchmakingRateLimitExceeded
                            && error.pfErrorCode != PlayFabErrorCode.APIClientRequestRateLimitExceeded
                            && error.pfErrorCode != PlayFabErrorCode.APIConcurrentRequestLimitExceeded
                            && error.pfErrorCode != PlayFabErrorCode.DownstreamServiceUnavailable) {
                        //We have an unrecoverable error
                        return new OperationResult((byte) 8, error.pfErrorCode);
                    }
                    if (error.retryAfterSeconds != null) {
                        //We are okay, wait required time
                        pollDelayInMS = 1000 * error.retryAfterSeconds; //how long we have to wait until next check
                    }
                } else {
                    if (ticketResult.Result.Status.equals("Canceled")) {
                        //Ticket no longer exists
                        return new OperationResult((byte) 8, PlayFabErrorCode.OperationCanceled);
                    } else if (ticketResult.Result.Status.equals("Matched")) {
                        //results are in, still need more data, go to next step
                        matchId = ticketResult.Result.MatchId;
                        // Leaves the loop so the match is fetched below; the match id comes from
                        // the ticket, not from the queue.
                        break;
                    }
                }
            } else {
                //Process match if completed
                OperationResult matchResult = fetchMatch(matchId);
                // Only a successful fetch with a true value ends the loop; an error result, or
                // false because a match was already taken, goes back to polling.
                if (matchResult.ok && ((boolean)matchResult.value)) {
                    return matchResult;
                }
            }
        } while (true);

        // Reached after the Matched status path; a successful pushed-id path has already returned
        // its result.
        if (matchId != null) {
            return fetchMatch(matchId);
        } else {
            return new OperationResult((byte) 8);
        }
    }

    /**
     * Publishes the local player's attributes as the ticket's data object and returns the new
     * ticket id. entityToken must be set by ensureLoggedIn first, or reading its Entity throws.
     */
    public static OperationResult createTicket(UserAttributes attributes) throws InterruptedException {
        EntityKey entity = new EntityKey();
        PlayFabClientModels.EntityKey tokenEntity = entityToken.Entity;
        entity.Id = tokenEntity.Id;
        entity.Type = tokenEntity.Type;

        CreateMatchmakingTicketRequest request = new CreateMatchmakingTicketRequest();
        request.Creator = new MatchmakingPlayer();
        request.Creator.Entity = entity;
        request.Creator.Attributes = new MatchmakingPlayerAttributes();
        MatchmakingPlayerAttributes matchAttributes = request.Creator.Attributes;
        // The endpoint fields are filled from the attributes as shown, and fetchMatch rebuilds the
        // opponent's UserAttributes from the same class, so both sides must keep this mapping.
        ServerEndpoints endpoints = new ServerEndpoints();
        endpoints.fallbackHost = attributes.getMatchId();
        endpoints.host = attributes.getVersion();
        endpoints.port = String.valueOf(attributes.getMagicNumber());
        // The public key bytes travel as Base64 text without line breaks, so the whole string
        // stays on one line inside the JSON data object.
        endpoints.token = Base64.encodeToString(attributes.getPublicKey(), Base64.NO_WRAP);
        endpoints.region = attributes.playerName;
        endpoints.path = attributes.getEndpointsString();
        matchAttributes.DataObject = endpoints;
        request.QueueName = queueName;
        // The service drops the ticket if no match is made within 120 seconds.
        request.GiveUpAfterSeconds = 120;
        PlayFabResult<CreateMatchmakingTicketResult> result = PlayFabMultiplayerAPI.CreateMatchmakingTicket(request);
        if (result.Error != null) {
            //If failed, handle errors
            PlayFabErrorCode error = result.Error.pfErrorCode;
            // ServiceUnavailable is retried here but not in the polling paths; this path sleeps
            // only when retryAfterSeconds is set.
            if (error == PlayFabErrorCode.MatchmakingRateLimitExceeded
                    || error == PlayFabErrorCode.APIClientRequestRateLimitExceeded
                    || error == PlayFabErrorCode.APIConcurrentRequestLimitExceeded
                    || error == PlayFabErrorCode.DownstreamServiceUnavailable
                    || error == PlayFabErrorCode.ServiceUnavailable) {
                //Wait the time PlayFab asks for
                if (result.Error.retryAfterSeconds != null) {
                    // The 1000L makes the product a long, so 5 seconds becomes a sleep of 5000 ms.
                    Thread.sleep(result.Error.retryAfterSeconds * 1000L);
                }
                // Throttling errors get exactly one more attempt; whatever that attempt returns is
                // final.
                result = PlayFabMultiplayerAPI.CreateMatchmakingTicket(request);
            } else if (error == PlayFabErrorCode.MatchmakingTicketMembershipLimitExceeded) {
                //Retry once
                result = PlayFabMultiplayerAPI.CreateMatchmakingTicket(request);
            }

            // Any error left after the single retry ends with code 7 and the last error code.
            if (result.Error != null) return new OperationResult((byte) 7, result.Error.pfErrorCode);
        }

        return new OperationResult(result.Result.TicketId);
    }

    /**
     * Reads a match and keeps the opponent's attributes, returning true on success. It returns
     * false when a match is already held, 9 on a request error, 15 on a version mismatch and 11
     * otherwise.
     */
    public static OperationResult fetchMatch(String matchId) {
        //Already matched, ignore
        if (matchedAttributes != null) {
            return new OperationResult(false);
        }

        GetMatchRequest request = new GetMatchRequest();
        request.MatchId = matchId;
        request.QueueName = queueName;
        request.ReturnMemberAttributes = true;
        PlayFabResult<GetMatchResult> result = PlayFabMultiplayerAPI.GetMatch(request);
        if (result.Error != null) {
            //If failed, handle errors
            PlayFabErrorCode error = result.Error.pfErrorCode;
            if ((error == PlayFabErrorCode.MatchmakingRateLimitExceeded
                    || error == PlayFabErrorCode.APIClientRequestRateLimitExceeded
                    || error == PlayFabErrorCode.APIConcurrentRequestLimitExceeded
                    || error == PlayFabErrorCode.DownstreamServiceUnavailable)
                    && result.Error.retryAfterSeconds != null) {
                //Wait the time PlayFab asks for
                try {
                    // An interrupt during this sleep is kept, so the task's next wait ends it as
                    // cancelled.
                    Thread.sleep(result.Error.retryAfterSeconds * 1000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // One retry only, and only when the service gave a retry delay; without one the
                // first error is returned.
                result = PlayFabMultiplayerAPI.GetMatch(request);
            }

            if (result.Error != null) return new OperationResult((byte) 9, result.Error.pfErrorCode);
        }
        try {
            //Find the opponent among the match members
            MatchmakingPlayerWithTeamAssignment enemy;
            // Takes the first two members as the pair; a match with fewer than two members throws
            // here and ends, through the catch, in code 11.
            if(result.Result.Members.get(0).Entity.Id.equals(entityToken.Entity.Id)) {
                enemy = result.Result.Members.get(1);
            } else if (result.Result.Members.get(1).Entity.Id.equals(entityToken.Entity.Id)) {
                enemy = result.Result.Members.get(0);
            } else {
                //We are not a member of this match
                return new OperationResult((byte) 11);
            }

            //Build us up a new object of attributes based on playfab's generic JSON object
            MatchmakingPlayerAttributes attributes = enemy.Attributes;
            Object dataObject = attributes.DataObject;
            Gson gson = new Gson();
            // The generic data object is converted to a JSON tree and then bound to
            // ServerEndpoints. A data object that is not a JSON object throws in getAsJsonObject,
            // which the catch turns into code 11.
            JsonElement jsonElement = gson.toJsonTree(dataObject);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            ServerEndpoints endpoints = gson.fromJson(jsonObject,ServerEndpoints.class);
            UserAttributes matchAttributes = new UserAttributes(endpoints);

            // Valid attributes are stored and end matching. Invalid ones with equal versions fall
            // through to code 11.
            if (matchAttributes.isValid()) {
                matchedAttributes = matchAttributes;
                return new OperationResult(true);
            } else if (!matchAttributes.isVersionEqual()) {
                //Game versions differ
                return new OperationResult((byte) 15);
            }
        } catch (Exception e) {
            //Skip on failure
        }

        return new OperationResult((byte) 11);
    }

    /**
     * Logs in again when there is no token or its expiry is not after now. A token expiring this
     * very millisecond counts as expired.
     */
    public final OperationResult ensureLoggedIn() {
        //Check to see if we are logged in (and if so if our token has not expired yet), and if not, retrieve login credential and login to PlayFab
        if (entityToken == null || !entityToken.TokenExpiration.after(new Date())) {
            // Cleared before the attempt, so a failed login leaves no token and cancelTickets then
            // does nothing.
            entityToken = null;
            String playerCredential = getLoginCredential();
            if (playerCredential == null) {
                return new OperationResult((byte) 5);
            }
            PlayFabResult<LoginResult> result = login(playerCredential);
            if (result.Error != null) {
                return new OperationResult((byte) 6, result.Error.pfErrorCode);
            }
            entityToken = result.Result.EntityToken;
        }
        return new OperationResult(true);
    }

    /**
     * Synchronized with cancelTickets, so a cancel and a new submission cannot interleave. At most
     * one task is tracked at a time.
     */
    public final synchronized Future submitTask(Callable task) {
        //If already running a queue, cancel it
        if (ticketFuture != null) {
            // Passing true interrupts a running task, so a waitForMatch inside it ends on its
            // InterruptedException.
            ticketFuture.cancel(true);
            ticketFuture = null;
        }

        queueName = "Production"; //set queue type
        // executor must be assigned before this call; it starts as null.
        ticketFuture = executor.submit(task);
        return ticketFuture;
    }

    /**
     * Cancels every ticket the player has in the current queue. It does nothing before login or
     * before any task has set the queue name, and the request's result is not checked.
     */
    public final synchronized void cancelTickets() {
        if (entityToken != null && queueName != null) {
            CancelAllMatchmakingTicketsForPlayerRequest request = new CancelAllMatchmakingTicketsForPlayerRequest();
            request.QueueName = queueName;
            request.Entity = new EntityKey();
            request.Entity.Id = entityToken.Entity.Id;
            request.Entity.Type = entityToken.Entity.Type;
            PlayFabMultiplayerAPI.CancelAllMatchmakingTicketsForPlayer(request);
        }
    }
}
