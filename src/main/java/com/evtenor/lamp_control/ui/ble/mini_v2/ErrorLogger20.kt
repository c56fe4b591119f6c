/*
 * Rx error consumer that prints each received throwable's stack trace.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import io.reactivex.rxjava3.functions.Consumer

object ErrorLogger20 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
