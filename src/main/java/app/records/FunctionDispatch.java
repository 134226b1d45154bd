/*
 * Implements a single-argument callback whose behaviour is picked by an integer fixed at
 * construction, so one class serves many call sites. Depending on that selector, the argument is
 * treated as a cursor whose first column, or a whole row, is read. It may also be a callback
 * handed a fixed name and answered with Unit, a preference map to prune, a holder to narrow, a
 * byte to render in hex, or a store-corruption error to log and replace with a default. Each
 * branch casts the argument itself, so passing the wrong type for a selector throws
 * ClassCastException.
 */
package app.records;

import android.util.Log;

import androidx.lifecycle.ThrowingHelper;

import app.core2.StoreCorruptionException;
import kotlin.jvm.functions.Function1;
import app.setup.RunDates;

import j$.util.DesugarCollections;
import j$.util.Objects;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jobs.HandlerElement;

import manualscan.ManualScanFinding;

import functional.Unit;

import app.scan2.SqlCursor;

import handlers.ExceptionHandlerHolder;

import sql.CursorReader;

import prefs.PreferenceMap;
import prefs.PreferenceKey;

public final class FunctionDispatch implements Function1 {

    /**
     * Chooses the branch taken in invoke; any value without its own case, including negatives and
     * numbers above 28, falls to default, which reads column 0 exactly like case 0.
     */
    public final int selector;

