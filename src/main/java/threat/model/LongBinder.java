package threat.model;

import app.functions.i;

import app.setup.SetupConstants;


import q2.k_2;

import storage.SqlDatabase;

/**
 * Callback that writes one long. Kind 2 stores it in a SqlDatabase under SetupConstants.KEY; every
 * other kind passes it with index 0 to h on the k_2 argument.
 */
public final class LongBinder implements i {
    public final long value;
    public final int switching_field;

    public LongBinder(long value, int kind) {
        this.switching_field = kind;
        this.value = value;
    }

    @Override
    public final Object j(Object obj) {
        Object unit = kotlin.Unit.INSTANCE;
        switch (this.switching_field) {
            case 0: {
                k_2 statement = (k_2) obj;
                // A null argument throws NullPointerException before the value is used.
                statement.getClass();
                statement.h(0, this.value);
                return unit;
            }
            case 1: {
                k_2 statement = (k_2) obj;
                statement.getClass();
                statement.h(0, this.value);
                return unit;
            }
            // Only kind 2 returns null instead of kotlin.Unit.INSTANCE, so callers must not rely on a non-null
            // result.
            case 2:
                ((SqlDatabase) obj).putLong(SetupConstants.KEY, this.value);
                return null;
            case 3: {
                k_2 statement = (k_2) obj;
                statement.getClass();
                statement.h(0, this.value);
                return unit;
            }
            case 4: {
                k_2 statement = (k_2) obj;
                statement.getClass();
                statement.h(0, this.value);
                return unit;
            }
            case 5: {
                k_2 statement = (k_2) obj;
                statement.getClass();
                statement.h(0, this.value);
                return unit;
            }
            case 6: {
                k_2 statement = (k_2) obj;
                statement.getClass();
                statement.h(0, this.value);
                return unit;
            }
            case 7: {
                k_2 statement = (k_2) obj;
                statement.getClass();
                statement.h(0, this.value);
                return unit;
            }
            default: {
                k_2 statement = (k_2) obj;
                statement.getClass();
                statement.h(0, this.value);
                return unit;
            }
        }
    }
}
