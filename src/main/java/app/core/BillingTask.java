/*
 * Packs several unrelated callbacks into one Function1: the constructor stores a kind number and
 * two captured objects, and invoke casts those objects and its argument according to kind. Kinds 1
 * and 2 react to an Entitlement from a BillingManager, and kind 2 also reports a purchase
 * observation to FunnelManager and updates the pro_setup preferences. Kinds 3 and 4 read and
 * replace every row of the signature table through a SignatureDaoImpl's queries. Kind 5 maps a
 * cursor row with a Function3, and the default binds a long and a string to a prepared statement.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.billing.BillingManager;
import app.billing.Entitlement;
import app.cash.sqldelight.ColumnAdapter;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlPreparedStatement;
import app.records.QueryCallback;
import app.records.RecordFactory;
import app.records.SelectMetadataAfter;
import app.records.Signature2;
import app.records.SignatureChunkQuery;
import app.records.SignatureDatabase;
import app.records.SignatureMetadataQuery;
import app.records.StatementBinder;
import app.records2.ThreatRecord;

import com.melratia.trojanscanner.commerce.funnel.PurchaseObservedAction;
import com.melratia.trojanscanner.commerce.funnel.FunnelManager;
import com.melratia.trojanscanner.model.report.Report;

import database.SignatureDaoImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

// One function class for several callbacks; kind selects which one runs
public final class BillingTask implements Function1 {
    /**
     * Kinds 1 to 5 have their own cases, and any other value binds first and second to a
     * statement.
     */
    public final int kind;
    /**
     * The first captured value is a BillingManager for kinds 1 and 2, a SignatureDaoImpl for 3 and
     * 4, a Function3 for 5 and a Long otherwise; a mismatch fails with ClassCastException when
     * invoke casts it.
     */
    public final Object first;
    /**
     * The second is a Boolean sink for kind 1, a source string for 2, the record list for 3 and 4,
     * the Report adapters for 5 and a String otherwise.
     */
    public final Object second;

    public BillingTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Returns Unit for every kind except 5, which returns whatever the mapper produces.
     */
    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 1: {
                BillingManager manager = (BillingManager) first;
                kotlin.jvm.functions.Function1 sink = (kotlin.jvm.functions.Function1) second;
                Entitlement entitlement = (Entitlement) input;
                manager.startLoading();
                // A null entitlement reports false, so the sink always gets a non-null Boolean,
                // and loading starts before it is called.
                sink.invoke(Boolean.valueOf(entitlement != null && entitlement.isEntitled()));
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                BillingManager manager = (BillingManager) first;
                Context context = manager.appContext;
                String source = (String) second;
                Entitlement entitlement = (Entitlement) input;
                // A null entitlement does nothing: no funnel event, no preference change and no
                // startLoading call.
                if (entitlement != null) {
                    boolean complimentary = entitlement.complimentary;
                    // Complimentary is checked before trial and trial before entitled, so a
                    // complimentary trial is reported as "complimentary".
                    String state = complimentary ? "complimentary"
                            : entitlement.isTrial() ? "trial"
                            : entitlement.isEntitled() ? "play_entitled" : "not_entitled";
                    ExecutorService executor = FunnelManager.executor;
                    // "purchase_update" gives trigger 1, "restore" gives 2, and any other source
                    // keeps 3.
                    int trigger = 3;
                    if ("purchase_update".equals(source)) {
                        trigger = 1;
                    } else if ("restore".equals(source)) {
                        trigger = 2;
                    }
                    // UNKNOWN is passed as the default for the state name.
                    com.melratia.trojanscanner.commerce.funnel.Entitlement entitlementState = FunnelManager.parseEnum(com.melratia.trojanscanner.commerce.funnel.Entitlement.class,
                            state, com.melratia.trojanscanner.commerce.funnel.Entitlement.UNKNOWN);
                    FunnelManager.dispatch(context, new PurchaseObservedAction(trigger, entitlementState, 1));
                    Context applicationContext = context.getApplicationContext();
                    SharedPreferences preferences = applicationContext.getSharedPreferences("pro_setup", 0);
                    source.equals("restore");
                    // The preferences change only after a checkout was requested.
                    if (preferences.getBoolean("checkout_requested", false)) {
                        boolean entitled = entitlement.isEntitled();
                        String status = entitlement.status;
                        // A paid entitlement, meaning entitled, not a trial and not complimentary,
                        // clears the checkout flags and sets offer_pending.
                        if (entitled && !entitlement.isTrial() && !complimentary) {
                            if (preferences.getBoolean("checkout_requested", false) && entitlement.isEntitled()
                                    && !entitlement.isTrial() && !complimentary) {
                                preferences.edit().remove("checkout_requested").remove("checkout_pending")
                                        .remove("checkout_purchased").putBoolean("offer_pending", true).apply();
                            }
                        } else if (entitlement.allowed && ("expired".equals(status) || "revoked".equals(status))) {
                            // The source is read before the edit below removes it.
                            String continuation = preferences.getString("continuation_source", "");
                            // Only the exact value "link" yields true; "database" and "scan" pass
                            // the filter but differ from "link", and any other value becomes the
                            // empty string.
                            boolean fromLink = "link"
                                    .equals("link".equals(continuation) || "database".equals(continuation)
                                    || "scan".equals(continuation) ? continuation : "");
                            preferences.edit().remove("checkout_requested").remove("checkout_pending")
                                    .remove("checkout_purchased").remove("continuation_source").apply();
                            if (fromLink) {
                                autoscan.ScanHelper.cancelProSetupNotification(applicationContext);
                            }
                        }
                    }
                    manager.startLoading();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                SignatureDaoImpl store = (SignatureDaoImpl) first;
                ArrayList<ThreatRecord> entries = (ArrayList<ThreatRecord>) second;
                SignatureDatabase database = store.component.signatureQueries;
                // Starting at -1 makes the first page begin with the lowest ids; afterwards lastId
                // holds the rowId of the last record added.
                long lastId = -1L;
                // Reads the signature table page by page, after the last id seen
                while (true) {
                    RecordFactory rowFactory = new RecordFactory(0);
                    QueryCallback mapper = new QueryCallback(0, rowFactory);
                    List page = new SignatureMetadataQuery(database, lastId, mapper, 0).executeAsList();
                    // An empty page is the only exit, so records from all pages build up in
                    // entries.
                    if (page.isEmpty()) {
                        return Unit.INSTANCE;
                    }
                    for (SelectMetadataAfter metadata : (List<SelectMetadataAfter>) page) {
                        String signature = metadata.firstChunk;
                        long length = metadata.characterCount;
                        // Longer signatures continue in chunks of 16384 characters
                        if (length > 16384L) {
                            StringBuilder builder = new StringBuilder(signature);
                            // Offsets are character positions starting at 1, so for a length of
                            // 40000 the loop fetches the chunks at 16385 and 32769 and stops at
                            // 49153.
                            for (long offset = 16385L; offset <= length; offset += 16384L) {
                                String offsetText = Long.toString(offset);
                                long id = metadata.rowId;
                                Function1<SqlCursor, String> chunkMapper = cursor -> cursor.getString(0);
                                // executeAsOne needs exactly one row for each offset, and the
                                // offset is passed as text.
                                builder.append((String) new SignatureChunkQuery(database, offsetText, id, chunkMapper).executeAsOne());
                            }
                            signature = builder.toString();
                        }
                        long id = metadata.rowId;
                        String hash = metadata.hash;
                        long timeStamp = metadata.timeStamp;
                        entries.add(new ThreatRecord(id, timeStamp, hash, signature));
                        // Setting lastId for each record makes the next page start after the last
                        // one read.
                        lastId = metadata.rowId;
                    }
                }
            }
            case 4: {
                SignatureDaoImpl store = (SignatureDaoImpl) first;
                List<ThreatRecord> entries = (List<ThreatRecord>) second;
                SignatureDatabase queries = store.component.signatureQueries;
                // Every existing row is deleted first, so afterwards the table holds only the
                // given entries.
                queries.driver.execute(929501977, "DELETE FROM signature", 0, null);
                // Each statement's number is passed both to execute and to notifyTable.
                queries.notifyTable(929501977, "signature");
                for (ThreatRecord entry : entries) {
                    Signature2 signature = entry.signature;
                    String hash = signature.hash;
                    long timeStamp = signature.timeStamp;
                    String text = signature.signatureString;
                    // Only hash, time stamp and signature text are written, and the entry's own id
                    // is not.
                    queries.driver
                            .execute(903762820,
                            "INSERT INTO signature(hash, time_stamp, signature_string)\nVALUES (?,?,?)",
                            3, new StatementBinder(0, timeStamp, hash, text));
                    // Listeners are notified once for each inserted row.
                    queries.notifyTable(903762820, "signature");
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Function3 mapper = (Function3) first;
                Report.Adapter adapters = (Report.Adapter) second;
                SqlCursor cursor = (SqlCursor) input;
                // Column 0 may be null and is passed on as is; a null in column 1 or 2 makes
                // requireNonNull throw NullPointerException.
                Long id = cursor.getLong(0);
                Long value = Objects.requireNonNull(cursor.getLong(1));
                // Column 2 is decoded by the scan type adapter before being passed as the third
                // argument.
                ColumnAdapter adapter = adapters.getScan_typeAdapter();
                Long raw = Objects.requireNonNull(cursor.getLong(2));
                return mapper.invoke(id, value, adapter.decode(raw));
            }
            default: {
                Long value = (Long) first;
                String text = (String) second;
                SqlPreparedStatement statement = (SqlPreparedStatement) input;
                // Parameter indices start at zero: the long fills the first placeholder and the
                // string the second.
                statement.bindLong(0, value);
                statement.bindString(1, text);
                return Unit.INSTANCE;
            }
        }
    }
}
