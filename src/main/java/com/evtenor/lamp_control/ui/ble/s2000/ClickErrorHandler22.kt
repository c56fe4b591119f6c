/*
 * Prints the stack trace of each error it gets, with no rethrow.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import io.reactivex.rxjava3.functions.Consumer

internal object ClickErrorHandler22 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
