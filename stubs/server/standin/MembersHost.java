// Stand-in for the member sign-in site members.example (the browser page of account/PkceState.buildAuthorizeUrl and the account links).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * GET /scanner/authorize?client_id&response_type=code&redirect_uri&code_challenge_method=S256
 * &code_challenge&state signs the stubs/data/members member in at once: 302 to
 * redirect_uri?code=&lt;43 base64url&gt;&state=&lt;state&gt; (the link MemberAccountActivity takes back).
 * The code is kept with its challenge for ten minutes; my.vendor.example's enroll redeems it once
 * ({@link #redeem}). /home/scanner, /scanner/privacy and /scanner/account-deletion answer a plain page.
 */
public final class MembersHost implements HttpHandler {
    public static final String HOST = "members.example";
    static final SecureRandom RANDOM = new SecureRandom();

    /** code -> {challenge, issued millis}. */
    private static final Map<String, Object[]> CODES = new HashMap<>();

    /** True once for a code this host issued (within ten minutes) whose challenge is SHA-256(verifier). */
    public static synchronized boolean redeem(String code, String verifier) {
        Object[] issued = CODES.remove(code);
        if (issued == null || System.currentTimeMillis() - (Long) issued[1] > 600_000L || verifier == null) return false;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest).equals(issued[0]);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 32 random bytes as 43 base64url characters (codes and tokens). */
    static String token() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod())) {
            StandInServer.send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        if ("/home/scanner".equals(path) || "/scanner/privacy".equals(path) || "/scanner/account-deletion".equals(path)) {
            page(exchange, HOST, path);
            return;
        }
        if (!"/scanner/authorize".equals(path)) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String redirect = query.get("redirect_uri");
        String challenge = query.get("code_challenge");
        String state = query.get("state");
        if (!"code".equals(query.get("response_type")) || !"S256".equals(query.get("code_challenge_method"))
                || query.get("client_id") == null || redirect == null || state == null
                || challenge == null || !challenge.matches("[A-Za-z0-9_-]{43}")) {
            StandInServer.send(exchange, 400, "text/plain", "Invalid authorization request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String code = token();
        synchronized (MembersHost.class) {
            CODES.put(code, new Object[]{challenge, System.currentTimeMillis()});
        }
        exchange.getResponseHeaders().set("Location",
                redirect + "?code=" + code + "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8));
        StandInServer.send(exchange, 302, "text/plain", new byte[0]);
    }

    /** A plain page for a link the app opens in the browser. */
    static void page(HttpExchange exchange, String host, String path) throws IOException {
        String html = "<!doctype html><title>" + host + "</title><p>Stand-in page " + host + path + "</p>";
        StandInServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }
}
