/*
 * Rx error consumer whose only action is printing the received throwable's stack trace.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import io.reactivex.rxjava3.functions.Consumer

object ErrorConsumer4 : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
    }

}
