/*
 * Static helpers for a package scanner, plus an abstract base whose subclasses supply banner,
 * detail and status visibility callbacks. The classification path turns manifest and package
 * permission sets into sensitive categories with permissionCategories, then checks them against
 * rule tables. That path uses isManifestGateOpen to compare each rule's expected gate states with
 * the manifest, and either returns a family label or hands the case to TaskDispatcher. Other
 * helpers build lenient log text, keys and records for findings, and descriptive network
 * exceptions. The scheduling helpers put background inspections on WorkManager, and the class
 * keeps no state of its own.
 */
package app.scan.utils;

import android.text.TextUtils;
import java.text.DateFormat;
import java.util.Date;
import java.util.ArrayList;
import com.melratia.trojanscanner.R;
import app.summary.ScanIssue;
import app.summary.ScanResult;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.service.notification.StatusBarNotification;

import com.melratia.trojanscanner.pro.ProScanWorker;
import com.melratia.trojanscanner.pro.ScanSessionPrefs;
import com.melratia.trojanscanner.changes.DexScanResult;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;
import com.melratia.trojanscanner.util.MarkerInterface;
import com.melratia.trojanscanner.util.SentinelInterface;
import com.melratia.trojanscanner.util.StackTraceIOException;

import app.billing.TaskDispatcher;
import app.scan2.AppInfo;
import app.scan2.DexPatternUtils;
import app.scan2.Permission;
import app.scan2.Report;
import app.scan2.RuleGroups;
import app.scan5.BillingServiceHelper;
import app.scan6.ManifestState;
import app.support.AppHelpers;
import autoscan.ScanFinding;
import scanmodel.ScanRecord;

import java.io.EOFException;
import java.io.File;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.URI;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLException;

public abstract class ScanHelper {

    public ScanHelper() {
    }

    /**
     * The int argument is neither stored nor used by this class.
     */
    public ScanHelper(int contentLayoutId) {
    }

    /**
     * Maps a zero-based index onto levels 1 to 6, so index 0 gives 1 and index 5 gives 6. Any
     * index outside 0..5, such as -1 or 6, matches no entry and falls back to 1.
     */
    public static int indexToLevel(int index) {
        int[] levels = new int[]{1, 2, 3, 4, 5, 6};
        for (int k = 0; k < 6; k++) {
            int level = levels[k];
            if (level == 0) {
                throw null;
            } else if (level - 1 == index) {
                return level;
            }
        }
        return 1;
    }

    /**
     * Joins package name, fingerprint, time and outcome with NUL separators, so fields that
     * contain ordinary text cannot run into each other. Null strings are written as "null". For
     * example "p", "f", 5, "clean" gives p\0f\05\0clean.
     */
    public static String entryKey(ScanFinding scanEntry) {
        String packageName = scanEntry.packageName;
        String fingerprint = scanEntry.fingerprint;
        long timeMillis = scanEntry.time;
        String outcome = scanEntry.outcome;
        // The 20 reserved characters fit the longest decimal long, which is 19 digits plus a sign,
        // and each 1 is a separator.
        StringBuilder stringBuilder = new StringBuilder(((((String.valueOf(packageName).length() + 1) + String.valueOf(fingerprint).length()) + 20) + 1) + String.valueOf(outcome).length());
        stringBuilder.append(packageName);
        stringBuilder.append("\0");
        stringBuilder.append(fingerprint);
        stringBuilder.append("\0");
        stringBuilder.append(timeMillis);
        stringBuilder.append("\0");
        stringBuilder.append(outcome);
        return stringBuilder.toString();
    }

