// Stand-in for the domain verdict service dns-service.example (POST /v1/verdict, app/domaincheck/DomainVerdictClient).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * POST /v1/verdict with "Authorization: Bearer &lt;64 lowercase hex&gt;" and {"domain": host}. The host and
 * then each parent domain is looked up in stubs/data/domains: allowlist.txt (one domain a line) gives
 * {"action":"allow","reason":"allowlist","matched_domain"}, blocklist.txt ("domain category") gives
 * {"action":"block","reason":"threat_policy","category","matched_domain"}, no line gives
 * {"action":"allow","reason":"not_listed"}. Every answer carries cache_ttl and policy_version (the
 * SHA-256 of the two files). A missing or malformed token gets 401, a bad request 400.
 */
public final class DomainVerdictHost implements HttpHandler {
    public static final String HOST = "dns-service.example";
    public static final int CACHE_TTL = 60;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!StandInServer.authorizedPost(exchange, "/v1/verdict", "[a-f0-9]{64}")) {
            return;
        }
        String domain;
        try {
            domain = JsonParser.parseString(StandInServer.body(exchange)).getAsJsonObject().get("domain").getAsString();
        } catch (RuntimeException malformed) {
            StandInServer.sendJson(exchange, 400, "{\"error\":\"bad_request\"}");
            return;
        }
        domain = domain.toLowerCase(Locale.ROOT);
        if (domain.endsWith(".")) domain = domain.substring(0, domain.length() - 1);

        File dir = StandInServer.data("domains");
        byte[] allowBytes = Files.readAllBytes(new File(dir, "allowlist.txt").toPath());
        byte[] blockBytes = Files.readAllBytes(new File(dir, "blocklist.txt").toPath());
        Map<String, String> allow = read(allowBytes);
        Map<String, String> block = read(blockBytes);

        JsonObject answer = new JsonObject();
        answer.addProperty("policy_version", sha256(allowBytes, blockBytes));
        // The host itself first, then its parents: a.b.evil.example, b.evil.example, evil.example.
        for (String candidate = domain; candidate.contains("."); candidate = candidate.substring(candidate.indexOf('.') + 1)) {
            if (allow.containsKey(candidate)) {
                answer.addProperty("action", "allow");
                answer.addProperty("reason", "allowlist");
                answer.addProperty("matched_domain", candidate);
                break;
            }
            if (block.containsKey(candidate)) {
                answer.addProperty("action", "block");
                answer.addProperty("reason", "threat_policy");
                answer.addProperty("category", block.get(candidate));
                answer.addProperty("matched_domain", candidate);
                break;
            }
        }
        if (!answer.has("action")) {
            answer.addProperty("action", "allow");
            answer.addProperty("reason", "not_listed");
        }
        answer.addProperty("cache_ttl", CACHE_TTL);
        StandInServer.sendJson(exchange, 200, answer.toString());
    }

    /** Lines "domain [value]"; blank lines and # comments are skipped. */
    static Map<String, String> read(byte[] bytes) {
        Map<String, String> entries = new LinkedHashMap<>();
        List<String> lines = List.of(new String(bytes, StandardCharsets.UTF_8).split("\n"));
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\s+", 2);
            entries.put(parts[0].toLowerCase(Locale.ROOT), parts.length > 1 ? parts[1] : "");
        }
        return entries;
    }

    static String sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) digest.update(part);
            StringBuilder hex = new StringBuilder(64);
            for (byte b : digest.digest()) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
