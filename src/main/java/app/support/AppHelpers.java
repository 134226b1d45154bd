/*
 * Writes typed values into a Parcel as sized blocks, where each non-null value gets a header int
 * and a length int that is back-patched once the payload is written, so the begin and end helpers
 * must always be paired around the payload. Alongside sit unrelated static helpers: search-match
 * highlighting, mapping surveillance detection names to string resources, converting between
 * numeric language ids and Locales, consent and analytics calls, scheduling a shared-tag update
 * worker with WorkManager, Kotlin interop bridges, and decoding a variable-length duration from a
 * DataInput. No helper keeps state of its own; consent lives in shared preferences and scheduled
 * work in WorkManager.
 */
package app.support;


import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import app.billing.TaskDispatcher;
import app.scan2.DexPatternUtils;
import app.util3.CommonUtils;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;




import com.google.firebase.analytics.FirebaseAnalytics;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.commerce.ProPurchaseActivity;
import com.melratia.trojanscanner.pro.ProUpdateWorker;
import com.melratia.trojanscanner.pro.ScanSessionPrefs;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;



import java.io.BufferedReader;
import java.io.DataInput;
import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Deferred;




import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;



/**
 * Only getVersion needs a subclass; every other member is static and callable without an instance.
 */
public abstract class AppHelpers {

    public abstract long getVersion();

    /**
     * A null array writes nothing, not even the header. Otherwise the block payload is the element
     * count followed by each element in order, and endSizedBlock patches the payload length once
     * all elements are written.
     */
    public static void writeByteArrayArray(Parcel parcel, int size, byte[][] bytes) {
        if (bytes == null) {
            return;
        }
        int fromIndex = beginSizedBlock(parcel, size);
        int length = bytes.length;
        parcel.writeInt(length);
        for (int i = 0; i < length; i++) {
            parcel.writeByteArray(bytes[i]);
        }
        endSizedBlock(parcel, fromIndex);
    }

    /**
     * Like the other single-value writers below, a null value is skipped entirely, and the payload
     * is a single Parcel call bracketed by beginSizedBlock and endSizedBlock.
     */
    public static void writeBinder(Parcel parcel, int size, IBinder iBinder) {
        if (iBinder == null) {
            return;
        }
        int fromIndex = beginSizedBlock(parcel, size);
        parcel.writeStrongBinder(iBinder);
        endSizedBlock(parcel, fromIndex);
    }

    public static void writeIntArray(Parcel parcel, int size, int[] ints) {
        if (ints == null) {
            return;
        }
        int fromIndex = beginSizedBlock(parcel, size);
        parcel.writeIntArray(ints);
        endSizedBlock(parcel, fromIndex);
    }

    /**
     * size2 is passed unchanged as the flags argument of writeToParcel.
     */
    public static void writeParcelable(Parcel parcel, int size, Parcelable parcelable, int size2) {
        if (parcelable == null) {
            return;
        }
        int fromIndex = beginSizedBlock(parcel, size);
        parcelable.writeToParcel(parcel, size2);
        endSizedBlock(parcel, fromIndex);
    }

    public static void writeString(Parcel parcel, int size, String str) {
        if (str == null) {
            return;
        }
        int fromIndex = beginSizedBlock(parcel, size);
        parcel.writeString(str);
        endSizedBlock(parcel, fromIndex);
    }

    public static void writeBundle(Parcel parcel, int size, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int fromIndex = beginSizedBlock(parcel, size);
        parcel.writeBundle(bundle);
        endSizedBlock(parcel, fromIndex);
    }

    public static void writeByteArray(Parcel parcel, int size, byte[] bytes) {
        if (bytes == null) {
            return;
        }
        int fromIndex = beginSizedBlock(parcel, size);
        parcel.writeByteArray(bytes);
        endSizedBlock(parcel, fromIndex);
    }

