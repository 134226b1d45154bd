/*
 * Holds the app-wide account state: a JSON object persisted through the store, the parsed Session,
 * and a flag for a failed initial load. beginSignIn saves a pending PKCE verifier and state plus
 * an installation id, then returns the authorize URL. Enrollment and refresh post JSON to the
 * account service through request and pass the reply to storeSession. Actions run one at a time on
 * a single-thread executor guarded by the busy flag, and their results reach the main thread
 * through the handler. Writers of state and session synchronize on this instance; readers use the
 * volatile fields without locking.
 */
package com.melratia.trojanscanner.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AtomicFile;

import app.scan.ServiceHub;

import cache.MultiTypeHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;


import org.json.JSONException;
import org.json.JSONObject;



public final class AccountManager {
    /**
     * Created lazily by getInstance.
     */
    public static AccountManager instance;
    public final okhttp3.OkHttpClient httpClient;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so queued actions and token fetches run in submission order and never in
     * parallel.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final MultiTypeHolder store;
    public JSONObject state;
    /**
     * Set when reading stored account data failed; beginSignIn refuses to start while it is set,
     * and clearSession resets it.
     */
    public boolean storageFailed;
    public boolean closed;
    /**
     * Set by runAction; while true, runAction ignores further actions and beginSignIn throws.
     */
    public volatile boolean busy;
    public volatile Session session;
    /**
     * Incremented when the session is dropped or replaced by one with a different account or
     * installation id; a refresh of the same identity leaves it unchanged.
     */
    public volatile long sessionVersion;

    public AccountManager(Context context) {
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        // With retries and redirects off, each request is sent once, and a redirect reply reaches
        // the status checks and fails as code 1 instead of being followed.
        builder.retryOnConnectionFailure(false);
        builder.followRedirects(false);
        builder.followSslRedirects(false);
        builder.connectTimeout(10L, java.util.concurrent.TimeUnit.SECONDS);
        builder.readTimeout(15L, java.util.concurrent.TimeUnit.SECONDS);
        builder.writeTimeout(15L, java.util.concurrent.TimeUnit.SECONDS);
        this.httpClient = builder.build();
        this.store = new MultiTypeHolder(context);
        // Any failure reading or parsing stored data leaves an empty state and sets storageFailed
        // instead of failing construction.
        try {
            this.state = this.store.readAccount();
            if (this.state.has("session")) {
                this.session = new Session(this.state.getJSONObject("session"), false);
            }
        } catch (Exception e) {
            this.state = new JSONObject();
            this.storageFailed = true;
        }
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            // The application context outlives any activity passed in.
            instance = new AccountManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized String beginSignIn() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        if (this.busy || this.storageFailed) {
            throw new IllegalStateException();
        }
        // Reuses a pending attempt under 30 minutes old, so a browser sign-in in progress
        // continues with the same verifier and state.
        PkceState pending = loadPending();
        if (pending == null) {
            // Verifier and state are each 32 random bytes, base64url-encoded.
            byte[] bArr = new byte[32];
            new SecureRandom().nextBytes(bArr);
            String linkSafeEncoded = PkceState.encodeBase64Url(bArr);
            byte[] bArr2 = new byte[32];
            new SecureRandom().nextBytes(bArr2);
            String linkSafeEncoded2 = PkceState.encodeBase64Url(bArr2);
            long jNowSeconds = PkceState.currentTimeSeconds();
            pending = new PkceState(linkSafeEncoded, linkSafeEncoded2, jNowSeconds);
            this.state.put("pending", new JSONObject()
                    .put("verifier", pending.codeVerifier)
                    .put("state", pending.state)
                    .put("createdAt", pending.issuedAt));
        }
        // The installation id is created once, and clearSession carries it over, so it survives
        // sign-out.
        if (!this.state.has("installation")) {
            this.state.put("installation", UUID.randomUUID().toString());
        }
        // Writes even when the pending attempt was reused, which also saves a newly created
        // installation id.
        this.store.writeAccount(this.state);
        return pending.buildAuthorizeUrl();
    }

    public synchronized void clearSession() {
        // Saves the installation id before the state is reset so it can be written back.
        String strOptString = this.state.optString("installation", "");
        this.session = null;
        this.sessionVersion++;
        this.state = new JSONObject();
        this.storageFailed = false;
        // If writing fails, the store's file is deleted and state stays empty, so no old session
        // remains on disk.
        try {
            if (!strOptString.isEmpty()) {
                this.state.put("installation", strOptString);
            }
            this.store.writeAccount(this.state);
        } catch (Exception e) {
            ((AtomicFile) this.store.thing).delete();
            this.state = new JSONObject();
        }
    }

