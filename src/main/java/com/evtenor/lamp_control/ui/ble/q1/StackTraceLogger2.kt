/*
 * Error consumer that only prints each throwable's stack trace to standard error.
 */
package com.evtenor.lamp_control.ui.ble.q1

import io.reactivex.rxjava3.functions.Consumer

object StackTraceLogger2 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
