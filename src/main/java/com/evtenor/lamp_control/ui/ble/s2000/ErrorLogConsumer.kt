/*
 * Handles errors passed to it by printing their stack trace.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import io.reactivex.rxjava3.functions.Consumer

object ErrorLogConsumer: Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
