package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import adapters.LongColumnAdapter;

import app.billing.BillingManager;
import billing.Entitlement;
import billing.EntitlementSink;

import com.melratia.trojanscanner.app.AppDatabase;
import com.melratia.trojanscanner.commerce.funnel.PurchaseObservedAction;
import com.melratia.trojanscanner.commerce.funnel.FunnelManager;

import cursors.CursorValues;

import database.DatabaseAdapters;

import app.functions.UnaryFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import mapping.TriFunction;

import models.SignatureEntry;

import persistence.TransacterBase;

import prompts.ContinuationLauncher;

import repository.SignatureStore;

import results.VoidResult;

import signatures.MetadataAfterQuery;
import signatures.MetadataCursorMapper;
import signatures.MetadataRowFactory;
import signatures.Signature;
import signatures.SignatureBinder;
import app.records.SignatureChunkQuery;
import signatures.SignatureFunctions;
import signatures.SignatureMetadata;
import signatures.SignatureQueries;

import sql.BoundStatement;
import sql.DatabaseDriver;
import sql.ResultCursor;

// One function class for several callbacks; kind selects which one runs
public final class BillingTask implements UnaryFunction {
    /**
     * Kinds 0 to 5 have their own cases, and any other value binds first and second to a
     * statement.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public BillingTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(Object input) {
        switch (kind) {
            case 0: {
                HandlerRunnable owner = (HandlerRunnable) first;
                Runnable callback = (Runnable) second;
                // Removes the pending callback given as second from the owner's handler.
                owner.handler.removeCallbacks(callback);
                return VoidResult.INSTANCE;
            }
            case 1: {
                BillingManager manager = (BillingManager) first;
                EntitlementSink sink = (EntitlementSink) second;
                Entitlement entitlement = (Entitlement) input;
                manager.startLoading();
                // A null entitlement posts false, and the manager is refreshed before the result
                // is posted.
                sink.post(entitlement != null && entitlement.isEntitled());
                return VoidResult.INSTANCE;
            }
            case 2: {
                BillingManager manager = (BillingManager) first;
                Context context = manager.context;
                String source = (String) second;
                Entitlement entitlement = (Entitlement) input;
                // With a null entitlement nothing is recorded and the manager is not refreshed.
                if (entitlement != null) {
                    boolean complimentary = entitlement.complimentary;
                    String state = complimentary ? "complimentary"
                            : entitlement.isTrial() ? "trial"
                            : entitlement.isEntitled() ? "play_entitled" : "not_entitled";
                    ExecutorService executor = FunnelManager.executor;
                    // Source "purchase_update" maps to 1, "restore" to 2, and any other value to
                    // 3.
                    int trigger = 3;
                    if ("purchase_update".equals(source)) {
                        trigger = 1;
                    } else if ("restore".equals(source)) {
                        trigger = 2;
                    }
                    com.melratia.trojanscanner.commerce.funnel.Entitlement entitlementState = FunnelManager.parseEnum(com.melratia.trojanscanner.commerce.funnel.Entitlement.class,
                            state, com.melratia.trojanscanner.commerce.funnel.Entitlement.UNKNOWN);
                    FunnelManager.dispatch(context, new PurchaseObservedAction(trigger, entitlementState, 1));
                    Context applicationContext = context.getApplicationContext();
                    SharedPreferences preferences = applicationContext.getSharedPreferences("pro_setup", 0);
                    source.equals("restore");
                    // Checkout cleanup runs only after a checkout was requested.
                    if (preferences.getBoolean("checkout_requested", false)) {
                        boolean entitled = entitlement.isEntitled();
                        String status = entitlement.status;
                        if (entitled && !entitlement.isTrial() && !complimentary) {
                            if (preferences.getBoolean("checkout_requested", false) && entitlement.isEntitled()
                                    && !entitlement.isTrial() && !complimentary) {
                                // A paid, non-trial, non-complimentary entitlement ends the
                                // checkout and marks an offer as pending.
                                preferences.edit().remove("checkout_requested").remove("checkout_pending")
                                        .remove("checkout_purchased").putBoolean("offer_pending", true).apply();
                            }
                        } else if (entitlement.hadSubscription && ("expired".equals(status) || "revoked".equals(status))) {
                            String continuation = preferences.getString("continuation_source", "");
                            // True only when continuation_source is "link"; "database", "scan" and
                            // unknown values do not launch.
                            boolean fromLink = "link"
                                    .equals("link".equals(continuation) || "database".equals(continuation)
                                    || "scan".equals(continuation) ? continuation : "");
                            // Checkout keys and the continuation source are cleared whether or not
                            // the continuation is launched.
                            preferences.edit().remove("checkout_requested").remove("checkout_pending")
                                    .remove("checkout_purchased").remove("continuation_source").apply();
                            if (fromLink) {
                                ContinuationLauncher.launch(applicationContext);
                            }
                        }
                    }
                    manager.startLoading();
                }
                return VoidResult.INSTANCE;
            }
            case 3: {
                SignatureStore store = (SignatureStore) first;
                ArrayList<SignatureEntry> entries = (ArrayList<SignatureEntry>) second;
                AppDatabase database = store.database;
                // Starts below any non-negative id, and each page query is given the id of the
                // last row added.
                long lastId = -1L;
                // Reads the signature table page by page, after the last id seen
                while (true) {
                    SignatureStore.ensureActive();
                    SignatureQueries queries = database.signatureQueries;
                    MetadataRowFactory rowFactory = new MetadataRowFactory(0);
                    MetadataCursorMapper mapper = new MetadataCursorMapper(0, rowFactory);
                    List page = new MetadataAfterQuery(queries, lastId, mapper, 0).fetchAll();
                    // An empty page ends the read, and entries then holds every row read.
                    if (page.isEmpty()) {
                        SignatureStore.ensureActive();
                        return VoidResult.INSTANCE;
                    }
                    for (SignatureMetadata metadata : (List<SignatureMetadata>) page) {
                        SignatureStore.ensureActive();
                        String signature = metadata.signature;
                        long length = metadata.length;
                        // Longer signatures continue in chunks of 16384 characters
                        if (length > 16384L) {
                            StringBuilder builder = new StringBuilder(signature);
                            // Each offset is the 1-based position of the next chunk's first
                            // character. Length 40000 fetches at 16385 and 32769, and 49153 stops
                            // the loop. Length 16384 fetches nothing.
                            for (long offset = 16385L; offset <= length; offset += 16384L) {
                                SignatureStore.ensureActive();
                                SignatureQueries chunkQueries = database.signatureQueries;
                                String offsetText = Long.toString(offset);
                                long id = metadata.id;
                                SignatureFunctions chunkMapper = new SignatureFunctions(1);
                                builder.append((String) new SignatureChunkQuery(chunkQueries, offsetText, id, chunkMapper).fetchOne());
                            }
                            signature = builder.toString();
                        }
                        long id = metadata.id;
                        String hash = metadata.hash;
                        long timeStamp = metadata.timeStamp;
                        // The entry gets the joined full signature, not only the first chunk from
                        // the metadata.
                        entries.add(new SignatureEntry(id, timeStamp, hash, signature));
                        lastId = metadata.id;
                    }
                }
            }
            case 4: {
                SignatureStore store = (SignatureStore) first;
                List<SignatureEntry> entries = (List<SignatureEntry>) second;
                AppDatabase database = store.database;
                TransacterBase queries = database.signatureQueries;
                ((DatabaseDriver) queries.driver).execute(929501977, "DELETE FROM signature", null);
                // Each statement's number is passed both to execute and to notifyQueries.
                queries.notifyQueries(929501977, new SignatureFunctions(3));
                for (SignatureEntry entry : entries) {
                    TransacterBase insertQueries = database.signatureQueries;
                    // Only hash, time stamp and text are inserted, and the entry's id is not
                    // written.
                    Signature signature = entry.signature;
                    String hash = signature.hash;
                    long timeStamp = signature.timeStamp;
                    String text = signature.text;
                    ((DatabaseDriver) insertQueries.driver)
                            .execute(903762820,
                            "INSERT INTO signature(hash, time_stamp, signature_string)\nVALUES (?,?,?)",
                            new SignatureBinder(0, timeStamp, hash, text));
                    insertQueries.notifyQueries(903762820, new SignatureFunctions(2));
                }
                return VoidResult.INSTANCE;
            }
            case 5: {
                TriFunction mapper = (TriFunction) first;
                DatabaseAdapters adapters = (DatabaseAdapters) second;
                ResultCursor cursor = (ResultCursor) input;
                // Column 0 is read without a null check, while columns 1 and 2 throw
                // NullPointerException when null.
                Long id = CursorValues.longAt(cursor, 0);
                Long value = Objects.requireNonNull(cursor.readLong(1));
                // Column 2 is decoded by the time adapter before being passed as the third
                // argument.
                LongColumnAdapter adapter = (LongColumnAdapter) adapters.columns.timeAdapter;
                Long raw = Objects.requireNonNull(cursor.readLong(2));
                return mapper.apply(id, value, adapter.decode(raw));
            }
            default: {
                Long value = (Long) first;
                String text = (String) second;
                BoundStatement statement = (BoundStatement) input;
                statement.bindLong(0, value);
                statement.bindString(1, text);
                return VoidResult.INSTANCE;
            }
        }
    }
}
