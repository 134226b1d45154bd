// Stand-in for the member account API my.vendor.example (POST /v1/scanner/<enroll|refresh|disconnect>, account/AccountManager.request).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * enroll {code, code_verifier, installation_id, name, ...} redeems a code of members.example
 * ({@link MembersHost#redeem}, else 401) and answers the session object account/Session parses:
 * {accountID, installationID, accessToken, refreshToken, email, displayName, deviceName, plan,
 * accessExpiresAt, sessionExpiresAt} (epoch seconds; access one hour, session 30 days), for the
 * member of stubs/data/members/member.properties. refresh {refresh_token} answers the same session
 * with new tokens (an unknown or expired refresh token gets 401); disconnect {refresh_token} ends it
 * (204). GET /scanner/privacy and /scanner/account-deletion answer a plain page.
 */
public final class AccountHost implements HttpHandler {
    public static final String HOST = "my.vendor.example";
    static final long ACCESS_SECONDS = 3600L;
    static final long SESSION_SECONDS = 30L * 24 * 3600;

    /** refresh token -> the session it belongs to. */
    private static final Map<String, JsonObject> SESSIONS = new HashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())
                && ("/scanner/privacy".equals(path) || "/scanner/account-deletion".equals(path))) {
            MembersHost.page(exchange, HOST, path);
            return;
        }
        if (!path.startsWith("/v1/scanner/")) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(StandInServer.body(exchange)).getAsJsonObject();
        } catch (RuntimeException malformed) {
            StandInServer.sendJson(exchange, 400, "{\"error\":\"bad_request\"}");
            return;
        }
        long now = System.currentTimeMillis() / 1000L;
        synchronized (AccountHost.class) {
            switch (path.substring("/v1/scanner/".length())) {
                case "enroll": {
                    String installation = string(request, "installation_id");
                    if (!MembersHost.redeem(string(request, "code"), string(request, "code_verifier"))) {
                        StandInServer.sendJson(exchange, 401, "{\"error\":\"invalid_grant\"}");
                    } else if (installation == null || !isUuid(installation)) {
                        StandInServer.sendJson(exchange, 400, "{\"error\":\"bad_request\"}");
                    } else {
                        Properties member = member();
                        String name = string(request, "name");
                        JsonObject session = new JsonObject();
                        session.addProperty("accountID", member.getProperty("accountID"));
                        session.addProperty("installationID", installation);
                        session.addProperty("email", member.getProperty("email"));
                        session.addProperty("displayName", member.getProperty("displayName"));
                        session.addProperty("deviceName", name == null ? "" : name.length() > 60 ? name.substring(0, 60) : name);
                        session.addProperty("plan", member.getProperty("plan"));
                        session.addProperty("sessionExpiresAt", now + SESSION_SECONDS);
                        StandInServer.sendJson(exchange, 200, issue(session, now).toString());
                    }
                    return;
                }
                case "refresh": {
                    JsonObject session = SESSIONS.remove(String.valueOf(string(request, "refresh_token")));
                    if (session == null || session.get("sessionExpiresAt").getAsLong() <= now) {
                        StandInServer.sendJson(exchange, 401, "{\"error\":\"invalid_grant\"}");
                    } else {
                        StandInServer.sendJson(exchange, 200, issue(session, now).toString());
                    }
                    return;
                }
                case "disconnect":
                    SESSIONS.remove(String.valueOf(string(request, "refresh_token")));
                    StandInServer.send(exchange, 204, "text/plain", new byte[0]);
                    return;
                default:
                    StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            }
        }
    }

    /** Gives the session new tokens (access for an hour, never past the session) and keeps it by refresh token. */
    static JsonObject issue(JsonObject session, long now) {
        session.addProperty("accessToken", MembersHost.token());
        session.addProperty("refreshToken", MembersHost.token());
        session.addProperty("accessExpiresAt", Math.min(now + ACCESS_SECONDS, session.get("sessionExpiresAt").getAsLong()));
        SESSIONS.put(session.get("refreshToken").getAsString(), session);
        return session;
    }

    /** The session whose access token this is, while that token lives; else null. */
    static synchronized JsonObject byAccessToken(String token, long now) {
        for (JsonObject session : SESSIONS.values()) {
            if (session.get("accessToken").getAsString().equals(token) && session.get("accessExpiresAt").getAsLong() > now) {
                return session;
            }
        }
        return null;
    }

    static Properties member() throws IOException {
        Properties member = new Properties();
        try (InputStream in = new FileInputStream(new File(StandInServer.data("members"), "member.properties"))) {
            member.load(in);
        }
        return member;
    }

    static String string(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonPrimitive() ? object.get(name).getAsString() : null;
    }

    static boolean isUuid(String value) {
        try {
            return UUID.fromString(value).toString().equals(value);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