    /**
     * Replaces each "%s" in order with the next argument's lenient text. Arguments left over are
     * appended in square brackets. For example "a %s b %s" with 1, 2, 3 gives "a 1 b 2 [3]".
     * Placeholders left over stay literal, so "x %s" with no arguments stays "x %s".
     */
    public static String lenientFormat(String template, Object... args) {
        int placeholderStart;
        int nextArg;
        // Sixteen characters per argument is only a starting capacity, and the builder grows if an
        // argument is longer.
        StringBuilder builder = new StringBuilder(template.length() + (args.length * 16));
        int templateStart = 0;
        int argIndex = 0;
        while (argIndex < args.length && (placeholderStart = template.indexOf("%s", templateStart)) != -1) {
            builder.append(template, templateStart, placeholderStart);
            builder.append(lenientToString(args[argIndex]));
            // Skips the two characters of the placeholder just consumed, so the next search starts
            // after it.
            templateStart = placeholderStart + 2;
            argIndex++;
        }
        builder.append(template, templateStart, template.length());
        if (argIndex < args.length) {
            builder.append(" [");
            // The first leftover argument is written without a leading comma, and each later one
            // is preceded by ", ".
            nextArg = argIndex + 1;
            builder.append(lenientToString(args[argIndex]));
            while (nextArg < args.length) {
                builder.append(", ");
                builder.append(lenientToString(args[nextArg]));
                nextArg++;
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Never lets a throwing toString escape, because the formatters above call this for every
     * argument. If toString throws an Exception, the failure is logged at WARNING under the
     * Strings logger name with the exception attached. A placeholder naming the object's class,
     * identity hash and the exception class is then returned in its place.
     */
    public static String lenientToString(Object o) {
        if (o == null) {
            return "null";
        }
        try {
            return o.toString();
        } catch (Exception e) {
            String className = o.getClass().getName();
            // Uses the identity hash rather than hashCode, since hashCode could throw just as
            // toString did.
            String hashCode = Integer.toHexString(System.identityHashCode(o));
            String objectToString = ManualScanCodes.appendThreeAndGet(
                    new StringBuilder(className.length() + 1 + String.valueOf(hashCode).length()), className, "@",
                    hashCode);
            Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectToString), e);
            String exceptionName = e.getClass().getName();
            StringBuilder builder = new StringBuilder(objectToString.length() + 8 + exceptionName.length() + 1);
            ManualScanCodes.appendFour(builder, "<", objectToString, " threw ", exceptionName);
            return builder.append(">").toString();
        }
    }

    /**
     * Produces the same output as lenientFormat but turns every argument into a string first. Each
     * slot of the args array is overwritten with its string form, so a caller that passes an
     * explicit array sees it changed afterwards.
     */
    public static String lenientFormatArray(String template, Object... args) {
        int placeholderStart;
        int argIndex = 0;
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                arg = "null";
            } else {
                try {
                    arg = arg.toString();
                } catch (Exception e) {
                    String className = arg.getClass().getName();
                    String hashCode = Integer.toHexString(System.identityHashCode(arg));
                    String objectToString = new StringBuilder(((className.length() + 1) + String.valueOf(hashCode).length())).append(className).append('@').append(hashCode).toString();
                    // An empty identity text is impossible here, because it always contains '@',
                    // so the first branch is the one taken.
                    Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, objectToString.length() != 0 ? "Exception during lenientFormat for ".concat(objectToString) : new String("Exception during lenientFormat for "), e);
                    String exceptionName = e.getClass().getName();
                    arg = new StringBuilder(objectToString.length() + 9 + exceptionName.length()).append("<").append(objectToString).append(" threw ").append(exceptionName).append(">").toString();
                }
            }
            args[i] = arg;
        }
        StringBuilder join = new StringBuilder(template.length() + (args.length * 16));
        int templateStart = 0;
        while (argIndex < args.length && (placeholderStart = template.indexOf("%s", templateStart)) != -1) {
            join.append(template, templateStart, placeholderStart);
            join.append(args[argIndex]);
            templateStart = placeholderStart + 2;
            argIndex++;
        }
        join.append(template, templateStart, template.length());
        // Arguments beyond the placeholders are listed as " [a, b]". For example "%s" with "x",
        // "y", "z" gives "x [y, z]".
        if (argIndex < args.length) {
            join.append(" [");
            join.append(args[argIndex]);
            for (int i = argIndex + 1; i < args.length; i++) {
                join.append(", ");
                join.append(args[i]);
            }
            join.append(']');
        }
        return join.toString();
    }

    /**
     * Reports whether one named manifest feature is present. Four gates read booleans, and
     * "launcher" is open when at least one launcher activity exists. A null name fails with
     * NullPointerException at the getClass call before the switch.
     */
    public static boolean isManifestGateOpen(ManifestState manifestState, String gateName) {
        gateName.getClass();
        switch (gateName) {
            case "boot_receiver":
                return manifestState.bootReceiver;
            case "launcher":
                return !manifestState.launcherActivities.isEmpty();
            case "administrator":
                return manifestState.administrator;
            case "notification_access":
                return manifestState.notificationAccess;
            case "screen_access":
                return manifestState.screenAccess;
            default:
                // For an unknown gate name the IllegalArgument path of TaskDispatcher is taken,
                // and if that call returns, the gate counts as closed.
                TaskDispatcher.illegalArgumentMessage("Unsupported manifest gate");
                return false;
        }
    }

    /**
     * Builds a ScanRecord from a finding, with 0/1 counters derived from its outcome. For example
     * an outcome of "risk" gives resolved 1, threat 0, risk 1, error 0 and skipped 0. An outcome
     * of "ignored" gives resolved 0 and skipped 1.
     */
    public static ScanRecord createResultRecord(String prefix, ScanFinding entry) {
        String outcome = entry.outcome;
        boolean isResolved = true;
        // Only "clean", "threat" and "risk" count as resolved, so "error", "skipped", "ignored",
        // null or any other text leaves isResolved false.
        if (!("clean".equals(outcome) || "threat".equals(outcome))) {
            if (!"risk".equals(outcome)) {
                isResolved = false;
            }
        }
        // The record key is built from the prefix, ":" and entryKey(entry), so two findings that
        // differ in any of the four key fields get different keys.
        String prefixedKey = ManualScanCodes.newBuilderWith(prefix, ":").append(entryKey(entry)).toString();
        return new ScanRecord(2, prefixedKey, prefix, entry.outcome, entry.time, isResolved ? 1L : 0L, "threat".equals(outcome) ? 1L : 0L, "risk".equals(outcome) ? 1L : 0L, 0L, "error".equals(outcome) ? 1L : 0L, ("skipped".equals(outcome) || "ignored".equals(outcome)) ? 1L : 0L, null, entry, null, 1);
    }

    /**
     * Called before every absolute write in putUint32, so a buffer in the default big-endian order
     * is routed to TaskDispatcher instead of being written.
     */
    public static void requireLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            TaskDispatcher.illegalArgumentMessage("ByteBuffer byte order must be little endian");
        }
    }

    /**
     * All seven conditions must hold. Those are the state being enabled and valid, a boot
     * receiver, INTERNET and RECEIVE_BOOT_COMPLETED, a launcher activity, and at least two
     * sensitive categories. For example READ_SMS plus ACCESS_FINE_LOCATION yields SMS and
     * LOCATION, which is enough.
     */
    public static boolean isBootRiskCandidate(ManifestState state) {
        boolean enabled = state.isEnabled;
        Set permissions = state.permissions;
        return enabled && state.isValid && state.bootReceiver && permissions.contains("android.permission.INTERNET")
                && permissions.contains("android.permission.RECEIVE_BOOT_COMPLETED")
                && !state.launcherActivities.isEmpty() && permissionCategories(permissions).size() >= 2;
    }

        /**
         * First tries the same boot-permission rule as isBootRiskCandidate on the bare set.
         * Otherwise it falls back to the first rule flagged debuggable whose whole permission list
         * the set holds. An empty rule permission list matches any set.
         */
        public static boolean matchesDexPattern(HashSet patternPermissions, BillingServiceHelper table) {
        boolean matched = patternPermissions.contains("android.permission.INTERNET")
                && patternPermissions.contains("android.permission.RECEIVE_BOOT_COMPLETED")
                && permissionCategories(patternPermissions).size() >= 2;
        if (!matched) {
            Iterator itr = ((List) table.rules).iterator();
            while (itr.hasNext()) {
                AppInfo rule = (AppInfo) itr.next();
                if (rule.debuggable && patternPermissions.containsAll(rule.permissions)) {
                    matched = true;
                    break;
                }
            }
        }
        return matched;
    }

    /**
     * Returns a fresh mutable EnumSet of at most five categories, which callers then narrow with
     * retainAll. Coarse and fine location both map to the single LOCATION entry, so holding both
     * still counts once.
     */
    public static EnumSet permissionCategories(Collection<String> permissions) {
        EnumSet<Permission> categories = EnumSet.noneOf(Permission.class);
        if (permissions.contains("android.permission.READ_SMS")) {
            categories.add(Permission.SMS);
        }
        if (permissions.contains("android.permission.READ_CONTACTS")) {
            categories.add(Permission.CONTACTS);
        }
        if (permissions.contains("android.permission.READ_CALL_LOG")) {
            categories.add(Permission.CALL_LOG);
        }
        if (permissions.contains("android.permission.ACCESS_COARSE_LOCATION") || permissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
            categories.add(Permission.LOCATION);
        }
        if (permissions.contains("android.permission.RECORD_AUDIO")) {
            categories.add(Permission.MICROPHONE);
        }
        return categories;
    }

    /**
     * Does nothing when DexPatternUtils reports an unknown state. Otherwise it first schedules the
     * database update. Then it either enqueues both the periodic and the one-time inspection or
     * cancels tagged inspection work.
     */
    public static void scheduleProInspection(Context context) {
        if (!DexPatternUtils.isUnknownState(context)) {
            boolean equals;
            AppHelpers.scheduleProDatabaseUpdate(context);
            ScanSessionPrefs prefs = new ScanSessionPrefs(context);
            androidx.work.WorkManager workManager = androidx.work.WorkManager.getInstance(context);

            // Inspections are wanted only when the feature is available and the prefs ask for them
            // through a nonzero interval or scan-after-database.
            boolean scheduled = DexPatternUtils.hasFeature(context) && (prefs.getInterval() != 0 || prefs.isScanAfterDatabase());
            if (scheduled) {
                if (prefs.getInterval() != 0 || prefs.isScanAfterDatabase()) {
                    // The period is a fixed 15 minutes whatever interval the prefs hold. KEEP
                    // leaves an existing "pro-scheduled-inspection" untouched, so changed
                    // constraints take effect only once that work is cancelled.
                    androidx.work.PeriodicWorkRequest.Builder requestBuilder = new androidx.work.PeriodicWorkRequest.Builder(ProScanWorker.class, 15L, TimeUnit.MINUTES);
                    requestBuilder.setConstraints(defaultWorkConstraints());
                    requestBuilder.addTag("pro-inspection");
                    workManager.enqueueUniquePeriodicWork("pro-scheduled-inspection", androidx.work.ExistingPeriodicWorkPolicy.KEEP, requestBuilder.build());
                }
                scheduleDatabaseInspection(context);
                return;
            }
            // Every request in this class carries the "pro-inspection" tag, so this removes both
            // the periodic and the one-time work.
            workManager.cancelAllWorkByTag("pro-inspection");
            // Only when the feature itself is gone are the posted notifications whose tag starts
            // with "pro:" withdrawn. A tag is required to match, so untagged notifications stay.
            if (!DexPatternUtils.hasFeature(context)) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
                for (StatusBarNotification statusBarNotification : notificationManager.getActiveNotifications()) {
                    String tag = statusBarNotification.getTag();
                    if (tag != null) {
                        equals = tag.startsWith("pro:");
                        if (equals) {
                            notificationManager.cancel(tag, statusBarNotification.getId());
                        }
                    }
                }
            }
        }
    }

    public static androidx.work.Constraints defaultWorkConstraints() {
        // No network needed, battery not low; the content URI trigger set is always empty here.
        return new androidx.work.Constraints.Builder().setRequiredNetworkType(androidx.work.NetworkType.NOT_REQUIRED).setRequiresBatteryNotLow(true).build();
    }

    /**
     * Repeats the feature and prefs check, because callers other than scheduleProInspection may
     * reach it directly.
     */
    public static void scheduleDatabaseInspection(Context context) {
        if (DexPatternUtils.hasFeature(context)) {
            ScanSessionPrefs prefs = new ScanSessionPrefs(context);
            if (prefs.getInterval() != 0 || prefs.isScanAfterDatabase()) {
                androidx.work.WorkManager workManager = androidx.work.WorkManager.getInstance(context);
                androidx.work.OneTimeWorkRequest.Builder requestBuilder = new androidx.work.OneTimeWorkRequest.Builder(ProScanWorker.class);
                requestBuilder.setConstraints(defaultWorkConstraints());
                requestBuilder.addTag("pro-inspection");
                // APPEND_OR_REPLACE queues this run after any unfinished work of the same name. If
                // the earlier chain failed or was cancelled, it starts a new chain instead.
                workManager.enqueueUniqueWork("pro-database-inspection", androidx.work.ExistingWorkPolicy.APPEND_OR_REPLACE, requestBuilder.build());
            }
        }
    }

    /**
     * Returns the bytes that can still be written to the directory's volume, and never returns a
     * negative value.
     */
    public static long usableSpaceAfterReserve(File targetDirectory) {
        // Keeps 256 MiB of the volume in reserve
        long usable = Math.max(0, targetDirectory.getUsableSpace() - 268435456);
        // For example 1 GiB usable leaves 1073741824 - 268435456 = 805306368 bytes. Anything at or
        // below the reserve gives 0, which is routed to the I/O failure instead.
        if (usable != 0) {
            return usable;
        }
        TaskDispatcher.throwIoMessage("INSUFFICIENT_SCAN_STORAGE");
        return 0;
    }

    /**
     * Returns normally when nothing matches. It hands a match to the TaskDispatcher I/O path,
     * either through the boot-permission rule or through a debuggable rule, but only for an
     * enabled, valid state with at least one enabled gate.
     */
    public static void checkDexPatternState(ManifestState manifestState, BillingServiceHelper table, Collection<String> packagePermissions) {
        boolean enabled = manifestState.isEnabled;
        Set enabledGates = manifestState.enabledGates;
        Set manifestPermissions = manifestState.permissions;
        if (enabled && manifestState.isValid && !enabledGates.isEmpty()) {
            Set sharedCategories = permissionCategories(manifestPermissions);
            // Keeps only the categories that both the manifest and the package grant, so a
            // category held by just one side does not count toward the two required.
            sharedCategories.retainAll(permissionCategories(packagePermissions));
            if (enabledGates.contains("boot_receiver") && !manifestState.launcherActivities.isEmpty() && manifestPermissions.contains("android.permission.INTERNET") && packagePermissions.contains("android.permission.INTERNET") && manifestPermissions.contains("android.permission.RECEIVE_BOOT_COMPLETED") && packagePermissions.contains("android.permission.RECEIVE_BOOT_COMPLETED") && sharedCategories.size() >= 2) {
                TaskDispatcher.throwIoMessage("DEX candidate manifest state unavailable");
                return;
            }
            for (AppInfo rule : (List<AppInfo>) table.rules) {
                if (rule.debuggable && manifestPermissions.containsAll(rule.permissions) && packagePermissions.containsAll(rule.permissions)) {
                    boolean gateMismatch = false;
                    boolean hasApplicableGate = false;
                    // In this check an entry whose gate is enabled marks the rule as applicable,
                    // and no state comparison is made for it. Any other entry must have an open or
                    // closed state equal to its Boolean value.
                    for (Object entryObject : rule.metadata.entrySet()) {
                        Map.Entry metadataRule = (Map.Entry) entryObject;
                        if (enabledGates.contains(metadataRule.getKey())) {
                            hasApplicableGate = true;
                            continue;
                        }
                        if (isManifestGateOpen(manifestState, (String) metadataRule.getKey()) != ((Boolean) metadataRule.getValue()).booleanValue()) {
                            gateMismatch = true;
                            break;
                        }
                    }
                    // A rule made only of entries for gates that are not enabled never fires here,
                    // even when every state agrees, because hasApplicableGate stays false.
                    if (hasApplicableGate && !gateMismatch) {
                        TaskDispatcher.throwIoMessage("DEX pattern manifest state unavailable");
                        return;
                    }
                }
            }
        }
    }

    /**
     * Allows endIndex to equal size, as an exclusive end index does, and rejects only values past
     * it. For example 5 with size 5 passes and 6 with size 5 throws.
     */
    public static final void checkRangeBounds(int endIndex, int size) {
        if (endIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + endIndex + ") is greater than size (" + size + ").");
        }
    }

    /**
     * Returns null when result is null or nothing matches. Rule groups are tried first, in list
     * order, and the first group whose rule satisfies matchesPattern decides the label. The
     * generic boot and linked-collection check runs only after no group matched.
     */
    public static String classifyDexFamily(ManifestState manifestState, DexScanResult result, Collection<String> packagePermissions) {
        boolean hasBootPermissions;
        if (result != null) {
            for (RuleGroups ruleGroup : (List<RuleGroups>) result.ruleGroups) {
                AppInfo rule = ruleGroup.rule;
                String name = ruleGroup.packageName;
                if (matchesPattern(rule, manifestState, packagePermissions)) {
                    // One special group name is returned as is, and every other name is prefixed,
                    // so a group named X yields "DEX.X".
                    return "FLEXISPY_CODE".equals(name) ? "FLEXISPY_CODE" : "DEX.".concat(name);
                }
            }
            // isBootRiskCandidate already requires enabled and valid, so the extra terms add only
            // the two package-side permission checks.
            hasBootPermissions = manifestState.isEnabled && manifestState.isValid && isBootRiskCandidate(manifestState) && packagePermissions.contains("android.permission.INTERNET") && packagePermissions.contains("android.permission.RECEIVE_BOOT_COMPLETED");
            if (hasBootPermissions) {
                Set permissionCategories = permissionCategories(packagePermissions);
                permissionCategories.retainAll(permissionCategories(manifestState.permissions));
                if (permissionCategories.size() >= 2) {
                    // Without full coverage the generic analysis cannot run, so the I/O path is
                    // taken instead of guessing a label.
                    if (!result.fullCoverage) {
                        TaskDispatcher.throwIoMessage("Generic DEX analysis unavailable (family-only coverage)");
                        return null;
                    } else if (isBootRiskCandidate(manifestState)) {
                        HashMap hashMap = new HashMap();
                        // Groups report categories by label, counting only reports with at least
                        // one flag in a shared category. The first label that reaches two distinct
                        // categories decides the result. For example an SMS report then a CONTACTS
                        // report under the same label returns the label on the second. Repeated
                        // SMS reports alone never do, because the set ignores duplicates.
                        for (Report report : (List<Report>) result.reports) {
                            Set flags = report.flags;
                            String label = report.label;
                            Permission permission = report.category;
                            if (!flags.isEmpty() && permissionCategories.contains(permission)) {
                                Set labelCategories = (Set) hashMap.get(label);
                                if (labelCategories == null) {
                                    labelCategories = EnumSet.noneOf(Permission.class);
                                    hashMap.put(label, labelCategories);
                                }
                                labelCategories.add(permission);
                                if (labelCategories.size() >= 2) {
                                    return "LINKED_COLLECTION_STEALTH";
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Requires a debuggable rule, an enabled and valid manifest state, and the rule's permissions
     * on both the manifest and the package. Each metadata entry must then name a gate that is not
     * enabled and whose open state equals the entry's Boolean. An empty metadata map therefore
     * matches.
     */
    public static boolean matchesPattern(AppInfo rule, ManifestState manifestState, Collection<String> packagePermissions) {
        Iterator iterator;
        Map.Entry entry;
        if (rule.debuggable && manifestState.isEnabled && manifestState.isValid && manifestState.permissions.containsAll(rule.permissions) && packagePermissions.containsAll(rule.permissions)) {
            iterator = rule.metadata.entrySet().iterator();
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                if (manifestState.enabledGates.contains(entry.getKey()) || isManifestGateOpen(manifestState, (String) entry.getKey()) != ((Boolean) entry.getValue()).booleanValue()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Wraps a network failure in a StackTraceIOException with a one-line summary and a retry flag.
     * An exception that already has this type is returned unchanged, so repeated wrapping keeps
     * the first summary.
     */
    public static StackTraceIOException wrapNetworkFailure(String targetUrl, String operation, String stage, int attempt, int httpStatus, long received, long expected, Exception exception) {
        Throwable cause;
        if (exception instanceof StackTraceIOException) {
            return (StackTraceIOException) exception;
        }
        StringBuilder throwableType = new StringBuilder();
        boolean retryable = false;
        String kind = "io";
        boolean transientFailure = false;
        int i = 0;
        cause = exception;
        // Walks at most eight links of the cause chain and stops once the type list reaches 240
        // characters. A self-referencing or very deep chain therefore still ends.
        while (cause != null && i < 8 && throwableType.length() < 240) {
            if (throwableType.length() > 0) {
                throwableType.append('/');
            }
            throwableType.append(cause.getClass().getSimpleName());
            if (cause instanceof SSLException) {
                // Once a wrong-version TLS error has been seen, later SSL exceptions deeper in the
                // chain do not downgrade the kind back to plain "tls".
                if (!"tls_wrong_version".equals(kind)) {
                    kind = "tls";
                }
                String message = cause.getMessage();
                if (message != null && message.contains("WRONG_VERSION_NUMBER")) {
                    kind = "tls_wrong_version";
                }
            }
            // InterruptedIOException also covers socket timeouts. Along with EOF, socket and
            // unknown-host errors these mark the failure as transient, and so retryable unless TLS
            // was involved.
            if (cause instanceof InterruptedIOException || cause instanceof EOFException
                    || cause instanceof SocketException || cause instanceof UnknownHostException) {
                transientFailure = true;
            }
            if (cause instanceof SentinelInterface) {
                transientFailure = true;
            }
            // A TLS kind has priority, so invalid_content is recorded only when no SSL error was
            // seen earlier in the chain.
            if ((cause instanceof MarkerInterface) && !kind.startsWith("tls")) {
                kind = "invalid_content";
            }
            cause = cause.getCause();
            i++;
        }
        // TLS failures are reported under their own stage and never marked as transient
        if (kind.startsWith("tls")) {
            stage = "tls";
        } else {
            retryable = transientFailure;
        }
        StringBuilder stringBuilder = new StringBuilder("Network failure: operation=");
        stringBuilder.append(operation);
        stringBuilder.append(", requestedOrigin=");
        // Only the scheme, host and an explicit port of an http or https URL are logged. The path,
        // query and user info are dropped, and any other scheme or a URL that does not parse stays
        // "unknown".
        String requestedOrigin = "unknown";
        try {
            URI uri = new URI(targetUrl);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (host != null) {
                if ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) {
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(scheme.toLowerCase(Locale.ROOT));
                    stringBuilder2.append("://");
                    stringBuilder2.append(host.toLowerCase(Locale.ROOT));
                    // The port is appended only when the URL states one, so the scheme's default
                    // port does not appear in the text.
                    stringBuilder2.append(uri.getPort() == -1 ? "" : ":" + uri.getPort());
                    requestedOrigin = stringBuilder2.toString();
                }
            }
        } catch (Exception ignored) {
        }
        stringBuilder.append(requestedOrigin);
        stringBuilder.append(", stage=");
        stringBuilder.append(stage);
        stringBuilder.append(", attempt=");
        stringBuilder.append(attempt);
        stringBuilder.append(", http=");
        stringBuilder.append(httpStatus);
        stringBuilder.append(", received=");
        stringBuilder.append(received);
        stringBuilder.append(", expected=");
        stringBuilder.append(expected);
        stringBuilder.append(", kind=");
        stringBuilder.append(kind);
        stringBuilder.append(", types=");
        stringBuilder.append((Object) throwableType);
        return new StackTraceIOException(exception, stringBuilder.toString(), retryable);
    }

    /**
     * Writes value as an unsigned 32-bit integer at an absolute index 16 bytes past the current
     * position, without moving the position. The buffer needs at least position + 20 bytes below
     * its limit, or ByteBuffer throws IndexOutOfBoundsException.
     */
    public static void putUint32(ByteBuffer byteBuffer, long value) {
        requireLittleEndian(byteBuffer);
        int offset = byteBuffer.position() + 16;
        // Valid values are 0 to 4294967295. For example 4294967295 is cast to the int -1 and
        // stored as four 0xFF bytes.
        if (value < 0 || value > 4294967295L) {
            TaskDispatcher.illegalArgumentMessage("uint32 value of out range: " + value);
            return;
        }
        byteBuffer.putInt(offset, ((int) value));
    }

    /**
     * The default returns false, and subclasses may override it.
     */
    public boolean handleBack() {
        return false;
    }

    public void onDismissed() {
    }

    public abstract void setStatusVisible(boolean visible);

    public abstract void onCleared();

    public abstract void setDetailVisible(boolean visible);

    public abstract void setBannerVisible(boolean visible);

    public abstract void setBannerIcon(Drawable icon);

    /**
     * Turns each issue of the result into one localized paragraph, in the issue order. The
     * paragraphs are joined with a blank line, and a result with no issues gives an empty string.
     */
    public static String buildSummaryText(Context context, ScanResult result, boolean includeDate) {
        int i;
        List parts = new ArrayList();
        for (Object issue : result.issues) {
            switch (((ScanIssue) issue).ordinal()) {
                case 0:
                    // The saved-result notice carries the save date and is only shown on request
                    if (includeDate) {
                        // The wording differs when the saved result was the last one, but both
                        // strings take the formatted save time as their argument.
                        int dateText = result.savedAsLast ? R.string.scan_saved_last_result : R.string.scan_saved_result_at;
                        long savedAt = result.savedAt;
                        // Uses the first locale of the current configuration, and falls back to
                        // the JVM default only when that entry is null.
                        Locale locale = androidx.core.os.ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
                        if (locale == null) {
                            locale = Locale.getDefault();
                        }
                        // Style 2 is a medium date and style 3 a short time.
                        parts.add(context.getString(dateText, DateFormat.getDateTimeInstance(2, 3, locale).format(new Date(savedAt))));
                    }
                    continue;
                case 1:
                    i = R.string.scan_save_failed;
                    break;
                case 2:
                    i = R.string.scan_result_stopped;
                    break;
                case 4:
                    i = R.string.dialog_no_signatures_main_text;
                    break;
                case 5:
                    i = R.string.scan_saved_no_apps;
                    break;
                case 6:
                    i = R.string.scan_start_failed;
                    break;
                case 7:
                    i = R.string.scan_result_partial_explanation;
                    break;
                case 8:
                    i = R.string.file_cloud_incomplete;
                    break;
                case 9:
                    i = R.string.scan_files_incomplete;
                    break;
                case 10:
                    i = R.string.scan_files_no_access;
                    break;
                case 11:
                    i = R.string.scan_result_skipped_note;
                    break;
                case 12:
                    i = R.string.scan_result_added_exclusions_note;
                    break;
                // Ordinal 3 and every ordinal above 12 share the generic incomplete-scan text.
                default:
                    i = R.string.scan_summary_incomplete;
                    break;
            }
            parts.add(context.getString(i));
        }
        return TextUtils.join("\n\n", parts);
    }
}
