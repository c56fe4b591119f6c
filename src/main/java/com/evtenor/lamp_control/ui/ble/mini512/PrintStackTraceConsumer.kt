/*
 * Singleton RxJava error consumer that prints each received Throwable's stack trace to standard
 * error.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import io.reactivex.rxjava3.functions.Consumer

object PrintStackTraceConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
