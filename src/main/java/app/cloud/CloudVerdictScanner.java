package app.cloud;

import android.content.Context;
import android.os.SystemClock;


import com.google.android.gms.internal.measurement.y9_2;
import com.melratia.trojanscanner.account.AccountManager;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.billing.TaskDispatcher;
import app.domaincheck.TimeoutExecutor;
import app.scan.ServiceHub;
import app.support.AppHelpers;

import http.ClientBuilder;
import http.DownloadResponse;
import http.HttpClient;
import http.HttpRequest;
import http.MediaType;
import http.RequestBody;
import http.ResponseBody;

import collections.Collections2;
import collections.Lists;

/**
 * Batches file-hash verdict lookups to one cloud endpoint and caches each verdict by hash. All
 * calls share a 60 s budget, and the first failure disables the scanner for good.
 */
public final class CloudVerdictScanner implements Closeable {
    public final AccountManager license;
    public final String deviceId;
    public final boolean enabled;
    public final long licenseStamp;
    public final HttpClient httpClient;
    public final LinkedHashMap cache;
    public final Context context;

    public volatile boolean closed;

    public boolean failed;

    public long usedMillis;

    public CloudVerdictScanner(Context context) {

        super();
        this.context = context;
        AccountManager account = AccountManager.getInstance(context);
        license = account;
        String deviceId = AppHelpers.getConsent(context);
        this.deviceId = deviceId;
        // The session version is captured here, so a later sign-in change makes isReady false.
        licenseStamp = account.sessionVersion;
        this.enabled = deviceId.length() > 0 && account.isSignedIn();

        ClientBuilder builder = new ClientBuilder();
        // Redirects and retries are off, so a redirect or dropped connection fails the one call
        // instead of silently extending it.
        builder.followRedirects = false;
        builder.retryOnFailure = false;
        builder.followSslRedirects = false;
        builder.setConnectTimeout(4);
        builder.setReadTimeout(20);
        builder.writeTimeout = ClientBuilder.toTimeout(5);
        httpClient = new HttpClient(builder);

        // Entries are never removed here, so a hash that succeeded once is not sent again by this
        // scanner.
        cache = new LinkedHashMap();

    }


    public final boolean isAvailable() {
        return !closed && isReady();
    }

    @Override
    public final void close() {

        closed = true;
        // Cancelling aborts any request in flight; lookupVerdicts re-checks the closed state after
        // each blocking step.
        httpClient.dispatcher.cancelAll();

    }

    public final boolean isReady() {

        // The scanner stays usable only while the same session and the same consent id it was
        // built with are still current.
        return enabled && license.isSignedIn()
                && licenseStamp == license.sessionVersion
                && kotlin.jvm.internal.Intrinsics.areEqual(deviceId, AppHelpers.getConsent(context));

    }

    public final ArrayList lookupVerdicts(ArrayList list) {

        // All cloud lookups share a 60 second budget and stop after the first failure.
        if (!enabled || !isAvailable() || failed || usedMillis >= 60000) {
            TaskDispatcher.illegalState("Check failed.");
            return null;
        }

        long startedAt = SystemClock.elapsedRealtime();

        try {

            // Duplicates are sent once; the result is still built from the original list,
            // duplicates included.
            Iterable checks = kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.toSet(list));

            ArrayList pending = new ArrayList();

            for (Object checkObject : checks) {
                FileHash check = (FileHash) checkObject;
                if (!cache.containsKey(check)) {
                    pending.add(checkObject);
                }
            }

            if (!pending.isEmpty()) {

                String requestJson = CloudProtocol.toRequestJson(pending);

                // With 45000 ms already used and 2000 ms spent in this call, 13000 ms remain, so
                // the token fetch gets min(30000, 13000).
                long remaining = 60000L - usedMillis - (SystemClock.elapsedRealtime() - startedAt);
                long limit = Math.min(30000, remaining);

                if (limit <= 0) {
                    throw new IllegalStateException("Check failed.");
                }

                String token = license.fetchAccessToken(limit);

                // Close or sign-out may have happened while the token fetch was blocked.
                if (!isAvailable()) {
                    throw new IllegalStateException("Check failed.");
                }

                okhttp3.Request.Builder request = new okhttp3.Request.Builder();
                request.url("https://s1.verdicts.example/v1/file-verdicts");
                request.addHeader("Authorization", "Bearer " + token);
                request.addHeader("Accept", "application/json");
                request.method("POST", RequestBody.create(MediaType.parse("application/json"), requestJson));

                HttpRequest httpRequest = request.build();

                // The budget is recomputed after the token fetch, so the HTTP call gets only what
                // is left, capped at 22 s.
                long remaining2 = 60000L - usedMillis - (SystemClock.elapsedRealtime() - startedAt);
                long limit2 = Math.min(22000, remaining2);

                if (limit2 <= 0) {
                    throw new IllegalStateException("Check failed.");
                }

                ScheduledThreadPoolExecutor scheduler = TimeoutExecutor.scheduler;
                HttpClient httpClient = this.httpClient;

                DownloadResponse response = TimeoutExecutor.executeWithTimeout(httpClient, httpRequest, limit2);
                try {

                    if (response.code != 200) {
                        throw new IOException("Cloud unavailable");
                    }

                    ResponseBody body = response.body;
                    if (body == null) {
                        throw new IOException("Cloud unavailable");
                    }

                    MediaType contentType = body.contentType();
                    String subtype = contentType != null ? contentType.subtype : null;

                    // An unknown length (negative) passes here and is caught by the buffered size
                    // check below.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(subtype, "json") || body.contentLength() > 131072) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }

                    // Buffer one byte past the limit to detect oversized responses.
                    body.source().request(131073);
                    if (body.source().getBuffer().size > 131072) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }

                    // The parsed list is matched to pending by index.
                    ArrayList json = CloudProtocol.parseVerdicts(body.source().readText(), pending);

                    // Checked before caching, so nothing is stored after close or a session
                    // change.
                    if (!isAvailable()) {
                        throw new IllegalStateException("Check failed.");
                    }

                    int i = 0;
                    for (Object hash : pending) {
                        int next = i + 1;
                        if (i < 0) {
                            Collections2.throwIndexOverflow();
                            throw null;
                        }
                        cache.put((FileHash) hash, json.get(i));
                        i = next;
                    }

                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        kotlin.io.CloseableKt.closeFinally(response, th);
                        throw th2;
                    }
                }
                response.close();
            }

            if (!isAvailable()) {
                throw new IllegalStateException("Check failed.");
            }

            ArrayList result = new ArrayList(Lists.sizeOrDefault(list, 10));

            for (Object checkObject : list) {
                FileHash check = (FileHash) checkObject;
                result.add((FileVerdict) cache.get(check));
            }

            return result;

        } catch (Exception e) {
            // Every later call is refused; the original exception, checked or not, is rethrown
            // unchanged.
            failed = true;
            throw sneakyThrow(e);
        } finally {
            // Time is charged even when the call fails or needs no request.
            usedMillis += SystemClock.elapsedRealtime() - startedAt;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