    /**
     * Each element is preceded by a presence int: 0 for null, or, for a non-null element, an int
     * first written as 1 and then overwritten with the element's byte length.
     */
    public static void writeParcelableArray(Parcel parcel, int size, Parcelable[] parcelables, int size2) {
        if (parcelables == null) {
            return;
        }
        int fromIndex = beginSizedBlock(parcel, size);
        int length = parcelables.length;
        parcel.writeInt(length);
        for (int i = 0; i < length; i++) {
            Parcelable parcelable = parcelables[i];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // fromIndex2 marks the presence int; size3 and size4 bracket the element's own
                // bytes, so an element writing 12 bytes leaves 12 at fromIndex2.
                int fromIndex2 = parcel.dataPosition();
                parcel.writeInt(1);
                int size3 = parcel.dataPosition();
                parcelable.writeToParcel(parcel, size2);
                int size4 = parcel.dataPosition();
                // Seek back to patch the length, then return to the end so the next element is
                // appended after this one rather than written over it.
                parcel.setDataPosition(fromIndex2);
                parcel.writeInt(size4 - size3);
                parcel.setDataPosition(size4);
            }
        }
        endSizedBlock(parcel, fromIndex);
    }

    /**
     * Same layout as writeParcelableArray, but writeToParcel always gets flags 0, and each element
     * is cast to Parcelable, so a non-Parcelable element throws ClassCastException.
     */
    public static void writeParcelableList(Parcel parcel, int size, List list) {
        if (list == null) {
            return;
        }
        int fromIndex = beginSizedBlock(parcel, size);
        int size2 = list.size();
        parcel.writeInt(size2);
        for (int i = 0; i < size2; i++) {
            Parcelable parcelable = (Parcelable) list.get(i);
            if (parcelable != null) {
                int fromIndex2 = parcel.dataPosition();
                parcel.writeInt(1);
                int size3 = parcel.dataPosition();
                parcelable.writeToParcel(parcel, 0);
                int size4 = parcel.dataPosition();
                parcel.setDataPosition(fromIndex2);
                parcel.writeInt(size4 - size3);
                parcel.setDataPosition(size4);
            } else {
                parcel.writeInt(0);
            }
        }
        endSizedBlock(parcel, fromIndex);
    }

    /**
     * Packs the id into the low 16 bits and the length into the high 16 bits of one int, with no
     * separate length int; size 3 and size2 8 give 0x00080003.
     */
    public static void writePackedHeader(Parcel parcel, int size, int size2) {
        parcel.writeInt(size | (size2 << 16));
    }

    /**
     * Writes the id with the high 16 bits all set (size 5 gives 0xFFFF0005), then a 0 placeholder
     * for the length; the returned position is where the payload starts and must be handed to
     * endSizedBlock.
     */
    public static int beginSizedBlock(Parcel parcel, int size) {
        parcel.writeInt(size | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * size is the payload start from beginSizedBlock, so the placeholder sits 4 bytes before it.
     * With start 8 and current position 20, 12 is written at position 4 and the position is
     * restored to 20 for further writes.
     */
    public static void endSizedBlock(Parcel parcel, int size) {
        int fromIndex = parcel.dataPosition();
        parcel.setDataPosition(size - 4);
        parcel.writeInt(fromIndex - size);
        parcel.setDataPosition(fromIndex);
    }

    /**
     * With a pending cause, the reader is closed through ManualScanCodes.closeReader and any
     * failure from that close is attached to cause as suppressed instead of thrown. Without a
     * cause, a non-null reader always passes the AutoCloseable check and is closed directly; a
     * null reader fails both instanceof checks and reaches TaskDispatcher.illegalArgumentEmpty.
     */
    public static void closeResource(Throwable cause, BufferedReader reader) {
        try {
            if (cause != null) {
                try {
                    ManualScanCodes.closeReader(reader);
                    return;
                } catch (Throwable closeError) {
                    cause.addSuppressed(closeError);
                    return;
                }
            }
            if (reader instanceof AutoCloseable) {
                reader.close();
                return;
            }
            if (reader instanceof ExecutorService) {
                throw null;
            }
            TaskDispatcher.illegalArgumentEmpty();
        } catch (Throwable thrown) {
            // Any throwable from the direct close path, checked or not, leaves through rethrow
            // unchanged, so this method needs no throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Only the text is normalized, so the query str must already be lowercase and free of accents
     * to match. An empty query, or one with no match, returns str2 itself rather than a spannable.
     */
    public static CharSequence highlightMatch(Context context, String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return str2;
        }
        // NFD splits accented letters into a base letter plus combining marks, which the regex
        // strips, so "Café" becomes "cafe" before the default-locale lowercase.
        String lowerCase = Normalizer.normalize(str2, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
        int indexOf = lowerCase.indexOf(str);
        if (indexOf < 0) {
            return str2;
        }
        SpannableString spannableString = new SpannableString(str2);
        while (indexOf >= 0) {
            // Normalizing and lowercasing can change the length, so positions found in lowerCase
            // are clamped to str2's length before being used as span bounds.
            int min = Math.min(indexOf, str2.length());
            int min2 = Math.min(str.length() + indexOf, str2.length());
            // -1 is opaque white as an ARGB color; the same range also gets the dark_blue
            // background.
            spannableString.setSpan(new ForegroundColorSpan(-1), min, min2, 33);
            spannableString.setSpan(new BackgroundColorSpan(context.getColor(R.color.dark_blue)), min, min2, 33);
            // Searching resumes at the end of the previous match in the normalized copy, so matches
            // never overlap.
            indexOf = lowerCase.indexOf(str, indexOf + str.length());
        }
        return spannableString;
    }

    public static String getSurveillanceDescription(Context context, String str) {
        return getSurveillanceReason(context, str) + "\n" + getSurveillanceNote(context, str);
    }

    /**
     * Checks run in order: a known SHA-256 wins, then the two DEX prefixes, then the suffix after
     * "Heur.Surveillance." or, for file detections, "Heur.Surveillance.File.". z selects the
     * apk_file_* strings; "Heur.Surveillance.File.HIDDEN_SCREEN_ACCESS" gives apk_file_spy_screen,
     * while "Heur.Surveillance.Code.FLEXISPY_CODE" leaves the suffix "Code.FLEXISPY_CODE" and
     * gives surveillance_reason_fingerprint.
     */
    public static String getSurveillanceReason(Context context, String str) {
        int i;
        if (CommonUtils.isKnownStalkerwareSha256(str)) {
            i = R.string.surveillance_known_reason;
        } else if (str != null && (str.startsWith("Heur.Surveillance.File.DEX.") || str.startsWith("Heur.Surveillance.Code.DEX."))) {
            i = R.string.surveillance_reason_dex_pattern;
        } else {
            String str2 = "Heur.Surveillance.";
            boolean z = str != null && str.startsWith("Heur.Surveillance.File.");
            if (z) {
                str2 = "Heur.Surveillance.File.";
            }
            // A null or unprefixed name yields "" and lands in default, which matters because
            // switching on a null String throws NullPointerException.
            String substring = (str == null || !str.startsWith(str2)) ? "" : str.substring(str2.length());
            switch (substring) {
                case "Code.LINKED_COLLECTION_STEALTH":
                case "LINKED_COLLECTION_STEALTH":
                    i = R.string.surveillance_reason_code;
                    break;
                case "SCREEN_ADMIN_DATA_ACCESS":
                    // For file detections this case shares the generic file string with the
                    // default branch.
                    i = z ? R.string.apk_file_spy_generic : R.string.surveillance_reason_screen_admin;
                    break;
                case "FLEXISPY_CODE":
                case "Code.FLEXISPY_CODE":
                    i = R.string.surveillance_reason_fingerprint;
                    break;
                case "HIDDEN_ADMIN_ACCESS":
                    i = z ? R.string.apk_file_spy_admin : R.string.surveillance_reason_admin;
                    break;
                case "HIDDEN_COMMUNICATION_ACCESS":
                    i = z ? R.string.apk_file_spy_communications : R.string.surveillance_reason_communications;
                    break;
                case "HIDDEN_SCREEN_ACCESS":
                    i = z ? R.string.apk_file_spy_screen : R.string.surveillance_reason_screen;
                    break;
                case "HIDDEN_MIC_LOCATION":
                    i = z ? R.string.apk_file_spy_sensors : R.string.surveillance_reason_sensors;
                    break;
                case "HIDDEN_NOTIFICATION_ACCESS":
                    i = z ? R.string.apk_file_spy_notifications : R.string.surveillance_reason_notifications;
                    break;
                default:
                    i = z ? R.string.apk_file_spy_generic : R.string.surveillance_reason_generic;
                    break;
            }
        }
        return context.getString(i);
    }

    /**
     * Unlike the reason lookup, this matches whole names, so
     * "Heur.Surveillance.LINKED_COLLECTION_STEALTH" without Code. or File. gets
     * surveillance_finding_note here even though its reason is surveillance_reason_code.
     */
    public static String getSurveillanceNote(Context context, String str) {
        int i;
        if (CommonUtils.isKnownStalkerwareSha256(str)) {
            i = R.string.surveillance_known_note;
        } else if ("Heur.Surveillance.Code.LINKED_COLLECTION_STEALTH".equals(str) || "Heur.Surveillance.File.LINKED_COLLECTION_STEALTH".equals(str)) {
            i = R.string.surveillance_code_note;
        } else if ("Heur.Surveillance.Code.FLEXISPY_CODE".equals(str) || "Heur.Surveillance.File.FLEXISPY_CODE".equals(str) || (str != null && (str.startsWith("Heur.Surveillance.File.DEX.") || str.startsWith("Heur.Surveillance.Code.DEX.")))) {
            i = R.string.surveillance_fingerprint_note;
        } else {
            // Any other file detection gets the file detail string; everything else, including
            // null, gets the generic finding note.
            i = (str == null || !str.startsWith("Heur.Surveillance.File.")) ? R.string.surveillance_finding_note : R.string.apk_file_antispy_detail;
        }
        return context.getString(i);
    }

    /**
     * location travels as the "source" event parameter.
     */
    public static void logAnalyticsEvent(Context context, String event, String location) {
        Bundle bundle = new Bundle();
        bundle.putString("source", location);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    /**
     * The offer event is logged before the activity starts, and the same location rides along as
     * the "source" extra.
     */
    public static void openProPurchase(Context context, String location) {
        logAnalyticsEvent(context, "pro_offer_open", location);
        context.startActivity(new Intent(context, ProPurchaseActivity.class).putExtra("source", location));
    }

    /**
     * Ids 1 to 30 each map to one locale; 12 and 13 are checked out of numeric order, which does
     * not matter since every test is exact. Any other id, including 0, returns null. Round trips
     * with localeToId are not exact for every locale: "no" maps to 22, which comes back as "nb".
     */
    public static Locale localeFromId(long id) {
        if (id == 1) {
            return new Locale("en");
        }
        if (id == 2) {
            return new Locale("ru");
        }
        if (id == 3) {
            return new Locale("uk");
        }
        if (id == 4) {
            return new Locale("es");
        }
        if (id == 5) {
            return new Locale("de");
        }
        if (id == 6) {
            return new Locale("it");
        }
        if (id == 7) {
            // Ids 7 and 8 share the language and differ only by country.
            return new Locale("pt", "PT");
        }
        if (id == 8) {
            return new Locale("pt", "BR");
        }
        if (id == 9) {
            return new Locale("nl");
        }
        if (id == 10) {
            // forLanguageTag is needed because the Locale constructors cannot set a script, and
            // ids 10 and 11 differ only by script.
            return Locale.forLanguageTag("zh-Hans");
        }
        if (id == 11) {
            return Locale.forLanguageTag("zh-Hant");
        }
        if (id == 13) {
            return new Locale("fr");
        }
        if (id == 12) {
            return new Locale("ja");
        }
        if (id == 14) {
            return new Locale("pl");
        }
        if (id == 15) {
            return new Locale("cs");
        }
        if (id == 16) {
            return new Locale("ro");
        }
        if (id == 17) {
            return new Locale("hu");
        }
        if (id == 18) {
            return new Locale("el");
        }
        if (id == 19) {
            return new Locale("bg");
        }
        if (id == 20) {
            return new Locale("sv");
        }
        if (id == 21) {
            return new Locale("da");
        }
        if (id == 22) {
            return new Locale("nb");
        }
        if (id == 23) {
            return new Locale("fi");
        }
        if (id == 24) {
            return new Locale("sk");
        }
        if (id == 25) {
            return new Locale("hr");
        }
        if (id == 26) {
            return new Locale("sr");
        }
        if (id == 27) {
            return new Locale("lt");
        }
        if (id == 28) {
            return new Locale("lv");
        }
        if (id == 29) {
            return new Locale("et");
        }
        if (id == 30) {
            return new Locale("sl");
        }
        return null;
    }

    /**
     * Returns true for an exact match, or when str is wrapped in a single outer pair of
     * parentheses whose inner text, passed through StringsKt.trim, satisfies kotlin.jvm.internal.Intrinsics.areEqual against str2.
     * Example: "(a(b))" passes the wrapping check, while "(a)(b)" fails because the depth reaches
     * zero before the last character.
     */
    public static boolean matchesParenthesized(String str, String str2) {
        if (str.equals(str2)) {
            return true;
        }
        if (str.length() == 0) {
            return false;
        }
        // i is the parenthesis depth; i2 equals the index of charAt when the checks run and is
        // advanced at the end of each pass.
        int i = 0;
        int i2 = 0;
        for (int i3 = 0; i3 < str.length(); i3++) {
            char charAt = str.charAt(i3);
            int i4 = i2 + 1;
            // The first character must be '('; anything else ends the match at once.
            if (i2 == 0 && charAt != '(') {
                return false;
            }
            if (charAt == '(') {
                i++;
            } else if (charAt == ')') {
                i--;
                // Depth reaching zero before the last character means the outer pair closes early.
                if (i == 0 && i2 != str.length() - 1) {
                    return false;
                }
            }
            i2 = i4;
        }
        // A nonzero final depth means unbalanced parentheses; otherwise the trimmed inner text is
        // compared, so "( abc )" matches "abc".
        if (i == 0) {
            return kotlin.jvm.internal.Intrinsics.areEqual(kotlin.text.StringsKt.trim((CharSequence) str.substring(1, str.length() - 1)).toString(), str2);
        }
        return false;
    }

    /**
     * Only the language subtag decides, except for "pt", where country BR gives 8 and any other 7,
     * and "zh", where an explicit Hant or Hans script wins and otherwise TW, HK or MO give 11 and
     * any other country 10. Unlisted languages, including "en", return 1; a null locale throws
     * NullPointerException.
     */
    public static long localeToId(Locale locale) {
        String language = locale.getLanguage();
        switch (language) {
            case "bg":
                return 19L;
            case "cs":
                return 15L;
            case "da":
                return 21L;
            case "de":
                return 5L;
            case "el":
                return 18L;
            case "es":
                return 4L;
            case "et":
                return 29L;
            case "fi":
                return 23L;
            case "fr":
                return 13L;
            case "hr":
                return 25L;
            case "hu":
                return 17L;
            case "it":
                return 6L;
            case "ja":
                return 12L;
            case "lt":
                return 27L;
            case "lv":
                return 28L;
            case "nb":
            // All three Norwegian codes share id 22.
            case "nn":
            case "no":
                return 22L;
            case "nl":
                return 9L;
            case "pl":
                return 14L;
            case "pt":
                return "BR".equals(locale.getCountry()) ? 8L : 7L;
            case "ro":
                return 16L;
            case "ru":
                return 2L;
            case "sk":
                return 24L;
            case "sl":
                return 30L;
            case "sr":
                return 26L;
            case "sv":
                return 20L;
            case "uk":
                return 3L;
            case "zh":
                return "Hant".equals(locale.getScript()) ? 11L : "Hans".equals(locale.getScript()) ? 10L : (("TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()) || "MO".equals(locale.getCountry())) ? 11L : 10L);
            default:
                return 1L;
        }
    }

    /**
     * Mode 0 is MODE_PRIVATE. Returns "" when consent was never given or was withdrawn, so a
     * non-empty value means consent is on.
     */
    public static String getConsent(Context context) {
        return context.getSharedPreferences("file_cloud", 0).getString("consent", "");
    }

    /**
     * Granting stores a fresh random UUID on every call, replacing any earlier one; withdrawing
     * stores "". apply writes to disk asynchronously, though a following getConsent already sees
     * the new value.
     */
    public static void setConsent(Context context, boolean flag) {
        context.getSharedPreferences("file_cloud", 0).edit().putString("consent", flag ? UUID.randomUUID().toString() : "").apply();
    }

    public static void setTooltip(View view, CharSequence text) {
        androidx.appcompat.widget.TooltipCompat.setTooltipText(view, text);
    }

    /**
     * Returns without touching any work while DexPatternUtils.isUnknownState is true. Update mode
     * 0 cancels everything tagged "pro-database-update", which also covers the one-time request
     * from scheduleInitialProUpdate because both carry that tag. Otherwise a 6-hour periodic run
     * with a 15-minute first delay is enqueued; KEEP leaves an existing schedule untouched, so
     * repeated calls do not reset it.
     */
    public static void scheduleProDatabaseUpdate(Context context) {
        if (DexPatternUtils.isUnknownState(context)) {
            return;
        }
        WorkManager workManager = WorkManager.getInstance(context);
        if (new ScanSessionPrefs(context).getUpdateMode() == 0) {
            workManager.cancelAllWorkByTag("pro-database-update");
            return;
        }

        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(ProUpdateWorker.class, 6L, TimeUnit.HOURS);
        Constraints constraints = createDefaultConfig();
        builder.setConstraints(constraints);
        PeriodicWorkRequest.Builder periodicBuilder = builder.setInitialDelay(15L, TimeUnit.MINUTES);
        periodicBuilder.addTag("pro-database-update");
        workManager.enqueueUniquePeriodicWork("pro-periodic-database-update", ExistingPeriodicWorkPolicy.KEEP, periodicBuilder.build());
    }

    /**
     * The periodic schedule is set up first and the mode is read again afterwards. The
     * unknown-state check inside scheduleProDatabaseUpdate does not stop this one-time request.
     * REPLACE means each call drops a pending initial run and restarts its 15-minute delay.
     */
    public static void scheduleInitialProUpdate(Context context) {
        scheduleProDatabaseUpdate(context);
        if (new ScanSessionPrefs(context).getUpdateMode() == 0) {
            return;
        }

        WorkManager workManager = WorkManager.getInstance(context);
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(ProUpdateWorker.class);
        Constraints constraints = createDefaultConfig();
        builder.setConstraints(constraints);
        OneTimeWorkRequest.Builder oneTimeRequestBuilder = builder.setInitialDelay(15L, TimeUnit.MINUTES);
        oneTimeRequestBuilder.addTag("pro-database-update");
        workManager.enqueueUniqueWork("pro-initial-database-update", ExistingWorkPolicy.REPLACE, oneTimeRequestBuilder.build());
    }

    /**
     * Both update requests take their constraints from here, so a change applies to periodic and
     * one-time runs alike.
     */
    public static Constraints createDefaultConfig() {
        // Connected network and battery not low; no content URI triggers.
        return new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).build();
    }

    /**
     * The KClass must be backed by ClassBasedDeclarationContainer or the cast throws
     * ClassCastException; the Class is returned as is, with no boxing of primitives.
     */
    public static final Class toJavaClass(kotlin.reflect.KClass type) {
        Class cls = ((kotlin.jvm.internal.ClassBasedDeclarationContainer) type).getJClass();
        return cls;
    }

    /**
     * Primitive classes are swapped for their boxed types, so int gives Integer.class and void
     * gives Void.class; reference classes pass through.
     */
    public static final Class toWrapperClass(kotlin.reflect.KClass type) {
        Class cls = ((kotlin.jvm.internal.ClassBasedDeclarationContainer) type).getJClass();
        if (cls.isPrimitive()) {
            switch (cls.getName()) {
                case "double":
                    return Double.class;
                case "int":
                    return Integer.class;
                case "byte":
                    return Byte.class;
                case "char":
                    return Character.class;
                case "long":
                    return Long.class;
                case "void":
                    return Void.class;
                case "boolean":
                    return Boolean.class;
                case "float":
                    return Float.class;
                case "short":
                    return Short.class;
                default:
                    break;
            }
        }
        return cls;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable value) throws T {
        throw (T) value;
    }

    /**
     * The completion handler is attached inside the callback so the completer exists when it
     * fires. A CancellationException cancels the future, any other cause fails it, and a null
     * cause completes it with getCompleted. The returned string only labels the future for
     * debugging.
     */
    public static ListenableFuture deferredToListenableFuture(Deferred deferred) {
        return CallbackToFutureAdapter.getFuture(completer -> {
            deferred.invokeOnCompletion(cause -> {
                if (cause instanceof java.util.concurrent.CancellationException) {
                    completer.setCancelled();
                } else if (cause != null) {
                    completer.setException(cause);
                } else {
                    completer.set(deferred.getCompleted());
                }
                return kotlin.Unit.INSTANCE;
            });
            return "Deferred.asListenableFuture";
        });
    }

    /**
     * The top two bits of the first byte choose one of four encodings, and the result is in
     * milliseconds: 00 is one byte with a signed 6-bit count of half hours, 01 four bytes with a
     * signed 30-bit count of minutes, 10 five bytes with a signed 38-bit count of seconds, and 11
     * a full long after the first byte, returned with no unit applied.
     */
    public static long readCompactDuration(DataInput input) throws IOException {
        // Read initial value of the duration.
        int first = input.readUnsignedByte();
        long duration;
        long unit;

        // Determine which header is present by inspecting
        // the top 2 bits of the duration value.
        switch (first >> 6) {
            case 1:
                // Medium duration; expressed in minutes.
                unit = 60000L;
                // The shift pair moves the low 6 bits of first to bits 24 to 29 and copies bit 5
                // upward as the sign; 0x40 followed by 0x00 0x00 0x05 gives 5 minutes, 300000 ms.
                int high = (first << 26 >> 2)
                        | (input.readUnsignedByte() << 16)
                        | (input.readUnsignedByte() << 8);
                duration = input.readUnsignedByte() | high;
                break;

            case 2:
                // Large duration; expressed in seconds.
                unit = 1000L;
                // The long shift pair places first's low 6 bits at bits 32 to 37, sign-extended
                // from bit 5, above the four following big-endian bytes.
                duration = ((long) first << 58 >> 26)
                        | (input.readUnsignedByte() << 24)
                        | (input.readUnsignedByte() << 16)
                        | (input.readUnsignedByte() << 8)
                        | (input.readUnsignedByte());
                break;

            case 3:
                // Full duration; the following long is the
                // duration value itself.
                return input.readLong();

            // first is 0 to 255, so only a top-bit pair of 00 reaches this default.
            default:
                // Short duration; expressed in half hours.
                unit = 1800000L;
                // Sign-extends the low 6 bits: first 0x02 gives 2 half hours (3600000 ms), while
                // 0x3F gives -1 (-1800000 ms).
                duration = first << 26 >> 26;
                break;
        }

        // The duration is the product of the value and the unit.

        return (duration * unit);
    }

}
