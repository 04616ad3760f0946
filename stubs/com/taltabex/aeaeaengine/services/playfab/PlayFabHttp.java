package com.taltabex.aeaeaengine.services.playfab;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the PlayFab SDK's HTTP layer: posts a request as JSON to
 * {@code PlayFabSettings.ServerUrl + path} and reads the reply envelope
 * ({@code {"code","status","data"}}, or {@code "error","errorCode","errorMessage",
 * "retryAfterSeconds"} on failure) into a PlayFabResult.
 */
public final class PlayFabHttp {
    /** Dates travel as ISO 8601 text with the zone, e.g. 2024-05-01T10:00:00.000Z. */
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").create();

    private PlayFabHttp() {
    }

    public static <T> PlayFabErrors.PlayFabResult<T> post(String path, Object request, String tokenHeader, String token, Class<T> resultType) {
        PlayFabErrors.PlayFabResult<T> result = new PlayFabErrors.PlayFabResult<>();
        JsonObject reply;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(PlayFabSettings.ServerUrl + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // The PlayFab SDK also sends X-PlayFabSDK and X-ReportErrorAsSuccess headers at this
            // point; this stub sends only the content type and the token it is given.
            connection.setRequestProperty("Content-Type", "application/json");
            if (tokenHeader != null && token != null) {
                connection.setRequestProperty(tokenHeader, token);
            }
            JsonObject body = GSON.toJsonTree(request).getAsJsonObject();
            body.addProperty("TitleId", PlayFabSettings.TitleId);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(bytes);
                }
            }
            reply = JsonParser.parseString(bytes.toString(StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            result.Error = new PlayFabErrors.PlayFabError();
            result.Error.pfErrorCode = PlayFabErrors.PlayFabErrorCode.ConnectionError;
            result.Error.errorMessage = String.valueOf(e);
            return result;
        }
        int code = reply.has("code") ? reply.get("code").getAsInt() : 0;
        if (code == 200 && reply.has("data")) {
            result.Result = GSON.fromJson(reply.get("data"), resultType);
            return result;
        }
        PlayFabErrors.PlayFabError error = new PlayFabErrors.PlayFabError();
        error.pfErrorCode = PlayFabErrors.PlayFabErrorCode.byName(text(reply.get("error")));
        error.errorMessage = text(reply.get("errorMessage"));
        JsonElement retry = reply.get("retryAfterSeconds");
        if (retry != null && !retry.isJsonNull()) {
            error.retryAfterSeconds = retry.getAsInt();
        }
        result.Error = error;
        return result;
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
