package app.support2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.os.Looper;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;

import app.collect.CollectionChecks;
import app.collect.NaturalOrder;
import app.collect.SortedArraySet;

import com.melratia.trojanscanner.R;

import app.scan.utils.AlertDialogBuilder;

import java.util.Objects;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.recycler.ListLayout;
import app.recycler.OrientationMetrics;
import app.recycler.ScrollState;

import org.json.JSONException;
import org.json.JSONObject;

import app.billing.Entitlement;
import app.billing.TaskDispatcher;
import app.records2.FileRecord;
import app.apkinfo.ShortApkInfo;
import app.scan5.ScanHelpers;
import app.dialog.DialogParams;
import app.elements.ElementSet;
import app.locale.ConfigurationLocales;
import app.locale.Locales;
import app.locale.PlatformLocales;
import app.ranges.IntStepRange;
import app.text.TextBuilders;
import app.time.DurationCompanion;
import app.time.DurationSupport;
import app.time.DurationUnit;
import com.melratia.trojanscanner.util.HashUtils;

public abstract class CommonUtils {
    public static ClassLoader classLoader;
    public static Thread dynamiteThread;

    /**
     * Returns and caches the context class loader of the GmsDynamite thread. A null loader is not
     * cached, so a later call tries again. Once found or created, the thread is kept in
     * dynamiteThread and not searched for again.
     */
    public static synchronized ClassLoader getDynamiteClassLoader() {
        if (classLoader == null) {
            Thread thread = dynamiteThread;
            ClassLoader loader = null;
            if (thread == null) {
                // The loader group hangs under the main thread's group, so every caller finds the
                // same group by name instead of making another.
                ThreadGroup threadGroup = Looper.getMainLooper().getThread().getThreadGroup();
                if (threadGroup != null) {
                    // Holding the Void.class lock keeps the search-then-create step exclusive
                    // against other code locking on the same class.
                    synchronized (Void.class) {
                        try {
                            int activeGroupCount = threadGroup.activeGroupCount();
                            ThreadGroup[] threadGroupArr = new ThreadGroup[activeGroupCount];
                            threadGroup.enumerate(threadGroupArr);
                            ThreadGroup loaderGroup = null;
                            int i = 0;
                            while (true) {
                                if (i >= activeGroupCount) {
                                    break;
                                }
                                ThreadGroup candidateGroup = threadGroupArr[i];
                                if ("dynamiteLoader".equals(candidateGroup.getName())) {
                                    loaderGroup = candidateGroup;
                                    break;
                                }
                                i++;
                            }
                            if (loaderGroup == null) {
                                loaderGroup = new ThreadGroup(threadGroup, "dynamiteLoader");
                            }
                            int activeCount = loaderGroup.activeCount();
                            Thread[] threadArr = new Thread[activeCount];
                            loaderGroup.enumerate(threadArr);
                            int index = 0;
                            while (true) {
                                if (index >= activeCount) {
                                    break;
                                }
                                Thread candidate = threadArr[index];
                                if ("GmsDynamite".equals(candidate.getName())) {
                                    thread = candidate;
                                    break;
                                }
                                index++;
                            }
                            // The new thread starts with a null context class loader, so the
                            // loader read below is whatever the thread holds at that moment.
                            if (thread == null) {
                                thread = new DynamiteThread(loaderGroup, "GmsDynamite");
                                thread.setContextClassLoader(null);
                                thread.start();
                            }
                        } catch (SecurityException e) {
                            // After a SecurityException the thread may still be null.
                            // dynamiteThread then stays null and the next call searches again.
                            String message = e.getMessage();
                            Log.w("DynamiteLoaderV2CL", new StringBuilder(String.valueOf(message).length() + 39).append("Failed to enumerate thread/threadgroup ").append(message).toString());
                        }
                    }
                }
                dynamiteThread = thread;
            }
            if (thread != null) {
                synchronized (thread) {
                    try {
                        loader = dynamiteThread.getContextClassLoader();
                    } catch (SecurityException e) {
                        String message = e.getMessage();
                        Log.w("DynamiteLoaderV2CL", new StringBuilder(String.valueOf(message).length() + 41).append("Failed to get thread context classloader ").append(message).toString());
                    }
                }
            }
            classLoader = loader;
        }
        return classLoader;
    }

    public abstract boolean isEnabled();

    public abstract void setMuted(boolean muted);

    public abstract void setPaused(boolean paused);

