/*
 * Rx error consumer that prints each received throwable's stack trace.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import io.reactivex.rxjava3.functions.Consumer

internal object ErrorPrinter : Consumer<Throwable> {
    override fun accept(it: Throwable) = it.printStackTrace()
}
