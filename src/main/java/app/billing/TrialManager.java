package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;

import app.domaincheck.CachedLookup;
import app.domaincheck.ConfigLoader;
import app.encoding.CredentialEncoder;
import app.records.EncodingSpec;
import app.scan2.DexPatternUtils;
import app.scan5.ScanHelpers;
import app.scan7.ScanSupport;
import app.storage.CredentialStore;
import app.text.HexUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all trial state in the shared static snapshot, which both static and instance methods read
 * and write.
 */
public final class TrialManager {
    public static final TrialSnapshot state = new TrialSnapshot();
    public static final TrialManager INSTANCE = new TrialManager();
    public static final TrialManager companionInstance = new TrialManager();

    /**
     * Returns UNKNOWN until credentials have been loaded into the cache.
     */
    public static TrialState currentState() {
        Credentials cached = Credentials.cached;
        if (cached == null) {
            return TrialState.UNKNOWN;
        }
        String installationId = cached.installationId;
        long now = System.currentTimeMillis();
        long elapsedNow = SystemClock.elapsedRealtime();
        // An installation that was reset is denied until a new entitlement arrives
        if (!kotlin.jvm.internal.Intrinsics.areEqual((String) state.installationId, installationId)) {
            Entitlement lease = (Entitlement) state.entitlement;
            if (lease == null) {
                return TrialState.UNKNOWN;
            }
            if (!kotlin.jvm.internal.Intrinsics.areEqual(lease.installationId, installationId)) {
                return TrialState.UNKNOWN;
            }
            if (!lease.isValid()) {
                return TrialState.DENIED;
            }
            // Both clocks must be inside the window. A wall clock set back before startedAt, or
            // either deadline passed, yields UNKNOWN, so moving the device clock alone cannot
            // extend a lease.
            if (now < state.startedAt || now >= state.expiresAt || elapsedNow >= state.expiresElapsed) {
                return TrialState.UNKNOWN;
            }
            return TrialState.ACTIVE;
        }
        return TrialState.DENIED;
    }

