package com.melratia.trojanscanner.account;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** A decoded signed-in member session record. */
public final class Session {

    /** The member account identifier. */
    public final String accountId;

    /** The member account email address. */
    public final String email;

    /** The member account display name. */
    public final String displayName;

    /** The member's plan name; empty when the record names none. */
    public final String plan;

    /** The device name. */
    public final String deviceName;

    /** The installation identifier. */
    public final String installationId;

    /** The refresh token. */
    public final String refreshToken;

    /** The access token. */
    public final String accessToken;

    /** The access-token expiry time in seconds since 1970 UTC. */
    public final long accessExpiresAt;

    /** The session expiry time in seconds since 1970 UTC. */
    public final long sessionExpiresAt;

    /** The exact decoded member object. */
    public final JSONObject json;

    /**
     * Decodes a member session record.
     *
     * @param object the member object.
     * @param validateExpiry also checks the expiry times against the current
     *     time.
     * @throws IllegalArgumentException when values are malformed.
     * @throws JSONException when required values are missing.
     */
    public Session(JSONObject object, boolean validateExpiry) throws JSONException {
        // A missing key throws JSONException from getString.
        String value = object.getString("accountID");
        // The round trip accepts only the canonical lowercase hyphenated UUID. Uppercase or
        // shortened forms fail, and malformed ones throw from UUID.fromString.
        if (!UUID.fromString(value).toString().equals(value)) {
            throw new IllegalArgumentException();
        }
        this.accountId = value;
        value = object.getString("installationID");
        if (!UUID.fromString(value).toString().equals(value)) {
            throw new IllegalArgumentException();
        }
        this.installationId = value;
        value = object.getString("accessToken");
        // Tokens follow the same 43-character base64url rule as PkceState.
        if (!value.matches("[A-Za-z0-9_-]{43}")) {
            throw new IllegalArgumentException();
        }
        this.accessToken = value;
        value = object.getString("refreshToken");
        if (!value.matches("[A-Za-z0-9_-]{43}")) {
            throw new IllegalArgumentException();
        }
        this.refreshToken = value;
        email = object.getString("email");
        displayName = object.getString("displayName");
        deviceName = object.getString("deviceName");
        plan = object.optString("plan");
        // Email must be non-empty and at most 320 characters. Display and device names may be
        // empty.
        if (email.isEmpty() || email.length() > 320 || displayName.length() > 160
                || deviceName.length() > 60) {
            throw new IllegalArgumentException();
        }
        accessExpiresAt = object.getLong("accessExpiresAt");
        sessionExpiresAt = object.getLong("sessionExpiresAt");
        // Now is read once, so every check uses the same instant.
        long now = PkceState.currentTimeSeconds();
        // Access expiry must always be positive and no later than session expiry. With
        // validateExpiry, access must still be live and at most 3660 s ahead, and the session at
        // most 7,776,060 s (90 days plus 60 s) ahead.
        if (accessExpiresAt <= 0 || sessionExpiresAt < accessExpiresAt
                || validateExpiry && (accessExpiresAt <= now
                || accessExpiresAt > now + 3660 || sessionExpiresAt > now + 90 * 24 * 60 * 60 + 60)) {
            throw new IllegalArgumentException();
        }
        // The object is stored only after every check passes. It is the caller's object itself.
        this.json = object;
    }

    /**
     * Returns whether the session expiry time has passed.
     *
     * @return true once the session has expired.
     */
    public final boolean isExpired() {
        // An expiry equal to now already counts as expired.
        return sessionExpiresAt <= PkceState.currentTimeSeconds();
    }

    /**
     * Keeps the session values out of the string form.
     *
     * @see Object#toString
     */
    @Override
    public final String toString() {
        return "MemberSession(redacted)";
    }
}
