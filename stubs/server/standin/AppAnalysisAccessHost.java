// Stand-in for the member's app-analysis access grant bind-api.vendor.example (POST /api/scanner/app-analysis/access, account/AccessTokenCallable mode 1).
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * A live access token of a signed-in member (issued by {@link AccountHost}) gets
 * {account, installation, config: {token (64 hex), expires, origin}}, the grant the app reads into its
 * domain-verdict token; any other token gets 401, which the app reads as an expired session.
 */
public final class AppAnalysisAccessHost implements HttpHandler {
    public static final String HOST = "bind-api.vendor.example";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        long now = System.currentTimeMillis() / 1000L;
        JsonObject session = auth == null || !auth.startsWith("Bearer ") ? null : AccountHost.byAccessToken(auth.substring(7), now);
        if (!"/api/scanner/app-analysis/access".equals(exchange.getRequestURI().getPath()) || session == null) {
            StandInServer.sendJson(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        StringBuilder token = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("SHA-256").digest(random)) {
                token.append(String.format("%02x", b));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        JsonObject config = new JsonObject();
        config.addProperty("token", token.toString());
        config.addProperty("expires", Math.min(now + 3600L, session.get("accessExpiresAt").getAsLong()));
        config.addProperty("origin", "https://" + DomainVerdictHost.HOST);
        JsonObject reply = new JsonObject();
        reply.addProperty("account", session.get("accountID").getAsString());
        reply.addProperty("installation", session.get("installationID").getAsString());
        reply.add("config", config);
        StandInServer.sendJson(exchange, 200, reply.toString());
    }
}
