/*
 * Serves as the body handed to a database transaction: invoke casts the dispatcher's target to
 * ScanComponent and passes cutoff to its report queries' deleteOldReports, so the deletion commits
 * or rolls back with that transaction; Unit is returned because the transaction expects no value.
 */
package purge;

import app.cash.sqldelight.TransactionWithoutReturn;
import app.dispatch2.TaggedDispatcher;
import com.melratia.trojanscanner.app.ScanComponent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Deletes the reports older than the cutoff, inside a transaction of the app's database. */
public final class ResultsPurgeTask implements Function1<TransactionWithoutReturn, Unit> {
    public final TaggedDispatcher dispatcher;
    public final long cutoff;

    public ResultsPurgeTask(TaggedDispatcher dispatcher, long cutoff) {
        this.dispatcher = dispatcher;
        this.cutoff = cutoff;
    }

    @Override
    public Unit invoke(TransactionWithoutReturn transaction) {
        ((ScanComponent) dispatcher.target).reportQueries.deleteOldReports(cutoff);
        return Unit.INSTANCE;
    }
}
