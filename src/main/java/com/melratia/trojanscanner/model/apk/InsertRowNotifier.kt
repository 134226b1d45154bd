/*
 * Hands the single name short_apk_info to the supplied emit callback, once per invoke.
 */
package com.melratia.trojanscanner.model.apk

internal object InsertRowNotifier : Function1<Function1<String, Unit>, Unit> {
    public override fun invoke(emit: Function1<String, Unit>) {
        emit.invoke("short_apk_info")
    }
}
