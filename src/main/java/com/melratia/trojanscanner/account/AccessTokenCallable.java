/*
 * Runs on the account manager's executor and produces one of two results: the current access token
 * string (mode 0) or, for any other mode, a JSON object fetched from an access endpoint using that
 * token. Both paths first check the shared session. If the access token is within 60 seconds of
 * expiry, they refresh it through the manager. The refreshed session is stored only if the manager
 * still holds the same session object and the account and installation ids match. In the endpoint
 * path, a code 4 failure clears the session, but only if it was not replaced meanwhile.
 */
package com.melratia.trojanscanner.account;

import app.scan.ServiceHub;
import app.domaincheck.TimeoutExecutor;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;


import org.json.JSONException;
import org.json.JSONObject;


public final class AccessTokenCallable implements Callable {
    public final AccountManager manager;
    /**
     * Selects the work done by call(): 0 returns the token string, any other value calls the
     * access endpoint.
     */
    public final int mode;

    public AccessTokenCallable(AccountManager accountManager, int mode) {
        this.mode = mode;
        this.manager = accountManager;
    }

    /**
     * Everything runs inside a catch-all that rethrows through sneakyThrow, so checked exceptions
     * reach the caller or Future with their original type.
     */
    @Override
    public final Object call() throws AccountException, IOException, JSONException {
        try {
            switch (this.mode) {
                case 0:
                    return getAccessToken();
                default: {
                    AccountManager accountManager = manager;
                    Session session = accountManager.session;
                    // A missing or expired session fails with code 4 before any network call.
                    if (session == null || session.isExpired()) {
                        throw new AccountException(4);
                    }
                    try {
                        // Refreshes early: with accessExpiresAt at 1000 and the clock at 945, 1000
                        // <= 1005 so a refresh runs; at 930, 1000 > 990 and the current token is
                        // used.
                        if (session.accessExpiresAt <= PkceState.currentTimeSeconds() + 60) {
                            // The refresh request runs outside the manager lock, so another thread
                            // may replace or clear the session while it is in flight.
                            Session session2 = new Session(accountManager.request("refresh", new JSONObject().put("refresh_token", session.refreshToken)), true);
                            synchronized (accountManager) {
                                // The reference check rejects a reply that arrives after the
                                // session was replaced or cleared. The id checks reject a reply
                                // for another account or installation. Both count as code 4.
                                if (accountManager.session != session || !session.accountId.equals(session2.accountId) || !session.installationId.equals(session2.installationId)) {
                                    throw new AccountException(4);
                                }
                                // storeSession writes to disk before changing memory; if the write
                                // fails it throws code 3 and the old session stays in place.
                                accountManager.storeSession(session2);
                                session = session2;
                            }
                        }
                        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
                        builder.url("https://bind-api.vendor.example/api/scanner/app-analysis/access");
                        builder.addHeader("Authorization", "Bearer " + session.accessToken);
                        builder.addHeader("Accept", "application/json");
                        builder.addHeader("Cache-Control", "no-store");
                        builder.method("POST", okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{}"));
                        okhttp3.Request request = builder.build();
                        ScheduledThreadPoolExecutor scheduler = TimeoutExecutor.scheduler;
                        // The call goes through the timeout helper with a 15000 ms limit, on the
                        // manager's client that does not retry or follow redirects.
                        okhttp3.Response response = TimeoutExecutor.executeWithTimeout(accountManager.httpClient, request, 15000L);
                        JSONObject result;
                        try {
                            int code = response.code();
                            // A 401 or 403 counts as an invalid session (code 4), which the outer
                            // catch turns into clearing the session.
                            if (code == 401 || code == 403) {
                                throw new AccountException(4);
                            }
                            okhttp3.ResponseBody body;
                            if (code != 200 || (body = response.body()) == null) {
                                throw new AccountException(1);
                            }
                            // A declared length over 4096 bytes or a non-json subtype is rejected
                            // before reading; an unknown length is reported as -1, so it passes
                            // here and is checked after buffering.
                            if (body.contentType() == null || !body.contentType().subtype().equals("json") || body.contentLength() > 4096L) {
                                throw new AccountException(1);
                            }
                            okio.BufferedSource source = body.source();
                            // Buffers one byte past the limit, so a buffer over 4096 bytes proves
                            // the body is too large without reading all of it.
                            source.request(4097L);
                            // Reject oversized replies and replies that arrive after the session changed.
                            if (source.buffer().size() > 4096L || accountManager.session != session) {
                                throw new AccountException(1);
                            }
                            result = new JSONObject(source.readUtf8());
                        } catch (Throwable th) {
                            try {
                                response.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        response.close();
                        return result;
                    } catch (AccountException e) {
                        // Only code 4 clears, and only if the manager still holds the session this
                        // call used, so a newer session set by another thread survives.
                        if (e.code == 4) {
                            synchronized (accountManager) {
                                if (accountManager.session == session) {
                                    accountManager.clearSession();
                                }
                            }
                        }
                        throw e;
                    }
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Same session checks and early refresh as the endpoint path, but returns the token string and
     * never clears the session on failure.
     */
    private Object getAccessToken() throws AccountException, JSONException {
        AccountManager accountManager = manager;
        Session session = accountManager.session;
        if (session == null || session.isExpired()) {
            throw new AccountException(4);
        }
        if (session.accessExpiresAt <= PkceState.currentTimeSeconds() + 60) {
            Session session2 = new Session(accountManager.request("refresh", new JSONObject().put("refresh_token", session.refreshToken)), true);
            synchronized (accountManager) {
                if (accountManager.session != session || !session.accountId.equals(session2.accountId) || !session.installationId.equals(session2.installationId)) {
                    throw new AccountException(4);
                }
                accountManager.storeSession(session2);
                session = session2;
            }
        }
        // Returns a token only for the session the manager holds at this point; a session cleared
        // or replaced after the refresh step fails with code 4.
        if (accountManager.session != session) {
            throw new AccountException(4);
        }
        return session.accessToken;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