    public String fetchAccessToken(long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
        // Refused on the main thread because the call blocks until the executor answers.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AccessTokenCallable accessTokenCallable = new AccessTokenCallable(this, 0);
            // The timeout is clamped to 1..30000 ms: 0 becomes 1 and 60000 becomes 30000. Because
            // the executor has one thread, a running action delays the fetch.
            return (String) this.executor.submit(accessTokenCallable).get(Math.max(1L, Math.min(30000L, timeoutMs)), TimeUnit.MILLISECONDS);
        }
        throw new IllegalStateException("Background access required");
    }

    public synchronized PkceState loadPending() {
        try {
            JSONObject jSONObject = this.state.getJSONObject("pending");
            PkceState pkceState = new PkceState(jSONObject.getString("verifier"), jSONObject.getString("state"), jSONObject.getLong("createdAt"));
            long jNowSeconds = PkceState.currentTimeSeconds();
            // Discards an attempt whose timestamp lies in the future or is over 1800 seconds old:
            // created at 1000 and checked at 2801 gives 1801, so null.
            if (jNowSeconds < pkceState.issuedAt || jNowSeconds - pkceState.issuedAt > 1800) {
                return null;
            }
            return pkceState;
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void runAction(AccountAction accountAction, ResultCallback resultCallback) {
        // A second action while one is running is dropped, and its callback is never called.
        if (this.busy) {
            return;
        }
        this.busy = true;
        this.executor.execute(new TaskRunnable(this, accountAction, resultCallback));
    }

    /**
     * Posts the JSON body to the given service path and returns the parsed reply, mapping statuses
     * to AccountException codes; every failure escapes unchecked through sneakyThrow.
     */
    public JSONObject request(String path, JSONObject jSONObject) {
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            builder.url("https://my.vendor.example/v1/scanner/".concat(path));
            builder.addHeader("Accept", "application/json");
            builder.addHeader("Cache-Control", "no-store");
            builder.method("POST", okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jSONObject.toString()));
            okhttp3.Request request = builder.build();
            okhttp3.Response execute = this.httpClient.newCall(request).execute();
            int i = execute.code();
            okhttp3.ResponseBody body = execute.body();
            JSONObject jSONObject2;
            try {
                // For disconnect, 204 and 401 both count as success with an empty object, so
                // sign-out proceeds even if the server already dropped the token.
                if (path.equals("disconnect") && (i == 204 || i == 401)) {
                    jSONObject2 = new JSONObject();
                } else {
                    if (i == 401) {
                        // A 401 means a rejected link (code 2) during enroll and an invalid
                        // session (code 4) on any other path.
                        throw new AccountException(path.equals("enroll") ? 2 : 4);
                    }
                    if (i == 404) {
                        throw new AccountException(5);
                    }
                    if (i != 200 || body == null) {
                        throw new AccountException(1);
                    }
                    // Only the media type before any parameters is compared, so "application/json;
                    // charset=utf-8" passes.
                    if (!execute.header("Content-Type", "").split(";", 2)[0].trim().equals("application/json") || body.contentLength() > 16384L) {
                        throw new AccountException(1);
                    }
                    // Reading the body must finish within 20 seconds.
                    okio.Timeout timeout = body.source().timeout();
                    timeout.deadlineNanoTime(20000000000L + System.nanoTime());
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    InputStream inputStreamInputStream = body.source().inputStream();
                    try {
                        byte[] bArr = new byte[2048];
                        while (true) {
                            int i2 = inputStreamInputStream.read(bArr);
                            if (i2 == -1) {
                                break;
                            }
                            // Checks before writing, so a body of exactly 16384 bytes is accepted
                            // and one more byte fails; this also covers bodies of unknown length.
                            if (byteArrayOutputStream.size() + i2 > 16384) {
                                throw new AccountException(1);
                            }
                            byteArrayOutputStream.write(bArr, 0, i2);
                        }
                    } catch (Throwable th) {
                        try {
                            inputStreamInputStream.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                    inputStreamInputStream.close();
                    jSONObject2 = new JSONObject(byteArrayOutputStream.toString("UTF-8"));
                }
            } catch (Throwable th) {
                try {
                    execute.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            execute.close();
            return jSONObject2;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public synchronized void storeSession(Session session) throws AccountException, JSONException {
        // Works on a copy, so memory changes only after the write succeeds; a failed write throws
        // code 3 and leaves state and session as they were.
        JSONObject jSONObject = new JSONObject(this.state.toString());
        jSONObject.remove("pending");
        jSONObject.put("session", session.json);
        try {
            this.store.writeAccount(jSONObject);
        } catch (Exception e) {
            throw new AccountException(3);
        }
        // Only a change of account or installation bumps the version; a refresh of the same
        // identity does not.
        if (this.session == null || !this.session.accountId.equals(session.accountId) || !this.session.installationId.equals(session.installationId)) {
            this.sessionVersion++;
        }
        this.state = jSONObject;
        this.session = session;
    }

    /**
     * Reads the volatile field once, so the null check and the expiry check see the same session.
     */
    public boolean isSignedIn() {
        Session session = this.session;
        return session != null && !session.isExpired();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