    public static void logTrialEvent(Context context, String event, String source, String stage, String outcome, Integer responseCode, Boolean enabled, int defaults) {
        // Bits of defaults mark the optional arguments that were left out
        if ((defaults & 0x20) != 0) {
            responseCode = null;
        }
        if ((defaults & 0x40) != 0) {
            enabled = null;
        }
        // Analytics failures are swallowed so that logging never disrupts the caller.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("source", normalizeSource(source));
            bundle.putString("stage", stage);
            bundle.putString("outcome", outcome);
            SharedPreferences sharedPreferences = context.getSharedPreferences("pro_trial_metrics", 0);
            String phase = sharedPreferences.getString("phase", "none");
            // Anything other than active, expired or paid is reported as none, which keeps the
            // reported values to a fixed set.
            bundle.putString("trial_status", (phase != null && ScanHelpers.setOf(new String[]{"active", "expired", "paid"}).contains(phase)) ? phase : "none");
            if (responseCode != null) {
                bundle.putLong("response_code", responseCode.intValue());
            }
            if (enabled != null) {
                bundle.putLong("buy_enabled", enabled.booleanValue() ? 1L : 0L);
            }
            Context context2 = context;
            FirebaseAnalytics.getInstance(context2).logEvent(event, bundle);
        } catch (RuntimeException unused) {
        }
    }

    public static String normalizeSource(String source) {
        if (source == null) {
            return "purchase";
        }
        // Sources outside the known set are reported as a plain purchase
        switch (source) {
            case "background":
            case "home":
            case "link":
            case "menu":
            case "settings":
            case "scan_complete":
            case "database":
                return source;
            default:
                return "purchase";
        }
    }

    public static final synchronized boolean isActive(Context context) {
        return currentState() == TrialState.ACTIVE;
    }

    public static final synchronized boolean isRenewable(Context context) {
        if (!isActive(context)) {
            return false;
        }
        Entitlement lease = (Entitlement) state.entitlement;
        return lease != null && lease.isRenewable();
    }

    public static final synchronized boolean isPurchaseEnabled(Context context) {
        if (!isActive(context)) {
            return false;
        }
        Entitlement lease = (Entitlement) state.entitlement;
        return lease != null && lease.purchaseEnabled;
    }

    /**
     * Returns the lease's absolute expiry in epoch seconds, or 0 when there is no lease or it is
     * not renewable.
     */
    public static final synchronized long getRemainingDays() {
        Entitlement entitlement = (Entitlement) state.entitlement;
        long expiresAtSeconds = (entitlement == null || !entitlement.isRenewable()) ? 0L : entitlement.expiresAtSeconds;
        return expiresAtSeconds;
    }

    /**
     * Returns the cached credentials if present. Otherwise it loads them from the store, or
     * creates and saves a fresh pair. deviceId is set only on that first load.
     */
    public synchronized Credentials loadOrCreateCredentials(Context context) {
        try {
            Credentials cached = Credentials.cached;
            if (cached != null) {
                return cached;
            }
            CredentialStore store = new CredentialStore(context.getApplicationContext());
            JSONObject stored = store.read();
            Credentials credentials;
            if (stored.length() == 0) {
                byte[] randomKey = new byte[32];
                new SecureRandom().nextBytes(randomKey);
                String installationId = UUID.randomUUID().toString();
                // The stored credential must match 64 lowercase hex digits, or the next load
                // fails.
                String credential = CredentialEncoder.encode(randomKey, "", new EncodingSpec(10), 30);
                credentials = new Credentials(installationId, credential);
                store.write(new JSONObject().put("installation_id", installationId).put("credential", credential));
            } else {
                String installationId = stored.getString("installation_id");
                // UUID.fromString accepts non-canonical forms such as uppercase, so the round trip
                // requires the exact lowercase dashed form.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(UUID.fromString(installationId).toString(), installationId)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                String credential = stored.getString("credential");
                Pattern credentialPattern = Pattern.compile("[a-f0-9]{64}");
                if (!credentialPattern.matcher(credential).matches()) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                credentials = new Credentials(installationId, credential);
            }
            Context applicationContext = context.getApplicationContext();
            String deviceId = null;
            // deviceId stays null below API 26, on any lookup failure, or when the ID is not 1 to
            // 16 hex digits.
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    String androidId = Settings.Secure.getString(applicationContext.getContentResolver(), "android_id");
                    if (androidId != null) {
                        String lowerId = androidId.toLowerCase(Locale.ROOT);
                        Pattern idPattern = Pattern.compile("[0-9a-f]{1,16}");
                        if (idPattern.matcher(lowerId).matches()) {
                            // Padding to 16 characters lets short IDs be compared against the
                            // 16-digit placeholders.
                            String paddedId = HexUtils.padToLength(16, lowerId);
                            // Skip unset and widely shared placeholder IDs
                            if (!kotlin.jvm.internal.Intrinsics.areEqual(paddedId, "0000000000000000") && !kotlin.jvm.internal.Intrinsics.areEqual(paddedId, "9774d56d682e549c")) {
                                deviceId = paddedId;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            credentials.deviceId = deviceId;
            Credentials.cached = credentials;
            return credentials;
        } catch (Throwable thrown) {
            // Rethrows the original exception, checked ones included, without wrapping or
            // declaring it.
            throw sneakyThrow(thrown);
        }
    }

    public void activate(Context context, Credentials credentials, Entitlement entitlement) {
        synchronized (this) {
            // The credentials must be the very instance the provider returns; an equal copy is
            // rejected.
            if (Credentials.provider.obtain(context) != credentials) {
                throw new IllegalStateException("Check failed.");
            }
            // Bumped on every state change, as reset also does.
            ConfigLoader.requestCounter.incrementAndGet();
            long now = System.currentTimeMillis();
            long elapsedNow = SystemClock.elapsedRealtime();
            state.entitlement = entitlement;
            // Clearing installationId lifts a reset, so currentState checks the lease again.
            state.installationId = null;
            state.startedAt = now;
            long leaseMillis = entitlement.leaseSeconds * 1000;
            // The lease ends at the earlier of its duration and the absolute expiry
            long remaining = Math.min(leaseMillis, entitlement.expiresAtSeconds * 1000 - now);
            if (remaining < 0L) {
                remaining = 0L;
            }
            state.expiresAt = now + remaining;
            // The same span is kept on elapsedRealtime and checked alongside the wall-clock
            // deadline.
            state.expiresElapsed = elapsedNow + remaining;
            companionInstance.persistPhase(context, entitlement);
        }
    }

    /**
     * Records the trial phase for analytics; purchase-enabled leases leave it unchanged.
     */
    public synchronized void persistPhase(Context context, Entitlement lease) {
        if (lease.purchaseEnabled) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("pro_trial_metrics", 0);
            // A phase saved for a different installation is ignored, so the progression restarts
            // from none.
            String phase = kotlin.jvm.internal.Intrinsics.areEqual(sharedPreferences.getString("installation", (String) null), lease.installationId) ? sharedPreferences.getString("phase", "none") : "none";
            if (phase == null) {
                phase = "none";
            }
            TrialMetricTransition trialMetricTransition = ScanSupport.getTierForStatus(phase, lease.isRenewable(), lease.isValid(), lease.trialEligible);
            SharedPreferences sharedPreferences2 = sharedPreferences;
            // apply() writes asynchronously, and the new phase is saved even when no event
            // follows.
            sharedPreferences2.edit().putString("installation", lease.installationId).putString("phase", trialMetricTransition.phase).apply();
            String event = trialMetricTransition.event;
            if (event != null) {
                logTrialEvent(context, event, "background", "trial", trialMetricTransition.phase, null, null, 96);
            }
        } catch (RuntimeException unused) {
        }
    }

    /**
     * Marks this installation as denied in currentState until activate clears the marker;
     * startedAt is left as it is.
     */
    public synchronized void reset(Credentials credentials) {
        state.entitlement = null;
        state.expiresAt = 0L;
        state.expiresElapsed = 0L;
        state.installationId = credentials.installationId;
        ConfigLoader.requestCounter.incrementAndGet();
    }

    public synchronized CachedLookup createTokenRequest(Context context) throws URISyntaxException, JSONException {
        if (!isActive(context)) {
            return null;
        }
        Entitlement lease = (Entitlement) state.entitlement;
        if (lease == null) {
            return null;
        }
        // The reported expiry never exceeds the local deadline. Integer division truncates, so an
        // expiresAt of 5_500 ms gives 5 s.
        String jSONObject = new JSONObject().put("token", lease.token).put("expires", Math.min(lease.expiresSeconds, state.expiresAt / 1000)).toString();
        return DexPatternUtils.parseToken(jSONObject);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
