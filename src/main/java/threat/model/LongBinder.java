/*
 * Packs one long and a kind into a Kotlin Function1, so one class serves as several one-argument
 * callbacks. invoke casts its argument to the type the kind expects, so passing the wrong kind of
 * object fails with ClassCastException.
 */
package threat.model;


import app.setup.SetupConstants;


import app.cash.sqldelight.db.SqlPreparedStatement;

import storage.SqlDatabase;

/**
 * Callback that writes one long. Kind 2 stores it in a SqlDatabase under SetupConstants.KEY; every
 * other kind passes it with index 0 to h on the SqlPreparedStatement argument.
 */
public final class LongBinder implements kotlin.jvm.functions.Function1 {
    public final long value;
    public final int kind;

    public LongBinder(long value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        Object unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                SqlPreparedStatement statement = (SqlPreparedStatement) obj;
                // getClass() serves as a null check: a null statement throws NullPointerException
                // here, before bindLong is reached.
                statement.getClass();
                statement.bindLong(0, this.value);
                return unit;
            }
            case 1: {
                SqlPreparedStatement statement = (SqlPreparedStatement) obj;
                statement.getClass();
                statement.bindLong(0, this.value);
                return unit;
            }
            // Only kind 2 returns null instead of kotlin.Unit.INSTANCE, so callers must not rely on a non-null
            // result.
            case 2:
                ((SqlDatabase) obj).putLong(SetupConstants.KEY, this.value);
                return null;
            case 3: {
                SqlPreparedStatement statement = (SqlPreparedStatement) obj;
                statement.getClass();
                statement.bindLong(0, this.value);
                return unit;
            }
            case 4: {
                SqlPreparedStatement statement = (SqlPreparedStatement) obj;
                statement.getClass();
                statement.bindLong(0, this.value);
                return unit;
            }
            case 5: {
                SqlPreparedStatement statement = (SqlPreparedStatement) obj;
                statement.getClass();
                statement.bindLong(0, this.value);
                return unit;
            }
            case 6: {
                SqlPreparedStatement statement = (SqlPreparedStatement) obj;
                statement.getClass();
                statement.bindLong(0, this.value);
                return unit;
            }
            case 7: {
                SqlPreparedStatement statement = (SqlPreparedStatement) obj;
                statement.getClass();
                statement.bindLong(0, this.value);
                return unit;
            }
            default: {
                SqlPreparedStatement statement = (SqlPreparedStatement) obj;
                statement.getClass();
                statement.bindLong(0, this.value);
                return unit;
            }
        }
    }
}
