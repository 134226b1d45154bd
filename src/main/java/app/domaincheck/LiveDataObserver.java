package app.domaincheck;

import androidx.lifecycle.Observer;

import core.Function;
import app.records.QueryCallback;
import runtime.DelegatingFunction;

/**
 * Adapter for a function to be used as an {@link Observer}.
 */
public final class LiveDataObserver implements Observer, DelegatingFunction {
    public final QueryCallback function;

    public LiveDataObserver(QueryCallback function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    /**
     * Equality compares only the delegated function, so two wrappers of the same function are
     * equal. hashCode uses the same function to stay consistent.
     */
    @Override
    public final boolean equals(Object other) {
        if (other instanceof Observer && other instanceof DelegatingFunction) {
            return this.function.equals(((DelegatingFunction) other).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return function.hashCode();
    }
}
