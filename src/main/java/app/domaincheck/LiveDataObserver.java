/*
 * Registers a QueryCallback as a LiveData observer by passing each delivered value to the
 * callback's invoke. Equality and hashing follow the wrapped callback, so two wrappers around the
 * same callback count as one observer.
 */
package app.domaincheck;

import androidx.lifecycle.Observer;

import kotlin.Function;
import app.records.QueryCallback;
import kotlin.jvm.internal.FunctionAdapter;

/**
 * Adapter for a function to be used as an {@link Observer}.
 */
public final class LiveDataObserver implements Observer, FunctionAdapter {
    public final QueryCallback function;

    public LiveDataObserver(QueryCallback function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return function;
    }

    @Override
    public final boolean equals(Object other) {
        // Equal to any Observer that is also a FunctionAdapter whose delegate equals this
        // callback, not only to LiveDataObserver instances.
        if (other instanceof Observer && other instanceof FunctionAdapter) {
            return this.function.equals(((FunctionAdapter) other).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return function.hashCode();
    }
}
