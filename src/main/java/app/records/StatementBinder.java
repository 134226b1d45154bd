package app.records;

import app.cash.sqldelight.db.SqlPreparedStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Binds one long and two strings to a three-placeholder statement. The index order must match the
 * placeholder order of the statement it is used with.
 */
public final class StatementBinder implements Function1 {
    public final int kind;
    public final String text;
    public final long value;
    public final String label;

    /**
     * Constructs a StatementBinder of kind 1, which binds {@code value} at index 0,
     * {@code text} at index 1 and {@code label} at index 2.
     *
     * @param value the numeric value to bind (stored as `value`)
     * @param text the primary text value to bind (stored as `text`)
     * @param label the secondary text value to bind (stored as `label`)
     */
    public StatementBinder(final long value, final String text, final String label) {
        this(1, value, text, label);
    }

    /**
     * Constructs a StatementBinder configured for a specific binding kind and bindable values.
     *
     * @param kind  selects the order in which the values are bound
     * @param value the numeric value to bind
     * @param text  the primary text to bind
     * @param label the secondary text to bind
     */
    public StatementBinder(final int kind, final long value, final String text, final String label) {
        this.kind = kind;
        this.text = text;
        this.value = value;
        this.label = label;
    }

    /**
     * Binds the configured values to the statement according to this binder's {@code kind}.
     *
     * Kind 1 binds {@code value}, {@code text} and {@code label} in that order; every other kind
     * binds {@code text}, {@code value} and {@code label}.
     *
     * @return {@code Unit.INSTANCE}
     */
    @Override
    public Object invoke(final Object sqlStatement) {
        // Kind 0 and default are identical. Only kind 1 moves value to the first index.
        switch (kind) {
            case 0: {
                var x = (SqlPreparedStatement) sqlStatement;
                x.bindString(0, text);
                x.bindLong(1, value);
                x.bindString(2, label);
                break;
            }
            case 1: {
                var y = (SqlPreparedStatement) sqlStatement;
                y.bindLong(0, value);
                y.bindString(1, text);
                y.bindString(2, label);
                break;
            }
            default: {
                var z = (SqlPreparedStatement) sqlStatement;
                z.bindString(0, text);
                z.bindLong(1, value);
                z.bindString(2, label);
                break;
            }
        }

        // The result is always Unit.INSTANCE, whatever the kind. Binding is the only effect.
        return Unit.INSTANCE;
    }
}
