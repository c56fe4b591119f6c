/*
 * Error handler for reactive streams that prints each received throwable's stack trace.
 */
package com.evtenor.lamp_control.ui.ble.ts

import io.reactivex.rxjava3.functions.Consumer

object ControlTsActivityErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
