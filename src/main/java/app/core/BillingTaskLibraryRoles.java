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

import kotlin.jvm.functions.Function1;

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

/** Roles moved out of BillingTask (no callers; see below), out of the build. */
final class BillingTaskLibraryRoles {
    /**
     * Kinds of BillingTask without callers (handler callback removal, signature table paging and
     * rewrite, row mapping, statement binding). They need classes that are missing from the tree
     * (sql.*, signatures.*, models.SignatureEntry, ...); kept here unchanged, out of the build.
     */
    public static Object apply(int kind, Object first, Object second, Object input) {
        switch (kind) {
            case 0: {
                HandlerRunnable owner = (HandlerRunnable) first;
                Runnable callback = (Runnable) second;
                // Removes the pending callback given as second from the owner's handler.
                owner.handler.removeCallbacks(callback);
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
