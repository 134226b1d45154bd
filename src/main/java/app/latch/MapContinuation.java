/*
 * Suspend frame that keeps the locals of the owner's toMap between suspensions and hands itself
 * back to toMap when resumed.
 */
package app.latch;

import app.coroutines.SuspendFrame;

import java.util.Iterator;
import java.util.Map;

public final class MapContinuation extends SuspendFrame {
    public Map map;
    public Iterator iterator;
    public PendingEntry entry;
    public Map destination;
    public Object element;
    public Object value;
    public int label;
    public final BoundedRetriable owner;

    public MapContinuation(BoundedRetriable owner, SuspendFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Keeps the low bits of label, sets its top bit, and then re-enters toMap with the resumed
        // value already stored in value.
        this.label |= Integer.MIN_VALUE;
        return this.owner.toMap(this);
    }
}
