/*
 * Static helpers for an Android app: theme and attribute lookups, applying a locale override to
 * the app's resources, matching SHA-256 hashes against StalkerwareDb, cancellable SHA-256
 * fingerprinting of a file, and turning a ScanSummaryBuilder plus a coverage list into a
 * ScanResult. The only shared state is the static overrideLocale, which resolveLocale reads and
 * updateConfigLocale applies. fingerprintApk returns 64 lower-case hex characters, the form
 * findStalkerwareBySha256 accepts, so its output can be passed straight to that lookup.
 */
package app.util3;

import java.util.ArrayList;
import java.util.List;
import app.summary.CloudCounts;
import app.summary.CoverageEntry;
import app.summary.ScanIssue;
import app.summary.ScanResult;
import app.summary.ScanSummaryBuilder;
import app.billing.TaskDispatcher;
import androidx.core.content.ContextCompat;
import app.stalkerware.StalkerwareDb;
import app.stalkerware.StalkerwareEntry;
import app.support.AppHelpers;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;

import com.melratia.trojanscanner.parser.CachedApkMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonUtils {
    /**
     * Static and shared process-wide; null means no override, and on most SDK levels resolveLocale
     * then returns null so updateConfigLocale changes nothing.
     */
    public static Locale overrideLocale;

    /**
     * Checks the interrupt flag without clearing it, so repeated checks during one fingerprint
     * keep seeing the cancellation.
     */
    public static void checkFingerprintCancelled() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("Fingerprint cancelled");
        }
    }

    /**
     * Prefers resolving the attribute's resource ID through ContextCompat and falls back to the
     * TypedArray's own list when the index has no value, the ID is 0, or the lookup yields null.
     */
    public static ColorStateList getColorStateListAttr(Context context, TypedArray typedArray, int i) {
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ContextCompat.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(i);
    }

    public static int getResourceIdFromAttr(Context context, int i) {
        // The attribute is read through the Animation_Activity style and the current theme; -1 is
        // returned when neither supplies it, and the array is recycled before returning.
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{i});
        int resourceId = typedArrayObtainStyledAttributes.getResourceId(0, -1);
        typedArrayObtainStyledAttributes.recycle();
        return resourceId;
    }

    /**
     * Maps index 0, 1 or 2 to 1, 2 or 3 (i2 - 1 == i); any other index, such as 5 or -1, falls
     * through to 1.
     */
    public static int indexToType(int i) {
        for (int i2 : new int[]{1, 2, 3}) {
            int i3 = i2 - 1;
            if (i2 == 0) {
                throw null;
            }
            if (i3 == i) {
                return i2;
            }
        }
        return 1;
    }

    /**
     * Linear scan over every database entry; true only when the name equals the prefix joined to
     * some entry's family, so null or an unprefixed name is false.
     */
    public static boolean isKnownStalkerwareSha256(String str) {
        if (str != null && str.startsWith("Known.Stalkerware.SHA256.")) {
            for (StalkerwareEntry entry : (Collection<StalkerwareEntry>) StalkerwareDb.entries.values()) {
                if ("Known.Stalkerware.SHA256.".concat(entry.family).equals(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static CachedApkMetadata findStalkerwareBySha256(String str) throws IOException {
        StalkerwareEntry entry = null;
        // Anything other than exactly 64 characters skips the lookup and returns null.
        if (str != null && str.length() == 64) {
            // Lower-case the hash; anything that is not hex means no match
            char[] chars = str.toCharArray();
            boolean isHex = true;
            for (int i = 0; i < chars.length; i++) {
                int c = chars[i];
                // Codes 65..70 are 'A'..'F'; adding 32 turns them into 'a'..'f', so "AB12..." is
                // looked up as "ab12...". Digits and 'a'..'f' pass unchanged.
                if (c >= 65 && c <= 70) {
                    c += 32;
                    chars[i] = (char) c;
                } else if ((c < 48 || c > 57) && (c < 97 || c > 102)) {
                    isHex = false;
                    break;
                }
            }
            if (isHex) {
                // Matching relies on the map's keys being the lower-case hex form built here.
                entry = (StalkerwareEntry) StalkerwareDb.entries.get(new String(chars));
            }
        }
        if (entry == null) {
            return null;
        }
        try {
            String family = entry.family;
            // Evidence is a JSON string recording the exact-hash match, the entry's hash, family,
            // verification and sources.
            String evidence = new JSONObject().put("source", "exact_apk_sha256").put("sha256", entry.sha256).put("family", family)
                    .put("verification", entry.verification).put("sources", new JSONArray(entry.sources)).toString();
            return new CachedApkMetadata("1", "Known.Stalkerware.SHA256.".concat(family), evidence);
        } catch (JSONException e) {
            // A JSON failure surfaces as IOException so callers handle a single checked exception
            // type.
            throw new IOException("Stalkerware evidence unavailable", e);
        }
    }

    public static long normalizeIntervalMillis(long j) {
        // Only 86400000 (24 h) and 604800000 (7 days) are kept; any other value, including
        // negatives, becomes 0.
        return (j == 86400000 || j == 604800000) ? j : 0L;
    }

    public static Locale resolveLocale() {
        // On SDK 23 only, a Chinese locale gets an explicit script; on every other level the raw
        // override, possibly null, is returned.
        if (Build.VERSION.SDK_INT == 23) {
            Locale localeByScheme = overrideLocale;
            if (localeByScheme == null) {
                localeByScheme = Locale.getDefault();
            }
            if ("zh".equals(localeByScheme.getLanguage())) {
                // localeToId returning 11 selects "Hant"; any other ID selects the empty script,
                // which clears any script already on the locale.
                String languageScript = AppHelpers.localeToId(localeByScheme) == 11 ? "Hant" : "";
                // The locale is returned unchanged when its script already matches, so no new
                // Locale is built.
                return languageScript.equals(localeByScheme.getScript()) ? localeByScheme : new Locale.Builder().setLocale(localeByScheme).setScript(languageScript).build();
            }
        }
        return overrideLocale;
    }

    public static void updateConfigLocale(Application application, Configuration configuration) {
        timber.log.Timber.d("locale test: updConfig %s", overrideLocale);
        Locale localeByScheme = resolveLocale();
        if (localeByScheme != null) {
            // The incoming configuration is copied, so the caller's object is not modified.
            Configuration configuration2 = new Configuration(configuration);
            configuration2.setLocale(localeByScheme);
            Resources resources = application.getBaseContext().getResources();
            resources.updateConfiguration(configuration2, resources.getDisplayMetrics());
        }
    }

    // SHA-256 of the file as lower-case hex; gives up if the file changes while being read
    public static String fingerprintApk(File file) throws IOException {
        checkFingerprintCancelled();
        // Length and modification time are captured before reading so changes made during the read
        // can be detected afterwards.
        long jLength = file.length();
        long jLastModified = file.lastModified();
        if (!file.isFile()) {
            TaskDispatcher.throwIoMessage("APK fingerprint input unavailable: reason=MISSING_OR_NONREGULAR");
            return null;
        }
        if (jLength > Long.MAX_VALUE) {
            TaskDispatcher.throwIoMessage("APK fingerprint input unavailable: reason=SIZE_LIMIT, limitBytes=9223372036854775807");
            return null;
        }
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("SHA256 unavailable", e);
        }
        long total;
        try (InputStream inputStream = new FileInputStream(file)) {
            // Reads in 64 KiB chunks, checking for cancellation after each read.
            byte[] buffer = new byte[65536];
            total = 0;
            while (true) {
                int i = inputStream.read(buffer);
                if (i == -1) {
                    break;
                }
                checkFingerprintCancelled();
                // A chunk that would push the running total past the recorded length means the
                // file grew while being read; for example, with length 100000 and 65536 already
                // read, a 40000-byte chunk exceeds the 34464 remaining.
                if (i > jLength - total) {
                    throw new IOException("APK changed during fingerprinting");
                }
                total += i;
                messageDigest.update(buffer, 0, i);
            }
        }
        checkFingerprintCancelled();
        // Hex is produced only if exactly the recorded number of bytes was read (this catches
        // shrinking) and the file is still regular with the same length and modification time.
        if (total == jLength && file.isFile() && file.length() == jLength && file.lastModified() == jLastModified) {
            StringBuilder sb = new StringBuilder(64);
            for (byte b : messageDigest.digest()) {
                // Masking with 255 removes sign extension, so byte -1 becomes 255 and formats as
                // "ff"; Locale.ROOT keeps the digits ASCII.
                sb.append(String.format(Locale.ROOT, "%02x", Integer.valueOf(b & 255)));
            }
            return sb.toString();
        }
        // Reached when the post-read checks fail; the reason is passed to
        // TaskDispatcher.throwIoMessage.
        TaskDispatcher.throwIoMessage("APK changed during fingerprinting");
        return null;
    }


    public static ScanResult buildScanSummary(ScanSummaryBuilder builder, List<CoverageEntry> list) {
        ArrayList<ScanIssue> arrayList = builder.issues;
        // These two flags are set first because the counting, warning, category and issue logic
        // below all read them.
        builder.incomplete = builder.state != 4;
        builder.hasFailure = builder.status != 0;
        Integer num = builder.totalCount;
        int iIntValue = num == null ? 0 : num;
        // A negative excluded count is clamped to 0 so it cannot inflate the shortfall.
        int iMax = Math.max(0, builder.excludedCount);
        boolean z = builder.stopped || builder.hasFailure;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        for (CoverageEntry coverageEntry : list) {
            // Null entries are skipped; paths starting with "storage:" go to one count, other
            // cloud-only entries to a second, and everything else to the locally seen count i3.
            if (coverageEntry != null) {
                String str = coverageEntry.path;
                if (str == null || !str.startsWith("storage:")) {
                    if (coverageEntry.cloudOnly) {
                        i2++;
                    } else {
                        i3++;
                    }
                } else {
                    i++;
                }
            }
        }
        // Items expected in total but neither excluded nor seen locally
        long j = ((long) iIntValue) - iMax - i3;
        // Reported only when the scan stopped or failed and a total is known, capped at
        // Integer.MAX_VALUE; for example, total 10, excluded 2 and 5 seen locally gives 3.
        int i4 = (z && iIntValue > 0 && j > 0) ? (int) Math.min(2147483647L, j) : 0;
        // counts must be assigned here because showWarning and the issue list below read it.
        builder.counts = new CloudCounts(i3, i2, i, i4);
        if (builder.reportable) {
            Integer total = builder.totalCount;
            builder.showWarning = (total != null && total.intValue() > 0) || builder.counts.localUnchecked > 0 || builder.incomplete;
        } else {
            builder.showWarning = false;
        }
        // Confirmation survives only when a retry is possible.
        builder.confirmed = builder.canRetry && builder.confirmed;
        builder.showLocalDetails = (builder.disabled || builder.hidden || builder.state == 1) ? false : true;
        boolean z2 = builder.disabled;
        builder.showRetry = (z2 || builder.state == 1 || (!builder.incomplete && builder.skippedCount <= 0)) ? false : true;
        builder.showSkipped = (z2 || !builder.enabled || builder.pendingLocal <= 0 || builder.status == 4) ? false : true;
        boolean z3 = builder.incomplete;
        // Conditions are tested in priority order, so an incomplete scan with no local items wins
        // over pending, skipped or excluded counts.
        if (z3 && builder.localCount == 0) {
            builder.primaryCategory = 1;
        } else if (builder.pendingLocal > 0 || builder.skippedCount > 0) {
            builder.primaryCategory = 2;
        } else if (builder.addedExclusions > 0) {
            builder.primaryCategory = 3;
        } else if (builder.unreadableCount > 0) {
            builder.primaryCategory = 5;
        } else if (builder.emptyCount > 0 || Boolean.FALSE.equals(builder.fileAccessible)) {
            builder.primaryCategory = 4;
        } else {
            builder.primaryCategory = 6;
        }
        // A stop takes precedence over incompleteness; only a finished scan takes its kind from
        // primaryCategory, with categories 2 and 3 sharing kind 3.
        if (builder.stopped) {
            builder.displayKind = 1;
        } else if (builder.incomplete) {
            builder.displayKind = 2;
        } else {
            int i7 = builder.primaryCategory;
            if (i7 == 2 || i7 == 3) {
                builder.displayKind = 3;
            } else if (i7 == 5) {
                builder.displayKind = 5;
            } else {
                builder.displayKind = 4;
            }
        }
        if (z3) {
            // For an incomplete scan, kind 3 is used when it failed or cannot be retried,
            // otherwise 2.
            builder.secondaryKind = (builder.hasFailure || !builder.canRetry) ? 3 : 2;
        } else if (builder.localCount > 0 || builder.addedExclusions > 0) {
            builder.secondaryKind = 2;
        } else if (builder.unreadableCount > 0) {
            builder.secondaryKind = 4;
        } else {
            builder.secondaryKind = 1;
        }
        if (builder.scanTimeMillis > 0) {
            // Issues are appended to the builder's own list without clearing it, so anything
            // already present stays and the order below is the output order.
            arrayList.add(ScanIssue.SCAN_TIME);
        }
        if (builder.status == 4) {
            arrayList.add(ScanIssue.SAVE_FAILED);
        }
        // A stop suppresses the status-based issues; SAVE_FAILED above is added regardless.
        if (builder.stopped) {
            arrayList.add(ScanIssue.STOPPED);
        } else {
            int i8 = builder.status;
            if (i8 == 1) {
                arrayList.add(ScanIssue.NO_SIGNATURES);
            } else if (i8 == 2) {
                arrayList.add(ScanIssue.NO_APPS);
            } else if (i8 == 5) {
                arrayList.add(ScanIssue.START_FAILED);
            } else if (builder.incomplete) {
                arrayList.add(ScanIssue.INCOMPLETE);
            }
        }
        // These three checks read the counts built from the coverage list earlier in this method.
        if (builder.counts.localUnchecked > 0) {
            arrayList.add(ScanIssue.LOCAL_UNCHECKED);
        }
        if (builder.counts.cloudUnavailable > 0) {
            arrayList.add(ScanIssue.CLOUD_UNAVAILABLE);
        }
        if (builder.counts.scopeWarnings > 0) {
            arrayList.add(ScanIssue.SCOPE_WARNING);
        }
        if (Boolean.FALSE.equals(builder.fileAccessible)) {
            arrayList.add(ScanIssue.NO_FILE_ACCESS);
        }
        if (builder.skippedCount > 0) {
            arrayList.add(ScanIssue.SKIPPED);
        }
        if (builder.addedExclusions > 0) {
            arrayList.add(ScanIssue.ADDED_EXCLUSIONS);
        }
        // The result is built from the builder after every derived field above has been set.
        return new ScanResult(builder);
    }
}
