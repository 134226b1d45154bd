package app.util2;

import app.functions.i;
import q2.k_2;

public final class StringBinder implements i {
    public final int classId;
    public final String text;

    public StringBinder(String str, int i) {
        this.classId = i;
        this.text = str;
    }

    @Override
    public final Object j(final Object obj) {
        switch (this.classId) {
            case 0:
                ((k_2) obj).e(0, this.text);
                return kotlin.Unit.INSTANCE;
            // Both branches bind text at index 0 of the argument and return kotlin.Unit.INSTANCE, so classId does
            // not change the result.
            default:
                ((k_2) obj).e(0, this.text);
                return kotlin.Unit.INSTANCE;
        }
    }
}
