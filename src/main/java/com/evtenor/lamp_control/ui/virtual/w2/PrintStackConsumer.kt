/*
 * Rx error handler that only prints the throwable's stack trace.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import io.reactivex.rxjava3.functions.Consumer

object PrintStackConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
