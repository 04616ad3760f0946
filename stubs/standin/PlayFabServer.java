/*
 * All accounts, tokens, tickets and matches are kept in memory, and each call is answered under
 * one lock, so stopping the server forgets them. Unlike PlayFab, no title id is read. A match
 * always has exactly two members and is made as soon as the second ticket is created. No queue
 * rules on attributes are applied.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the PlayFab service, on 127.0.0.1 (JDK HttpServer): answers the five calls the game
 * makes. A login with a Play Games server auth code gives one account per code and an entity
 * token; the second waiting ticket in a queue is paired with the first into a match whose members
 * carry both creators' attributes. Replies use PlayFab's envelope, {"code":200,"status":"OK",
 * "data":{...}} or {"code":4xx,"status":...,"error":...,"errorCode":...,"errorMessage":...}.
 *
 * <p>Start: {@code java -cp <classes>:<gson.jar> standin.PlayFabServer [port]} (port 8090 by
 * default), or {@link #start(int)} from a test.
 */
public final class PlayFabServer {
    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").create();
    static final long TOKEN_LIFETIME_MS = 24L * 60 * 60 * 1000;

    private final HttpServer server;
    private final Map<String, String> accountsByCode = new HashMap<>();
    private final Map<String, String> entitiesByToken = new HashMap<>();
    private final Map<String, Ticket> tickets = new HashMap<>();
    private final Map<String, List<Ticket>> matches = new HashMap<>();

    private static final class Ticket {
        String id;
        String queue;
        String entityId;
        JsonObject creator;
        long giveUpAt;
        String status = "WaitingForMatch";
        String matchId;
        String cancellationReason;
    }

    private static final class Failure extends Exception {
        final int httpCode;
        final String error;
        final int errorCode;

        Failure(int httpCode, String error, int errorCode, String message) {
            super(message);
            this.httpCode = httpCode;
            this.error = error;
            this.errorCode = errorCode;
        }
    }

