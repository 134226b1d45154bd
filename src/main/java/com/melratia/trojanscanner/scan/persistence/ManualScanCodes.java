/*
 * Static helpers that map between 1-based integer codes and their stored names, plus small
 * string-building and closing utilities. Each name table matches its parse method, so a code
 * written with dispositionName or doneStateName reads back to the same integer through
 * parseDisposition or parseCheckResult. Code 0 has no name; the parse methods return it only after
 * reporting a null name.
 */
package com.melratia.trojanscanner.scan.persistence;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import diagnostics.Diagnostics;

import java.io.BufferedReader;
import java.util.concurrent.ExecutorService;

public abstract class ManualScanCodes {
    /**
     * Maps codes 1 to 6 to 0, 1, 2, 3, 7 and 8, so 5 becomes 7; any other code throws
     * NullPointerException through throw null.
     */
    public static int toDispositionCode(int i) {
        switch (i) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 7;
            case 6:
                return 8;
            default:
                throw null;
        }
    }

    /**
     * Adds other to the string's hash and multiplies by recursive: for "a" (hash 97), 3 and 31 the
     * result is (97 + 3) * 31 = 3100. Overflow wraps as usual for int.
     */
    public static int hashCombine(String receiver, int other, int recursive) {
        return (receiver.hashCode() + other) * recursive;
    }

    /**
     * Puts the number after the text: (5, "item") gives "item5".
     */
    public static String concatWithIndex(int receiver, String other) {
        return new StringBuilder(other).append(receiver).toString();
    }

    /**
     * Returns the builder's whole content, including anything appended before this call, not only
     * the two new pieces.
     */
    public static String appendCharAndGet(StringBuilder receiver, String char1, char string) {
        receiver.append(char1);
        receiver.append(string);
        return receiver.toString();
    }

    public static String appendThreeAndGet(StringBuilder receiver, String s1, String s2, String s3) {
        receiver.append(s1);
        receiver.append(s2);
        receiver.append(s3);
        return receiver.toString();
    }

    /**
     * Builds text, number, suffix in that order: (7, "a", "b") yields a builder holding "a7b",
     * left open for further appends.
     */
    public static StringBuilder newBuilderWithInt(int other, String receiver, String start) {
        return new StringBuilder(receiver).append(other).append(start);
    }

    public static StringBuilder newBuilderWith(String receiver, String attributes) {
        return new StringBuilder().append(receiver).append(attributes);
    }

    /**
     * Any failure from close, including a checked IOException, is rethrown unchanged through
     * sneakyThrow, so callers see it without a throws clause; a null reader ends in an
     * IllegalArgumentException rethrown the same way.
     */
    public static void closeReader(BufferedReader receiver) {
        try {
            if (receiver instanceof AutoCloseable) {
                receiver.close();
                return;
            }
            if (receiver instanceof ExecutorService) {
                throw null;
            }
            throw new IllegalArgumentException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A non-null argument is closed and any exception from close propagates despite the name; null
     * matches none of the instanceof tests and throws IllegalArgumentException.
     */
    public static void closeQuietly(AutoCloseable closeable) throws Exception {
        if (closeable instanceof AutoCloseable) {
            closeable.close();
            return;
        }
        if (closeable instanceof ExecutorService) {
            ((ExecutorService) closeable).shutdown();
            return;
        }
        if (closeable instanceof TypedArray) {
            ((TypedArray) closeable).recycle();
            return;
        }
        if (closeable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) closeable).release();
            return;
        }
        if (closeable instanceof MediaDrm) {
            ((MediaDrm) closeable).release();
            return;
        }
        if (closeable instanceof DrmManagerClient) {
            ((DrmManagerClient) closeable).release();
            return;
        }
        if (closeable instanceof ContentProviderClient) {
            ((ContentProviderClient) closeable).release();
            return;
        }
        throw new IllegalArgumentException();
    }

    public static void appendFour(StringBuilder receiver, String other, String o, String third, String v2) {
        receiver.append(other);
        receiver.append(o);
        receiver.append(third);
        receiver.append(v2);
    }

    /**
     * Names codes 1 to 4 as parseDisposition reads them back; any other code throws
     * NullPointerException.
     */
    public static String dispositionName(int i) {
        switch (i) {
            case 1:
                return "REMAINING";
            case 2:
                return "EXCLUDED";
            case 3:
                return "REMOVED";
            case 4:
                return "QUARANTINED";
            default:
                throw null;
        }
    }

    /**
     * Uses the same table as parseCheckResult; codes outside 1 to 5 throw NullPointerException.
     */
    public static String doneStateName(int i) {
        switch (i) {
            case 1:
                return "DONE";
            case 2:
                return "UNAVAILABLE";
            case 3:
                return "OFF";
            case 4:
                return "NOT_APPLICABLE";
            case 5:
                return "PRO_REQUIRED";
            default:
                throw null;
        }
    }

    /**
     * Codes 1 to 5 map to outcome names; any other code throws NullPointerException.
     */
    public static String outcomeName(int i) {
        switch (i) {
            case 1:
                return "COMPLETE";
            case 2:
                return "PARTIAL";
            case 3:
                return "CANCELED";
            case 4:
                return "FAILED";
            case 5:
                return "UNKNOWN";
            default:
                throw null;
        }
    }

    /**
     * Unlike doneStateName, an unknown code gives the four-character string "null" rather than a
     * null reference, so the result is never null.
     */
    public static String doneStateNameOrNull(int i) {
        switch (i) {
            case 1:
                return "DONE";
            case 2:
                return "UNAVAILABLE";
            case 3:
                return "OFF";
            case 4:
                return "NOT_APPLICABLE";
            case 5:
                return "PRO_REQUIRED";
        }
        return "null";
    }

    /**
     * Null is passed to Diagnostics.reportNull and, if that returns, yields 0; an unknown name
     * throws IllegalArgumentException carrying the name. The three parse methods below follow the
     * same pattern with their own tables.
     */
    public static int parseDisposition(String str) {
        if (str != null) {
            if (str.equals("REMAINING")) return 1;
            if (str.equals("EXCLUDED")) return 2;
            if (str.equals("REMOVED")) return 3;
            if (str.equals("QUARANTINED")) return 4;
            throw new IllegalArgumentException("No enum constant com.melratia.trojanscanner.scan.persistence.ManualScanRecord.Disposition.".concat(str));
        } else {
            Diagnostics.reportNull("Name is null");
        }
        return 0;
    }

    public static int parseScanError(String str) {
        if (str != null) {
            if (str.equals("NO_SIGNATURES")) return 1;
            if (str.equals("NO_APPS")) return 2;
            if (str.equals("INTERRUPTED")) return 3;
            if (str.equals("SAVE_FAILED")) return 4;
            if (str.equals("START_FAILED")) return 5;
            throw new IllegalArgumentException("No enum constant com.melratia.trojanscanner.processor.listener.ScanError.".concat(str));
        } else {
            Diagnostics.reportNull("Name is null");
        }
        return 0;
    }

    public static int parseCheckResult(String str) {
        if (str != null) {
            if (str.equals("DONE")) return 1;
            if (str.equals("UNAVAILABLE")) return 2;
            if (str.equals("OFF")) return 3;
            if (str.equals("NOT_APPLICABLE")) return 4;
            if (str.equals("PRO_REQUIRED")) return 5;
            throw new IllegalArgumentException("No enum constant com.melratia.trojanscanner.apkfile.ApkFileResult.Check.".concat(str));
        } else {
            Diagnostics.reportNull("Name is null");
        }
        return 0;
    }

    public static int parseHistoryFilter(String str) {
        if (str != null) {
            if (str.equals("ALL")) return 1;
            if (str.equals("MANUAL")) return 2;
            if (str.equals("AUTOMATIC")) return 3;
            if (str.equals("SCHEDULED")) return 4;
            if (str.equals("FINDINGS")) return 5;
            throw new IllegalArgumentException("No enum constant com.melratia.trojanscanner.history.ProtectionHistory.Filter.".concat(str));
        } else {
            Diagnostics.reportNull("Name is null");
        }
        return 0;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked throwable leaves unwrapped; the RuntimeException
        // return type only lets callers write throw, since this never returns normally.
        throw (T) thrown;
    }
}
