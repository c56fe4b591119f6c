/*
 * RxJava error consumer that prints the stack trace of each Throwable and does nothing else.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import io.reactivex.rxjava3.functions.Consumer

object PrintStackTraceConsumer2 : Consumer<Throwable> {
    override fun accept(it: Throwable) = it.printStackTrace()
}
