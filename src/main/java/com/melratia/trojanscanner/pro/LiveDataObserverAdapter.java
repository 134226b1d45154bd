/*
 * Lets a ProSetupValueSetter act as a LiveData observer: each onChanged value goes straight to the
 * handler, and equality and hashing follow the wrapped handler, so two adapters over the same
 * handler count as one observer.
 */
package com.melratia.trojanscanner.pro;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;

public final class LiveDataObserverAdapter implements Observer, FunctionAdapter {
    public final ProSetupValueSetter handler;

    public LiveDataObserverAdapter(final ProSetupValueSetter handler) {
        this.handler = handler;
    }

    @Override
    public final void onChanged(final Object o) {
        this.handler.invoke(o);
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.handler;
    }

    @Override
    public final boolean equals(final Object o) {
        // Any Observer that also exposes a function delegate is compared by that delegate, not by
        // adapter identity.
        if (o instanceof Observer && o instanceof FunctionAdapter) {
            final Function handler = ((FunctionAdapter) o).getFunctionDelegate();
            return this.handler.equals(handler);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.handler.hashCode();
    }
}
