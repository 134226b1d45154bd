/*
 * Asks a remote verdict service about one host and turns the answer into a ScanResult. checkDomain
 * normalizes the input. It then answers ACCESS when the client is closed, disabled, denied or its
 * config has expired, answers RATE_LIMIT while inside a rate-limit window, and returns an
 * unexpired cached result if there is one. Otherwise it POSTs to baseUrl + "/v1/verdict" with the
 * bearer token, checks the reply strictly and caches accepted verdicts. The cache, rateLimitUntil
 * and accessDenied are changed only inside the synchronized checkDomain, while close() may run
 * from another thread and sets the volatile closed flag. Every Exception on the request path
 * becomes UNAVAILABLE.
 */
package app.domaincheck;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class DomainVerdictClient implements Closeable {
    public final CachedLookup config;
    public final kotlin.jvm.functions.Function0 enabled;
    public final okhttp3.OkHttpClient httpClient;
    /**
     * Maps host to Pair(expiry in epoch milliseconds, ScanResult). Insertion order makes the first
     * key the oldest inserted, which eviction relies on; re-putting an existing host does not move
     * it.
     */
    public final LinkedHashMap<String, kotlin.Pair> cache;
    /**
     * Epoch milliseconds before which every lookup returns RATE_LIMIT; 0 until a 429 is seen.
     */
    public long rateLimitUntil;
    /**
     * Set by a 401 or 403 and never cleared here, so every later checkDomain call on this instance
     * returns ACCESS.
     */
    public boolean accessDenied;
    public final boolean refreshOnUnauthorized;
    /**
     * Volatile because close() is not synchronized and may run while checkDomain holds the lock;
     * the flag is re-read after each blocking step.
     */
    public volatile boolean closed;

    public DomainVerdictClient(
            final CachedLookup config, final boolean refreshOnUnauthorized, final kotlin.jvm.functions.Function0 enabled) {
        super();
        this.config = config;
        this.refreshOnUnauthorized = refreshOnUnauthorized;
        this.enabled = enabled;
        // configure the HTTP client
        final okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        // With retries and redirects off, a 3xx reply comes back as its own code and ends in
        // UNAVAILABLE, never a followed request.
        builder.retryOnConnectionFailure(false);
        builder.followRedirects(false);
        builder.followSslRedirects(false);
        // These 4-second limits apply per phase; the overall 6-second cap comes from
        // TimeoutExecutor.executeWithTimeout.
        builder.connectTimeout(4L, java.util.concurrent.TimeUnit.SECONDS);
        builder.readTimeout(4L, java.util.concurrent.TimeUnit.SECONDS);
        builder.writeTimeout(4L, java.util.concurrent.TimeUnit.SECONDS);
        this.httpClient = builder.build();
        this.cache = new LinkedHashMap<>();
    }

    @Override
    public void close() {
        this.closed = true;
        // Cancels calls tracked by the client's dispatcher, so a lookup in flight fails and,
        // through the catch, reports UNAVAILABLE.
        this.httpClient.dispatcher().cancelAll();
        // evict unused pooled connections and close them
        this.httpClient.connectionPool().evictAll();
    }

    public synchronized ScanResult checkDomain(final String domain) {
        final String host = DomainExtractorKt.normalizeHost(domain);
        // An input that does not normalize is reported as INVALID under the raw input string, not
        // a host.
        if (host == null) {
            return new ScanResult(domain, VerdictStatus.INVALID, "");
        } else {
            final long now = System.currentTimeMillis();
            // Expiry is compared in whole seconds: at now = 12,345,678 ms, now / 1000 is 12,345,
            // and expiresAtSeconds of 12,345 already counts as expired.
            if (this.closed || !(Boolean) this.enabled.invoke()
                    || this.accessDenied || this.config.expiresAtSeconds <= now / 1000L) {
                return new ScanResult(host, VerdictStatus.ACCESS, "");
            } else if (now < this.rateLimitUntil) {
                return new ScanResult(host, VerdictStatus.RATE_LIMIT, "");
            } else {
                kotlin.Pair cached = this.cache.get(host);
                if (cached != null) {
                    // Stale entries are only ignored here, not removed; they stay until
                    // overwritten or evicted.
                    if (((Number) cached.getFirst()).longValue() <= now) {
                        cached = null;
                    }
                    if (cached != null) {
                        return (ScanResult) cached.getSecond();
                    }
                }
                try {
                    // ask the verdict service about the host
                    final okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
                    requestBuilder.url(this.config.baseUrl.concat("/v1/verdict"));
                    requestBuilder.addHeader("Authorization", "Bearer ".concat(this.config.token));
                    requestBuilder.method("POST", okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                            (new JSONObject()).put("domain", host).toString()));
                    final okhttp3.Request request = requestBuilder.build();
                    // The deadline uses the monotonic nanoTime clock and covers both the first
                    // call and any retry.
                    final long deadline = System.nanoTime() + 6000000000L;
                    okhttp3.Response downstreamResponse = TimeoutExecutor.executeWithTimeout(this.httpClient, request, 6000L);

                    // Only the first response can trigger a retry; a 401 on the retry falls
                    // through to the access-denied branch below.
                    if (downstreamResponse.code() == 401 && this.refreshOnUnauthorized) {
                        // retry once after a short pause, within the overall deadline
                        downstreamResponse.close();
                        if (this.closed || !(Boolean) this.enabled.invoke()) {
                            return new ScanResult(host, VerdictStatus.ACCESS, "");
                        }
                        // Remaining budget in milliseconds. It must exceed the 1,200 ms pause; for
                        // example, if the first call took 4,500 ms, 1,500 ms remain, the pause
                        // runs, and about 300 ms are left for the retry.
                        final long remaining = (deadline - System.nanoTime()) / 1000000L;
                        if (remaining <= 1200L) {
                            return new ScanResult(host, VerdictStatus.UNAVAILABLE, "");
                        }
                        Thread.sleep(1200L);
                        // Close, disable or config expiry may have happened during the pause, so
                        // all three are checked again before sending.
                        if (this.closed || !(Boolean) this.enabled.invoke()
                                || this.config.expiresAtSeconds <= System.currentTimeMillis() / 1000L) {
                            return new ScanResult(host, VerdictStatus.ACCESS, "");
                        }
                        final long remaining2 = (deadline - System.nanoTime()) / 1000000L;
                        if (remaining2 <= 0L) {
                            return new ScanResult(host, VerdictStatus.UNAVAILABLE, "");
                        }
                        // The retry gets only what is left of the shared 6-second budget, not a
                        // fresh 6 seconds.
                        downstreamResponse = TimeoutExecutor.executeWithTimeout(this.httpClient, request, remaining2);
                    }

                    // Holding the thrown error lets closeFinally attach any failure from closing
                    // the response as suppressed instead of replacing it.
                    Throwable failure = null;
                    try {
                        if (this.closed || !(Boolean) this.enabled.invoke()) {
                            return new ScanResult(host, VerdictStatus.ACCESS, "");
                        } else {
                            String category;
                            final int code = downstreamResponse.code();
                            if (code == 200) {
                                final okhttp3.ResponseBody body = downstreamResponse.body();
                                if (body == null) {
                                    return new ScanResult(host, VerdictStatus.UNAVAILABLE, "");
                                }

                                final okhttp3.MediaType mediaType = body.contentType();
                                // Requires a subtype of "json", such as application/json. An
                                // unknown length (-1) passes this check, so the read loop below
                                // enforces the 8,192-byte limit.
                                if (!kotlin.jvm.internal.Intrinsics.areEqual(mediaType != null ? mediaType.subtype() : null, "json")
                                        || body.contentLength() > 8192L) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }

                                // read at most 8192 bytes of the body
                                final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                                final InputStream stream = body.source().inputStream();
                                try {
                                    final byte[] temp = new byte[1024];
                                    while (true) {
                                        final int count = stream.read(temp);
                                        if (count < 0) {
                                            break;
                                        } else if (buffer.size() + count > 8192) {
                                            throw new IllegalArgumentException("Failed requirement.");
                                        }
                                        buffer.write(temp, 0, count);
                                    }
                                } catch (Throwable readError) {
                                    kotlin.io.CloseableKt.closeFinally(stream, readError);
                                    throw readError;
                                }
                                stream.close();

                                final byte[] bytes = buffer.toByteArray();

                                // Decoded as UTF-8. A missing key makes getString throw
                                // JSONException, which the outer catch turns into UNAVAILABLE.
                                final JSONObject body2 = new JSONObject(new String(bytes, kotlin.text.Charsets.UTF_8));
                                final String policyVersion = body2.getString("policy_version");
                                // policy_version must be exactly 64 lowercase hex characters; its
                                // value is not used beyond this check.
                                if (!Pattern.compile("[a-f0-9]{64}").matcher(policyVersion).matches()) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }

                                final String action = body2.getString("action");
                                final String reasonString = body2.getString("reason");
                                // Only three action/reason pairs are accepted: block with
                                // threat_policy, allow with allowlist, and allow with not_listed.
                                // Any other pair is rejected as an invalid verdict.
                                final VerdictStatus statusFrom =
                                        kotlin.jvm.internal.Intrinsics.areEqual(action, "block")
                                                && kotlin.jvm.internal.Intrinsics.areEqual(reasonString, "threat_policy")
                                        ? VerdictStatus.THREAT
                                        : kotlin.jvm.internal.Intrinsics.areEqual(action, "allow")
                                                && kotlin.jvm.internal.Intrinsics.areEqual(reasonString, "allowlist")
                                        ? VerdictStatus.ALLOWLIST
                                        : kotlin.jvm.internal.Intrinsics.areEqual(action, "allow")
                                                && kotlin.jvm.internal.Intrinsics.areEqual(reasonString, "not_listed")
                                        ? VerdictStatus.NOT_LISTED : null;

                                if (statusFrom == null) {
                                    throw new IllegalStateException("Invalid verdict");
                                }

                                if (statusFrom == VerdictStatus.THREAT) {
                                    category = body2.getString("category");
                                    // A category is read only for THREAT and must be one of these
                                    // four; other verdicts carry an empty category.
                                    if (!kotlin.collections.SetsKt.setOf(new String[]{"phishing", "malware", "scam", "suspicious"})
                                            .contains(category)) {
                                        throw new IllegalArgumentException("Failed requirement.");
                                    }
                                } else {
                                    category = "";
                                }

                                // the matched domain must be the host itself or one of its parent domains
                                if (statusFrom != VerdictStatus.NOT_LISTED) {
                                    final String matchedDomain = body2.getString("matched_domain");
                                    final String matchedHost = DomainExtractorKt.normalizeHost(matchedDomain);
                                    if (matchedHost == null) {
                                        throw new IllegalStateException("Invalid match");
                                    } else if (!host.equals(matchedHost) && !host.endsWith("." + matchedHost)) {
                                        throw new IllegalArgumentException("Failed requirement.");
                                    }
                                }

                                // cache_ttl is clamped to 0–60 seconds. A TTL of 0 stores an
                                // expiry equal to the time of storing, so the next lookup treats
                                // it as a miss.
                                final long cacheTtl = kotlin.ranges.RangesKt.coerceIn(body2.getLong("cache_ttl"), 0L, 60L);
                                final ScanResult result = new ScanResult(host, statusFrom, category);
                                // If the client was closed or disabled while the request ran, the
                                // verdict is neither cached nor returned.
                                if (!this.closed && (Boolean) this.enabled.invoke()) {
                                    if (this.cache.size() >= 100) {
                                        // drop the oldest entry
                                        final LinkedHashMap<String, kotlin.Pair> entries = this.cache;
                                        // Removes the first key in insertion order, which keeps
                                        // the map at no more than 100 entries after the put.
                                        entries.remove(kotlin.collections.CollectionsKt.first(entries.keySet()));
                                    }

                                    // The entry expires at the earlier of TTL expiry and config
                                    // expiry; with a 60 s TTL but a config ending in 10 s, it
                                    // lasts 10 s.
                                    this.cache.put(
                                            host,
                                            new kotlin.Pair(
                                                    Math.min(
                                                            cacheTtl * 1000L + System.currentTimeMillis(),
                                                            this.config.expiresAtSeconds * 1000L),
                                                    result));
                                } else {
                                    return new ScanResult(host, VerdictStatus.ACCESS, "");
                                }

                                return result;
                            } else if (code != 401 && code != 403) {
                                // Codes other than 200, 401, 403 and 429 report UNAVAILABLE
                                // without changing any state.
                                if (code != 429) {
                                    return new ScanResult(host, VerdictStatus.UNAVAILABLE, "");
                                }

                                final long nowMs = System.currentTimeMillis();
                                final String retry = downstreamResponse.header("Retry-After", null);
                                final Long retrySec = (retry != null ? kotlin.text.StringsKt.toLongOrNull(retry) : null);
                                // Retry-After is read only as whole seconds. A missing or
                                // non-numeric value, such as an HTTP date, becomes 1 s, and the
                                // result is clamped to 1–3600, so "7200" waits 3,600 s.
                                final long coerced = kotlin.ranges.RangesKt.coerceIn(retrySec != null ? retrySec : 1L, 1L, 3600L);
                                this.rateLimitUntil = nowMs + coerced * 1000L;
                                return new ScanResult(host, VerdictStatus.RATE_LIMIT, "");
                            } else {
                                this.accessDenied = true;
                                // Clearing drops every stored verdict, since the sticky flag means
                                // no later call on this instance reaches the cache.
                                this.cache.clear();
                                return new ScanResult(host, VerdictStatus.ACCESS, "");
                            }
                        }
                    } catch (Throwable error) {
                        failure = error;
                        throw error;
                    } finally {
                        // The response is closed on every exit from the block, including the early
                        // returns.
                        kotlin.io.CloseableKt.closeFinally(downstreamResponse, failure);
                    }
                } catch (Exception e) {
                    // Catches timeouts, I/O and JSON errors, failed requirements, invalid verdicts
                    // and an interrupted pause, and reports all of them as UNAVAILABLE; an Error
                    // is not caught.
                    return new ScanResult(host, VerdictStatus.UNAVAILABLE, "");
                }
            }
        }
    }
}
