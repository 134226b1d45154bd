package app.records;

import app.billing.BillingManager;
import app.billing.Entitlement;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlPreparedStatement;

import com.melratia.trojanscanner.linkcheck.LinkCheckActivity;

import java.util.Objects;

import app.util2.MultiFunction;

import app.domaincheck.SearchState;

import kotlin.Unit;

import threat.model.ThreatFactory;

/**
 * One callback class whose behaviour is fixed by kind. The target must have the type that kind
 * casts to, otherwise invoke throws ClassCastException. Kinds 0, 3 and 5 map a cursor row, kinds
 * 1, 2 and 4 bind query arguments to a statement, kind 7 continues a billing verification, kind 8
 * (and any other) applies the link check state.
 */
public final class QueryCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object target;

    /**
     * Constructs a QueryCallback for the specified callback mode and target.
     *
     * @param kind   selects which callback behavior this instance represents
     * @param target the backing object whose type depends on {@code kind}
     */
    public QueryCallback(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Maps a cursor row, binds query arguments to a statement, or delegates to {@link #target},
     * depending on {@link #kind}.
     *
     * @param input the value passed to the callback (type depends on the variant)
     * @return the produced value, or Unit for variants without a result
     */
    @Override
    public Object invoke(final Object input) {
        return switch (kind) {
            case 0 -> {
                var factory = (RecordFactory) target;
                var cursor = (SqlCursor) input;
                // The columns after 0 must be non-null, or requireNonNull throws
                // NullPointerException and no record is created.
                Long id = cursor.getLong(0);
                String first = Objects.requireNonNull(cursor.getString(1));
                Long second = Objects.requireNonNull(cursor.getLong(2));
                Long third = Objects.requireNonNull(cursor.getLong(3));
                String fourth = Objects.requireNonNull(cursor.getString(4));
                yield factory.invoke(id, first, second, third, fourth);
            }
            case 1 -> {
                // SignatureMetadataQuery kind 0 uses this to fill the single placeholder in "_id >
                // ?". Kind 4 binds the same afterId, but there it fills "apk_id = ?".
                var query = (SignatureMetadataQuery) target;
                ((SqlPreparedStatement) input).bindLong(0, query.afterId);
                yield Unit.INSTANCE;
            }
            case 2 -> {
                // Fills the two placeholders of the chunk statement in index order, matching the
                // parameter count of 2 that SignatureChunkQuery passes.
                var query = (SignatureChunkQuery) target;
                var statement = (SqlPreparedStatement) input;
                statement.bindString(0, query.hash);
                statement.bindLong(1, query.rowId);
                yield Unit.INSTANCE;
            }
            case 3 -> {
                var factory = (ThreatFactory) target;
                var cursor = (SqlCursor) input;
                Long id = cursor.getLong(0);
                Long first = Objects.requireNonNull(cursor.getLong(1));
                String second = Objects.requireNonNull(cursor.getString(2));
                String third = Objects.requireNonNull(cursor.getString(3));
                yield factory.invoke(id, first, second, third);
            }
            case 4 -> {
                var query = (SignatureMetadataQuery) target;
                ((SqlPreparedStatement) input).bindLong(0, query.afterId);
                yield Unit.INSTANCE;
            }
            case 5 -> {
                var function = (MultiFunction) target;
                var cursor = (SqlCursor) input;
                Long id = cursor.getLong(0);
                String first = Objects.requireNonNull(cursor.getString(1));
                yield function.apply(id, first);
            }
            case 7 -> {
                var billingManager = (BillingManager) target;
                // A null entitlement leaves the pending transfer token and the billing state
                // unchanged. The token is cleared before the state is resolved again (which also
                // ends the busy verify).
                if ((Entitlement) input != null) {
                    billingManager.purchaseToken = null;
                    billingManager.resolveState();
                }
                yield Unit.INSTANCE;
            }
            default -> {
                var activity = (LinkCheckActivity) target;
                activity.renderState((SearchState) input);
                yield Unit.INSTANCE;
            }
        };
    }
}