    public FunctionDispatch(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object value) {

        switch (selector) {

            default: {
                SqlCursor cursor = (SqlCursor) value;
                return CursorReader.readColumn(cursor, 0);
            }

            case 0: {
                SqlCursor cursor = (SqlCursor) value;
                return CursorReader.readColumn(cursor, 0);
            }

            case 1: {
                SqlCursor cursor2 = (SqlCursor) value;
                cursor2.getClass();
                String str = cursor2.getString(0);
                // Calling getClass() on the column value throws NullPointerException when column 0
                // is null, so this branch never returns null.
                str.getClass();
                return str;
            }

            case 2: {
                Function1 asset = (Function1) value;
                // getClass() rejects a null callback with NullPointerException before it is handed
                // its fixed name; the callback branches below follow the same pattern and differ
                // only in the name passed.
                asset.getClass();
                asset.invoke("signature");
                return Unit.INSTANCE;
            }

            case 3: {
                Function1 action = (Function1) value;
                action.getClass();
                action.invoke("signature");
                return Unit.INSTANCE;
            }
            case 4: {
                Function1 asset = (Function1) value;
                asset.getClass();
                asset.invoke("threat");
                return Unit.INSTANCE;
            }

            case 5: {
                Function1 action = (Function1) value;
                action.getClass();
                action.invoke("threat");
                return Unit.INSTANCE;
            }

            case 6: {
                Function1 update = (Function1) value;
                update.getClass();
                update.invoke("unsent_logs");
                return Unit.INSTANCE;
            }

            case 7: {
                Function1 action = (Function1) value;
                action.getClass();
                action.invoke("unsent_logs");
                return Unit.INSTANCE;
            }
            case 8: {
                // Each set-valued preference keeps only today's entry or is removed; the number kept is stored.
                PreferenceMap map = (PreferenceMap) value;
                PreferenceKey LAST_RUN_DATE = RunDates.COUNT_KEY;
                // Entries are walked from snapshot() while removals go straight to values and
                // replacements go through put.
                Map snapshot = map.snapshot();
                Map values = map.values;
                long count = 0L;
                for (Map.Entry entry : (Set<Map.Entry>) snapshot.entrySet()) {
                    // Only set-valued entries are pruned; scalar entries, such as a Long count
                    // stored under COUNT_KEY, are passed over.
                    if (!(entry.getValue() instanceof Set<?>)) {
                        continue;
                    }
                    PreferenceKey key = (PreferenceKey) entry.getKey();
                    Set<String> value2 = (Set<String>) entry.getValue();
                    // time is today's date as produced by RunDates.formatDate; a set survives only
                    // if it already contains that exact string.
                    String time = RunDates.formatDate(System.currentTimeMillis());
                    if (!value2.contains(time)) {
                        // Sets lacking today's date are dropped from the map entirely rather than
                        // left empty.
                        map.checkMutable();
                        values.remove(key);
                        continue;
                    }
                    // guardedSet starts empty, so after the add it holds only today's date and the
                    // entry's other dates are discarded.
                    HashSet<String> guardedSet = new HashSet<>(1);
                    Objects.requireNonNull(time);
                    if (!guardedSet.add(time)) {
                        ThrowingHelper.raise("duplicate element: ", time);
                        return null;
                    }
                    // Example: a set {"d1", today} becomes an unmodifiable {today} and count rises
                    // by 1, while a set {"d1"} is removed instead.
                    map.put(key, DesugarCollections.unmodifiableSet(guardedSet));
                    count += 1L;
                }
                // With two set entries of which one holds today, count ends at 1 and is stored
                // under COUNT_KEY; with no survivors the count key is removed rather than stored
                // as 0.
                if (count == 0L) {
                    map.checkMutable();
                    values.remove(LAST_RUN_DATE);
                } else {
                    map.put(LAST_RUN_DATE, count);
                }
                // The map is changed in place; the callback itself yields null.
                return null;
            }

            case 9: {
                ExceptionHandlerHolder data = (ExceptionHandlerHolder) value;
                // Narrows the holder: it is returned as a HandlerElement when it is one, otherwise
                // null, so callers can filter by subtype.
                return data instanceof HandlerElement ? (HandlerElement) data : null;
            }

            case 10: {
                java.lang.Byte b = (java.lang.Byte) value;
                // Renders one byte as two lowercase hex digits, e.g. 10 gives "0a"; Formatter
                // treats a negative Byte as unsigned under %x, so -1 gives "ff". Arrays.copyOf
                // only wraps the byte in a one-element argument array.
                return String.format("%02x", Arrays.copyOf(new Object[]{b}, 1));
            }

            case 11: {
                String TAG3 = "FirebaseSessions";
                StoreCorruptionException exception = (StoreCorruptionException) value;
                exception.getClass();
                String str = "CorruptionException in session configs DataStore";
                // A corrupted store is handled by logging a warning with the exception's stack
                // trace and returning the default config holder in place of the stored value.
                Log.w(TAG3, str, exception);
                return sessions.SessionConfigHolder.DEFAULT;
            }

            case 12: {
                SqlCursor cursor3 = (SqlCursor) value;
                return CursorReader.readColumn(cursor3, 0);
            }

            case 13: {
                SqlCursor cursor3 = (SqlCursor) value;
                return CursorReader.readColumn(cursor3, 0);
            }

            case 14: {
                Function1 short_apk_info = (Function1) value;
                short_apk_info.getClass();
                short_apk_info.invoke("short_apk_info");
                return Unit.INSTANCE;
            }

            case 15: {
                SqlCursor cursor3 = (SqlCursor) value;
                return CursorReader.readColumn(cursor3, 0);
            }

            case 16: {
                Function1 short_apk_info = (Function1) value;
                short_apk_info.getClass();
                short_apk_info.invoke("short_apk_info");
                return Unit.INSTANCE;
            }

            case 17: {
                Function1 short_apk_info = (Function1) value;
                short_apk_info.getClass();
                short_apk_info.invoke("short_apk_info");
                return Unit.INSTANCE;
            }

            case 18: {
                SqlCursor cursor3 = (SqlCursor) value;
                return CursorReader.readColumn(cursor3, 0);
            }

            case 19: {
                Function1 short_apk_info = (Function1) value;
                short_apk_info.getClass();
                short_apk_info.invoke("ignore_");
                return Unit.INSTANCE;
            }

            case 20: {
                SqlCursor cursor3 = (SqlCursor) value;
                return CursorReader.readColumn(cursor3, 0);
            }

            case 21: {
                Function1 short_apk_info = (Function1) value;
                short_apk_info.getClass();
                short_apk_info.invoke("ignore_");
                return Unit.INSTANCE;
            }

            case 22: {
                Function1 short_apk_info = (Function1) value;
                short_apk_info.getClass();
                short_apk_info.invoke("manual_scan_run");
                return Unit.INSTANCE;
            }

            case 23: {
                Function1 short_apk_info = (Function1) value;
                short_apk_info.getClass();
                short_apk_info.invoke("manual_scan_finding");
                return Unit.INSTANCE;
            }

            case 24: {
                Function1 short_apk_info = (Function1) value;
                short_apk_info.getClass();
                short_apk_info.invoke("report");
                return Unit.INSTANCE;
            }

            case 25: {
                Function1 short_apk_info = (Function1) value;
                short_apk_info.getClass();
                short_apk_info.invoke("report");
                return Unit.INSTANCE;
            }

            case 26: {
                Function1 short_apk_info = (Function1) value;
                short_apk_info.getClass();
                short_apk_info.invoke("manual_scan_finding");
                return Unit.INSTANCE;
            }

            case 27: {
                SqlCursor cursor3 = (SqlCursor) value;
                return CursorReader.readColumn(cursor3, 0);
            }

            case 28: {
                // Maps one row to a ManualScanFinding by column position 0 to 7, so the column
                // order of the query that produced the cursor must match this order.
                SqlCursor cursor = (SqlCursor) value;

                String runId = cursor.getString(0);
                // getClass() makes a null in columns 0, 1, 2, 5 or 6 throw NullPointerException;
                // columns 3 and 7 are passed through and may be null.
                runId.getClass();

                String findingId = cursor.getString(1);
                findingId.getClass();

                Long sequence = cursor.getLong(2);
                sequence.getClass();

                String threatName = cursor.getString(3);

                // path is read from column 4 via CursorReader.readString, which also receives
                // threatName.
                String path = CursorReader.readString(threatName, cursor, 4);

                String sha256 = cursor.getString(5);
                sha256.getClass();

                Long sizeBytes = cursor.getLong(6);
                sizeBytes.getClass();

                String createdAt = cursor.getString(7);

                return new ManualScanFinding(runId, findingId, sequence, threatName, path, sha256, sizeBytes, createdAt);
            }
        }
    }

    /**
     * Accepts and drops a second argument; the instance behaves the same as one built with the
     * single-argument constructor.
     */
    public FunctionDispatch(int selector, Object ignored) {
        this.selector = selector;
    }
}
