/*
 * Process-wide singleton holding a mutable count and a pb.g_2 buffer that is created once.
 */
package app.json;

public final class Registry {
    public static final Registry INSTANCE = new Registry();

    public int count;
    public final pb.g_2 buffer;

    public Registry() {
        buffer = new pb.g_2();
    }
}
