package app.json;

public abstract class JsonPool {
    // Pool size from the system property, or the default when missing or not a number
    public static final int poolSize;

    static {
        Object result;
        try {
            String property = System.getProperty("kotlinx.serialization.json.pool.size");
            result = property != null ? ic.n_2.Q(property) : null;
        } catch (Throwable e) {
            result = new ob.g_2(e);
        }
        // A missing property or a thrown error falls back to 0x200_000, which is 2,097,152.
        Integer size = (Integer) (result instanceof ob.g_2 ? null : result);
        poolSize = size != null ? size.intValue() : 0x200_000;
    }
}