    /**
     * The canonical form resolves ".." and symlinks before the parent is taken. A file with no
     * parent needs nothing.
     */
    public static void ensureParentDirs(File file) throws IOException {
        File parentFile = file.getCanonicalFile().getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
            // mkdirs returns false when the directories already exist, so success is judged by
            // isDirectory instead.
            if (!parentFile.isDirectory()) {
                String valueOf = String.valueOf(file);
                StringBuilder sb = new StringBuilder(valueOf.length() + 39);
                sb.append("Unable to create parent directories of ").append(valueOf);
                throw new IOException(sb.toString());
            }
        }
    }

    // Values that fit in nanoseconds are encoded as nanos, the rest as millis.
    public static final long convertDurationUnit(long value, DurationUnit durationUnit) {
        // Even results hold nanoseconds and odd results hold milliseconds. For example, 1 second
        // is 1,000,000,000 ns and is encoded as 2,000,000,000.
        TimeUnit timeUnit = durationUnit.timeUnit;
        TimeUnit nanos = TimeUnit.NANOSECONDS;
        // This is the largest magnitude in the caller's unit whose nanosecond form still fits the
        // inline range.
        long maxInUnit = timeUnit.convert(4611686018426999999L, nanos);
        if (-maxInUnit <= value && value <= maxInUnit) {
            return encodeAsInline(nanos.convert(value, timeUnit));
        }
        // Millis are clamped to ±4611686018427387903 so that (value << 1) + 1 cannot overflow; the
        // upper bound encodes to exactly Long.MAX_VALUE.
        return encodeAsInlineOdd(coerceInLong(TimeUnit.MILLISECONDS.convert(value, timeUnit), -4611686018427387903L, 4611686018427387903L));
    }

    public static final long convertIntDuration(int value, DurationUnit durationUnit) {
        // For units ordered at or before SECONDS every int fits as nanoseconds. Integer.MAX_VALUE
        // seconds is about 2.1e18 ns, inside the inline bound, so no range check is needed.
        if (durationUnit.compareTo(DurationUnit.SECONDS) <= 0) {
            return encodeAsInline(TimeUnit.NANOSECONDS.convert(value, durationUnit.timeUnit));
        }
        return convertDurationUnit(value, durationUnit);
    }

    /**
     * Tags nanoseconds with a low bit of 0. Callers keep value within ±2^62 so the shift cannot
     * overflow.
     */
    public static final long encodeAsInline(long value) {
        int companionValue = DurationCompanion.VALUE;
        int supportValue = DurationSupport.VALUE;
        return value << 1;
    }

    /**
     * Tags milliseconds with a low bit of 1, with the same ±2^62 limit on value.
     */
    public static final long encodeAsInlineOdd(long value) {
        int companionValue = DurationCompanion.VALUE;
        int supportValue = DurationSupport.VALUE;
        return (value << 1) + 1;
    }

    /**
     * min == max is allowed and always returns that value; min > max throws.
     */
    public static int coerceIn(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max
                    + " is less than minimum " + min + ".");
        }
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Long form of coerceIn with the same empty-range rule.
     */
    public static long coerceInLong(long value, long min, long max) {
        if (min > max) {
            throw new IllegalArgumentException(TextBuilders.wrap(max, "Cannot coerce value to an empty range: maximum ",
                    " is less than minimum ").append(min).append('.').toString());
        }
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * The range is half-open, so rangeUntil(0, 3) covers 0, 1 and 2. end - 1 would wrap at
     * Integer.MIN_VALUE, so that end yields the empty range.
     */
    public static IntStepRange rangeUntil(int start, int end) {
        if (end <= Integer.MIN_VALUE) {
            return IntStepRange.EMPTY;
        }
        return new IntStepRange(start, end - 1, 1);
    }

    public static void sortInPlace(ElementSet elements) {
        NaturalOrder order = NaturalOrder.INSTANCE;
        if ((Object) elements instanceof SortedSet) {
            Comparator comparator = ((SortedSet) (Object) elements).comparator();
            // By the SortedSet contract a null comparator means natural order, so a set already
            // ordered that way is left as is.
            if (comparator == null || comparator.equals(order)) {
                return;
            }
        }
        int characteristics = SortedArraySet.CHARACTERISTICS;
        CollectionChecks.check(order, elements);
        Object[] array = elements.toArray();
        SortedArraySet.construct(order, array.length, array);
    }

    /**
     * Compares lexicographically by toString, and the first differing pair decides. If one list is
     * a prefix of the other, the longer sorts after: [a, b] vs [a] gives 1. Null elements throw.
     */
    public static int compareStringLists(List list, List otherList) {
        Iterator it = otherList.iterator();
        for (Object item : list) {
            Object other;
            try {
                other = it.next();
            } catch (NoSuchElementException e) {
                return 1;
            }
            int compareTo = item.toString().compareTo(other.toString());
            if (compareTo != 0) {
                return compareTo;
            }
        }
        return it.hasNext() ? -1 : 0;
    }

    /**
     * Returns 0 when nothing is laid out or either view is null. Non-smooth mode counts the items
     * spanned by view and otherView, inclusive. Smooth mode returns the pixel extent between them,
     * capped at the total space.
     */
    public static int computeItemOffset(ScrollState state, OrientationMetrics metrics, View view, View otherView, ListLayout layout, boolean smooth) {
        if (layout.getChildCount() == 0 || state.getItemCount() == 0 || view == null || otherView == null) {
            return 0;
        }
        if (!smooth) {
            return Math.abs(ListLayout.getPosition(view) - ListLayout.getPosition(otherView)) + 1;
        }
        int extent = metrics.getDecoratedEnd(otherView) - metrics.getDecoratedStart(view);
        return Math.min(metrics.getTotalSpace(), extent);
    }

    public static int computeAbsoluteOffset(ScrollState state, OrientationMetrics metrics, View view, View otherView, ListLayout layout, boolean smooth, boolean reverse) {
        if (layout.getChildCount() == 0 || state.getItemCount() == 0 || view == null || otherView == null) {
            return 0;
        }
        int min = Math.min(ListLayout.getPosition(view), ListLayout.getPosition(otherView));
        int max = Math.max(ListLayout.getPosition(view), ListLayout.getPosition(otherView));
        // Counts the items hidden before the span, from the start or, with reverse, from the end.
        // For 20 items with max 14, that leaves 5 after it.
        int itemsBefore = reverse ? Math.max(0, (state.getItemCount() - max) - 1) : Math.max(0, min);
        if (!smooth) {
            return itemsBefore;
        }
        // Average pixels per item times hidden items, plus how far view starts above the padded
        // start. For 5 items over 500 px that is 100 px each, so 5 hidden items give 500.
        return Math.round((itemsBefore * (((float) Math.abs(metrics.getDecoratedEnd(otherView) - metrics.getDecoratedStart(view))) / ((float) (Math.abs(ListLayout.getPosition(view) - ListLayout.getPosition(otherView)) + 1)))) + (metrics.getStartAfterPadding() - metrics.getDecoratedStart(view)));
    }

    public static int computeScrollRange(ScrollState state, OrientationMetrics metrics, View view, View otherView, ListLayout layout, boolean smooth) {
        if (layout.getChildCount() == 0 || state.getItemCount() == 0 || view == null || otherView == null) {
            return 0;
        }
        if (!smooth) {
            return state.getItemCount();
        }
        // Estimates the full length as average item size times item count, e.g. 100 px × 50 items
        // = 5000.
        return (int) ((((float) (metrics.getDecoratedEnd(otherView) - metrics.getDecoratedStart(view))) / ((float) (Math.abs(ListLayout.getPosition(view) - ListLayout.getPosition(otherView)) + 1))) * ((float) state.getItemCount()));
    }

    // Log tags were limited to 23 characters before API 26.
    public static String tagForLogging(String str) {
        if (Build.VERSION.SDK_INT < 26) {
            String tag = "TRuntime.".concat(str);
            // On these versions Log.isLoggable throws for longer tags, so the tag is cut to 23
            // characters.
            return tag.length() > 23 ? tag.substring(0, 23) : tag;
        }
        return "TRuntime.".concat(str);
    }

    public static void logDebug(String str, String format, Object obj) {
        String tag = tagForLogging(str);
        // Level 3 is Log.DEBUG, and the format is only applied when that level is enabled for the
        // tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, String.format(format, obj));
        }
    }

    public static void logError(String str, String message, Exception exc) {
        String tag = tagForLogging(str);
        // Level 6 is Log.ERROR.
        if (Log.isLoggable(tag, 6)) {
            Log.e(tag, message, exc);
        }
    }

    /**
     * Escapes bytes in C string style. Quote, apostrophe, backslash and the named control
     * characters get backslash forms, bytes 32 to 126 pass through, and everything else becomes
     * octal.
     */
    public static String escapeBytes(androidx.datastore.preferences.protobuf.f_2 bytes) {
        StringBuilder sb = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte value = bytes.a(i);
            if (value != 34) {
                if (value != 39) {
                    if (value != 92) {
                        switch (value) {
                            case 7:
                                sb.append("\\a");
                                continue;
                            case 8:
                                sb.append("\\b");
                                continue;
                            case 9:
                                sb.append("\\t");
                                continue;
                            case 10:
                                sb.append("\\n");
                                continue;
                            case 11:
                                sb.append("\\v");
                                continue;
                            case 12:
                                sb.append("\\f");
                                continue;
                            case 13:
                                sb.append("\\r");
                                continue;
                            default:
                                if (value < 32 || value > 126) {
                                    // Non-printable bytes are written as three octal digits.
                                    sb.append('\\');
                                    // Bytes are signed, so only the low eight bits are used: -1
                                    // becomes \377, 0 becomes \000 and 127 becomes \177.
                                    sb.append((char) (((value >>> 6) & 3) + 48));
                                    sb.append((char) (((value >>> 3) & 7) + 48));
                                    sb.append((char) ((value & 7) + 48));
                                    break;
                                } else {
                                    sb.append((char) value);
                                    break;
                                }
                        }
                    } else {
                        sb.append("\\\\");
                    }
                } else {
                    sb.append("\\'");
                }
            } else {
                sb.append("\\\"");
            }
        }
        return sb.toString();
    }

    /**
     * Looked up by reflection, so a missing class or method, or any other failure, gives an empty
     * set. The platform set is returned only if every element is an int[].
     */
    public static Set loadEmojiConsistencySet() {
        try {
            Object invoke = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", new Class[0]).invoke(null, new Object[0]);
            if (invoke == null) {
                return Collections.emptySet();
            }
            if (invoke instanceof Set) {
                Set set = (Set) invoke;
                for (Object next : set) {
                    if (!(next instanceof int[])) {
                        return Collections.emptySet();
                    }
                }
                return set;
            }
            return Collections.emptySet();
        } catch (Throwable e) {
            return Collections.emptySet();
        }
    }

    public abstract InputFilter[] applyInputFilters(InputFilter[] inputFilters);

    public static Locales getLocaleListCompat(Configuration configuration) {
        // LocaleList exists from API 24; older versions expose a single locale.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList list = ConfigurationLocales.getLocales(configuration);
            return new Locales(new PlatformLocales(list));
        }
        return Locales.fromLocale(configuration.locale);
    }

    public abstract TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod);

    public abstract List getCertificateChain(String str, List list) throws SSLPeerUnverifiedException;

    public static void openLinkInBrowser(Activity activity, String url) {
        try {
            // Only ActivityNotFoundException becomes a dialog naming the link; other exceptions
            // from startActivity propagate.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)).addCategory("android.intent.category.BROWSABLE"));
        } catch (ActivityNotFoundException e) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
            alertDialogBuilder.setMessage(activity.getString(R.string.member_open_link_error, new Object[]{url}));
            alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
            alertDialogBuilder.show();
        }
    }

    // Validates a server entitlement response; returns null when any requirement fails.
    public static Entitlement parseEntitlement(JSONObject json, String installationId, long now) throws JSONException {
        // Each failed check below ends in return null. A missing required key makes the get call
        // throw JSONException. The header must name schema 1, the pro product and the annual base
        // plan.
        if (json.getInt("schema") != 1 || !kotlin.jvm.internal.Intrinsics.areEqual(json.getString("product_id"), "trojan_scanner_pro")
                || !kotlin.jvm.internal.Intrinsics.areEqual(json.getString("base_plan_id"), "annual")) {
            TaskDispatcher.illegalArgumentMessage("Failed requirement.");
            return null;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(json.getString("installation_id"), installationId)) {
            TaskDispatcher.illegalArgumentMessage("Failed requirement.");
            return null;
        }
        String state = json.getString("state");
        // A missing access_type counts as google_play, and any value outside the two known ones is
        // rejected.
        String accessType = json.optString("access_type", "google_play");
        if (!ScanHelpers.setOf(new String[]{"google_play", "complimentary"}).contains(accessType)) {
            TaskDispatcher.illegalArgumentMessage("Failed requirement.");
            return null;
        }
        // Complimentary access is accepted only in the active state.
        if (kotlin.jvm.internal.Intrinsics.areEqual(accessType, "complimentary") && !kotlin.jvm.internal.Intrinsics.areEqual(state, "active")) {
            TaskDispatcher.illegalArgumentMessage("Failed requirement.");
            return null;
        }
        if (!ScanHelpers.setOf(new String[]{"none", "pending", "active", "grace", "canceled", "hold", "paused",
                "expired", "revoked", "trial"}).contains(state)) {
            TaskDispatcher.illegalArgumentMessage("Failed requirement.");
            return null;
        }
        if (json.getBoolean("test")) {
            TaskDispatcher.illegalArgumentMessage("Failed requirement.");
            return null;
        }
        long serverTime = json.getLong("server_time");
        // Rejects a server clock that is non-positive or more than 300 away from the caller's now,
        // in the same unit as now.
        if (serverTime <= 0 || Math.abs(serverTime - now) > 300) {
            TaskDispatcher.illegalArgumentMessage("Failed requirement.");
            return null;
        }
        long expiresAt = json.getLong("expires_at");
        long leaseUntil = json.getLong("lease_until");
        String binding = json.getString("binding");
        // matches() needs the whole string to be exactly 64 characters of 0-9 and lowercase a-f,
        // so uppercase hex fails.
        Pattern compile = Pattern.compile("[a-f0-9]{64}");
        if (!compile.matcher(binding).matches()) {
            TaskDispatcher.illegalArgumentMessage("Failed requirement.");
            return null;
        }
        boolean checkoutAllowed = json.getBoolean("checkout_allowed");
        // Only these four states grant access; the rest take the non-entitled branch below.
        boolean entitled = ScanHelpers.setOf(new String[]{"active", "grace", "canceled", "trial"}).contains(state);
        JSONObject verdict = json.optJSONObject("verdict");
        String token;
        long tokenExpires;
        if (entitled) {
            // Entitled states need expiresAt after serverTime, and leaseUntil in (serverTime,
            // expiresAt] and at most 21600 past serverTime. Outside a trial, an entitled response
            // may not also allow checkout.
            if (expiresAt <= serverTime || leaseUntil <= serverTime || leaseUntil > expiresAt || leaseUntil - serverTime > 21600
                    || !kotlin.jvm.internal.Intrinsics.areEqual(state, "trial") && checkoutAllowed) {
                TaskDispatcher.illegalArgumentMessage("Failed requirement.");
                return null;
            }
            if (verdict == null) {
                TaskDispatcher.illegalArgumentMessage("Failed requirement.");
                return null;
            }
            token = verdict.getString("token");
            tokenExpires = verdict.getLong("expires");
            Pattern tokenPattern = Pattern.compile("[a-f0-9]{64}");
            // The token must be 64 lowercase hex characters. It must expire no earlier than the
            // lease and no later than the entitlement.
            if (!tokenPattern.matcher(token).matches() || tokenExpires < leaseUntil || tokenExpires > expiresAt) {
                TaskDispatcher.illegalArgumentMessage("Failed requirement.");
                return null;
            }
        } else {
            // Non-entitled responses carry no lease (leaseUntil exactly 0) and no verdict.
            // Checkout is offered only from none, expired or revoked.
            if (leaseUntil != 0 || verdict != null) {
                TaskDispatcher.illegalArgumentMessage("Failed requirement.");
                return null;
            }
            if (checkoutAllowed && !ScanHelpers.setOf(new String[]{"none", "expired", "revoked"}).contains(state)) {
                TaskDispatcher.illegalArgumentMessage("Failed requirement.");
                return null;
            }
            token = null;
            tokenExpires = 0;
        }
        boolean trialAvailable = json.optBoolean("trial_available", false);
        boolean trialUsed = json.optBoolean("trial_used", false);
        // A trial can only be offered to a non-entitled user who may check out and has not used
        // one yet.
        if (trialAvailable && (entitled || !checkoutAllowed || trialUsed)) {
            TaskDispatcher.illegalArgumentMessage("Failed requirement.");
            return null;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(state, "trial")) {
            long trialStartedAt = json.getLong("trial_started_at");
            // A trial lasts exactly 86400 from its start, and the start may not lie after
            // serverTime. The response must also mark the trial as used and no longer available.
            if (trialStartedAt <= 0 || trialStartedAt > serverTime || expiresAt - trialStartedAt != 86400 || trialAvailable || !trialUsed) {
                TaskDispatcher.illegalArgumentMessage("Failed requirement.");
                return null;
            }
            // Trial tokens are also capped at 21600 past serverTime.
            if (tokenExpires - serverTime > 21600) {
                TaskDispatcher.illegalArgumentMessage("Failed requirement.");
                return null;
            }
        }
        long leaseRemaining = 0;
        if (entitled) {
            // Lease time left is measured against both clocks and the smaller value is kept. With
            // serverTime 1000, now 1100 and leaseUntil 7000 that is min(6000, 5900) = 5900. A
            // negative result leaves 0.
            long min = Math.min(leaseUntil - serverTime, leaseUntil - now);
            if (min >= 0) {
                leaseRemaining = min;
            }
        }
        boolean complimentary = kotlin.jvm.internal.Intrinsics.areEqual(accessType, "complimentary");
        return new Entitlement(installationId, state, expiresAt, leaseRemaining, token, tokenExpires, binding, checkoutAllowed, trialUsed, complimentary);
    }

    /**
     * True only when the record has a hash and a path, the file passes every check below and its
     * MD5 matches. An I/O error, an unknown package or a runtime error gives false.
     */
    public static boolean verifyInstallation(Context context, FileRecord fileRecord) {
        if (fileRecord != null) {
            ShortApkInfo shortApkInfo = fileRecord.apkInfo;
            if (!(shortApkInfo.hash == null || shortApkInfo.path == null)) {
                try {
                    // Except for type 4, the installed package must live at the recorded path and
                    // carry the recorded signature thumbprint, compared ignoring case.
                    if (shortApkInfo.type != 4 && (!Objects.equals(context.getPackageManager().getApplicationInfo(shortApkInfo.packageName, 0).sourceDir, shortApkInfo.path) || shortApkInfo.thumbprint == null || !shortApkInfo.thumbprint.equalsIgnoreCase(HashUtils.signatureSha1(context, shortApkInfo.packageName)))) {
                        return false;
                    }
                    File file = new File(shortApkInfo.path);
                    // Requiring the absolute path to equal the canonical path rejects symlinked
                    // paths and paths with relative segments.
                    if (file.isFile() && file.canRead() && file.getAbsolutePath().equals(file.getCanonicalPath())) {
                        // Size and modification time are read before hashing so they can be
                        // compared afterwards.
                        long length = file.length();
                        long lastModified = file.lastModified();
                        String fileMd5 = HashUtils.fileMd5(file.getAbsolutePath());
                        // The file must be unchanged while its hash was computed.
                        if (shortApkInfo.hash.equalsIgnoreCase(fileMd5) && length == file.length() && lastModified == file.lastModified() && file.isFile() && file.getAbsolutePath().equals(file.getCanonicalPath())) {
                            return true;
                        }
                    }
                } catch (IOException | PackageManager.NameNotFoundException | RuntimeException e) {
                }
            }
        }
        return false;
    }

    /**
     * Both records must be non-null, and type, path, package name, hash and thumbprint must all
     * match. Two null fields count as equal.
     */
    public static boolean isSameInstallation(FileRecord first, FileRecord second) {
        if (first != null && second != null) {
            ShortApkInfo shortApkInfo = first.apkInfo;
            ShortApkInfo otherApkInfo = second.apkInfo;
            if (shortApkInfo.type == otherApkInfo.type && Objects.equals(shortApkInfo.path, otherApkInfo.path) && Objects.equals(shortApkInfo.packageName, otherApkInfo.packageName) && Objects.equals(shortApkInfo.hash, otherApkInfo.hash) && Objects.equals(shortApkInfo.thumbprint, otherApkInfo.thumbprint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * str must be as long as other or one character longer, otherwise the result is null. ("ace",
     * "bd") gives "abcde".
     */
    public static String interleave(String str, String other) {
        if (str.length() - other.length() < 0 || str.length() - other.length() > 1) {
            TaskDispatcher.illegalArgumentMessage("Invalid input received");
            return null;
        }
        StringBuilder sb = new StringBuilder(other.length() + str.length());
        int i = 0;
        while (i < str.length()) {
            sb.append(str.charAt(i));
            if (other.length() > i) {
                sb.append(other.charAt(i));
            }
            i++;
        }
        return sb.toString();
    }
}
