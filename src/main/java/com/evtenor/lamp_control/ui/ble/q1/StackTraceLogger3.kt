/*
 * Prints each received throwable's stack trace to standard error and does nothing more.
 */
package com.evtenor.lamp_control.ui.ble.q1

import io.reactivex.rxjava3.functions.Consumer

object StackTraceLogger3 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
