/*
 * Prints the stack trace of each received error to standard error; nothing else.
 */
package com.evtenor.lamp_control.ui.ble.q1

import io.reactivex.rxjava3.functions.Consumer

object StackTraceLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
