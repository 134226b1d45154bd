package com.melratia.trojanscanner.account;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;

/** The secrets of one sign-in attempt. */
public final class PkceState {

    /** Selects the string form: 0 for a checked sign-in attempt, 1 otherwise. */
    public final int kind;

    /** The per-attempt secret consisting of URL-safe characters. */
    public final String codeVerifier;

    /** The anti-forgery token consisting of URL-safe characters. */
    public final String state;

    /** The sign-in start time in seconds since 1970 UTC. */
    public final long issuedAt;

    /**
     * Creates a checked sign-in attempt.
     *
     * @param codeVerifier the code verifier.
     * @param state the state token.
     * @param issuedAt the sign-in start time.
     * @throws IllegalArgumentException when a secret has wrong syntax.
     */
    public PkceState(String codeVerifier, String state, long issuedAt) {
        // Kind 0 makes toString redact the secrets.
        kind = 0;
        // Each secret must be exactly 43 base64url characters, the unpadded form of 32 bytes (32 ×
        // 8 = 256 bits, and 43 × 6 = 258). A null argument throws NullPointerException.
        if (!codeVerifier.matches("[A-Za-z0-9_-]{43}")
                || !state.matches("[A-Za-z0-9_-]{43}")) {
            throw new IllegalArgumentException("Invalid authorization attempt");
        }

        this.codeVerifier = codeVerifier;
        this.state = state;
        this.issuedAt = issuedAt;
    }

    /**
     * Returns the unpadded base64url encoding of the byte array.
     *
     * @param array the array to be encoded.
     * @return the base64url-encoded array.
     */
    public static String encodeBase64Url(byte[] array) {
        // There is no '=' padding. For example, 3 bytes give 4 characters, 1 byte gives 2, 32
        // bytes give 43, and an empty array gives "".
        StringBuilder s = new StringBuilder();
        int bits = 0;
        int buffer = 0;
        for (int _byte : array) {
            // Old high bits shift out of the int. This does no harm, because at most 13 live bits
            // remain and every read is masked to 6 bits.
            buffer <<= 8;
            buffer |= _byte & 0xFF;
            bits += 8;
            while (bits >= 6) {
                bits -= 6;
                s.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"
                        .charAt((buffer >>> bits) & 0x3F));
            }
        }
        // Two or four leftover bits are shifted left and filled with zeros to make the last
        // character.
        if (bits > 0) {
            s.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"
                    .charAt((buffer << (6 - bits)) & 0x3F));
        }
        return s.toString();
    }

    /**
     * Returns the current time.
     *
     * @return the current time in seconds since 1970 UTC.
     */
    public static long currentTimeSeconds() {
        // Integer division drops the fraction, so 1999 ms becomes 1 s.
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Returns the authorization code of the sign-in callback, only for a valid
     * unexpired attempt.
     *
     * @param callback the callback intent data.
     * @param now the current time in seconds since 1970 UTC.
     * @return the authorization code.
     * @throws IllegalArgumentException when the link is invalid or expired.
     */
    public String parseCallbackCode(String callback, long now) {
        try {
            // An attempt lives for 1800 s. A clock earlier than issuedAt is rejected too, and so
            // is a link longer than 2048 characters.
            if (now < issuedAt || now - issuedAt > 30 * 60 || callback == null
                    || callback.length() > 2048) {
                throw new Exception();
            }
            URI uri = new URI(callback);
            // Raw forms are compared, so percent-encoded variants of the scheme, authority or path
            // never match.
            if (!"com.example.scanner://auth/callback".equals(uri.getScheme() + "://"
                    + uri.getRawAuthority() + uri.getRawPath()) || uri.getRawFragment() != null
                    || uri.getUserInfo() != null || uri.getPort() != -1) {
                throw new Exception(); // The exact path must be matched.
            }
            // Invalid percent-encoding and duplicate keys are rejected.
            HashMap<String,String> q = new HashMap<>();
            // The -1 limit keeps empty parts, so a trailing '&' fails the pair check. A missing
            // query throws NullPointerException, which ends up as rejection.
            for (String part : uri.getRawQuery().split("&", -1)) {
                // The limit of 2 lets a value contain '='. A part with no '=' is rejected.
                String[] pair = part.split("=", 2);
                if (pair.length != 2 || q.put(
                        URLDecoder.decode(pair[0], "UTF-8"),
                        URLDecoder.decode(pair[1], "UTF-8")) != null) {
                    throw new Exception();
                }
            }
            // The state must match in full. MessageDigest.isEqual compares it without stopping at
            // the first differing byte.
            if (q.size() != 2 || !q.containsKey("code") || !q.containsKey("state")
                    || !MessageDigest.isEqual(state.getBytes("UTF-8"),
                    q.get("state").getBytes("UTF-8"))) {
                throw new Exception();
            }
            String code = q.get("code");
            if (code.matches("[A-Za-z0-9_-]{43}")) {
                return code;
            }
            throw new Exception();
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid or expired sign-in link");
        }
    }

    /**
     * Returns the web authorization URL.
     *
     * @return the authorization URL.
     * @throws IllegalStateException when SHA-256 is unavailable.
     */
    public String buildAuthorizeUrl() {
        StringBuilder url = new StringBuilder(
                "https://members.example/scanner/authorize?client_id="
                        + "YOUR_CLIENT_ID&response_type=code&redirect_uri=");
        try {
            // The redirect must be the same string that parseCallbackCode checks.
            url.append(URLEncoder.encode("com.example.scanner://auth/callback", "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException();
        }
        url.append("&code_challenge_method=S256&code_challenge=");
        try {
            // S256 challenge: the SHA-256 of the ASCII verifier is 32 bytes, which encode to 43
            // characters.
            url.append(encodeBase64Url(MessageDigest.getInstance("SHA-256")
                    .digest(codeVerifier.getBytes("US-ASCII"))));
        } catch (Exception e) {
            throw new IllegalStateException("PKCE unavailable");
        }
        // For a checked attempt, the state holds only URL-safe characters and needs no encoding.
        return url.append("&state=").append(state).toString();
    }

    /**
     * Redacts the per-attempt secrets of a checked sign-in attempt.
     *
     * @see Object#toString
     */
    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return "MemberProtocol(redacted)";
            default:
                return super.toString();
        }
    }

    /**
     * Creates a record without checking its values.
     *
     * @param issuedAt the start time.
     * @param codeVerifier the code verifier.
     * @param state the state token.
     */
    public PkceState(long issuedAt, String codeVerifier, String state) {
        // Nothing is validated here, and toString does not redact this record.
        kind = 1;
        this.issuedAt = issuedAt;
        this.codeVerifier = codeVerifier;
        this.state = state;
    }
}
