/*
 * Rx error consumer that only prints each throwable's stack trace.
 */
package com.evtenor.lamp_control.ui.wifi

import io.reactivex.rxjava3.functions.Consumer

object ThrowablePrinterConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
