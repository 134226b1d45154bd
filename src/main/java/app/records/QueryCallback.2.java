// The kinds of app.records.QueryCallback that the built class does not hold: the row mappers and
// binders of the short APK info and subscription queries (kinds 12 to 28, whose query classes
// stay out of the build), the install progress callback (kind 6) and copies of library code
// merged into the class by the optimizer (collection toString, Firebase Sessions DataStore
// corruption handler, a first-update callback). The file stays out of the build.
package app.records;

import android.util.Log;

import app.apkinfo.ShortApkInfoMapper;
import app.apkinfo.ShortApkInfoPathQuery;
import app.apkinfo.ShortApkInfoQuarantineQuery;
import app.apkinfo.ShortApkInfoQuery;

import dbutil.CursorReads;

import install.InstallProgressReceiver;

import java.util.Objects;

import ob.p_2;

import q2.k_2;

import subscriptions.SubscriptionQuery;
import subscriptions.SubscriptionRepository;

public final class QueryCallback implements ac.i {
    /**
     * Constructs a QueryCallback of kind 11, which calls {@code f(null)} on {@code onFirstUpdate}
     * whenever it is invoked.
     *
     * @param onFirstUpdate the object whose {@code f(null)} is called
     * @param target not used
     */
    public QueryCallback(final sc.b_2 onFirstUpdate, final sc.a_2 target) {
        // The second argument is dropped; only onFirstUpdate is kept as the target.
        this(11, onFirstUpdate);
    }

    /**
     * Maps a short APK info or subscription row, binds query arguments to a statement, or
     * delegates to {@link #target}, depending on {@link #kind}.
     *
     * @param input the value passed to the callback (type depends on the variant)
     * @return the produced value, or {@code p_2.a} for variants without a result
     */
    @Override
    public Object j(final Object input) {
        // Any kind other than 0 to 28 falls through to default, which behaves exactly like kind
        // 28.
        return switch (kind) {
            // The input is ignored; the result is whatever handle returns.
            case 6 -> ((InstallProgressReceiver) target).handle();
            // This is an identity check, not equals. An element that is the collection itself
            // prints a placeholder instead of recursing into its own toString.
            case 9 -> input == (pb.c_2) target ? "(this Collection)" : String.valueOf(input);
            case 10 -> {
                var holder = (s7.j0_2) target;
                var exception = (o0.c_2) input;
                // The corruption is logged, not rethrown. A fresh s7.i0_2 built from
                // holder.a.a(null) is returned in place of the unreadable data.
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", exception);
                yield new s7.i0_2(holder.a.a(null), null, null);
            }
            case 11 -> {
                // The input is ignored; f is always called with null.
                var j = (sc.b_2) target;
                j.f(null);
                yield p_2.a;
            }
            // Kinds 12 to 18 all map rows the same way, through mapShortApkInfo.
            case 12 -> mapShortApkInfo((ShortApkInfoMapper) target, (q2.a_2) input);
            case 13 -> mapShortApkInfo((ShortApkInfoMapper) target, (q2.a_2) input);
            case 14 -> mapShortApkInfo((ShortApkInfoMapper) target, (q2.a_2) input);
            case 15 -> mapShortApkInfo((ShortApkInfoMapper) target, (q2.a_2) input);
            case 16 -> mapShortApkInfo((ShortApkInfoMapper) target, (q2.a_2) input);
            case 17 -> mapShortApkInfo((ShortApkInfoMapper) target, (q2.a_2) input);
            case 18 -> mapShortApkInfo((ShortApkInfoMapper) target, (q2.a_2) input);
            case 19 -> {
                // Kinds 19, 22, 23 and 25 bind key at index 0. Kinds 20 and 21 bind id, and kinds
                // 24 and 26 bind key and then value.
                var query = (ShortApkInfoQuery) target;
                ((k_2) input).e(0, query.key);
                yield p_2.a;
            }
            case 20 -> {
                var query = (ShortApkInfoQuarantineQuery) target;
                ((k_2) input).h(0, query.id);
                yield p_2.a;
            }
            case 21 -> {
                var query = (ShortApkInfoQuarantineQuery) target;
                ((k_2) input).h(0, query.id);
                yield p_2.a;
            }
            case 22 -> {
                var query = (ShortApkInfoQuery) target;
                ((k_2) input).e(0, query.key);
                yield p_2.a;
            }
            case 23 -> {
                var query = (ShortApkInfoQuery) target;
                ((k_2) input).e(0, query.key);
                yield p_2.a;
            }
            case 24 -> {
                var query = (ShortApkInfoPathQuery) target;
                var statement = (k_2) input;
                statement.e(0, query.key);
                statement.e(1, query.value);
                yield p_2.a;
            }
            case 25 -> {
                var query = (ShortApkInfoQuery) target;
                ((k_2) input).e(0, query.key);
                yield p_2.a;
            }
            case 26 -> {
                var query = (ShortApkInfoPathQuery) target;
                var statement = (k_2) input;
                statement.e(0, query.key);
                statement.e(1, query.value);
                yield p_2.a;
            }
            case 27 -> {
                var repository = (SubscriptionRepository) target;
                var cursor = (q2.a_2) input;
                // Three columns are read: 0 through CursorReads, then 1 and 2, which must be
                // non-null.
                Long id = CursorReads.readLong(cursor, 0);
                Long first = Objects.requireNonNull(cursor.b(1));
                Long second = Objects.requireNonNull(cursor.b(2));
                yield repository.create(id, first, second);
            }
            case 28 -> {
                // Kind 28 and default bind the same id at index 0.
                var query = (SubscriptionQuery) target;
                ((k_2) input).h(0, query.id);
                yield p_2.a;
            }
            default -> {
                var query = (SubscriptionQuery) target;
                ((k_2) input).h(0, query.id);
                yield p_2.a;
            }
        };
    }

    /** Reads one short APK info row (columns 0 to 9 plus the cursor's extra value) and passes it to the mapper. */
    private static Object mapShortApkInfo(final ShortApkInfoMapper mapper, final q2.a_2 cursor) {
        // Column 0 is read through CursorReads. Columns 2, 4 and 6 are read through
        // readStringAfter, which also receives the value of the column before them.
        Long id = CursorReads.readLong(cursor, 0);
        String column1 = cursor.c(1);
        String column2 = CursorReads.readStringAfter(column1, cursor, 2);
        String column3 = cursor.c(3);
        String column4 = CursorReads.readStringAfter(column3, cursor, 4);
        String column5 = cursor.c(5);
        String column6 = CursorReads.readStringAfter(column5, cursor, 6);
        Long column7 = Objects.requireNonNull(cursor.b(7));
        // Column 8 is the only Long that may be null, and it is passed on as is. Columns 7 and 9
        // throw if null.
        Long column8 = cursor.b(8);
        Long column9 = Objects.requireNonNull(cursor.b(9));
        return mapper.map(id, column1, column2, column3, column4, column5, column6, column7, column8, column9, cursor.a());
    }
}
