package app.util2;

import app.cash.sqldelight.db.SqlPreparedStatement;

public final class StringBinder implements kotlin.jvm.functions.Function1 {
    public final int classId;
    public final String text;

    public StringBinder(String str, int i) {
        this.classId = i;
        this.text = str;
    }

    @Override
    public final Object invoke(final Object obj) {
        switch (this.classId) {
            case 0:
                ((SqlPreparedStatement) obj).bindString(0, this.text);
                return kotlin.Unit.INSTANCE;
            // Both branches bind text at index 0 of the argument and return kotlin.Unit.INSTANCE, so classId does
            // not change the result.
            default:
                ((SqlPreparedStatement) obj).bindString(0, this.text);
                return kotlin.Unit.INSTANCE;
        }
    }
}
