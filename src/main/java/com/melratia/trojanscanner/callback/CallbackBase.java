/*
 * Result callback: onSuccess receives a typed value, while onError carries no detail.
 */
package com.melratia.trojanscanner.callback;

public interface CallbackBase<R> {

    void onSuccess(R result);

    void onError();
}