    private PlayFabServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static PlayFabServer start(int port) throws IOException {
        PlayFabServer playFab = new PlayFabServer(port);
        playFab.server.start();
        return playFab;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PlayFabServer playFab = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("PlayFab stand-in on http://127.0.0.1:" + playFab.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        int httpCode = 200;
        try {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement data;
            synchronized (this) {
                data = answer(exchange.getRequestURI().getPath(), request, exchange.getRequestHeaders().getFirst("X-EntityToken"));
            }
            reply.addProperty("code", 200);
            reply.addProperty("status", "OK");
            reply.add("data", data);
        } catch (Failure failure) {
            httpCode = failure.httpCode;
            reply.addProperty("code", failure.httpCode);
            reply.addProperty("status", failure.httpCode == 404 ? "NotFound" : failure.httpCode == 401 ? "Unauthorized" : "BadRequest");
            reply.addProperty("error", failure.error);
            reply.addProperty("errorCode", failure.errorCode);
            reply.addProperty("errorMessage", failure.getMessage());
        } catch (Exception e) {
            httpCode = 400;
            reply.addProperty("code", 400);
            reply.addProperty("status", "BadRequest");
            reply.addProperty("error", "InvalidRequest");
            reply.addProperty("errorCode", 1000);
            reply.addProperty("errorMessage", String.valueOf(e));
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(httpCode, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String path, JsonObject request, String token) throws Failure {
        if (path.equals("/Client/LoginWithGooglePlayGamesServices")) {
            return login(request);
        }
        // A token stays valid for as long as the server runs, because the 24-hour TokenExpiration
        // sent at login is never checked here, whereas PlayFab rejects expired entity tokens.
        String entityId = token == null ? null : entitiesByToken.get(token);
        if (entityId == null) {
            throw new Failure(401, "NotAuthenticated", 1074, "Missing or unknown entity token");
        }
        expireTickets();
        switch (path) {
            case "/Match/CreateMatchmakingTicket":
                return createTicket(request, entityId);
            case "/Match/GetMatchmakingTicket":
                return getTicket(request);
            case "/Match/GetMatch":
                return getMatch(request);
            case "/Match/CancelAllMatchmakingTicketsForPlayer":
                return cancelAll(request);
            default:
                throw new Failure(404, "InvalidRequest", 1000, "Unknown call " + path);
        }
    }

    private JsonElement login(JsonObject request) throws Failure {
        String code = text(request, "ServerAuthCode");
        if (code == null || code.isEmpty()) {
            throw new Failure(400, "InvalidGoogleToken", 1008, "ServerAuthCode is required");
        }
        // Accounts are keyed by the auth code itself, so a new code from the same player gets a
        // new account. PlayFab instead links the account to the Google player behind the code, and
        // that code is single-use.
        String accountId = accountsByCode.get(code);
        boolean created = false;
        if (accountId == null) {
            JsonElement createAccount = request.get("CreateAccount");
            if (createAccount == null || createAccount.isJsonNull() || !createAccount.getAsBoolean()) {
                throw new Failure(400, "AccountNotFound", 1001, "No account for this code");
            }
            accountId = newId();
            accountsByCode.put(code, accountId);
            created = true;
        }
        String token = UUID.randomUUID().toString();
        entitiesByToken.put(token, accountId);
        JsonObject entity = new JsonObject();
        entity.addProperty("Id", accountId);
        entity.addProperty("Type", "title_player_account");
        JsonObject entityToken = new JsonObject();
        entityToken.add("Entity", entity);
        entityToken.addProperty("EntityToken", token);
        entityToken.add("TokenExpiration", GSON.toJsonTree(new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS)));
        JsonObject data = new JsonObject();
        data.addProperty("PlayFabId", accountId);
        data.addProperty("SessionTicket", accountId + "-" + token);
        data.addProperty("NewlyCreated", created);
        data.add("EntityToken", entityToken);
        return data;
    }

    private JsonElement createTicket(JsonObject request, String entityId) throws Failure {
        JsonObject creator = request.getAsJsonObject("Creator");
        String queue = text(request, "QueueName");
        if (creator == null || queue == null) {
            throw new Failure(400, "InvalidRequest", 1000, "Creator and QueueName are required");
        }
        Ticket ticket = new Ticket();
        ticket.id = newId();
        ticket.queue = queue;
        ticket.entityId = entityId;
        ticket.creator = creator;
        // GiveUpAfterSeconds falls back to 120 when it is absent, whereas PlayFab requires it in
        // the request.
        int giveUp = request.has("GiveUpAfterSeconds") ? request.get("GiveUpAfterSeconds").getAsInt() : 120;
        ticket.giveUpAt = System.currentTimeMillis() + giveUp * 1000L;
        for (Ticket other : tickets.values()) {
            if (other.status.equals("WaitingForMatch") && other.queue.equals(queue) && !other.entityId.equals(entityId)) {
                String matchId = newId();
                other.status = "Matched";
                other.matchId = matchId;
                ticket.status = "Matched";
                ticket.matchId = matchId;
                List<Ticket> members = new ArrayList<>();
                members.add(other);
                members.add(ticket);
                matches.put(matchId, members);
                break;
            }
        }
        tickets.put(ticket.id, ticket);
        JsonObject data = new JsonObject();
        data.addProperty("TicketId", ticket.id);
        return data;
    }

    private JsonElement getTicket(JsonObject request) throws Failure {
        Ticket ticket = tickets.get(text(request, "TicketId"));
        if (ticket == null || !ticket.queue.equals(text(request, "QueueName"))) {
            throw new Failure(404, "MatchmakingTicketNotFound", 2058, "No such ticket");
        }
        JsonObject data = new JsonObject();
        data.addProperty("TicketId", ticket.id);
        data.addProperty("QueueName", ticket.queue);
        data.addProperty("Status", ticket.status);
        if (ticket.matchId != null) {
            data.addProperty("MatchId", ticket.matchId);
        }
        if (ticket.cancellationReason != null) {
            data.addProperty("CancellationReasonString", ticket.cancellationReason);
        }
        return data;
    }

    private JsonElement getMatch(JsonObject request) throws Failure {
        List<Ticket> members = matches.get(text(request, "MatchId"));
        if (members == null || !members.get(0).queue.equals(text(request, "QueueName"))) {
            throw new Failure(404, "MatchmakingMatchNotFound", 2059, "No such match");
        }
        JsonElement returnAttributes = request.get("ReturnMemberAttributes");
        boolean withAttributes = returnAttributes != null && !returnAttributes.isJsonNull() && returnAttributes.getAsBoolean();
        JsonArray list = new JsonArray();
        for (Ticket member : members) {
            JsonObject entry = new JsonObject();
            entry.add("Entity", member.creator.get("Entity"));
            if (withAttributes && member.creator.has("Attributes")) {
                entry.add("Attributes", member.creator.get("Attributes"));
            }
            // TeamId is always empty, since no teams are formed here.
            entry.addProperty("TeamId", "");
            list.add(entry);
        }
        JsonObject data = new JsonObject();
        data.addProperty("MatchId", text(request, "MatchId"));
        data.add("Members", list);
        return data;
    }

    private JsonElement cancelAll(JsonObject request) {
        JsonObject entity = request.getAsJsonObject("Entity");
        String entityId = entity == null ? null : text(entity, "Id");
        String queue = text(request, "QueueName");
        for (Ticket ticket : tickets.values()) {
            if (ticket.entityId.equals(entityId) && ticket.queue.equals(queue) && ticket.status.equals("WaitingForMatch")) {
                ticket.status = "Canceled";
                ticket.cancellationReason = "Requested";
            }
        }
        return new JsonObject();
    }

    private void expireTickets() {
        long now = System.currentTimeMillis();
        for (Ticket ticket : tickets.values()) {
            if (ticket.status.equals("WaitingForMatch") && now > ticket.giveUpAt) {
                ticket.status = "Canceled";
                ticket.cancellationReason = "Timeout";
            }
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
