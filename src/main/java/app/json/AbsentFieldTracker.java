/*
 * Wraps the descriptor in a reader whose ReadIfAbsentAction callback stores each result it returns
 * in this tracker's absent flag.
 */
package app.json;

public final class AbsentFieldTracker {
    public boolean absent;
    public final yc.d_2 reader;

    public AbsentFieldTracker(wc.c_2 sourceWrapper) {
        reader = new yc.d_2(sourceWrapper, new ReadIfAbsentAction(2, this, AbsentFieldTracker.class, "readIfAbsent", "readIfAbsent(Lkotlinx/serialization/descriptors/SerialDescriptor;I)Z", 0, 0));
    }
}
