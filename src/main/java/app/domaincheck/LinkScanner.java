package app.domaincheck;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;

import app.scan9.ApkScanUtils;
import collections.ArrayUtils;
import collections.EmptyList;
import app.util.CommonHelpers;
import dispatch.ActionDispatcher;
import sets.SetUtils;
import app.scan.utils.CommonUtils;

import com.melratia.trojanscanner.account.AccountManager;

import java.io.Closeable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Checks the domains found in an app's APK files
 */
public final class LinkScanner implements Closeable {
    public final Context context;

    /**
     * The session version at construction. Once the account changes, isReady stays false for the
     * rest of this scanner's life.
     */
    public final long accountTimestamp;
    public final String installId;

    public DomainVerdictClient session;
    /**
     * getSession tries only once. A failed lookup leaves session null for every later app.
     */
    public boolean sessionRequested;

    /**
     * The budgets are shared by all apps scanned with this instance: 100 requests and 60 s in
     * total. rateLimited stops all later checks.
     */
    public long elapsedMs;
    public int requestCount;
    public boolean rateLimited;



    public final BooleanProvider enabledCheck;
    public final AccountManager account;

    public LinkScanner(Context context, BooleanProvider enabledCheck) {
        this.context = context;
        this.enabledCheck = enabledCheck;
        this.installId = CommonHelpers.getDomainConsent(context);
        this.account = AccountManager.getInstance(context);
        this.accountTimestamp = account.sessionVersion;
    }

    /**
     * The consent id must be non-empty and unchanged since construction, the account must be the
     * same signed-in session, and the provider must still allow scanning.
     */
    public boolean isReady() {
        return this.installId.length() > 0
                && this.account.isSignedIn()
                && this.accountTimestamp == this.account.sessionVersion
                && this.enabledCheck.get()
                && runtime.Checks.areEqual(this.installId, CommonHelpers.getDomainConsent(this.context));
    }

    @Override
    public void close() {
        DomainVerdictClient session = this.session;

        if (session != null)
            session.close();
    }

    public DomainVerdictClient getSession() {
        if (this.sessionRequested || !this.isReady())
            return this.session;

        this.sessionRequested = true;

        Object cachedResult;

        try {
            // Every failure, including a main-thread call or a timeout, ends as a null session.
            VerdictStore appStore = new VerdictStore(context);

            cachedResult = appStore.getVerdict();
        } catch (Throwable t) {
            cachedResult = new core.ExceptionWrapper(t);
        }

        CachedLookup lookup = (CachedLookup) (cachedResult instanceof core.ExceptionWrapper ? null : cachedResult);

        this.session = lookup != null ? new DomainVerdictClient(lookup, true, new ActionDispatcher(3, this)) : null;

        return this.session;
    }

    public Evidence scanApp(ApplicationInfo info) throws JSONException {
        // System and updated system apps are skipped with empty evidence.
        if (!this.isReady() || (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0)
            return new Evidence("", false);

        // Once a budget is spent, each later app is reported as incomplete without being scanned.
        if (this.rateLimited || this.requestCount >= 100 || this.elapsedMs >= 60000)
            return new Evidence(new JSONObject().put("state", "incomplete").toString(), false);

        final long scanStart = android.os.SystemClock.elapsedRealtime();

        try {
            final JSONArray rows = new JSONArray();
            boolean incomplete;
            boolean threat;

            {
                boolean found;

                {
                    final Set<String> domains = new LinkedHashSet<>();

                    // The base APK comes first, then the splits. Only the first 8 files are
                    // scanned, and more than 8 marks the result incomplete.
                    final List<String> files = CommonUtils.singletonList(info.sourceDir);
                    final List<String> files2 = info.splitSourceDirs != null ? ArrayUtils.asList(info.splitSourceDirs) : EmptyList.INSTANCE;
                    final List<String> files3 = kotlin.collections.CollectionsKt.plus(files, files2);

                    found = false;

                    for (String file : (List<String>) kotlin.collections.CollectionsKt.take(files3, 8)) {
                        // 检查会话状态
                        if (!this.isReady()) {
                            return new Evidence("", false);
                        }

                        // 时间剩余不足则不启动文件扫描
                        if (android.os.SystemClock.elapsedRealtime() - scanStart >= 10000) {
                            found = true;
                            break;
                        }

                        final FoundDomains extracted = ApkScanUtils.findDomains(new java.io.File(file));

                        found = found || files3.size() > 8 || extracted.incomplete;

                        for (String domain : (List<String>) extracted.domains) {
                            // Each app keeps at most 20 distinct domains. If 20 are kept, a new
                            // 21st marks the result incomplete, but a repeat of a kept domain does
                            // not.
                            final boolean domainOverflow = domains.size() >= 20 && !domains.contains(domain);

                            if (domainOverflow) {
                                found = true;
                                continue;
                            } else {
                                domains.add(domain);
                            }
                        }
                    }

                    threat = false;

                    for (String domain : domains) {
                        // 检查会话状态
                        if (!this.isReady()) {
                            return new Evidence("", false);
                        }

                        // The session is fetched only when a domain needs checking, so apps
                        // without domains never trigger a token fetch.
                        final DomainVerdictClient session = this.getSession();

                        if (session == null) {
                            if (this.isReady()) {
                                final JSONObject json = new JSONObject()
                                        .put("state", "access");

                                return new Evidence(Objects.requireNonNull(json.toString()), false);
                            }

                            return new Evidence("", false);
                        }

                        // Counts time from earlier apps plus this one so far. With elapsedMs=55000
                        // and 6000 ms into this scan, the total of 61000 stops requests.
                        final boolean allowed = this.requestCount < 100
                                && this.elapsedMs + android.os.SystemClock.elapsedRealtime() - scanStart < 60000L;

                        if (allowed) {
                            this.requestCount += 1;

                            final ScanResult result = session.checkDomain(domain);

                            final JSONObject item = new JSONObject()
                                    .put("domain", domain)
                                    .put("status", result.status.name())
                                    .put("category", result.category);

                            rows.put(item);

                            threat = threat || result.status == VerdictStatus.THREAT;
                            found = found || SetUtils.setOf(new VerdictStatus[]{VerdictStatus.ACCESS, VerdictStatus.RATE_LIMIT, VerdictStatus.UNAVAILABLE}).contains(result.status);

                            /*
                                        限流/失败/异常：标记结果不完整，停止后续请求。
                            */
                            if (SetUtils.setOf(new VerdictStatus[]{VerdictStatus.ACCESS, VerdictStatus.RATE_LIMIT, VerdictStatus.UNAVAILABLE}).contains(result.status)) {
                                // Later apps then get "incomplete" at once, before any file is
                                // scanned.
                                this.rateLimited = true;
                                break;
                            }
                        } else {
                            found = true;
                            break;
                        }
                    }

                    incomplete = found;
                }
            }

            // 检查会话状态
            if (!this.isReady()) {
                return new Evidence("", false);
            }

            // incomplete wins over empty. "empty" means no domains were found or checked.
            final JSONObject json = new JSONObject()
                    .put("state", incomplete ? "incomplete" : rows.length() == 0 ? "empty" : "checked")
                    .put("rows", rows);

            return new Evidence(Objects.requireNonNull(json.toString()), threat);
        } finally {
            // The time is charged even on an early return or an exception.
            this.elapsedMs = this.elapsedMs + (android.os.SystemClock.elapsedRealtime() - scanStart);
        }
    }
}
